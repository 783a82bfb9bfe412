/*
 * Holds one city's codes and names as a plain mutable bean. Its five String fields stay null and
 * its four int fields stay 0 until set.
 */
package com.welrerex.chargingpile.bean;

/**
 * 城市信息的实体类
 */
public class City {

    /**
     * ABBR and the city and province code and name fields are stored as given; this class never
     * checks that a CITY_CODE belongs to its PROVINCE_CODE.
     */
    private String ABBR;
    private String CITY_CODE;
    private String CITY_NAME;
    private String PROVINCE_CODE;
    private String PROVINCE_NAME;
    /**
     * ENGINE, ENGINENO, CLASSA and CLASSNO are primitive ints, so a value the source never set
     * reads as 0 and can't be told apart from an explicit 0.
     */
    private int ENGINE;
    private int ENGINENO;
    private int CLASSA;
    private int CLASSNO;

    public String getABBR() {
        return ABBR;
    }

    public void setABBR(String ABBR) {
        this.ABBR = ABBR;
    }

    public String getCITY_CODE() {
        return CITY_CODE;
    }

    public void setCITY_CODE(String CITY_CODE) {
        this.CITY_CODE = CITY_CODE;
    }

    public String getCITY_NAME() {
        return CITY_NAME;
    }

    public void setCITY_NAME(String CITY_NAME) {
        this.CITY_NAME = CITY_NAME;
    }

    public String getPROVINCE_CODE() {
        return PROVINCE_CODE;
    }

    public void setPROVINCE_CODE(String PROVINCE_CODE) {
        this.PROVINCE_CODE = PROVINCE_CODE;
    }

    public String getPROVINCE_NAME() {
        return PROVINCE_NAME;
    }

    public void setPROVINCE_NAME(String PROVINCE_NAME) {
        this.PROVINCE_NAME = PROVINCE_NAME;
    }

    public int getENGINE() {
        return ENGINE;
    }

    public void setENGINE(int ENGINE) {
        this.ENGINE = ENGINE;
    }

    public int getENGINENO() {
        return ENGINENO;
    }

    public void setENGINENO(int ENGINENO) {
        this.ENGINENO = ENGINENO;
    }

    public int getCLASSA() {
        return CLASSA;
    }

    public void setCLASSA(int CLASSA) {
        this.CLASSA = CLASSA;
    }

    public int getCLASSNO() {
        return CLASSNO;
    }

    public void setCLASSNO(int CLASSNO) {
        this.CLASSNO = CLASSNO;
    }
}
