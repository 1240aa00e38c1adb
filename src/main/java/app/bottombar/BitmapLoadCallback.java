/*
 * Turns the result of an image load into a Drawable for a bottom bar icon and hands it to the
 * waiting callback. A non-null Bitmap is wrapped in a BitmapDrawable built with the fragment's
 * resources. A null Bitmap means the load gave nothing, so the stored resourceName is looked up
 * through ResourceDrawables instead. UrlImageResolver creates it with the icon's URL as
 * resourceName, so the fallback looks up that same string as a resource.
 */
package app.bottombar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.theme.ResourceDrawables;

public final class BitmapLoadCallback extends Lambda implements Function1 {
    public final Function1<Drawable, Unit> callback;

    public final BottomBarFragment fragment;

    public final String resourceName;

    public final Context context;

    @Override
    public final Object invoke(Object arg) {
        Bitmap bitmap = (Bitmap) arg;
        if (bitmap != null) {
            this.callback.invoke(new BitmapDrawable(this.fragment.getResources(), bitmap));
        } else {
            Resources resources = this.fragment.getResources();
            Drawable drawable = ResourceDrawables.loadDrawable(resources, this.resourceName, this.context);
            this.callback.invoke(drawable);
        }

        return Unit.INSTANCE;
    }

    public BitmapLoadCallback(Function1<? super Drawable, Unit> callback, BottomBarFragment fragment, String resourceName, Context context) {
        // Arity 1 matches the single Bitmap argument that invoke takes.
        super(1);
        this.callback = (Function1<Drawable, Unit>) callback;
        this.fragment = fragment;
        this.resourceName = resourceName;
        this.context = context;
    }
}
