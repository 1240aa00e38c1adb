package app.payment;

/**
 * Payment methods ("resources") a provider can charge; methodName is the method's name in payloads and settings.
 */
public enum PaymentMethod {
    CREDIT_CARD("credit_card"), PAYPAL("paypal"), ALIPAY("alipay"), ATONE("atone"), DOCOMO_PAY("docomo_pay");

    public final String methodName;

    PaymentMethod(String methodName) {
        this.methodName = methodName;
    }

    /** The method with this name, or null. */
    public static PaymentMethod fromValue(String value) {
        for (PaymentMethod method : values()) {
            // The match is case-sensitive on methodName, not on the constant name: "credit_card"
            // finds CREDIT_CARD, "CREDIT_CARD" finds nothing. A null value gives null.
            if (method.methodName.equals(value)) {
                return method;
            }
        }
        return null;
    }
}
