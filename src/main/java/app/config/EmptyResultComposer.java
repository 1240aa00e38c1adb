package app.config;

import qi.l_2;

import ri.j_2;

/**
 * Default result composer that turns every scan result into an empty string.
 */
public final class EmptyResultComposer extends j_2 implements l_2 {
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
        p6.b_2.p((String) value, "it");
        return "";
    }
}
