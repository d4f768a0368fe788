/*
 * Holds one coupon's display fields together with a paid flag and a selected flag. All access is
 * through plain getters and setters with no validation.
 */
package com.evdevel.gameinfo;

public class Coupon {
	
	private String  name	;
	private	String	note	;
	/**
	 * Boxed Integer, so it stays null until set; unboxing an unset id into an int throws
	 * NullPointerException.
	 */
	private	Integer	couponid;
	/**
	 * Kept as raw text; nothing here parses or checks it.
	 */
	private	String endtime;
	private	String	couponstr;
	
	private	boolean	ispay;

	/**
	 * Each object holds its own selection state, so a list can toggle items independently; new
	 * coupons start unselected.
	 */
	private	boolean	ischeck = false;//是否选中
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Integer getCouponid() {
		return couponid;
	}

	public void setCouponid(Integer couponid) {
		this.couponid = couponid;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getCouponstr() {
		return couponstr;
	}

	public void setCouponstr(String couponstr) {
		this.couponstr = couponstr;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	
	public boolean isIspay() {
		return ispay;
	}

	public void setIspay(boolean ispay) {
		this.ispay = ispay;
	}
	
	
}
