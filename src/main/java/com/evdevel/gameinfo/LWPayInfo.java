/*
 * Game payment request that travels between Android components as a Parcelable. writeToParcel and
 * createFromParcel must use the same order: amount, orderId, serverId, roleId, roleName, grade,
 * customInfo, vip, then a one-element boolean array for isModifyPayMoney. Any new field has to be
 * added at the same position in both methods, or later fields are read with the wrong values.
 */
package com.evdevel.gameinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class LWPayInfo implements Parcelable {
	private int amount;//游戏充值金额
	private String orderId;//游戏充值订单号
	/**
	 * Defaults: serverId 0, isModifyPayMoney true, roleName and customInfo empty, vip 0. orderId
	 * and roleId stay null until set, and Parcel carries a null string through as null.
	 */
	private int serverId = 0;
	private boolean isModifyPayMoney = true;
	private String roleId;//游戏内玩家的角色ID
	private String roleName = "";//游戏内玩家的角色名字
	private int grade;//玩家的等级
	private String customInfo = "";//扩展信息
    private int vip = 0;//VIP等级
	
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public boolean isModifyPayMoney() {
		return isModifyPayMoney;
	}
	public void setModifyPayMoney(boolean isModifyPayMoney) {
		this.isModifyPayMoney = isModifyPayMoney;
	}
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	/**
	 * Returns the same static CREATOR instance on every call.
	 */
	public static Parcelable.Creator<LWPayInfo> getCreator() {
		return CREATOR;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public String getCustomInfo() {
		return customInfo;
	}
	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public int getServerId() {
		return serverId;
	}
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	
	public static final Parcelable.Creator<LWPayInfo> CREATOR = new Parcelable.Creator<LWPayInfo>() {

		public LWPayInfo createFromParcel(Parcel source) {
			LWPayInfo payInfo = new LWPayInfo();
			payInfo.setAmount(source.readInt());
			payInfo.setOrderId(source.readString());
			payInfo.setServerId(source.readInt());
			payInfo.setRoleId(source.readString());
			payInfo.setRoleName(source.readString());
			payInfo.setGrade(source.readInt());
			payInfo.setCustomInfo(source.readString());
			payInfo.setVip(source.readInt());
            // Parcel's readBooleanArray throws when the given array's length differs from the
            // written one, so this length must stay 1 to match the write side.
            boolean[] barray = new boolean[1];
            source.readBooleanArray(barray);
			payInfo.setModifyPayMoney(barray[0]);
			return payInfo;
		}

		// Returns an array of the requested size with every element null, as Parcelable requires.
		public LWPayInfo[] newArray(int size) {
			return new LWPayInfo[size];
		}
	};


	@Override
	public int describeContents() {
		// 0 means the parcel contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(amount);
		dest.writeString(orderId);
		dest.writeInt(serverId);
		dest.writeString(roleId);
		dest.writeString(roleName);
		dest.writeInt(grade);
		dest.writeString(customInfo);
		dest.writeInt(vip);
        // The flag is wrapped in a one-element array so it can be written with writeBooleanArray;
        // this has to stay the last write, because createFromParcel reads it last.
        boolean[] barray = new boolean[1];
        barray[0] = isModifyPayMoney;
        dest.writeBooleanArray(barray);
	}

}
