package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * One shared UTF-8 charset for every byte and text conversion in this package.
 */
public final class Charsets {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
