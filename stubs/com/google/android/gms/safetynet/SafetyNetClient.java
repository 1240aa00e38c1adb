// Stand-in for Play services' SafetyNetClient (play-services-safetynet, not on Maven Central): the attestation fails
// unless a test's own call sets its signed answer with SafetyNet.setJwsResultForTest.
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SafetyNetClient {
    SafetyNetClient() {
    }

    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        // Completes before returning; nonce and apiKey are ignored.
        TaskCompletionSource<SafetyNetApi.AttestationResponse> source = new TaskCompletionSource<>();
        String jws = SafetyNet.jwsResult;
        if (jws == null) {
            source.setException(new ApiException("attestation unavailable"));
        } else {
            source.setResult(new SafetyNetApi.AttestationResponse(jws));
        }
        return source.getTask();
    }
}
