package app.text;

import java.util.Collection;

/**
 * T must agree between the source and the selector passed to getMatches.
 */
public interface MatchSource<T> {

    /**
     * Returns a {@code Collection} of the objects that match the specified
     * selector.
     *
     * @param selector the selector
     * @return a {@code Collection} of the objects that match the specified
     * selector
     */
    Collection<T> getMatches(Selector<T> selector);
}
