/*
 * Mutable bean carrying account, device, game and role fields for a pay request. The no-arg
 * constructor fills every string field with fixed short strings and sets isios false, while the
 * full constructor takes all thirteen fields in declaration order.
 */
package com.evdevel.gameinfo;

public class LWPayBean {
	
	private  String serverid;
	private  String  roleid;
	private  String imei;
	private  String cpid;
	private  String roleName;
	private  boolean isios;
	/**
	 * Field initialisers run before any constructor body. With the no-arg constructor these values
	 * are therefore assigned twice with the same result, and the full constructor overwrites them.
	 */
	private  String acccount="dd";
	private  String password="www";
	private  String gameid="www";
	private  String auth="www";
	private  int pageid;
	private  String mobile="wwwwd";
	private  String version="www";
	
	/**
	 * Sets serverid, roleid, cpid, imei and roleName to "w" and repeats the initialiser values for
	 * the rest. pageid is not touched and stays 0.
	 */
	public LWPayBean() {
		super();
		serverid="w";
		roleid="w";
		cpid="w";
		imei="w";
		roleName="w";
		isios=false;
		acccount="dd";
		 password="www";
		 gameid="www";
		 auth="www";
		 mobile="wwwwd";
		 version="www";
	}

	/**
	 * Many adjacent String parameters share one type, so swapped arguments compile silently. Keep
	 * call sites in exactly this order.
	 */
	public LWPayBean(String serverid, String roleid, String imei, String cpid,
			String roleName, boolean isios, String acccount, String password,
			String gameid, String auth, int pageid, String mobile,
			String version ) {
		super();
		this.serverid = serverid;
		this.roleid = roleid;
		this.imei = imei;
		this.cpid = cpid;
		this.roleName = roleName;
		this.isios = isios;
		this.acccount = acccount;
		this.password = password;
		this.gameid = gameid;
		this.auth = auth;
		this.pageid = pageid;
		this.mobile = mobile;
		this.version = version;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public boolean isIsios() {
		return isios;
	}

	public void setIsios(boolean isios) {
		this.isios = isios;
	}

	public String getAcccount() {
		return acccount;
	}

	public void setAcccount(String acccount) {
		this.acccount = acccount;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public int getPageid() {
		return pageid;
	}

	public void setPageid(int pageid) {
		this.pageid = pageid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
}
