package app.payment;

/**
 * Payment providers the SDK knows; key is the provider's name in the remote provider config.
 */
public enum PaymentProvider {
    /**
     * Each key is its constant's name in lower case, e.g. WECHAT_PAY gives "wechat_pay".
     */
    STRIPE("stripe"), BRAINTREE("braintree"), ALLPAY("allpay"), WECHAT_PAY("wechat_pay"), ALIPAY("alipay"),
    ALIPAY_PLUS("alipay_plus"), ATONE("atone"), AUPAY("aupay"), GMO("gmo"), KSHER("ksher"), DOCOMO_PAY("docomo_pay"),
    JCOINPAY("jcoinpay"), LINE_PAY("line_pay"), MERPAY("merpay"), PAYGENT("paygent"), PAYPAY("paypay"),
    RAKUTEN_BANK("rakuten_bank"), RAKUTEN_PAY("rakuten_pay"), SONY_PAYMENT("sony_payment"), UNION_PAY("union_pay");

    public final String key;

    PaymentProvider(String key) {
        this.key = key;
    }
}
