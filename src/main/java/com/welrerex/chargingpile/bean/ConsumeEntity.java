/*
 * Holds one consume log entry and turns its CONSUME_TYPE code into a display label.
 */
package com.welrerex.chargingpile.bean;

import android.text.TextUtils;

public class ConsumeEntity {

    private int CONSUME_LOG_ID;
    private String CONSUME_TYPE;
    private int CONSUME_ORDER_ID;
    /**
     * TRANSACTION_AMOUNT is a float, so amounts with decimal fractions are stored in binary
     * floating point and may not print exactly; for example, 0.1f is not exactly one tenth.
     */
    private float TRANSACTION_AMOUNT;
    private String PAY_DATE;

    public int getCONSUME_LOG_ID() {
        return CONSUME_LOG_ID;
    }

    public void setCONSUME_LOG_ID(int CONSUME_LOG_ID) {
        this.CONSUME_LOG_ID = CONSUME_LOG_ID;
    }

    public String getCONSUME_TYPE() {
        return CONSUME_TYPE;
    }

    public void setCONSUME_TYPE(String CONSUME_TYPE) {
        this.CONSUME_TYPE = CONSUME_TYPE;
    }

    /**
     * Null or empty gives an empty string. "1" gives the account-recharge label and "2" the
     * charging-consumption label. Any other code also gives an empty string, so unknown types show
     * blank.
     */
    public String getConsumeTypeValue() {
        return TextUtils.isEmpty(CONSUME_TYPE) ? ""
                : TextUtils.equals("1", CONSUME_TYPE) ? "账户充值"
                : TextUtils.equals("2", CONSUME_TYPE) ? "充电消费" : "";
    }

    public int getCONSUME_ORDER_ID() {
        return CONSUME_ORDER_ID;
    }

    public void setCONSUME_ORDER_ID(int CONSUME_ORDER_ID) {
        this.CONSUME_ORDER_ID = CONSUME_ORDER_ID;
    }

    public float getTRANSACTION_AMOUNT() {
        return TRANSACTION_AMOUNT;
    }

    public void setTRANSACTION_AMOUNT(float TRANSACTION_AMOUNT) {
        this.TRANSACTION_AMOUNT = TRANSACTION_AMOUNT;
    }

    public String getPAY_DATE() {
        return PAY_DATE;
    }

    public void setPAY_DATE(String PAY_DATE) {
        this.PAY_DATE = PAY_DATE;
    }
}
