/*
 * Holds one saved account: its name, game id, password in AES-encrypted form, game name and last
 * login time, through plain getters and setters with no checks.
 */
package com.evdevel.gameinfo;

public class LWAccountInfo {
	private String account;
	private int gameId;
	private String aesPwd;// AES加密后的密码
	private String gameName;
	/**
	 * Kept as text; nothing here parses it.
	 */
	private String lastLoginTime;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getAesPwd() {
		return aesPwd;
	}

	public void setAesPwd(String aesPwd) {
		this.aesPwd = aesPwd;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
}
