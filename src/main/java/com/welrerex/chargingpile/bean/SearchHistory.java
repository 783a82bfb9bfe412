/*
 * A LitePal-stored row for a picked place. The constructor stamps updateTime with the current time
 * and packs both coordinates into one text field, which the latitude and longitude getters split
 * apart again.
 */
package com.welrerex.chargingpile.bean;

import org.litepal.crud.DataSupport;

import java.util.Date;

/**
 * LitePal-persisted place search history: a picked place of a city, keyed by its "lat,lng" text.
 */
public class SearchHistory extends DataSupport {

    private String latLng;
    private String address;
    private String name;
    private String city;
    private Date updateTime;

    /**
     * The row id that LitePal assigns when the row is saved.
     */
    private long id;

    public SearchHistory(double latitude, double longitude, String address, String name, String city) {
        // For example, 31.2 and 121.5 are stored as "31.2,121.5"; getLatitude parses part 0 and
        // getLongitude parses part 1.
        this.latLng = latitude + "," + longitude;
        this.address = address;
        this.name = name;
        this.city = city;
        this.updateTime = new Date();
    }

    public double getLatitude() {
        return Double.parseDouble(latLng.split(",")[0]);
    }

    public double getLongitude() {
        return Double.parseDouble(latLng.split(",")[1]);
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }
}
