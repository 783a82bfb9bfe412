/*
 * A version-check result: the download URL, the version string, a flag for whether the installed
 * version is current, a description and an update type. Every accessor only reads or writes its
 * field.
 */
package com.welrerex.chargingpile.bean;

/**
 * 版本检测实体
 */
public class VersionEntity {

	// 下载地址
	private String downloadUrl;
	// 本版版本
	private String systemVersion;
	// 是否最新 true为最新，false不是最新
	private boolean isNew; 

	// 版本描述
	private String versionDetail;
	// 更新类型
	private String updateType;


	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}
	
	
	/**
	 * Under bean naming, the pair isNew/setNew exposes the flag as a property called "new", not
	 * "isNew".
	 */
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}




	public String getVersionDetail() {
		return versionDetail;
	}

	public void setVersionDetail(String versionDetail) {
		this.versionDetail = versionDetail;
	}

	public String getUpdateType() {
		return updateType;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

}
