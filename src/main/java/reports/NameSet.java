/*
 * Message of five strings (key, alpha, beta, gamma and delta) and two Option sub-messages, with a
 * shared empty instance registered at class load. Its dynamicMethod uses a switch and keeps no
 * initialized byte. Method 1 yields the constant 1, methods 3 to 6 give the layout, a fresh
 * NameSet, a NameSetBuilder and the shared instance, and method 2 or any unknown code gives null.
 * The Option getters substitute Option.emptyInstance() for an unset field.
 */
package reports;

import app.message.MessageLayout;
import app.message.ProtoMessage;
import app.message.ProtoMessageView;

public final class NameSet extends ProtoMessage implements ProtoMessageView {
    private static final NameSet DEFAULT_INSTANCE;
    /**
     * Stays null until set, which is why getPrimary checks for null.
     */
    private Option primary;
    private int bitFlags;
    private String key;
    private Option secondary;
    private String beta;
    private String alpha;
    private String delta;
    private String gamma;

    public NameSet() {
        // All five strings start as "", so the getters return empty text for a new set.
        this.key = "";
        this.alpha = "";
        this.beta = "";
        this.gamma = "";
        this.delta = "";
    }

    public static NameSet getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        Object result;
        // For example, method 6 gives index 5, which returns DEFAULT_INSTANCE, the same object
        // emptyInstance returns.
        switch (method - 1) {
            case 0:
                byte b = 1;

                result = b;
                break;
            case 2:
                Object[] fields = {"", "", "", "", "", "", "", ""};
                result = new MessageLayout(DEFAULT_INSTANCE, "", fields);
                break;
            case 3:
                result = new NameSet();
                break;
            case 4:
                result = new NameSetBuilder();
                break;
            case 5:
                result = DEFAULT_INSTANCE;
                break;
            case 1:
            default:
                result = null;
                break;
        }

        return result;
    }

    public static NameSet emptyInstance() {
        return DEFAULT_INSTANCE;
    }

    public final Option getSecondary() {
        Option instance;
        instance = this.secondary;
        // A null field means the sub-message was never set, and callers get Option's empty
        // instance instead of null.
        if (instance == null) {
            instance = Option.emptyInstance();
        }

        return instance;
    }

    public final Option getPrimary() {
        Option instance;
        instance = this.primary;
        // Uses the same null fallback as getSecondary.
        if (instance == null) {
            instance = Option.emptyInstance();
        }

        return instance;
    }

    public final String getAlpha() {
        return this.alpha;
    }

    public final String getBeta() {
        return this.beta;
    }

    public final String getGamma() {
        return this.gamma;
    }

    public final String getDelta() {
        return this.delta;
    }

    public final String getKey() {
        return this.key;
    }

    static {
        NameSet set;
        set = new NameSet();
        DEFAULT_INSTANCE = set;
        ProtoMessage.registerDefaultInstance(NameSet.class, set);
    }
}
