/*
 * Holds one notice message as a LitePal model: because it extends DataSupport, each instance can
 * be saved and queried as a database row, and each private field below maps to a column. Every
 * method only reads or writes its own field, with no conversion or checks.
 */
package com.welrerex.chargingpile.bean;

import org.litepal.crud.DataSupport;

public class MsgEntity extends DataSupport{

    private String ORDER_NUM;

    private String CUST_ID;

    private String NOTICE_ID;//消息id

    private String NOTICE_URL;

    /**
     * Held as a String rather than a boolean, so whatever flag value is set is stored unchanged.
     */
    private String IS_SEND;//是否发送

    private String SEND_DATE;

    private String MSG_DETAIL;//内容

    private String MSG_SOURCE;//消息来源

    private String NOTICE_TITLE;

    /**
     * Starts at 0, so a newly built message carries read flag 0 until setIS_READ changes it;
     * unlike IS_SEND this flag is an int.
     */
    private int IS_READ = 0;

    /**
     * LitePal treats an int field named id as the row's primary key; before any save or load it
     * keeps the Java default of 0.
     */
    private int id;

    public String getORDER_NUM() {
        return ORDER_NUM;
    }

    public void setORDER_NUM(String ORDER_NUM) {
        this.ORDER_NUM = ORDER_NUM;
    }

    public String getCUST_ID() {
        return CUST_ID;
    }

    public void setCUST_ID(String CUST_ID) {
        this.CUST_ID = CUST_ID;
    }

    public String getNOTICE_ID() {
        return NOTICE_ID;
    }

    public void setNOTICE_ID(String NOTICE_ID) {
        this.NOTICE_ID = NOTICE_ID;
    }

    public String getNOTICE_URL() {
        return NOTICE_URL;
    }

    public void setNOTICE_URL(String NOTICE_URL) {
        this.NOTICE_URL = NOTICE_URL;
    }

    public String getIS_SEND() {
        return IS_SEND;
    }

    public void setIS_SEND(String IS_SEND) {
        this.IS_SEND = IS_SEND;
    }

    public String getSEND_DATE() {
        return SEND_DATE;
    }

    public void setSEND_DATE(String SEND_DATE) {
        this.SEND_DATE = SEND_DATE;
    }

    public String getMSG_DETAIL() {
        return MSG_DETAIL;
    }

    public void setMSG_DETAIL(String MSG_DETAIL) {
        this.MSG_DETAIL = MSG_DETAIL;
    }

    public String getMSG_SOURCE() {
        return MSG_SOURCE;
    }

    public void setMSG_SOURCE(String MSG_SOURCE) {
        this.MSG_SOURCE = MSG_SOURCE;
    }

    public String getNOTICE_TITLE() {
        return NOTICE_TITLE;
    }

    public void setNOTICE_TITLE(String NOTICE_TITLE) {
        this.NOTICE_TITLE = NOTICE_TITLE;
    }

    public int getIS_READ() {
        return IS_READ;
    }

    public void setIS_READ(int IS_READ) {
        this.IS_READ = IS_READ;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
