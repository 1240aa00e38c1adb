// Stand-in for Google Pay's Wallet (play-services-wallet, a payment SDK not on Maven Central): the payments client of
// an activity for an environment.
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {
    static volatile boolean readyToPay;

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        // Both arguments are ignored here, including the environment.
        return new PaymentsClient();
    }

    /** Stand-in only: whether the next isReadyToPay calls answer ready. */
    public static void setReadyToPayForTest(boolean ready) {
        readyToPay = ready;
    }

    public static final class WalletOptions {
        final int environment;

        WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
