package app.reflect;

import java.io.Serializable;

/**
 * Mutable float box; toString shows only the held value, such as "1.5".
 */
public final class FloatRef implements Serializable {

    public float value;

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
