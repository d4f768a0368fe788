/*
 * Game parameters handed to initLwSDK: channel id, game id and server id, with plain getters and
 * setters.
 */
package com.evdevel.gameinfo;

public class LWGameInfoParames {
	/**
	 * InitTest shows that init fills this from the manifest's cpid meta-data.
	 */
	private String cpId = "";// 渠道号
	private int gameId;
	private int serverId;

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
}
