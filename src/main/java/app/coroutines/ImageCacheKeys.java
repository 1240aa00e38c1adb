package app.coroutines;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The key of a downloaded image: the memory cache's key and its file name on disk (SHA-256 of the URL, hex). */
public final class ImageCacheKeys {
    public static String fileKey(String url) {
        try {
            StringBuilder key = new StringBuilder();
            // UTF-8 makes the key independent of the default charset; a null url throws.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(url.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so byte 0x0a gives "0a" and every key is 64
                // characters.
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm on every Java platform.
            throw new IllegalStateException(e);
        }
    }
}
