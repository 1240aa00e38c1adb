/*
 * Models per-provider payment settings as final nested subclasses of one abstract base. Each
 * subclass stores an app scheme returned by getAppScheme, and a PaymentProvider constant returned
 * by getProvider. That constant is fixed at construction and never taken from arguments. Some
 * subclasses add one extra setting: a key, a flag, a mode or a nested Google Pay config. Equality,
 * hashing and toString are hand-written per subclass and use the scheme plus any extra setting,
 * never the provider field, because the subclass itself already fixes it.
 */
package app.payment;

import kotlin.jvm.internal.Intrinsics;

public abstract class ProviderConfig {

    /**
     * Alipay settings consisting only of an app scheme; getProvider returns PaymentProvider.ALIPAY
     * for every instance.
     */
    public static final class AlipayConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;

        public AlipayConfig(String appScheme) {
            this.appScheme = appScheme;
            this.provider = PaymentProvider.ALIPAY;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AlipayConfig)) {
                return false;
            }
            // The class is final, so the instanceof check admits only another AlipayConfig. An
            // AlipayPlusConfig with the same scheme is therefore still unequal.
            return Intrinsics.areEqual(getAppScheme(), ((AlipayConfig) obj).getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // The hash is the scheme's String hash alone, so scheme "a" gives 97. This matches
            // equals, which looks only at the scheme.
            return getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            // The label drops the Config suffix, so scheme "a" prints as Alipay(appScheme=a).
            StringBuilder sb = new StringBuilder("Alipay(appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * Same shape as AlipayConfig, with only an app scheme, but bound to
     * PaymentProvider.ALIPAY_PLUS.
     */
    public static final class AlipayPlusConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;

        public AlipayPlusConfig(String appScheme) {
            this.appScheme = appScheme;
            this.provider = PaymentProvider.ALIPAY_PLUS;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AlipayPlusConfig)) {
                return false;
            }
            // Only the scheme is compared; the provider needs no check because only
            // AlipayPlusConfig passes the instanceof test.
            return Intrinsics.areEqual(getAppScheme(), ((AlipayPlusConfig) obj).getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // Scheme hash alone, so an AlipayPlusConfig and an AlipayConfig with the same scheme
            // share a hash while equals still tells them apart.
            return getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            // Prints as AlipayPlus(appScheme=...), without the Config suffix.
            StringBuilder sb = new StringBuilder("AlipayPlus(appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * Allpay settings: an app scheme plus a flag selecting the development environment.
     */
    public static final class AllpayConfig extends ProviderConfig {
        public final String appScheme;
        /**
         * Set at declaration rather than in the constructor, with the same effect: every instance
         * reports ALLPAY.
         */
        public final PaymentProvider provider = PaymentProvider.ALLPAY;
        public final boolean usesDevelopmentEnvironment;

        /**
         * Argument order is flag first, then scheme, which is also the order used by equals,
         * hashCode and toString.
         */
        public AllpayConfig(boolean usesDevelopmentEnvironment, String appScheme) {
            this.usesDevelopmentEnvironment = usesDevelopmentEnvironment;
            this.appScheme = appScheme;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AllpayConfig)) {
                return false;
            }
            AllpayConfig allpayConfig = (AllpayConfig) obj;
            // The primitive flag is compared first; both the flag and the scheme must match.
            return this.usesDevelopmentEnvironment == allpayConfig.usesDevelopmentEnvironment && Intrinsics.areEqual(getAppScheme(), allpayConfig.getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // The flag contributes 1 when set, 0 otherwise
            boolean flag = this.usesDevelopmentEnvironment;
            int flagHash = 1;
            if (!flag) {
                flagHash = flag ? 1 : 0;
            }
            // Worked values: flag true with scheme "a" gives 1*31+97=128, and flag false with
            // scheme "a" gives 0*31+97=97.
            return (flagHash * 31) + getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            // Prints the flag as true or false, for example
            // Allpay(usesDevelopmentEnvironment=true, appScheme=a).
            StringBuilder sb = new StringBuilder("Allpay(usesDevelopmentEnvironment=");
            sb.append(this.usesDevelopmentEnvironment);
            sb.append(", appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * AuPay settings holding only an app scheme, bound to PaymentProvider.AUPAY.
     */
    public static final class AuPayConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;

        public AuPayConfig(String appScheme) {
            this.appScheme = appScheme;
            this.provider = PaymentProvider.AUPAY;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AuPayConfig)) {
                return false;
            }
            // Equal only to another AuPayConfig whose scheme matches; two null schemes also count
            // as equal through Intrinsics.areEqual.
            return Intrinsics.areEqual(getAppScheme(), ((AuPayConfig) obj).getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // Scheme hash alone, consistent with the scheme-only equals.
            return getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("AuPay(appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * Braintree settings: a sandbox flag plus an app scheme, bound to PaymentProvider.BRAINTREE.
     */
    public static final class BraintreeConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;
        public final boolean sandbox;

        public BraintreeConfig(boolean sandbox, String appScheme) {
            this.sandbox = sandbox;
            this.appScheme = appScheme;
            this.provider = PaymentProvider.BRAINTREE;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BraintreeConfig)) {
                return false;
            }
            BraintreeConfig braintreeConfig = (BraintreeConfig) obj;
            // The sandbox flag and the scheme must both match, so sandbox and non-sandbox configs
            // with one scheme are distinct.
            return this.sandbox == braintreeConfig.sandbox && Intrinsics.areEqual(getAppScheme(), braintreeConfig.getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // The flag contributes 1 when set, 0 otherwise
            boolean flag = this.sandbox;
            int flagHash = 1;
            if (!flag) {
                flagHash = flag ? 1 : 0;
            }
            // Same folding as AllpayConfig. Sandbox true with scheme "a" gives 128, and false
            // gives 97.
            return (flagHash * 31) + getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            // Prints as Braintree(sandbox=..., appScheme=...).
            StringBuilder sb = new StringBuilder("Braintree(sandbox=");
            sb.append(this.sandbox);
            sb.append(", appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * GMO settings holding only an app scheme, bound to PaymentProvider.GMO.
     */
    public static final class GmoConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;

        public GmoConfig(String appScheme) {
            this.appScheme = appScheme;
            this.provider = PaymentProvider.GMO;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof GmoConfig)) {
                return false;
            }
            // Scheme-only comparison, limited to GmoConfig instances by the instanceof check.
            return Intrinsics.areEqual(getAppScheme(), ((GmoConfig) obj).getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // Scheme hash alone, consistent with equals.
            return getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("Gmo(appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * JcoinPay settings holding only an app scheme, bound to PaymentProvider.JCOINPAY.
     */
    public static final class JcoinPayConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;

        public JcoinPayConfig(String appScheme) {
            this.appScheme = appScheme;
            this.provider = PaymentProvider.JCOINPAY;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof JcoinPayConfig)) {
                return false;
            }
            // Scheme-only comparison, limited to JcoinPayConfig instances.
            return Intrinsics.areEqual(getAppScheme(), ((JcoinPayConfig) obj).getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            return getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("JcoinPay(appScheme=");
            // Prints as JcoinPay(appScheme=...).
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * Ksher settings: a WeChat key string plus an app scheme, bound to PaymentProvider.KSHER.
     */
    public static final class KsherConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;
        public final String wechatKey;

        /**
         * The key comes before the scheme, the same order equals, hashCode and toString use.
         */
        public KsherConfig(String wechatKey, String appScheme) {
            this.wechatKey = wechatKey;
            this.appScheme = appScheme;
            this.provider = PaymentProvider.KSHER;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof KsherConfig)) {
                return false;
            }
            KsherConfig ksherConfig = (KsherConfig) obj;
            // Both the key and the scheme must match; the key is compared first.
            return Intrinsics.areEqual(this.wechatKey, ksherConfig.wechatKey) && Intrinsics.areEqual(getAppScheme(), ksherConfig.getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // Key hash times 31 plus scheme hash. Key "a" (97) with scheme "b" (98) gives
            // 97*31+98=3105, and swapping the values gives 98*31+97=3135.
            return (this.wechatKey.hashCode() * 31) + getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            // The text form prints the WeChat key in full.
            StringBuilder sb = new StringBuilder("Ksher(wechatKey=");
            sb.append(this.wechatKey);
            sb.append(", appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * LINE Pay settings holding only an app scheme, bound to PaymentProvider.LINE_PAY.
     */
    public static final class LinePayConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;

        public LinePayConfig(String appScheme) {
            this.appScheme = appScheme;
            this.provider = PaymentProvider.LINE_PAY;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LinePayConfig)) {
                return false;
            }
            // Scheme-only comparison, limited to LinePayConfig instances.
            return Intrinsics.areEqual(getAppScheme(), ((LinePayConfig) obj).getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // Scheme hash alone, consistent with equals.
            return getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("LinePay(appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * Merpay settings holding only an app scheme, bound to PaymentProvider.MERPAY.
     */
    public static final class MerpayConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;

        public MerpayConfig(String appScheme) {
            this.appScheme = appScheme;
            this.provider = PaymentProvider.MERPAY;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MerpayConfig)) {
                return false;
            }
            // Scheme-only comparison, limited to MerpayConfig instances.
            return Intrinsics.areEqual(getAppScheme(), ((MerpayConfig) obj).getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            return getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            // Prints as Merpay(appScheme=...).
            StringBuilder sb = new StringBuilder("Merpay(appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * PayPay settings holding only an app scheme, bound to PaymentProvider.PAYPAY.
     */
    public static final class PayPayConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;

        public PayPayConfig(String appScheme) {
            this.appScheme = appScheme;
            this.provider = PaymentProvider.PAYPAY;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PayPayConfig)) {
                return false;
            }
            // Scheme-only comparison, limited to PayPayConfig instances.
            return Intrinsics.areEqual(getAppScheme(), ((PayPayConfig) obj).getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // Scheme hash alone, consistent with equals.
            return getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("PayPay(appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * Paygent settings: an optional Google Pay config plus an app scheme, bound to
     * PaymentProvider.PAYGENT.
     */
    public static final class PaygentConfig extends ProviderConfig {
        public final String appScheme;
        /**
         * May be null. hashCode maps null to 0, and equals treats two nulls as equal.
         */
        public final PaygentGooglePayConfig googlePayConfig;
        public final PaymentProvider provider;

        public PaygentConfig(PaygentGooglePayConfig googlePayConfig, String appScheme) {
            this.googlePayConfig = googlePayConfig;
            this.appScheme = appScheme;
            this.provider = PaymentProvider.PAYGENT;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PaygentConfig)) {
                return false;
            }
            PaygentConfig paygentConfig = (PaygentConfig) obj;
            // Nested configs are compared through PaygentGooglePayConfig.equals, whose JSON
            // request base compares by identity.
            return Intrinsics.areEqual(this.googlePayConfig, paygentConfig.googlePayConfig) && Intrinsics.areEqual(getAppScheme(), paygentConfig.getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            PaygentGooglePayConfig paygentGooglePayConfig = this.googlePayConfig;
            // Worked value: a null Google Pay config with scheme "a" gives 0*31+97=97. That equals
            // the hash of a scheme-only config with scheme "a", though equals still separates them
            // by class.
            return ((paygentGooglePayConfig == null ? 0 : paygentGooglePayConfig.hashCode()) * 31) + getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            // The nested config prints through its own toString, or as null when absent.
            StringBuilder sb = new StringBuilder("Paygent(googlePayConfig=");
            sb.append(this.googlePayConfig);
            sb.append(", appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * Rakuten Bank settings holding only an app scheme, bound to PaymentProvider.RAKUTEN_BANK.
     */
    public static final class RakutenBankConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;

        public RakutenBankConfig(String appScheme) {
            this.appScheme = appScheme;
            this.provider = PaymentProvider.RAKUTEN_BANK;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RakutenBankConfig)) {
                return false;
            }
            // Scheme-only comparison, limited to RakutenBankConfig instances.
            return Intrinsics.areEqual(getAppScheme(), ((RakutenBankConfig) obj).getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // Scheme hash alone, consistent with equals.
            return getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("RakutenBank(appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * Rakuten Pay settings: a gateway code plus an app scheme, bound to
     * PaymentProvider.RAKUTEN_PAY.
     */
    public static final class RakutenPayConfig extends ProviderConfig {
        public final String appScheme;
        public final String gatewayCode;
        public final PaymentProvider provider;

        public RakutenPayConfig(String gatewayCode, String appScheme) {
            this.gatewayCode = gatewayCode;
            this.appScheme = appScheme;
            this.provider = PaymentProvider.RAKUTEN_PAY;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RakutenPayConfig)) {
                return false;
            }
            RakutenPayConfig rakutenPayConfig = (RakutenPayConfig) obj;
            // The gateway code and the scheme must both match; the code is compared first.
            return Intrinsics.areEqual(this.gatewayCode, rakutenPayConfig.gatewayCode) && Intrinsics.areEqual(getAppScheme(), rakutenPayConfig.getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // Code hash times 31 plus scheme hash. Code "a" with scheme "b" gives 3105.
            return (this.gatewayCode.hashCode() * 31) + getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            // Prints as RakutenPay(gatewayCode=..., appScheme=...).
            StringBuilder sb = new StringBuilder("RakutenPay(gatewayCode=");
            sb.append(this.gatewayCode);
            sb.append(", appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * Sony Payment settings holding only an app scheme, bound to PaymentProvider.SONY_PAYMENT.
     */
    public static final class SonyPaymentConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;

        public SonyPaymentConfig(String appScheme) {
            this.appScheme = appScheme;
            this.provider = PaymentProvider.SONY_PAYMENT;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SonyPaymentConfig)) {
                return false;
            }
            // Scheme-only comparison, limited to SonyPaymentConfig instances.
            return Intrinsics.areEqual(getAppScheme(), ((SonyPaymentConfig) obj).getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // Scheme hash alone, consistent with equals.
            return getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("SonyPayment(appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * Stripe settings: a publishable key plus an app scheme, bound to PaymentProvider.STRIPE.
     */
    public static final class StripeConfig extends ProviderConfig {
        public final String appScheme;
        public final PaymentProvider provider;
        public final String publishableKey;

        public StripeConfig(String publishableKey, String appScheme) {
            this.publishableKey = publishableKey;
            this.appScheme = appScheme;
            this.provider = PaymentProvider.STRIPE;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof StripeConfig)) {
                return false;
            }
            StripeConfig stripeConfig = (StripeConfig) obj;
            // The key and the scheme must both match; the key is compared first.
            return Intrinsics.areEqual(this.publishableKey, stripeConfig.publishableKey) && Intrinsics.areEqual(getAppScheme(), stripeConfig.getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // Key hash times 31 plus scheme hash. Key "a" with scheme "b" gives 97*31+98=3105.
            return (this.publishableKey.hashCode() * 31) + getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            // The text form prints the publishable key in full.
            StringBuilder sb = new StringBuilder("Stripe(publishableKey=");
            sb.append(this.publishableKey);
            sb.append(", appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * UnionPay settings: an app scheme plus a mode string, bound to PaymentProvider.UNION_PAY.
     */
    public static final class UnionPayConfig extends ProviderConfig {
        public final String appScheme;
        public final String mode;
        public final PaymentProvider provider;

        /**
         * Unlike the other two-field configs, the scheme comes first and the extra setting second,
         * and equals, hashCode and toString follow that order.
         */
        public UnionPayConfig(String appScheme, String mode) {
            this.appScheme = appScheme;
            this.mode = mode;
            this.provider = PaymentProvider.UNION_PAY;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof UnionPayConfig)) {
                return false;
            }
            UnionPayConfig unionPayConfig = (UnionPayConfig) obj;
            // The scheme is compared first, then the mode; both must match.
            return Intrinsics.areEqual(getAppScheme(), unionPayConfig.getAppScheme()) && Intrinsics.areEqual(this.mode, unionPayConfig.mode);
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // Scheme hash times 31 plus mode hash. Scheme "a" with mode "b" gives 3105, while
            // scheme "b" with mode "a" gives 3135, so the order matters.
            return (getAppScheme().hashCode() * 31) + this.mode.hashCode();
        }

        @Override
        public final String toString() {
            // Prints as UnionPay(appScheme=..., mode=...), with the scheme first.
            StringBuilder sb = new StringBuilder("UnionPay(appScheme=");
            sb.append(getAppScheme());
            sb.append(", mode=");
            return sb.append(this.mode).append(')').toString();
        }
    }

    /**
     * WeChat Pay settings: an app key plus an app scheme, bound to PaymentProvider.WECHAT_PAY.
     */
    public static final class WechatPayConfig extends ProviderConfig {
        public final String appKey;
        public final String appScheme;
        public final PaymentProvider provider;

        public WechatPayConfig(String appKey, String appScheme) {
            this.appKey = appKey;
            this.appScheme = appScheme;
            this.provider = PaymentProvider.WECHAT_PAY;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WechatPayConfig)) {
                return false;
            }
            WechatPayConfig wechatPayConfig = (WechatPayConfig) obj;
            // The app key and the scheme must both match; the key is compared first.
            return Intrinsics.areEqual(this.appKey, wechatPayConfig.appKey) && Intrinsics.areEqual(getAppScheme(), wechatPayConfig.getAppScheme());
        }

        @Override
        public final String getAppScheme() {
            return this.appScheme;
        }

        @Override
        public final PaymentProvider getProvider() {
            return this.provider;
        }

        @Override
        public final int hashCode() {
            // Key hash times 31 plus scheme hash. Key "a" with scheme "b" gives 3105.
            return (this.appKey.hashCode() * 31) + getAppScheme().hashCode();
        }

        @Override
        public final String toString() {
            // The text form prints the app key in full.
            StringBuilder sb = new StringBuilder("WechatPay(appKey=");
            sb.append(this.appKey);
            sb.append(", appScheme=");
            return sb.append(getAppScheme()).append(')').toString();
        }
    }

    /**
     * Each subclass returns its stored scheme here. The subclasses' own equals, hashCode and
     * toString read the scheme through this method instead of the field.
     */
    public abstract String getAppScheme();

    /**
     * Each subclass returns one constant fixed at construction, and no two subclasses share a
     * constant. The returned value therefore identifies the concrete subclass one-to-one.
     */
    public abstract PaymentProvider getProvider();
}
