/*
 * Process-wide resource state kept in static fields. Downloaded bitmaps are held in memory and
 * written as PNG files to the app's private DownloadableImages directory, both under
 * ImageCacheKeys.fileKey(url). The language is stored in shared preferences under keyName(4);
 * applyLanguage saves it and then notifies the weakly held observers, and currentLanguage reads it
 * back with JA as the fallback.
 */
package app.uiconfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.HandlerThread;

import app.coroutines.ImageCacheKeys;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.Intrinsics;

import prefs.PreferenceHolder;

import kotlin.io.CloseableKt;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.Lazy;

import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineScope;

import app.action.Language;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ResourceManager {

    public static final ResourceManager INSTANCE = new ResourceManager();
    /**
     * Keyed by ImageCacheKeys.fileKey(url), the same key used as the file name on disk.
     */
    public static final LinkedHashMap<String, Bitmap> bitmapCache = new LinkedHashMap();
    public static final ArrayList<String> pendingRequests = new ArrayList();

    public static final CoroutineScope dispatcher = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    /**
     * Started lazily by ResourceHandlerFactory the first time handler is built.
     */
    public static final HandlerThread handlerThread = new HandlerThread("ResourceManager.handler_thread");
    public static final Lazy handler = LazyKt.lazy(ResourceHandlerFactory.INSTANCE);
    /**
     * The pages (AppFragmentBase registers itself when its view is created), told of language changes; held weakly.
     */
    public static final ArrayList<WeakReference<LanguageObserver>> observers = new ArrayList<>();

    /** Drops the observers whose page is gone. */
    public static void refresh() {
        observers.removeIf(observer -> observer.get() == null);
    }

    /** Stores the language under keyName(4) and tells the observers, which reload their pages in it. */
    public static void applyLanguage(Context context, Language language) {
        // Without preferences the language is not saved, but observers are still notified.
        if (PreferenceHolder.sharedPreferences != null) {
            PreferenceHolder.sharedPreferences.edit().putString(QrLevelUtils.keyName(4), language.name()).apply();
        }
        refresh();
        // Iterating over a copy lets an observer register or drop observers during its callback
        // without a ConcurrentModificationException.
        for (WeakReference<LanguageObserver> observer : new ArrayList<>(observers)) {
            LanguageObserver languageObserver = observer.get();
            if (languageObserver != null) {
                languageObserver.onLanguageEvent(new LanguageChangeEvent.LanguageChanged(language));
            }
        }
    }

    /**
     * Returns null when the URL is malformed or the fetch or decode fails; a FileNotFoundException
     * from creating the cache file propagates to the caller.
     */
    public static Bitmap downloadImage(String url, Context context) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(url, "url");
        Bitmap bitmap = null;
        try {
            URL _url = new URL(url);
            InputStream stream = _url.openStream();
            bitmap = BitmapFactory.decodeStream(stream, null, null);
            stream.close();
        } catch (IllegalArgumentException e) {
            bitmap = null;
        } catch (IOException e2) {
            bitmap = null;
        }
        // Only a decoded bitmap is cached; the memory entry and the file share one key, so a later
        // load can find the file by that key.
        if (bitmap != null) {
            bitmapCache.put(ImageCacheKeys.fileKey(url), bitmap);
            FileOutputStream outputStream = new FileOutputStream(new File(context.getDir("DownloadableImages", Context.MODE_PRIVATE), ImageCacheKeys.fileKey(url)));
            try {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (Throwable th) {
                // A compress failure still closes the stream before the error is rethrown.
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(outputStream, th);
                }
            }
            CloseableKt.closeFinally(outputStream, null);
        }
        return bitmap;
    }

    /**
     * Falls back to JA when preferences are unavailable, the key is absent, or the stored name is
     * not a Language constant, e.g. a stored XX makes valueOf throw and JA is returned.
     */
    public final Language currentLanguage() {
        Language language;
        String string = "JA";
        if (PreferenceHolder.sharedPreferences != null) {
            string = PreferenceHolder.sharedPreferences.getString(QrLevelUtils.keyName(4), "JA");
        }
        if (string == null) {
            string = "JA";
        }
        try {
            language = Language.valueOf(string);
        } catch (IllegalArgumentException e) {
            language = Language.JA;
        }
        return language;
    }
}
