/*
 * Carries a station's title, address and id between screens as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the three strings in one order: title, then address, then
 * stationId. CREATOR rebuilds each instance through that constructor.
 */
package com.welrerex.chargingpile.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The station the map pop-up hands to PileDetailActivity (extra "head"): its name, address and
 * id.
 */
public class PileHeadEntity implements Parcelable {
    private String title;
    private String address;
    private String stationId;

    public PileHeadEntity() {
    }

    /**
     * Reads in the order writeToParcel writes, so reordering either side would swap the fields'
     * values.
     */
    protected PileHeadEntity(Parcel in) {
        title = in.readString();
        address = in.readString();
        stationId = in.readString();
    }

    /**
     * Arrays made by newArray start with every slot null.
     */
    public static final Creator<PileHeadEntity> CREATOR = new Creator<PileHeadEntity>() {
        @Override
        public PileHeadEntity createFromParcel(Parcel in) {
            return new PileHeadEntity(in);
        }

        @Override
        public PileHeadEntity[] newArray(int size) {
            return new PileHeadEntity[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(stationId);
    }
}
