// Stand-in for the LINE SDK's LineLoginApi (LINE Login, a sign-in SDK): the login intent opens the stand-in's login
// screen (internal.LineAuthenticationActivity), which signs nobody in.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, LineAuthenticationConfig config, LineAuthenticationParams params) {
        // Config and params are dropped; the real intent carries them.
        return new Intent(context, LineAuthenticationActivity.class);
    }
}
