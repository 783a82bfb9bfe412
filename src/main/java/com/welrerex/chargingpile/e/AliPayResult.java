/*
 * Pulls resultStatus out of the Alipay answer string, ignoring every other part; on empty input
 * resultStatus stays null.
 */
package com.welrerex.chargingpile.e;

import android.text.TextUtils;

/**
 * Alipay's answer string, "resultStatus={9000};result={...};memo={...}", split into its parts.
 */
public class AliPayResult {
    public String resultStatus;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // For example, the part "resultStatus={9000}" yields "9000", the text between the
                // braces.
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }
}
