// Stand-in for the Alipay SDK's PayTask (billing: nothing is ever paid). pay(...) answers
// "cancelled by the user" (resultStatus 6001) in Alipay's result-string format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
