/*
 * Holds a session's owner, item list, options and title in final fields; the list is stored as
 * passed, not copied.
 */
package app.session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Session {
    public static final int DEFAULT_FLAGS = 0;
    public final SessionOwner owner;
    public final List<SessionItem> items;
    public final SessionOptions options;
    public final String title;

    public Session(SessionOwner owner, List<SessionItem> items, SessionOptions options, String title) {
        this.owner = owner;
        this.items = items;
        this.options = options;
        this.title = title;
    }

    /**
     * Mutable defaults for building a Session: the owner and options are null, the item list is
     * empty and the title is an empty string.
     */
    public static final class Builder {
        public SessionOwner owner = null;
        public ArrayList<SessionItem> items = new ArrayList<>();
        public SessionOptions options = null;
        public String title = "";
    }

    static {
        Collections.unmodifiableList(new ArrayList<>());
    }
}
