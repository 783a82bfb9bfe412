// Stand-in for the BestPay (翼支付) plugin's entry class, under the name the app calls. Billing:
// nothing is paid. The real plugin answers through its own payment screen's activity result;
// with no such screen here, a(...) delivers nothing, so the app never sees "支付成功".
package com.a.a;

import android.content.Context;

import java.util.Hashtable;

public class b_2 {
    public static void a(Context context, Hashtable<String, String> params) {
    }
}
