/*
 * Holds one charging gun's data and derives display text from it: a shortened gun code, a speed
 * label and a current label from GUN_TYPE, and a status label from PILE_STATE. The label methods
 * read the fields at call time, so a later setter call changes what they return.
 */
package com.welrerex.chargingpile.bean;

/**
 * 充电枪的Entity对象
 */
public class GunEntity {

    private String APPOINT_TYPE;
    private String GUN_CODE;
    private int GUN_ID;
    private String GUN_TYPE;
    private int PILE_ID;

    private String PILE_STATE;

    private int WORK_POWER;

    public String getAPPOINT_TYPE() {
        return APPOINT_TYPE;
    }

    public void setAPPOINT_TYPE(String APPOINT_TYPE) {
        this.APPOINT_TYPE = APPOINT_TYPE;
    }

    public String getGUN_CODE() {
        return GUN_CODE;
    }

    /**
     * Codes shorter than 15 characters come back whole. Longer ones drop their first 10
     * characters, so a 15-character code yields its last 5 and a 20-character code its last 10.
     * GUN_CODE must be non-null, because length() on null throws.
     */
    public String getGUN_CODEValue() {
        String resultGunCode;
        if (GUN_CODE.length() < 15) {
            resultGunCode = GUN_CODE;
        } else {
            resultGunCode = GUN_CODE.substring(10, GUN_CODE.length());
        }

        return resultGunCode;
    }

    public void setGUN_CODE(String GUN_CODE) {
        this.GUN_CODE = GUN_CODE;
    }

    public int getGUN_ID() {
        return GUN_ID;
    }

    public void setGUN_ID(int GUN_ID) {
        this.GUN_ID = GUN_ID;
    }

    public String getGUN_TYPE() {
        return GUN_TYPE;
    }

    /**
     * 根据字段类型得到电枪的值
     */
    public String getGUN_TYPE_VALUE() {
        String resultGunTypeValue = "";
        // A null GUN_TYPE throws NullPointerException in this switch, and codes other than "1",
        // "2" and "3" return an empty string.
        switch (GUN_TYPE) {
            case "1":
            case "2":
                resultGunTypeValue = "快充";
                break;
            case "3":
                resultGunTypeValue = "慢充";
                break;
        }

        return resultGunTypeValue;
    }

    public String getGUN_TYPE_ELECTRIC() {
        String resultElectric = "";
        // Type "2" is fast in getGUN_TYPE_VALUE but AC here, so speed and current are mapped
        // independently: "1" is fast DC, "2" fast AC and "3" slow AC.
        switch (GUN_TYPE) {
            case "1":
                resultElectric = "直流";
                break;
            case "2":
            case "3":
                resultElectric = "交流";
                break;
        }

        return resultElectric;
    }

    public void setGUN_TYPE(String GUN_TYPE) {
        this.GUN_TYPE = GUN_TYPE;
    }

    public int getPILE_ID() {
        return PILE_ID;
    }

    public void setPILE_ID(int PILE_ID) {
        this.PILE_ID = PILE_ID;
    }

    public String getPILE_STATE() {
        return PILE_STATE;
    }

    public String getPILE_STATE_VALUE() {
        String resultPileStateValue;
        // Only "1" maps to free and "5" to reserved by me. Every other code, including an empty
        // one, falls through to busy. A null PILE_STATE throws NullPointerException.
        switch (PILE_STATE) {
            case "1":
                resultPileStateValue = "空闲";
                break;
            case "5":
                resultPileStateValue = "被我预约";
                break;
            default:
                resultPileStateValue = "忙碌";
                break;
        }
        return resultPileStateValue;
    }

    public void setPILE_STATE(String PILE_STATE) {
        this.PILE_STATE = PILE_STATE;
    }

    public int getWORK_POWER() {
        return WORK_POWER;
    }

    public void setWORK_POWER(int WORK_POWER) {
        this.WORK_POWER = WORK_POWER;
    }
}
