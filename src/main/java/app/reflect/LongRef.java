package app.reflect;

import java.io.Serializable;

/**
 * Mutable long box; toString shows only the held value, such as "42".
 */
public final class LongRef implements Serializable {

    public long value;

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
