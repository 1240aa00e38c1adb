/*
 * Lite message type whose class initializer makes and registers one default instance, and whose
 * dispatch answers operation codes with a flag byte, a layout, new instances, builders or that
 * default.
 */
package app.message;

public final class Settings2 extends LiteMessage implements LiteMessageView {
    private int flags;
    private int kind;
    private Section section;
    private Detail detail;
    private Extra extra;
    private static final Settings2 DEFAULT_INSTANCE;

    static {
        // Runs once at class load, so the default exists before dispatch or getDefaultInstance
        // hands it out.
        Settings2 settings2 = new Settings2();
        DEFAULT_INSTANCE = settings2;
        LiteMessage.registerDefault(Settings2.class, settings2);
    }

    // Operation codes arrive one-based.
    @Override
    public final Object dispatch(int operation, Object argument) {
        // After the shift, code 2 and any unlisted code fall to default and return null.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageLayout(DEFAULT_INSTANCE, "", new Object[]{"", "", KindVerifier.INSTANCE, "", "", ""});
            case 3:
                return new Settings2();
            case 4:
                return new Settings2Builder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static Settings2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
