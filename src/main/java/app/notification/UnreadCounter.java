package app.notification;

import android.os.Handler;
import android.os.Looper;

import app.network.ApiClient;
import app.network.HttpResult;
import app.network.JsonGetRequest;

import kotlin.collections.MapsKt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The unread count a page asks to be refreshed ("refresh-unread"): refresh gets it from the program's server ({"count":
 * n} at url, which the start sets from the setting config_unread_path) and tells the listeners on the main thread; a
 * failed request changes nothing.
 */
public final class UnreadCounter {
    public static final UnreadCounter INSTANCE = new UnreadCounter();
    /**
     * Copy-on-write, so listeners can be added or removed while the main thread is iterating over
     * them.
     */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public String url = "";

    /** Shows an unread count. */
    public interface Listener {
        void onUnreadCount(int count);
    }

    private UnreadCounter() {
    }

    public void refresh() {
        // Each call starts a new thread, so overlapping refreshes may deliver their counts out of
        // order.
        new Thread(() -> {
            HttpResult result = ApiClient.INSTANCE.execute(url, new JsonGetRequest(MapsKt.emptyMap(), 4000, 4000));
            if (result instanceof HttpResult.Success) {
                // optInt gives 0 when "count" is missing or not a number.
                int count = ((HttpResult.Success) result).json.optInt("count");
                // Listeners are told only on the main thread, never on the request thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    for (Listener listener : listeners) {
                        listener.onUnreadCount(count);
                    }
                });
            }
        }, "UnreadCounter").start();
    }
}
