/*
 * Holds one coupon owned by the user as a plain data object, with string constants for its
 * use-state codes. Most getters return their field unchanged. The discount value is narrowed from
 * double to float on read, and the effective and expiry dates are cut to their first ten
 * characters.
 */
package com.welrerex.chargingpile.bean;

public class MyCoupon {

    // 使用状态
    public static final String USED = "1";// 已使用
    public static final String OUT_TIME = "2";// 已过期

    private int COUPON_ID;//优惠券ID
    private String COUPON_NUM;//优惠券编号
    private String COUPON_NAME;//优惠券名称
    private String COUPON_TYPE;//优惠券类型
    private String DISCOUNT_TYPE;//折扣类型
    /**
     * Stored as double but returned as float by getDISCOUNT_VALUE, so precision beyond float's
     * roughly seven significant digits is lost on read.
     */
    private double DISCOUNT_VALUE;//优惠价值
    private String EFF_DATE;//生效日期
    private String EXP_DATE;//失效日期
    private String TAKE_DATE;//领取时间
    private String USE_STATE;//使用状态：1=已使用，2=已过期;
    private String USE_DATE;//使用时间

    public int getCOUPON_ID() {
        return COUPON_ID;
    }

    public void setCOUPON_ID(int COUPON_ID) {
        this.COUPON_ID = COUPON_ID;
    }

    public String getCOUPON_NUM() {
        return COUPON_NUM;
    }

    public void setCOUPON_NUM(String COUPON_NUM) {
        this.COUPON_NUM = COUPON_NUM;
    }

    public String getCOUPON_NAME() {
        return COUPON_NAME;
    }

    public void setCOUPON_NAME(String COUPON_NAME) {
        this.COUPON_NAME = COUPON_NAME;
    }

    public String getCOUPON_TYPE() {
        return COUPON_TYPE;
    }

    public void setCOUPON_TYPE(String COUPON_TYPE) {
        this.COUPON_TYPE = COUPON_TYPE;
    }

    public String getDISCOUNT_TYPE() {
        return DISCOUNT_TYPE;
    }

    public void setDISCOUNT_TYPE(String DISCOUNT_TYPE) {
        this.DISCOUNT_TYPE = DISCOUNT_TYPE;
    }

    /**
     * The cast narrows the stored double, so for example 0.1 comes back as the nearest float
     * rather than the nearest double.
     */
    public float getDISCOUNT_VALUE() {
        return (float) DISCOUNT_VALUE;
    }

    public void setDISCOUNT_VALUE(double DISCOUNT_VALUE) {
        this.DISCOUNT_VALUE = DISCOUNT_VALUE;
    }

    /**
     * A 19-character value returns only characters 0 to 9, and a value of ten characters or fewer
     * is returned whole. A null field throws NullPointerException, because length() is called
     * before any check.
     */
    public String getEFF_DATE() {
        return EFF_DATE.length() > 10 ? EFF_DATE.substring(0, 10) : EFF_DATE;
    }

    public void setEFF_DATE(String EFF_DATE) {
        this.EFF_DATE = EFF_DATE;
    }

    /**
     * Uses the same ten-character cut as getEFF_DATE, and a null field throws NullPointerException
     * in the same way.
     */
    public String getEXP_DATE() {
        return EXP_DATE.length() > 10 ? EXP_DATE.substring(0, 10) : EXP_DATE;
    }

    public void setEXP_DATE(String EXP_DATE) {
        this.EXP_DATE = EXP_DATE;
    }

    public String getTAKE_DATE() {
        return TAKE_DATE;
    }

    public void setTAKE_DATE(String TAKE_DATE) {
        this.TAKE_DATE = TAKE_DATE;
    }

    public String getUSE_STATE() {
        return USE_STATE;
    }

    public void setUSE_STATE(String USE_STATE) {
        this.USE_STATE = USE_STATE;
    }

    public String getUSE_DATE() {
        return USE_DATE;
    }

    public void setUSE_DATE(String USE_DATE) {
        this.USE_DATE = USE_DATE;
    }
}
