// Stand-in for Alipay's PayTask (a payment service, not rebuilt here): it pays nothing and always answers
// unpaid (resultStatus 6001, cancelled by the user); only a test's own call to answerWith may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public static void answerWith(String status) {
        resultStatus = status;
    }

    /**
     * Returns at once; Alipay's real call blocks.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户取消" : "");
        return result;
    }
}
