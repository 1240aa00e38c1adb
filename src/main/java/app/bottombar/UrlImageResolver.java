/*
 * Loads a bottom bar icon image on demand and passes the resulting Drawable to the function it is
 * invoked with. A string that URLUtil accepts as a URL is served from ResourceManager's bitmap
 * cache when present, or else downloaded by LoadDownloadableImageTask. Both URL paths end in
 * BitmapLoadCallback, which falls back to a resource lookup. Any other string is looked up
 * directly as a resource drawable. When the fragment has no context, nothing is loaded and the
 * notifier is never called.
 */
package app.bottombar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import app.coroutines.ImageCacheKeys;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

import app.theme.ResourceDrawables;

import app.uiconfig.LoadDownloadableImageTask;
import app.uiconfig.ResourceManager;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import java.io.File;
import java.util.LinkedHashMap;

public final class UrlImageResolver extends Lambda implements Function1 {
    public final BottomBarFragment fragment;

    public final String url;

    @Override
    public final Object invoke(Object arg) {
        Function1 resultNotifier = (Function1) arg;
        Context context = this.fragment.getContext();
        if (context != null) {
            if (URLUtil.isValidUrl(this.url)) {
                String url = this.url;
                BitmapLoadCallback callback = new BitmapLoadCallback(resultNotifier, this.fragment, url, context);
                LinkedHashMap bitmapCache = ResourceManager.bitmapCache;
                // The cache is keyed by the URL's file key, as ResourceManager stores it.
                if (bitmapCache.get(ImageCacheKeys.fileKey(url)) != null) {
                    // A cache hit answers synchronously, before invoke returns.
                    callback.invoke(bitmapCache.get(ImageCacheKeys.fileKey(url)));
                } else {
                    // Holder for the bitmap that the task loads; it starts empty.
                    ObjectRef<Bitmap> bitmapRef = new ObjectRef<>();
                    // Downloads are stored in the app-private "DownloadableImages" directory, and
                    // run on ResourceManager's scope.
                    File dir = context.getDir("DownloadableImages", Context.MODE_PRIVATE);
                    BuildersKt.launch(ResourceManager.dispatcher, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadDownloadableImageTask(bitmapRef, dir, callback, url, context, null));
                }
            } else {
                Resources resources = this.fragment.getResources();
                resultNotifier.invoke(ResourceDrawables.loadDrawable(resources, this.url, context));
            }
        }
        return Unit.INSTANCE;
    }

    public UrlImageResolver(BottomBarFragment fragment, String url) {
        super(1);
        this.fragment = fragment;
        this.url = url;
    }
}
