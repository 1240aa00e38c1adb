package app.message;

/**
 * Layout factory that reports every class as unsupported.
 */
public final class UnsupportedFactory implements LayoutFactory {
    @Override
    public final LayoutInfo messageInfoFor(Class clazz) {
        // Since isSupported returns false for every class, reaching this method throws.
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean isSupported(Class clazz) {
        return false;
    }
}
