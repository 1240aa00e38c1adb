// Stand-in for the LINE SDK's login screen (LINE Login, a sign-in SDK): it signs nobody in; it finishes at once with
// a CANCEL result unless a test's own call to setResultForTest gives the result it returns.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.auth.LineLoginResult;

public final class LineAuthenticationActivity extends Activity {
    private static LineLoginResult resultForTest;

    /** Stand-in only: the result the next login screens return (null: cancelled). */
    public static void setResultForTest(LineLoginResult result) {
        resultForTest = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LineLoginResult result = resultForTest != null ? resultForTest
                : new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null);
        setResult(result.getResponseCode() == LineApiResponseCode.SUCCESS ? RESULT_OK : RESULT_CANCELED,
                new Intent().putExtra("authentication_result", result));
        finish();
    }
}
