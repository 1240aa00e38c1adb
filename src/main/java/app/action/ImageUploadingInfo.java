/*
 * Carries one image upload request: a target URL, a maximum pixel dimension, a notifier that takes
 * a result map, and a temp file URI filled in later. Only the notifier is null-checked.
 */
package app.action;

import android.net.Uri;

import kotlin.Unit;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ImageUploadingInfo {
    public final String url;
    public final int maxDimen;
    /**
     * The only mutable field, null until set after construction. It takes part in equals and
     * hashCode, so setting it changes both, and an instance should not be updated in place while
     * it is a hash key.
     */
    public Uri tempFileUri;
    public final Function1<Map<String, ? extends Object>, Unit> notifier;

    public ImageUploadingInfo(String uploadUrl, int maxDimensionInPixel, Function1 notifier) {
        Intrinsics.checkNotNullParameter(notifier, "notifier");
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
        if (Intrinsics.areEqual(this.url, imageUploadingInfo.url) && this.maxDimen == imageUploadingInfo.maxDimen && Intrinsics.areEqual(this.tempFileUri, imageUploadingInfo.tempFileUri) && Intrinsics.areEqual(this.notifier, imageUploadingInfo.notifier)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int i = ((this.url.hashCode() * 31) + this.maxDimen) * 31;
        Uri uri = this.tempFileUri;
        // A null tempFileUri counts as 0; for example, url hash 2, maxDimen 5 and a null uri give
        // ((2*31+5)*31+0)*31 = 64387, plus the notifier's hash.
        return this.notifier.hashCode() + ((i + (uri == null ? 0 : uri.hashCode())) * 31);
    }

    public final String toString() {
        return new StringBuilder("ImageUploadingInfo(url=").append(this.url).append(", maxDimen=").append(this.maxDimen)
                .append(", tempFileUri=").append(this.tempFileUri).append(", notifier=").append(this.notifier).append(')').toString();
    }
}
