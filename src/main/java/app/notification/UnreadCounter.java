package app.notification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The unread count a page asks to be refreshed ("refresh-unread"). Nothing in the program says where the count comes
 * from or who shows it, so refresh tells each listener that shows an unread count to read it again.
 */
public final class UnreadCounter {
    public static final UnreadCounter INSTANCE = new UnreadCounter();
    public final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private UnreadCounter() {
    }

    public void refresh() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
