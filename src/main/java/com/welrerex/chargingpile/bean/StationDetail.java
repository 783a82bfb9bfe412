/*
 * Groups one station's details: basic station data, availability counts per gun type, charge fee
 * entries and other fees, each held in a nested static class with mostly string fields. Two values
 * are derived on read. getStates sums the free and held gun counts into fast and slow totals, and
 * getAvgChargeFee averages the charge fee values. Both parse numeric strings only when they are
 * called, so a malformed value goes unnoticed when it is set and fails only when one of these
 * methods runs. The nested StationEntity is separate from the top-level StationEntity bean and
 * keeps its coordinates and area id as strings.
 */
package com.welrerex.chargingpile.bean;

import java.util.List;

public class StationDetail {

    /**
     * The nested StationEntity declared below, not the top-level bean of the same name.
     */
    private StationEntity station;
    private List<GunStatesEntity> gunStates;
    private List<ChargeFeesEntity> chargeFees;
    private List<OtherFeesEntity> otherFees;

    public StationEntity getStation() {
        return station;
    }

    public void setStation(StationEntity station) {
        this.station = station;
    }

    public List<GunStatesEntity> getGunStates() {
        return gunStates;
    }

    public void setGunStates(List<GunStatesEntity> gunStates) {
        this.gunStates = gunStates;
    }

    public List<ChargeFeesEntity> getChargeFees() {
        return chargeFees;
    }

    public void setChargeFees(List<ChargeFeesEntity> chargeFees) {
        this.chargeFees = chargeFees;
    }

    public List<OtherFeesEntity> getOtherFees() {
        return otherFees;
    }

    public void setOtherFees(List<OtherFeesEntity> otherFees) {
        this.otherFees = otherFees;
    }

    /**
     * Returns {fastFree, fastHold, slowFree, slowHold}, where fastFree and fastHold are the FREE
     * and HOLD totals for GUN_TYPE "1" and "2" together, and slowFree and slowHold are those
     * totals for GUN_TYPE "3". Other types are ignored, and
     * a null list gives all zeros. For example, type 1 with free 2 and hold 1 plus type 2 with
     * free 3 and hold 0 gives fastFree=5 and fastHold=1. A count that is not numeric throws
     * NumberFormatException.
     */
    public int[] getStates(){
        int fastFree = 0;
        int fastHold = 0;
        int slowFree = 0;
        int slowHold = 0;
        // This if has no braces, so it guards the whole for loop; a null list skips straight to
        // the return with all four counts at 0.
        if(gunStates != null)
        for(GunStatesEntity g : gunStates){
            // The constant comes first in each equals call, so an entry with a null GUN_TYPE
            // matches nothing and is skipped rather than throwing.
            if("1".equals(g.getGUN_TYPE()) || "2".equals(g.getGUN_TYPE())){
                fastFree +=  Integer.parseInt(g.getFREE_GUN_NUM());
                fastHold +=  Integer.parseInt(g.getHOLD_GUN_NUM());
            }else if("3".equals(g.getGUN_TYPE())){
                slowFree +=  Integer.parseInt(g.getFREE_GUN_NUM());
                slowHold +=  Integer.parseInt(g.getHOLD_GUN_NUM());
            }
        }
        return new int[]{fastFree,fastHold,slowFree,slowHold};
    }

    /**
     * Returns the plain mean of every FEE_VALUE parsed as float, or -1 when the list is null or
     * empty, so callers must read a negative result as no fee data rather than as a price. For
     * example, values 0.8, 1.2 and 1.0 sum to 3.0 and give 1.0. A null FEE_VALUE makes
     * Float.parseFloat throw NullPointerException, and a non-numeric one throws
     * NumberFormatException.
     */
    public float getAvgChargeFee(){
        float avg;
        // The size check prevents 0f / 0, which in float arithmetic would yield NaN instead of
        // throwing.
        if(chargeFees != null && chargeFees.size() != 0){
            float fee = 0f;
            for (ChargeFeesEntity c : chargeFees){
                fee += Float.parseFloat(c.getFEE_VALUE());
            }
            // Each entry counts once, whatever span its FEE_START and FEE_END cover, so a short
            // period weighs as much as a long one.
            avg = fee / chargeFees.size();
        }else{
            avg = -1;
        }
        return avg;
    }


    /**
     * Station fields as held inside this detail object; AREA_ID, LATITUDE and LONGITUDE are
     * Strings here, whereas the top-level StationEntity stores them as int and double.
     */
    public static class StationEntity {

        private int STATION_ID;
        private String STATION_CODE;
        private String STATION_NAME;
        private String AREA_ID;
        private String STATION_ADDRESS;
        private String LATITUDE;
        private String LONGITUDE;

        public int getSTATION_ID() {
            return STATION_ID;
        }

        public void setSTATION_ID(int STATION_ID) {
            this.STATION_ID = STATION_ID;
        }

        public String getSTATION_CODE() {
            return STATION_CODE;
        }

        public void setSTATION_CODE(String STATION_CODE) {
            this.STATION_CODE = STATION_CODE;
        }

        public String getSTATION_NAME() {
            return STATION_NAME;
        }

        public void setSTATION_NAME(String STATION_NAME) {
            this.STATION_NAME = STATION_NAME;
        }

        public String getAREA_ID() {
            return AREA_ID;
        }

        public void setAREA_ID(String AREA_ID) {
            this.AREA_ID = AREA_ID;
        }

        public String getSTATION_ADDRESS() {
            return STATION_ADDRESS;
        }

        public void setSTATION_ADDRESS(String STATION_ADDRESS) {
            this.STATION_ADDRESS = STATION_ADDRESS;
        }

        public String getLATITUDE() {
            return LATITUDE;
        }

        public void setLATITUDE(String LATITUDE) {
            this.LATITUDE = LATITUDE;
        }

        public String getLONGITUDE() {
            return LONGITUDE;
        }

        public void setLONGITUDE(String LONGITUDE) {
            this.LONGITUDE = LONGITUDE;
        }
    }

    /**
     * One availability row per gun type. Its counts are Strings that only getStates parses, and
     * only rows with GUN_TYPE 1, 2 or 3 count there.
     */
    public static class GunStatesEntity {

        private String GUN_TYPE;
        private String GUN_TYPE_NAME;
        private String FREE_GUN_NUM;
        private String HOLD_GUN_NUM;

        public String getGUN_TYPE() {
            return GUN_TYPE;
        }

        public void setGUN_TYPE(String GUN_TYPE) {
            this.GUN_TYPE = GUN_TYPE;
        }

        public String getGUN_TYPE_NAME() {
            return GUN_TYPE_NAME;
        }

        public void setGUN_TYPE_NAME(String GUN_TYPE_NAME) {
            this.GUN_TYPE_NAME = GUN_TYPE_NAME;
        }

        public String getFREE_GUN_NUM() {
            return FREE_GUN_NUM;
        }

        public void setFREE_GUN_NUM(String FREE_GUN_NUM) {
            this.FREE_GUN_NUM = FREE_GUN_NUM;
        }

        public String getHOLD_GUN_NUM() {
            return HOLD_GUN_NUM;
        }

        public void setHOLD_GUN_NUM(String HOLD_GUN_NUM) {
            this.HOLD_GUN_NUM = HOLD_GUN_NUM;
        }
    }

    /**
     * One charge fee entry with start and end bounds; getAvgChargeFee reads only FEE_VALUE,
     * parsing it as float.
     */
    public static class ChargeFeesEntity {

        private int CHARGE_FEE_ID;
        private int STATION_ID;
        private String STATION_FEE_NAME;
        private String FEE_START;
        private String FEE_END;
        private String FEE_VALUE;

        public int getCHARGE_FEE_ID() {
            return CHARGE_FEE_ID;
        }

        public void setCHARGE_FEE_ID(int CHARGE_FEE_ID) {
            this.CHARGE_FEE_ID = CHARGE_FEE_ID;
        }

        public int getSTATION_ID() {
            return STATION_ID;
        }

        public void setSTATION_ID(int STATION_ID) {
            this.STATION_ID = STATION_ID;
        }

        public String getSTATION_FEE_NAME() {
            return STATION_FEE_NAME;
        }

        public void setSTATION_FEE_NAME(String STATION_FEE_NAME) {
            this.STATION_FEE_NAME = STATION_FEE_NAME;
        }

        public String getFEE_START() {
            return FEE_START;
        }

        public void setFEE_START(String FEE_START) {
            this.FEE_START = FEE_START;
        }

        public String getFEE_END() {
            return FEE_END;
        }

        public void setFEE_END(String FEE_END) {
            this.FEE_END = FEE_END;
        }

        public String getFEE_VALUE() {
            return FEE_VALUE;
        }

        public void setFEE_VALUE(String FEE_VALUE) {
            this.FEE_VALUE = FEE_VALUE;
        }
    }

    /**
     * A fee other than the charge fee entries; FEE_UNIT holds a code that getFEE_UNIT_VALUE turns
     * into a display label.
     */
    public static class OtherFeesEntity {

        private int OTHER_FEE_ID;
        private int STATION_ID;
        private String FEE_VALUE;
        private String FEE_UNIT;
        private String STATION_FEE_NAME;

        public int getOTHER_FEE_ID() {
            return OTHER_FEE_ID;
        }

        public void setOTHER_FEE_ID(int OTHER_FEE_ID) {
            this.OTHER_FEE_ID = OTHER_FEE_ID;
        }

        public int getSTATION_ID() {
            return STATION_ID;
        }

        public void setSTATION_ID(int STATION_ID) {
            this.STATION_ID = STATION_ID;
        }

        public String getSTATION_FEE_NAME() {
            return STATION_FEE_NAME;
        }

        public void setSTATION_FEE_NAME(String STATION_FEE_NAME) {
            this.STATION_FEE_NAME = STATION_FEE_NAME;
        }

        public String getFEE_UNIT() {
            return FEE_UNIT;
        }

        /**
         * Maps FEE_UNIT "1" to 元/次, "2" to 元/度 and "3" to 元/小时, and any other code to an empty
         * string. A null FEE_UNIT throws NullPointerException, because a switch on a String calls
         * hashCode on it.
         */
        public String getFEE_UNIT_VALUE() {
            String v = "";
            switch (FEE_UNIT){
                case "1":
                    v = "元/次";
                    break;
                case "2":
                    v = "元/度";
                    break;
                case "3":
                    v = "元/小时";
                    break;
            }
            return v;
        }

        public void setFEE_UNIT(String FEE_UNIT) {
            this.FEE_UNIT = FEE_UNIT;
        }

        public String getFEE_VALUE() {
            return FEE_VALUE;
        }

        public void setFEE_VALUE(String FEE_VALUE) {
            this.FEE_VALUE = FEE_VALUE;
        }
    }
}
