package b1;

import codetype.CodeType;

import java.util.Set;

/** Whether a scanned text is a valid content of a code type: the digits of the retail codes, any text otherwise. */
public final class CodeContentValidator {
    private CodeContentValidator() {
    }

    public static boolean isValid(String content, CodeType type) {
        // A null content or type throws rather than returning false.
        switch (type) {
            case EAN_13:
                // matches needs the whole text to be digits: "4901234567894" passes, but the same
                // text with a trailing space fails.
                return content.matches("\\d{13}");
            case EAN_8:
            // UPC_E is checked as 8 digits, the same as EAN_8.
            case UPC_E:
                return content.matches("\\d{8}");
            case UPC_A:
                return content.matches("\\d{12}");
            default:
                // Any other type accepts any text that is not blank: "  " is rejected, "a" passes.
                return !content.trim().isEmpty();
        }
    }

    /** Whether the text is a valid content of one of the code types. */
    public static boolean isAllowed(String content, Set<CodeType> types) {
        // An empty set allows nothing.
        for (CodeType type : types) {
            if (isValid(content, type)) {
                return true;
            }
        }
        return false;
    }
}
