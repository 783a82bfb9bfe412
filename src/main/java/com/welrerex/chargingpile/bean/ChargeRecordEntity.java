/*
 * Holds one charge record as a flat mutable bean of 25 String fields with plain getters and
 * setters and no logic. Every value, including START_KWH, END_KWH, START_SOC, END_SOC, QUANTITY
 * and the amounts, stays text, so parsing and arithmetic belong to the caller. A field that was
 * never set returns null.
 */
package com.welrerex.chargingpile.bean;

/**
 * Shares 19 field names with ChargeRecordDetailEntity.MyOrderBean and adds six: START_KWH,
 * END_KWH, START_SOC, END_SOC, QUANTITY and PLAN_AMOUNT. Values copied over from a MyOrderBean
 * therefore leave those six null.
 */
public class ChargeRecordEntity {

    /**
     * ACCT_ID and CUST_ID are separate strings, and nothing here relates one to the other.
     */
    private String ACCT_ID;
    private String CHARGE_TYPE;
    private String CRT_DATE;
    private String CRT_USER;
    private String CUST_ID;
    /**
     * END_KWH and START_KWH are both kept as text. Any difference between them must be parsed and
     * computed by the caller, and no check ties it to QUANTITY.
     */
    private String END_KWH;
    /**
     * START_SOC and END_SOC carry no range check, so any text is accepted, including empty or
     * non-numeric text.
     */
    private String END_SOC;
    private String END_TIME;
    private String FACT_AMOUNT;
    private String GUN_CODE;
    /**
     * GUN_ID and PILE_ID are String here but int in GunEntity. Converting them with
     * Integer.parseInt throws NumberFormatException on null, empty or non-numeric text.
     */
    private String GUN_ID;
    private String ORDER_ID;
    private String ORDER_NUM;
    private String PILE_ID;
    /**
     * PLAN_AMOUNT, FACT_AMOUNT and SUM_PAY_AMOUNT are three independent strings; none is derived
     * from the others here.
     */
    private String PLAN_AMOUNT;
    private String PLAN_ARRIVE_DATE;
    /**
     * PLAN_PAY_TYPE and CHARGE_TYPE are raw codes with no label mapping in this class.
     */
    private String PLAN_PAY_TYPE;
    private String QUANTITY;
    private String START_KWH;
    private String START_SOC;
    private String START_TIME;
    /**
     * STATE has no mapping to display text here, unlike the label methods in GunEntity and
     * ConsumeEntity.
     */
    private String STATE;
    private String STATION_ADDRESS;
    private String STATION_ID;
    private String SUM_PAY_AMOUNT;

    /**
     * Accessor names match the field names exactly, capitals and underscores included, so
     * name-based property lookup must use that spelling.
     */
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

    public String getCRT_DATE() {
        return CRT_DATE;
    }

    public void setCRT_DATE(String CRT_DATE) {
        this.CRT_DATE = CRT_DATE;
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

    public String getEND_KWH() {
        return END_KWH;
    }

    public void setEND_KWH(String END_KWH) {
        this.END_KWH = END_KWH;
    }

    public String getEND_SOC() {
        return END_SOC;
    }

    public void setEND_SOC(String END_SOC) {
        this.END_SOC = END_SOC;
    }

    public String getEND_TIME() {
        return END_TIME;
    }

    public void setEND_TIME(String END_TIME) {
        this.END_TIME = END_TIME;
    }

    public String getFACT_AMOUNT() {
        return FACT_AMOUNT;
    }

    public void setFACT_AMOUNT(String FACT_AMOUNT) {
        this.FACT_AMOUNT = FACT_AMOUNT;
    }

    public String getGUN_CODE() {
        return GUN_CODE;
    }

    public void setGUN_CODE(String GUN_CODE) {
        this.GUN_CODE = GUN_CODE;
    }

    public String getGUN_ID() {
        return GUN_ID;
    }

    public void setGUN_ID(String GUN_ID) {
        this.GUN_ID = GUN_ID;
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

    public String getPILE_ID() {
        return PILE_ID;
    }

    public void setPILE_ID(String PILE_ID) {
        this.PILE_ID = PILE_ID;
    }

    public String getPLAN_AMOUNT() {
        return PLAN_AMOUNT;
    }

    public void setPLAN_AMOUNT(String PLAN_AMOUNT) {
        this.PLAN_AMOUNT = PLAN_AMOUNT;
    }

    public String getPLAN_ARRIVE_DATE() {
        return PLAN_ARRIVE_DATE;
    }

    public void setPLAN_ARRIVE_DATE(String PLAN_ARRIVE_DATE) {
        this.PLAN_ARRIVE_DATE = PLAN_ARRIVE_DATE;
    }

    public String getPLAN_PAY_TYPE() {
        return PLAN_PAY_TYPE;
    }

    public void setPLAN_PAY_TYPE(String PLAN_PAY_TYPE) {
        this.PLAN_PAY_TYPE = PLAN_PAY_TYPE;
    }

    public String getQUANTITY() {
        return QUANTITY;
    }

    public void setQUANTITY(String QUANTITY) {
        this.QUANTITY = QUANTITY;
    }

    public String getSTART_KWH() {
        return START_KWH;
    }

    public void setSTART_KWH(String START_KWH) {
        this.START_KWH = START_KWH;
    }

    public String getSTART_SOC() {
        return START_SOC;
    }

    public void setSTART_SOC(String START_SOC) {
        this.START_SOC = START_SOC;
    }

    public String getSTART_TIME() {
        return START_TIME;
    }

    public void setSTART_TIME(String START_TIME) {
        this.START_TIME = START_TIME;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getSTATION_ADDRESS() {
        return STATION_ADDRESS;
    }

    public void setSTATION_ADDRESS(String STATION_ADDRESS) {
        this.STATION_ADDRESS = STATION_ADDRESS;
    }

    public String getSTATION_ID() {
        return STATION_ID;
    }

    public void setSTATION_ID(String STATION_ID) {
        this.STATION_ID = STATION_ID;
    }

    public String getSUM_PAY_AMOUNT() {
        return SUM_PAY_AMOUNT;
    }

    public void setSUM_PAY_AMOUNT(String SUM_PAY_AMOUNT) {
        this.SUM_PAY_AMOUNT = SUM_PAY_AMOUNT;
    }
}
