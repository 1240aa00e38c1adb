package webclient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A script held back until the page has finished loading, with the callback for its result (none here). */
public final class PendingScript {
    public final String script;
    public final Function1<String, Unit> callback;

    public PendingScript(String script) {
        this.script = script;
        // Always null from this constructor, so nothing receives the script's result.
        this.callback = null;
    }
}
