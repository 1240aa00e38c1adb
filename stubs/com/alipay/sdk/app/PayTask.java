// Stand-in for the Alipay SDK's PayTask (not on Maven Central): payV2 answers "6001" (the user cancelled) unless a
// test's own call sets the answer with setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call would while the user is in Alipay; gives resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // orderInfo is ignored; Alipay pays the order it describes.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "");
        result.put("result", "");
        Map<String, String> set = answer;
        if (set != null) {
            result.putAll(set);
        }
        return result;
    }

    /** Stand-in only: the answer of the next payV2 calls (null: cancelled). */
    public static void setResultForTest(Map<String, String> result) {
        answer = result;
    }
}
