/*
 * Describes the user's pending task as one object: a task type code plus the related order, its
 * fee items, its payments and the coupons applied, each held in a nested bean. isCanReservation
 * turns the type code into a blocking message, or an empty string when nothing blocks a new
 * reservation. getTaskType replaces a null type with an empty string and writes it back into the
 * field, so its first call changes the object. The nested beans are plain holders, and every
 * amount except the fee items' cost and quantity is a String.
 */
package com.welrerex.chargingpile.bean;

import android.text.TextUtils;

import java.util.List;

public class TaskEntity {

    private String taskType;//1=充电任务，2=预约订单，3=未支付订单
    private MyOrderBean myOrder;
    private List<FeeItemsBean> feeItems;
    private List<PayBean> pay;
    private List<PayCouponBean> payCoupon;

    public String getTaskType() {
        // The empty string is stored back, so every later read of the field sees "" instead of
        // null.
        if (taskType == null) {
            taskType = "";
        }
        return taskType;
    }

    /**
     * Returns a message for taskType "1", "2" or "3", and an empty string for null, empty or any
     * other code, so a caller may allow the reservation exactly when the result is empty. For
     * example, "2" gives the duplicate-reservation message. It reads the field directly and
     * handles null itself, so it does not rely on getTaskType having been called first.
     */
    public String isCanReservation(){
        String error = "";
        // This check runs first because a switch on a null String would throw
        // NullPointerException.
        if(TextUtils.isEmpty(taskType)){
            error = "";
        }else{
            switch (taskType){
                case "1":
                    error = "已存在充电任务，无法预约";
                    break;
                case "2":
                    error = "已存在预约订单，无法重复预约";
                    break;
                case "3":
                    error = "存在未支付订单，请先支付";
                    break;
            }
        }
        return error;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public MyOrderBean getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(MyOrderBean myOrder) {
        this.myOrder = myOrder;
    }

    /**
     * The list is returned as stored, not copied, so a caller that modifies it changes this
     * object; it is null until set.
     */
    public List<FeeItemsBean> getFeeItems() {
        return feeItems;
    }

    public void setFeeItems(List<FeeItemsBean> feeItems) {
        this.feeItems = feeItems;
    }

    public List<PayBean> getPay() {
        return pay;
    }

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
     * The order linked to the task. Every field, ids and FACT_AMOUNT included, is a String, so
     * callers must parse values before comparing or computing with them.
     */
    public static class MyOrderBean {

        private String COUPON_ID;//优惠券ID
        private String ORDER_ID;//订单ID
        private String ORDER_NUM;//订单编号
        private String GUN_ID;//枪id
        private String GUN_CODE;//枪编号
        private String STATION_ID;//充电站id
        private String STATION_ADDRESS;//充电站地址
        private String PILE_ID;//桩id
        private String PLAN_ARRIVE_DATE;//预到时间
        private String FACT_AMOUNT;//实付金额
        private String CRT_DATE;//下单时间
        private String STATE; //状态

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

        public String getORDER_NUM() {
            return ORDER_NUM;
        }

        public void setORDER_NUM(String ORDER_NUM) {
            this.ORDER_NUM = ORDER_NUM;
        }

        public String getGUN_ID() {
            return GUN_ID;
        }

        public void setGUN_ID(String GUN_ID) {
            this.GUN_ID = GUN_ID;
        }

        public String getGUN_CODE() {
            return GUN_CODE;
        }

        public void setGUN_CODE(String GUN_CODE) {
            this.GUN_CODE = GUN_CODE;
        }

        public String getSTATION_ID() {
            return STATION_ID;
        }

        public void setSTATION_ID(String STATION_ID) {
            this.STATION_ID = STATION_ID;
        }

        public String getSTATION_ADDRESS() {
            return STATION_ADDRESS;
        }

        public void setSTATION_ADDRESS(String STATION_ADDRESS) {
            this.STATION_ADDRESS = STATION_ADDRESS;
        }

        public String getPILE_ID() {
            return PILE_ID;
        }

        public void setPILE_ID(String PILE_ID) {
            this.PILE_ID = PILE_ID;
        }

        public String getPLAN_ARRIVE_DATE() {
            return PLAN_ARRIVE_DATE;
        }

        public void setPLAN_ARRIVE_DATE(String PLAN_ARRIVE_DATE) {
            this.PLAN_ARRIVE_DATE = PLAN_ARRIVE_DATE;
        }

        public String getFACT_AMOUNT() {
            return FACT_AMOUNT;
        }

        public void setFACT_AMOUNT(String FACT_AMOUNT) {
            this.FACT_AMOUNT = FACT_AMOUNT;
        }

        public String getCRT_DATE() {
            return CRT_DATE;
        }

        public void setCRT_DATE(String CRT_DATE) {
            this.CRT_DATE = CRT_DATE;
        }

        public String getSTATE() {
            return STATE;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }
    }

    /**
     * One charged item of the order. FACT_COST and FACT_QUANTITY are floats, the only numeric
     * fields among this file's beans, so they need no parsing before arithmetic.
     */
    public static class FeeItemsBean {

        private String FEE_ITEM_ID;//费用详情ID
        private String FEE_ITEM_TYPE;//费用详情类型
        private String STATION_FEE_NAME;//费用项名称
        private float FACT_COST;//金额
        private float FACT_QUANTITY;//数量

        public float getFACT_COST() {
            return FACT_COST;
        }

        public void setFACT_COST(float FACT_COST) {
            this.FACT_COST = FACT_COST;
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

        public String getSTATION_FEE_NAME() {
            return STATION_FEE_NAME;
        }

        public void setSTATION_FEE_NAME(String STATION_FEE_NAME) {
            this.STATION_FEE_NAME = STATION_FEE_NAME;
        }

        public float getFACT_QUANTITY() {
            return FACT_QUANTITY;
        }

        public void setFACT_QUANTITY(float FACT_QUANTITY) {
            this.FACT_QUANTITY = FACT_QUANTITY;
        }
    }

    /**
     * One payment record of the order. PAY_BEFORE_BALANCE, PAY_AFTER_BALANCE and PAY_AMOUNT are
     * Strings, so any comparison or sum over them needs parsing first.
     */
    public static class PayBean {

        private String ORDER_PAY_ID;//订单付款ID
        private String PAY_TYPE;//付款方式
        private String BATCH_NUM;//支付批次号
        private String PAY_BEFORE_BALANCE;//付款前余额
        private String PAY_AFTER_BALANCE;//付款后余额
        private String PAY_AMOUNT;//付款金额
        private String RECHARGE_ACCT;//充值账户对应会员账号
        private String RECHARGE_STATE;//充值状态
        private String RECHARGE_DATE;//充值时间
        private String BACK_DATE;//返回时间

        public String getORDER_PAY_ID() {
            return ORDER_PAY_ID;
        }

        public void setORDER_PAY_ID(String ORDER_PAY_ID) {
            this.ORDER_PAY_ID = ORDER_PAY_ID;
        }

        public String getPAY_TYPE() {
            return PAY_TYPE;
        }

        public void setPAY_TYPE(String PAY_TYPE) {
            this.PAY_TYPE = PAY_TYPE;
        }

        public String getBATCH_NUM() {
            return BATCH_NUM;
        }

        public void setBATCH_NUM(String BATCH_NUM) {
            this.BATCH_NUM = BATCH_NUM;
        }

        public String getPAY_BEFORE_BALANCE() {
            return PAY_BEFORE_BALANCE;
        }

        public void setPAY_BEFORE_BALANCE(String PAY_BEFORE_BALANCE) {
            this.PAY_BEFORE_BALANCE = PAY_BEFORE_BALANCE;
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

        public String getRECHARGE_ACCT() {
            return RECHARGE_ACCT;
        }

        public void setRECHARGE_ACCT(String RECHARGE_ACCT) {
            this.RECHARGE_ACCT = RECHARGE_ACCT;
        }

        public String getRECHARGE_STATE() {
            return RECHARGE_STATE;
        }

        public void setRECHARGE_STATE(String RECHARGE_STATE) {
            this.RECHARGE_STATE = RECHARGE_STATE;
        }

        public String getRECHARGE_DATE() {
            return RECHARGE_DATE;
        }

        public void setRECHARGE_DATE(String RECHARGE_DATE) {
            this.RECHARGE_DATE = RECHARGE_DATE;
        }

        public String getBACK_DATE() {
            return BACK_DATE;
        }

        public void setBACK_DATE(String BACK_DATE) {
            this.BACK_DATE = BACK_DATE;
        }
    }

    /**
     * A coupon applied to the order's payment. It carries two ids, ORDER_PAY_COUPON_ID and
     * ACCT_COUPON_ID, and SALES_AMOUNT is a String that must be parsed before any arithmetic.
     */
    public static class PayCouponBean {

        private String ORDER_PAY_COUPON_ID;
        private String ACCT_COUPON_ID; //  账户优惠券id
        private String COUPON_NAME;
        private String SALES_AMOUNT;


        public String getORDER_PAY_COUPON_ID() {
            return ORDER_PAY_COUPON_ID;
        }

        public void setORDER_PAY_COUPON_ID(String ORDER_PAY_COUPON_ID) {
            this.ORDER_PAY_COUPON_ID = ORDER_PAY_COUPON_ID;
        }

        public String getACCT_COUPON_ID() {
            return ACCT_COUPON_ID;
        }

        public void setACCT_COUPON_ID(String ACCT_COUPON_ID) {
            this.ACCT_COUPON_ID = ACCT_COUPON_ID;
        }

        public String getCOUPON_NAME() {
            return COUPON_NAME;
        }

        public void setCOUPON_NAME(String COUPON_NAME) {
            this.COUPON_NAME = COUPON_NAME;
        }

        public String getSALES_AMOUNT() {
            return SALES_AMOUNT;
        }

        public void setSALES_AMOUNT(String SALES_AMOUNT) {
            this.SALES_AMOUNT = SALES_AMOUNT;
        }
    }
}
