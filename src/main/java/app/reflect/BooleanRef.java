package app.reflect;

import java.io.Serializable;

/**
 * Mutable boolean box; toString shows only the held value, such as "true".
 */
public final class BooleanRef implements Serializable {

    public boolean value;

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
