/*
 * Holds one area record as a mutable bean, plus a selection flag that exists only on this object.
 */
package com.welrerex.chargingpile.bean;

public class CityEntity {

    /**
     * AREA_ID and UP_AREA_ID are ints and read as 0 when unset, while AREA_CODE, AREA_NAME,
     * AREA_TYPE and SPELL_SHORT_NAME are Strings and read as null.
     */
    private String AREA_CODE;
    private int AREA_ID;
    private String AREA_NAME;
    private String AREA_TYPE;
    private String SPELL_SHORT_NAME;
    private int UP_AREA_ID;
    /**
     * Starts false on every new instance. isSelect and setSelect follow the boolean bean pattern,
     * so name-based property lookup sees this property as select.
     */
    private boolean isSelect = false;

    public String getAREA_CODE() {
        return AREA_CODE;
    }

    public void setAREA_CODE(String AREA_CODE) {
        this.AREA_CODE = AREA_CODE;
    }

    public int getAREA_ID() {
        return AREA_ID;
    }

    public void setAREA_ID(int AREA_ID) {
        this.AREA_ID = AREA_ID;
    }

    public String getAREA_NAME() {
        return AREA_NAME;
    }

    public void setAREA_NAME(String AREA_NAME) {
        this.AREA_NAME = AREA_NAME;
    }

    public String getAREA_TYPE() {
        return AREA_TYPE;
    }

    public void setAREA_TYPE(String AREA_TYPE) {
        this.AREA_TYPE = AREA_TYPE;
    }

    public String getSPELL_SHORT_NAME() {
        return SPELL_SHORT_NAME;
    }

    public void setSPELL_SHORT_NAME(String SPELL_SHORT_NAME) {
        this.SPELL_SHORT_NAME = SPELL_SHORT_NAME;
    }

    public int getUP_AREA_ID() {
        return UP_AREA_ID;
    }

    public void setUP_AREA_ID(int UP_AREA_ID) {
        this.UP_AREA_ID = UP_AREA_ID;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
