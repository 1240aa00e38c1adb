package app.message;

/**
 * Shared singleton verifier that accepts only the integers 0 through 4.
 */
public final class ValueVerifier implements NumberVerifier {
    public static final ValueVerifier INSTANCE = new ValueVerifier();

    @Override
    public final boolean isValid(int number) {
        // Negative numbers and anything above 4 fall to default, e.g. 5 gives false.
        switch (number) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }
}
