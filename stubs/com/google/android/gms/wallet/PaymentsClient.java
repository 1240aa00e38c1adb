// Stand-in for Google Pay's PaymentsClient (play-services-wallet, a payment SDK not on Maven Central): isReadyToPay
// answers false (not ready) unless a test's own call sets Wallet.setReadyToPayForTest(true).
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class PaymentsClient {
    PaymentsClient() {
    }

    /**
     * The request is ignored; readiness is only the test flag.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(Wallet.readyToPay);
        return source.getTask();
    }
}
