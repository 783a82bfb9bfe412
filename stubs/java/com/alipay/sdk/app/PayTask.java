// Stand-in for the Alipay SDK's PayTask (billing: nothing is ever paid). pay(...) answers
// "cancelled by the user" (resultStatus 6001) in Alipay's result-string format. Only a test's
// own call to setNextResult(...) may give the next pay() another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String NOT_PAID = "resultStatus={6001};result={};memo={用户取消}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            String answer = nextResult != null ? nextResult : NOT_PAID;
            nextResult = null;
            return answer;
        }
    }

    /** For tests only: the answer of the next pay() call (then back to NOT_PAID). */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }
}
