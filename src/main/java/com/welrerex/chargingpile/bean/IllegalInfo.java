/*
 * Holds one violation record as read-only strings: time, date, place, act, points and fine.
 */
package com.welrerex.chargingpile.bean;

/**
 * 一条违章记录
 */
public class IllegalInfo {

    private String time;
    private String date2;
    private String area;
    private String act;
    private String fen;
    private String money;

    public String getTime() {
        return time;
    }

    /**
     * Answers the date2 field, even though the getter's name differs from the field's.
     */
    public String getDate() {
        return date2;
    }

    public String getArea() {
        return area;
    }

    public String getAct() {
        return act;
    }

    public String getFen() {
        return fen;
    }

    public String getMoney() {
        return money;
    }
}
