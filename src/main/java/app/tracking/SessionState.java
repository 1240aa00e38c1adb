/*
 * Starts a session with an eight-character id from seeded digits and an expiry 1800000 ms, or 30
 * minutes, ahead. sessionId is always null here, so the refresh branch always runs.
 */
package app.tracking;

import java.util.Random;

public final class SessionState {

    public String sessionId;

    public long expiryTime;

    public SessionState() {
        long timestamp = System.currentTimeMillis();
        if (sessionId == null) {
            expiryTime = timestamp;
        }
        if (((expiryTime + 1800000) > timestamp)) {
            expiryTime = timestamp + 1800000;
            // Seeding with the expiry makes the id reproducible: sessions made in the same
            // millisecond get the same id.
            Random random = new Random(expiryTime);
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < 8; index++) {
                builder.append((char) ((Math.abs(random.nextInt()) % 10) + 48));
            }
            sessionId = builder.toString();
        }
    }
}
