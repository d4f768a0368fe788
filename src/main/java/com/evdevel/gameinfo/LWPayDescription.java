/*
 * Describes one payment option offered for selection: descriptive text, icon address, id, amount,
 * name, an instant-credit notice, and a selected flag. The two field constructors differ only in
 * whether the selected flag is passed. The six-argument and no-arg forms leave it false, and the
 * no-arg form also leaves the strings null and the amount 0.
 */
package com.evdevel.gameinfo;

public class LWPayDescription {
	
	private	String	info;	//goldnum描述信息
	
	private	String payicon;	//支付图标地址
	
	private	String payid;	//支付编号
	
	/**
	 * Stored as an int; the unit is not fixed here.
	 */
	private	int paymoney;	//支付充值金额
	
	private String payname;	//支付名称
	
	private	String	paynamered;//	支付需即时到账提示信息显示

	/**
	 * Starts false unless the seven-argument constructor or the setter changes it, so a freshly
	 * built option is unselected.
	 */
	private boolean ischeck = false; //是否选中
	
	public LWPayDescription() {
		super();
	}

	public LWPayDescription(String info, String payicon, String payid,
			int paymoney, String payname, String paynamered) {
		super();
		this.info = info;
		this.payicon = payicon;
		this.payid = payid;
		this.paymoney = paymoney;
		this.payname = payname;
		this.paynamered = paynamered;
	}
	
	public LWPayDescription(String info, String payicon, String payid,
			int paymoney, String payname, String paynamered, boolean ischeck) {
		super();
		this.info = info;
		this.payicon = payicon;
		this.payid = payid;
		this.paymoney = paymoney;
		this.payname = payname;
		this.paynamered = paynamered;
		this.ischeck = ischeck;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPayicon() {
		return payicon;
	}

	public void setPayicon(String payicon) {
		this.payicon = payicon;
	}

	public String getPayid() {
		return payid;
	}

	public void setPayid(String payid) {
		this.payid = payid;
	}

	public int getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(int paymoney) {
		this.paymoney = paymoney;
	}

	public String getPayname() {
		return payname;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

	public String getPaynamered() {
		return paynamered;
	}

	public void setPaynamered(String paynamered) {
		this.paynamered = paynamered;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	
}
