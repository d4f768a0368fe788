/*
 * Holds the logged-in user's id, forum sid, role id and role name; every field starts empty rather
 * than null, so a getter only returns null after a setter was given null.
 */
package com.evdevel.gameinfo;

public class LWUserInfo {
	private String userId = "";
	private String froumSid = "";
	private String roleId = "";
	private String roleName = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFroumSid() {
		return froumSid;
	}

	public void setFroumSid(String froumSid) {
		this.froumSid = froumSid;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
