package app.bottombar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import app.core.Unit;

import app.functions.Function1;

import app.hashing.HashUtils;

import app.lambda.LambdaBase;
import app.lambda.ObjectRef;

import app.theme.ResourceDrawables;

import app.uiconfig.DownloadBitmapJob;
import app.uiconfig.ResourceManager;

import app.util.CharUtils;

import java.io.File;
import java.util.LinkedHashMap;

public final class UrlImageResolver extends LambdaBase implements Function1 {
    public final BottomBarFragment fragment;

    public final String url;

    @Override
    public final Object invoke(Object o) {
        Function1 resultNotifier = (Function1) o;
        Context context = this.fragment.getContext();
        if (context != null) {
            // Valid URLs come from the in-memory cache or are downloaded; anything else is treated
            // as a local drawable name.
            if (URLUtil.isValidUrl(this.url)) {
                String url = this.url;
                BitmapLoadCallback callback = new BitmapLoadCallback(resultNotifier, this.fragment, url, context);
                LinkedHashMap bitmapCache = ResourceManager.bitmapCache;
                // The cache is keyed by the hash of the URL, not the URL itself.
                if (bitmapCache.get(HashUtils.hash(url)) != null) {
                    callback.invoke(bitmapCache.get(HashUtils.hash(url)));
                } else {
                    ObjectRef<Bitmap> bitmapRef = new ObjectRef<>();
                    // Downloads are stored in the app-private "DownloadableImages" directory, mode
                    // 0 is MODE_PRIVATE, and run on ResourceManager's scope.
                    File dir = context.getDir("DownloadableImages", 0);
                    CharUtils.launch(ResourceManager.scope, null, 0, new DownloadBitmapJob(bitmapRef, dir, callback, url, context, null), 3);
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
