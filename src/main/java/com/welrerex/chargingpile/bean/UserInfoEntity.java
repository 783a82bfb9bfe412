/*
 * A plain data holder for one customer's record: identity, contact details, account balance and
 * credentials, and vehicle data, plus an avatar and a pile type. Each value is kept as a String
 * and passed through its getter and setter unchanged, with no parsing or checks. Most fields start
 * as empty strings, but APP_ICON and POWER_TYPE start as null.
 */
package com.welrerex.chargingpile.bean;

public class UserInfoEntity {
	
	/**
	 * Because of the empty-string default, this getter returns "" rather than null on a fresh
	 * object, until a setter stores null.
	 */
	private  String CUST_ID = "";//用户id
	private  String CUST_NAME = "";//用户名称
	private  String TELPHONE = "";//电话号码
	private  String IS_ORDER = "";//是否预约
	private  String CUST_TYPE_ID = "";//证件类型
	private  String SEX = "";//性别
	private  String ADDRESS = "";//住址
	private  String BIRTH_DATE = "";//出生年月
	/**
	 * The balance is stored as text, so callers must parse it before doing any arithmetic with it.
	 */
	private  String ACCT_BALANCE = "";//余额
	private  String CUST_ACCT = "";//账户
	private  String CUST_PWD = "";//密码
	private  String CAR_TYPE = "";//Type
	private  String CAR_NUM = "";//车牌号码
	private  String CAR_ENGINE_NUM = "";//发动机编码
	/**
	 * Unlike the fields above, this field has no initializer, so getAPP_ICON returns null until it
	 * is set.
	 */
	private String APP_ICON;//头像
	
	private String POWER_TYPE;//电桩类型
	
	
	public String getCUST_ID() {
		return CUST_ID;
	}
	public void setCUST_ID(String cUST_ID) {
		CUST_ID = cUST_ID;
	}
	public String getCUST_NAME() {
		return CUST_NAME;
	}
	public void setCUST_NAME(String cUST_NAME) {
		CUST_NAME = cUST_NAME;
	}
	public String getTELPHONE() {
		return TELPHONE;
	}
	public void setTELPHONE(String tELPHONE) {
		TELPHONE = tELPHONE;
	}
	public String getIS_ORDER() {
		return IS_ORDER;
	}
	public void setIS_ORDER(String iS_ORDER) {
		IS_ORDER = iS_ORDER;
	}
	public String getCUST_TYPE_ID() {
		return CUST_TYPE_ID;
	}
	public void setCUST_TYPE_ID(String cUST_TYPE_ID) {
		CUST_TYPE_ID = cUST_TYPE_ID;
	}
	public String getSEX() {
		return SEX;
	}
	public void setSEX(String sEX) {
		SEX = sEX;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public String getBIRTH_DATE() {
		return BIRTH_DATE;
	}
	public void setBIRTH_DATE(String bIRTH_DATE) {
		BIRTH_DATE = bIRTH_DATE;
	}
	public String getACCT_BALANCE() {
		return ACCT_BALANCE;
	}
	public void setACCT_BALANCE(String aCCT_BALANCE) {
		ACCT_BALANCE = aCCT_BALANCE;
	}
	public String getCUST_ACCT() {
		return CUST_ACCT;
	}
	public void setCUST_ACCT(String cUST_ACCT) {
		CUST_ACCT = cUST_ACCT;
	}
	public String getCUST_PWD() {
		return CUST_PWD;
	}
	public void setCUST_PWD(String cUST_PWD) {
		CUST_PWD = cUST_PWD;
	}
	public String getCAR_TYPE() {
		return CAR_TYPE;
	}
	public void setCAR_TYPE(String cAR_TYPE) {
		CAR_TYPE = cAR_TYPE;
	}
	public String getCAR_NUM() {
		return CAR_NUM;
	}
	public void setCAR_NUM(String cAR_NUM) {
		CAR_NUM = cAR_NUM;
	}
	public String getCAR_ENGINE_NUM() {
		return CAR_ENGINE_NUM;
	}
	public void setCAR_ENGINE_NUM(String cAR_ENGINE_NUM) {
		CAR_ENGINE_NUM = cAR_ENGINE_NUM;
	}
	public String getAPP_ICON() {
		return APP_ICON;
	}
	public void setAPP_ICON(String aPP_ICON) {
		APP_ICON = aPP_ICON;
	}
	
	/**
	 * 获取电桩类型
	 *
	 * @return
	 * 		 返回获取的电桩类型
	 */
	public String getPOWER_TYPE() {
		return POWER_TYPE;
	}
	/**
	 * 设置电桩类型
	 *
	 * @param pOWER_TYPE
	 * 		设置的电桩类型
	 */
	public void setPOWER_TYPE(String pOWER_TYPE) {
		POWER_TYPE = pOWER_TYPE;
	}
	
}
