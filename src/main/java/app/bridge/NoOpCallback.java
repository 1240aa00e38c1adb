package app.bridge;

import core.Unit;

import functions.Function0;

import lambdas.LambdaBase;

/**
 * Shared callback that does nothing, for callers that need a Function0.
 */
public final class NoOpCallback extends LambdaBase implements Function0 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
