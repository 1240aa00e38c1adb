package cardnumber;

/**
 * The digits of a typed card number, without spaces or other characters.
 */
public final class CardDigits {
    private CardDigits() {
    }

    public static String digitsOnly(String text) {
        StringBuilder digits = new StringBuilder();
        // Keeps only characters Character.isDigit accepts, so "4111 1111-1111" gives
        // "411111111111"; text with no digits gives "".
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                digits.append(text.charAt(i));
            }
        }
        return digits.toString();
    }
}
