/*
 * Wraps a fixed index as a one-argument Kotlin function so ArraysKt.any can scan an array of card
 * groups; invoke casts each item to CardGroup and returns a boxed Boolean.
 */
package app.dalnenor.cardview;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import cardbrand.CardGroup;

// Matches a group whose separator sits at the given index.
public final class PositionPredicate extends Lambda implements Function1 {
    public final int index;

    @Override
    public final Object invoke(Object item) {
        final CardGroup group = (CardGroup) item;
        return group.spaceIndex == this.index;
    }

    public PositionPredicate(int index)
    {
        super(1);
        this.index = index;
    }
}
