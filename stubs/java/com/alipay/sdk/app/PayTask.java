package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (Alipay's SDK is not served). payV2 plays a cashier that the student
 * leaves without paying: "6001" (cancelled); an order string without biz_content gets "4000"
 * (failed). Only a test's own call to answerNext makes the next payment answer another status,
 * e.g. "9000" (paid), whose result echoes the order's biz_content.
 */
public class PayTask {
    private static String next;

    /**
     * The activity is ignored and no cashier is shown, unlike Alipay's SDK.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payV2 answers. */
    public static synchronized void answerNext(String status) {
        next = status;
    }

    private static synchronized String takeNext() {
        String s = next == null ? "6001" : next;
        next = null;
        return s;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String biz = null;
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("biz_content=")) {
                biz = URLDecoder.decode(pair.substring("biz_content=".length()), StandardCharsets.UTF_8);
            }
        }
        String status = biz == null ? "4000" : takeNext();
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", status);
        m.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":" + biz + "}" : "");
        return m;
    }
}
