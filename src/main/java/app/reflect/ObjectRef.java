package app.reflect;

import java.io.Serializable;

/**
 * Mutable box for any value; toString gives "null" when value is null.
 */
public final class ObjectRef<T> implements Serializable {

    public T value;

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
