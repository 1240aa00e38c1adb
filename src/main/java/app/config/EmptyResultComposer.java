package app.config;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Default result composer that turns every scan result into an empty string.
 */
public final class EmptyResultComposer extends Lambda implements Function1 {
    /**
     * Shared stateless instance, used as the default composer in DefaultConfigs.
     */
    public static final EmptyResultComposer instance = new EmptyResultComposer();

    public EmptyResultComposer() {
        // The argument 1 is the function arity, since invoke takes one value.
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        // The input must be a non-null String; it is checked and then ignored.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((String) value, "it");
        return "";
    }
}
