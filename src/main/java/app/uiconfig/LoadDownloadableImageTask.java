/*
 * Coroutine body that finds a bitmap for one image key and hands it to a callback. It first
 * decodes the file in cacheDir named by ImageCacheKeys.fileKey(imageKey); if that is missing or
 * unreadable it falls back to ResourceManager.downloadImage, which also writes a file under the
 * same key. The result, possibly null, goes into the shared bitmapRef before the callback runs.
 * create makes a fresh copy bound to a scope, and invoke runs that copy at once.
 */
package app.uiconfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kotlinx.coroutines.CoroutineScope;
import app.coroutines.ImageCacheKeys;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Result;
import kotlin.Unit;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;

import logging.Logger;

import java.io.File;
import java.io.FileInputStream;

@DebugMetadata(c = "jp.alverex.android.espwebappbase.util.ResourceManager$loadDownloadableImage$1", f = "ResourceManager.kt", l = {}, m = "invokeSuspend")
public final class LoadDownloadableImageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object p$;
    public final ObjectRef<Bitmap> bitmapRef;
    public final File cacheDir;
    public final Function1<Bitmap, Unit> callback;
    public final String imageKey;
    public final Context context;

    public LoadDownloadableImageTask(ObjectRef<Bitmap> bitmapRef, File cacheDir, Function1<? super Bitmap, Unit> callback, String imageKey, Context context, Continuation<? super LoadDownloadableImageTask> continuation) {
        super(2, (Continuation) continuation);
        this.bitmapRef = bitmapRef;
        this.cacheDir = cacheDir;
        this.callback = (Function1<Bitmap, Unit>) callback;
        this.imageKey = imageKey;
        this.context = context;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object cached;
        // Resuming with a failed result rethrows its exception here, before any loading starts.
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.p$;
        Bitmap bitmap = null;
        // A null cacheDir skips the disk lookup and goes straight to downloading.
        if (this.cacheDir != null) {
            String imageKey = this.imageKey;
            try {
                // Any failure opening or decoding the cached file, such as a missing file, becomes
                // a Result.Failure, and the stream is closed either way.
                FileInputStream stream = new FileInputStream(new File(this.cacheDir, ImageCacheKeys.fileKey(imageKey)));
                try {
                    cached = BitmapFactory.decodeStream(stream);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(stream, th);
                    }
                }
                CloseableKt.closeFinally(stream, null);
            } catch (Throwable th) {
                cached = ResultKt.createFailure(th);
            }
            // A failure is logged and treated as no cached image, so the download path runs.
            if (cached instanceof Result.Failure) {
                Logger.log("ResourceManager", Intrinsics.stringPlus("Failed load cached image file: ", imageKey), 0, true, 4);
                cached = null;
            }

            bitmap = (Bitmap) cached;
        }

        this.bitmapRef.element = bitmap;
        // Also reached when the file decoded to null, since decodeStream returns null rather than
        // throwing for data it cannot decode.
        if (this.bitmapRef.element == null) {
            Object downloaded;
            try {
                downloaded = ResourceManager.downloadImage(this.imageKey, this.context);
            } catch (Throwable th) {
                downloaded = ResultKt.createFailure(th);
            }
            // An error thrown by the download leaves the reference null instead of escaping.
            this.bitmapRef.element = !(downloaded instanceof Result.Failure) ? (Bitmap) downloaded : null;
        }
        // The callback runs on every path, with null when both the cache and the download give
        // nothing.
        this.callback.invoke(this.bitmapRef.element);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> continuation) {
        LoadDownloadableImageTask loadDownloadableImageTask = new LoadDownloadableImageTask(this.bitmapRef, this.cacheDir, this.callback, this.imageKey, this.context, (Continuation) continuation);
        loadDownloadableImageTask.p$ = scope;
        return (Continuation<Unit>) (Continuation) loadDownloadableImageTask;
    }

    @Override // functions.Function2
    public final Object invoke(Object contextHolder, Object continuation) {
        LoadDownloadableImageTask task = (LoadDownloadableImageTask) (Object) create((CoroutineScope) contextHolder, (Continuation) continuation);
        // The body has no suspension points, so calling invokeSuspend directly does all the work
        // on the calling thread before returning.
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
