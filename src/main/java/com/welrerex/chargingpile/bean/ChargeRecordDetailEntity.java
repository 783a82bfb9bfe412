/*
 * Holds one charge record in detail as a plain mutable bean: one order object plus three lists of
 * fee items, payments and pay coupons, each a static nested bean of String fields. Nothing here
 * parses, checks or computes. Every value is stored and returned as given, so amounts, dates and
 * states stay text and any arithmetic or formatting happens in the caller. Each nested bean
 * repeats ORDER_ID as its own field, and this class never checks that those values match myOrder's
 * ORDER_ID. The order and the lists stay null until a setter runs.
 */
package com.welrerex.chargingpile.bean;

import java.util.List;

/**
 * Getters hand back the stored references themselves. Adding to or removing from a returned list
 * changes this entity too, and a list passed to a setter stays shared with the caller.
 */
public class ChargeRecordDetailEntity {

    private MyOrderBean myOrder;
    /**
     * A list that was never set is null, not empty, so callers iterating feeItems, pay or
     * payCoupon must check for null first.
     */
    private List<FeeItemsBean> feeItems;
    private List<PayBean> pay;
    private List<PayCouponBean> payCoupon;

    public MyOrderBean getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(MyOrderBean myOrder) {
        this.myOrder = myOrder;
    }

    public List<FeeItemsBean> getFeeItems() {
        return feeItems;
    }

    public void setFeeItems(List<FeeItemsBean> feeItems) {
        this.feeItems = feeItems;
    }

    public List<PayBean> getPay() {
        return pay;
    }

    /**
     * Stores the caller's list as is; no copy is taken and null is accepted.
     */
    public void setPay(List<PayBean> pay) {
        this.pay = pay;
    }

    public List<PayCouponBean> getPayCoupon() {
        return payCoupon;
    }

    public void setPayCoupon(List<PayCouponBean> payCoupon) {
        this.payCoupon = payCoupon;
    }

    /**
     * Carries 19 of the 25 fields of ChargeRecordEntity, with the same names and String type. It
     * has no START_KWH, END_KWH, START_SOC, END_SOC, QUANTITY or PLAN_AMOUNT, so copying into a
     * ChargeRecordEntity leaves those six null. Because it is a static nested class, it can be
     * created without an outer ChargeRecordDetailEntity.
     */
    public static class MyOrderBean {

        /**
         * PILE_ID and GUN_ID are Strings here but ints in GunEntity. Matching an order to a gun
         * therefore needs a conversion such as Integer.parseInt, which throws
         * NumberFormatException on null, empty or non-numeric text.
         */
        private String PILE_ID;
        /**
         * SUM_PAY_AMOUNT and FACT_AMOUNT are separate strings; this bean never derives one from
         * the other or from the fee or payment lists.
         */
        private String SUM_PAY_AMOUNT;
        private String ORDER_ID;
        /**
         * CRT_DATE, PLAN_ARRIVE_DATE, START_TIME and END_TIME are kept as raw text with no format
         * enforced, so comparing or sorting them needs parsing by the caller.
         */
        private String CRT_DATE;
        private String PLAN_ARRIVE_DATE;
        private String GUN_CODE;
        private String ACCT_ID;
        private String CHARGE_TYPE;
        private String STATION_ADDRESS;
        private String PLAN_PAY_TYPE;
        private String CRT_USER;
        private String START_TIME;
        private String CUST_ID;
        private String FACT_AMOUNT;
        private String GUN_ID;
        private String END_TIME;
        private String ORDER_NUM;
        /**
         * STATE has no label mapping in this bean, unlike GunEntity.PILE_STATE, so turning it into
         * display text is left to the caller.
         */
        private String STATE;
        private String STATION_ID;

        /**
         * Accessor names copy the field names letter for letter, capitals and underscores
         * included, so code that finds bean properties or fields by name must use the same
         * spelling.
         */
        public String getPILE_ID() {
            return PILE_ID;
        }

        public void setPILE_ID(String PILE_ID) {
            this.PILE_ID = PILE_ID;
        }

        public String getSUM_PAY_AMOUNT() {
            return SUM_PAY_AMOUNT;
        }

        public void setSUM_PAY_AMOUNT(String SUM_PAY_AMOUNT) {
            this.SUM_PAY_AMOUNT = SUM_PAY_AMOUNT;
        }

        public String getORDER_ID() {
            return ORDER_ID;
        }

        public void setORDER_ID(String ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public String getCRT_DATE() {
            return CRT_DATE;
        }

        public void setCRT_DATE(String CRT_DATE) {
            this.CRT_DATE = CRT_DATE;
        }

        public String getPLAN_ARRIVE_DATE() {
            return PLAN_ARRIVE_DATE;
        }

        public void setPLAN_ARRIVE_DATE(String PLAN_ARRIVE_DATE) {
            this.PLAN_ARRIVE_DATE = PLAN_ARRIVE_DATE;
        }

        public String getGUN_CODE() {
            return GUN_CODE;
        }

        public void setGUN_CODE(String GUN_CODE) {
            this.GUN_CODE = GUN_CODE;
        }

        public String getACCT_ID() {
            return ACCT_ID;
        }

        public void setACCT_ID(String ACCT_ID) {
            this.ACCT_ID = ACCT_ID;
        }

        public String getCHARGE_TYPE() {
            return CHARGE_TYPE;
        }

        public void setCHARGE_TYPE(String CHARGE_TYPE) {
            this.CHARGE_TYPE = CHARGE_TYPE;
        }

        public String getSTATION_ADDRESS() {
            return STATION_ADDRESS;
        }

        public void setSTATION_ADDRESS(String STATION_ADDRESS) {
            this.STATION_ADDRESS = STATION_ADDRESS;
        }

        public String getPLAN_PAY_TYPE() {
            return PLAN_PAY_TYPE;
        }

        public void setPLAN_PAY_TYPE(String PLAN_PAY_TYPE) {
            this.PLAN_PAY_TYPE = PLAN_PAY_TYPE;
        }

        public String getCRT_USER() {
            return CRT_USER;
        }

        public void setCRT_USER(String CRT_USER) {
            this.CRT_USER = CRT_USER;
        }

        public String getCUST_ID() {
            return CUST_ID;
        }

        public void setCUST_ID(String CUST_ID) {
            this.CUST_ID = CUST_ID;
        }

        public String getFACT_AMOUNT() {
            return FACT_AMOUNT;
        }

        public void setFACT_AMOUNT(String FACT_AMOUNT) {
            this.FACT_AMOUNT = FACT_AMOUNT;
        }

        public String getGUN_ID() {
            return GUN_ID;
        }

        public void setGUN_ID(String GUN_ID) {
            this.GUN_ID = GUN_ID;
        }

        public String getORDER_NUM() {
            return ORDER_NUM;
        }

        public void setORDER_NUM(String ORDER_NUM) {
            this.ORDER_NUM = ORDER_NUM;
        }

        public String getSTATE() {
            return STATE;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        public String getSTATION_ID() {
            return STATION_ID;
        }

        public void setSTATION_ID(String STATION_ID) {
            this.STATION_ID = STATION_ID;
        }

        public String getSTART_TIME() {
            return START_TIME;
        }

        public void setSTART_TIME(String START_TIME) {
            this.START_TIME = START_TIME;
        }

        public String getEND_TIME() {
            return END_TIME;
        }

        public void setEND_TIME(String END_TIME) {
            this.END_TIME = END_TIME;
        }
    }

    /**
     * One fee line of the order. FACT_COST, FACT_QUANTITY, FEE_VALUE and FEE_UNIT are separate
     * strings, and no product or total is computed from them here.
     */
    public static class FeeItemsBean {

        private String FACT_COST;
        private String FACT_QUANTITY;
        private String FEE_ITEM_ID;
        private String FEE_ITEM_TYPE;
        private String FEE_UNIT;
        private String FEE_VALUE;
        private String ORDER_ID;
        /**
         * STATION_FEE_ID and STATION_FEE_NAME are stored independently, so a name is never looked
         * up from the id.
         */
        private String STATION_FEE_ID;
        private String STATION_FEE_NAME;

        public String getFACT_COST() {
            return FACT_COST;
        }

        public void setFACT_COST(String FACT_COST) {
            this.FACT_COST = FACT_COST;
        }

        public String getFACT_QUANTITY() {
            return FACT_QUANTITY;
        }

        public void setFACT_QUANTITY(String FACT_QUANTITY) {
            this.FACT_QUANTITY = FACT_QUANTITY;
        }

        public String getFEE_ITEM_ID() {
            return FEE_ITEM_ID;
        }

        public void setFEE_ITEM_ID(String FEE_ITEM_ID) {
            this.FEE_ITEM_ID = FEE_ITEM_ID;
        }

        public String getFEE_ITEM_TYPE() {
            return FEE_ITEM_TYPE;
        }

        public void setFEE_ITEM_TYPE(String FEE_ITEM_TYPE) {
            this.FEE_ITEM_TYPE = FEE_ITEM_TYPE;
        }

        public String getFEE_UNIT() {
            return FEE_UNIT;
        }

        public void setFEE_UNIT(String FEE_UNIT) {
            this.FEE_UNIT = FEE_UNIT;
        }

        public String getFEE_VALUE() {
            return FEE_VALUE;
        }

        public void setFEE_VALUE(String FEE_VALUE) {
            this.FEE_VALUE = FEE_VALUE;
        }

        public String getORDER_ID() {
            return ORDER_ID;
        }

        public void setORDER_ID(String ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public String getSTATION_FEE_ID() {
            return STATION_FEE_ID;
        }

        public void setSTATION_FEE_ID(String STATION_FEE_ID) {
            this.STATION_FEE_ID = STATION_FEE_ID;
        }

        public String getSTATION_FEE_NAME() {
            return STATION_FEE_NAME;
        }

        public void setSTATION_FEE_NAME(String STATION_FEE_NAME) {
            this.STATION_FEE_NAME = STATION_FEE_NAME;
        }
    }

    /**
     * One payment entry. PAY_BEFORE_BALANCE, PAY_AMOUNT and PAY_AFTER_BALANCE are stored as given,
     * and this bean does not check that they agree.
     */
    public static class PayBean {

        private String ORDER_ID;
        private String ORDER_PAY_ID;
        private String PAY_AFTER_BALANCE;
        private String PAY_AMOUNT;
        private String PAY_BEFORE_BALANCE;
        private String PAY_TYPE;
        /**
         * RECHARGE_DATE and RECHARGE_STATE are raw strings with no format or allowed values
         * enforced here.
         */
        private String RECHARGE_DATE;
        private String RECHARGE_STATE;

        public String getORDER_ID() {
            return ORDER_ID;
        }

        public void setORDER_ID(String ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public String getORDER_PAY_ID() {
            return ORDER_PAY_ID;
        }

        public void setORDER_PAY_ID(String ORDER_PAY_ID) {
            this.ORDER_PAY_ID = ORDER_PAY_ID;
        }

        public String getPAY_AFTER_BALANCE() {
            return PAY_AFTER_BALANCE;
        }

        public void setPAY_AFTER_BALANCE(String PAY_AFTER_BALANCE) {
            this.PAY_AFTER_BALANCE = PAY_AFTER_BALANCE;
        }

        public String getPAY_AMOUNT() {
            return PAY_AMOUNT;
        }

        public void setPAY_AMOUNT(String PAY_AMOUNT) {
            this.PAY_AMOUNT = PAY_AMOUNT;
        }

        public String getPAY_BEFORE_BALANCE() {
            return PAY_BEFORE_BALANCE;
        }

        public void setPAY_BEFORE_BALANCE(String PAY_BEFORE_BALANCE) {
            this.PAY_BEFORE_BALANCE = PAY_BEFORE_BALANCE;
        }

        public String getPAY_TYPE() {
            return PAY_TYPE;
        }

        public void setPAY_TYPE(String PAY_TYPE) {
            this.PAY_TYPE = PAY_TYPE;
        }

        public String getRECHARGE_DATE() {
            return RECHARGE_DATE;
        }

        public void setRECHARGE_DATE(String RECHARGE_DATE) {
            this.RECHARGE_DATE = RECHARGE_DATE;
        }

        public String getRECHARGE_STATE() {
            return RECHARGE_STATE;
        }

        public void setRECHARGE_STATE(String RECHARGE_STATE) {
            this.RECHARGE_STATE = RECHARGE_STATE;
        }
    }

    /**
     * One coupon entry for the order. ACCT_COUPON_ID and COUPON_ID are distinct fields, and
     * SALES_AMOUNT is text with no numeric check.
     */
    public static class PayCouponBean {

        private String ACCT_COUPON_ID;
        private String COUPON_ID;
        private String ORDER_ID;
        private String ORDER_PAY_COUPON_ID;
        private String SALES_AMOUNT;

        public String getACCT_COUPON_ID() {
            return ACCT_COUPON_ID;
        }

        public void setACCT_COUPON_ID(String ACCT_COUPON_ID) {
            this.ACCT_COUPON_ID = ACCT_COUPON_ID;
        }

        public String getCOUPON_ID() {
            return COUPON_ID;
        }

        public void setCOUPON_ID(String COUPON_ID) {
            this.COUPON_ID = COUPON_ID;
        }

        public String getORDER_ID() {
            return ORDER_ID;
        }

        public void setORDER_ID(String ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public String getORDER_PAY_COUPON_ID() {
            return ORDER_PAY_COUPON_ID;
        }

        public void setORDER_PAY_COUPON_ID(String ORDER_PAY_COUPON_ID) {
            this.ORDER_PAY_COUPON_ID = ORDER_PAY_COUPON_ID;
        }

        public String getSALES_AMOUNT() {
            return SALES_AMOUNT;
        }

        public void setSALES_AMOUNT(String SALES_AMOUNT) {
            this.SALES_AMOUNT = SALES_AMOUNT;
        }
    }
}
