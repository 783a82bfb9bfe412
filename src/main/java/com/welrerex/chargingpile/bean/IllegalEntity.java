/*
 * Holds one traffic-violation query result as read-only strings: the plate, the total points, the
 * total fine and the list of IllegalInfo records.
 */
package com.welrerex.chargingpile.bean;

import java.util.List;

/**
 * 违章查询结果：车牌号、扣分与罚款合计、违章记录
 */
public class IllegalEntity {

    private String hphm;
    private String sumFen;
    private String sumMoney;
    private List<IllegalInfo> lists;

    public String getHphm() {
        return hphm;
    }

    public String getSumFen() {
        return sumFen;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public List<IllegalInfo> getLists() {
        return lists;
    }
}
