/*
 * Supplies the localized OK label from the shared app resources, read at call time so the
 * resources only need to be set before the first call, not before this singleton is built.
 */
package jp.alverex.oneqr.app.core.activity;

import android.content.res.Resources;

import resource.AppResources;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class OkTextProvider extends Lambda<String> implements Function0<String> {

    public static final OkTextProvider INSTANCE = new OkTextProvider();

    public OkTextProvider() {
        super(0);
    }

    @Override
    public String invoke() {
        Resources resources = AppResources.resources;
        // Calling before the shared resources are set throws IllegalStateException.
        if (resources == null) {
            throw new IllegalStateException("Not inited yet.");
        }
        String string = resources.getString(io.oneqr.android.app.smartcooler.R.string.generic_text_ok);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "resources!!.getString(id)");
        return string;
    }
}
