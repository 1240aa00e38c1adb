package app.reflect;

import java.io.Serializable;

/**
 * Mutable int box; toString shows only the held value, such as "42".
 */
public final class IntRef implements Serializable {

    public int value;

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
