/*
 * Holds SDK-wide information: session id, a contact description, number and key, site and
 * exit-image addresses, version code and name, device identifier, phone number and package name.
 * Every string starts as "" and versioncode as 0, so unset fields read as empty rather than null
 * unless a setter is passed null.
 */
package com.evdevel.gameinfo;

public class LWSDKInfo {
	private String sid = "";
	private String QQDes = "";// QQ 描述
	private String QQNum = "";
	private String QQKey = "";
	private String gwUrl = "";
	private String exitImgUrl = "";
	private String exitImgClickUrl = "";
	private int versioncode = 0;
	private String versionname = "";
	private String imei = "";
	private String mobile = "";
	private String packagename = "";
		
	
	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getGwUrl() {
		return gwUrl;
	}

	public void setGwUrl(String gwUrl) {
		this.gwUrl = gwUrl;
	}

	public String getExitImgUrl() {
		return exitImgUrl;
	}

	public void setExitImgUrl(String exitImgUrl) {
		this.exitImgUrl = exitImgUrl;
	}

	public String getExitImgClickUrl() {
		return exitImgClickUrl;
	}

	public void setExitImgClickUrl(String exitImgClickUrl) {
		this.exitImgClickUrl = exitImgClickUrl;
	}

	public String getQQKey() {
		return QQKey;
	}

	/**
	 * The parameter differs from the field only in case, so the plain assignment targets the field
	 * without needing "this".
	 */
	public void setQQKey(String qQKey) {
		QQKey = qQKey;
	}

	public String getQQDes() {
		return QQDes;
	}

	public void setQQDes(String qQDes) {
		QQDes = qQDes;
	}

	public String getQQNum() {
		return QQNum;
	}

	public void setQQNum(String qQNum) {
		QQNum = qQNum;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}	
	
}
