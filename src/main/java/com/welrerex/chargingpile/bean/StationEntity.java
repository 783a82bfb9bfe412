/*
 * Holds one charging station as a LitePal model, so instances can be stored and queried as rows,
 * with typed coordinates and area id. Two getters normalise their values on read: the charging way
 * collapses to one of two labels, and the address comes back trimmed and never null. All other
 * accessors pass their field through unchanged.
 */
package com.welrerex.chargingpile.bean;

import android.text.TextUtils;

import org.litepal.crud.DataSupport;

public class StationEntity extends DataSupport{

    private int STATION_ID;//充电站ID
    private String STATION_CODE;//充电站编码
    private String STATION_NAME;//充电站名称
    private int AREA_ID;//所属区域ID
    private String STATION_ADDRESS;//所在地址
    /**
     * Doubles here, unlike the String coordinates in StationDetail.StationEntity, so converting
     * between the two needs parsing.
     */
    private double LATITUDE;//所在纬度
    private double LONGITUDE;//所在经度
    /**
     * Kept as a String, so a count must be parsed before any arithmetic.
     */
    private String PILE_COUNT;

    private String CHARGING_WAY;

    /**
     * A long field named id, which LitePal uses as the row's primary key.
     */
    private long id;

    public String getPILE_COUNT() {
        return PILE_COUNT;
    }

    public void setPILE_COUNT(String PILE_COUNT) {
        this.PILE_COUNT = PILE_COUNT;
    }

    public String getCHARGING_WAY() {
        // Returns 自营 when the stored value is "APP" or already 自营, and 他营 for anything else, null
        // included. The raw stored value therefore cannot be read back through this getter.
        return "APP".equals(CHARGING_WAY) ||"自营".equals(CHARGING_WAY)?"自营":"他营";
    }

    public void setCHARGING_WAY(String CHARGING_WAY) {
        this.CHARGING_WAY = CHARGING_WAY;
    }

    public int getAREA_ID() {
        return AREA_ID;
    }

    public void setAREA_ID(int AREA_ID) {
        this.AREA_ID = AREA_ID;
    }

    public double getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(double LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public double getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(double LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getSTATION_ADDRESS() {
        // TextUtils.isEmpty treats both null and "" as empty and yields ""; any other value has
        // its leading and trailing whitespace removed, so a value with surrounding spaces comes
        // back without them.
        return TextUtils.isEmpty(STATION_ADDRESS) ? "" : STATION_ADDRESS.trim();
    }

    public void setSTATION_ADDRESS(String STATION_ADDRESS) {
        this.STATION_ADDRESS = STATION_ADDRESS;
    }

    public String getSTATION_CODE() {
        return STATION_CODE;
    }

    public void setSTATION_CODE(String STATION_CODE) {
        this.STATION_CODE = STATION_CODE;
    }

    public int getSTATION_ID() {
        return STATION_ID;
    }

    public void setSTATION_ID(int STATION_ID) {
        this.STATION_ID = STATION_ID;
    }

    public String getSTATION_NAME() {
        return STATION_NAME;
    }

    public void setSTATION_NAME(String STATION_NAME) {
        this.STATION_NAME = STATION_NAME;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
