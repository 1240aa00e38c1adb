package app.action;

import android.net.Uri;

import gi.r_2;

import java.util.Map;

import qi.l_2;

/**
 * Upload target plus the largest allowed dimension; notifier receives a result map.
 */
public final class ImageUploadingInfo {
    public final String url;
    public final int maxDimen;
    /**
     * Only mutable field; it starts null and is part of equals and hashCode, so setting it changes
     * the hash of an object already stored in a hash-based collection.
     */
    public Uri tempFileUri;
    public final l_2<Map<String, ? extends Object>, r_2> notifier;

    public ImageUploadingInfo(String uploadUrl, int maxDimensionInPixel, l_2 notifier) {
        p6.b_2.p(notifier, "notifier");
        this.url = uploadUrl;
        this.maxDimen = maxDimensionInPixel;
        this.tempFileUri = null;
        this.notifier = notifier;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageUploadingInfo)) {
            return false;
        }
        ImageUploadingInfo imageUploadingInfo = (ImageUploadingInfo) obj;
        if (p6.b_2.k(this.url, imageUploadingInfo.url) && this.maxDimen == imageUploadingInfo.maxDimen && p6.b_2.k(this.tempFileUri, imageUploadingInfo.tempFileUri) && p6.b_2.k(this.notifier, imageUploadingInfo.notifier)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // url is dereferenced without a guard although the constructor accepts null; tempFileUri
        // alone is null-safe and contributes 0 while unset.
        int i = ((this.url.hashCode() * 31) + this.maxDimen) * 31;
        Uri uri = this.tempFileUri;
        return this.notifier.hashCode() + ((i + (uri == null ? 0 : uri.hashCode())) * 31);
    }

    public final String toString() {
        return android.support.v4.media.b_2.b("ImageUploadingInfo(url=").append(this.url).append(", maxDimen=").append(this.maxDimen)
                .append(", tempFileUri=").append(this.tempFileUri).append(", notifier=").append(this.notifier).append(')').toString();
    }
}
