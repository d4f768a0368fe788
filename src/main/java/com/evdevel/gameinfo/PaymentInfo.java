/*
 * Holds a payment's token id, bill number and agent id, which are set through the setters below.
 */
package com.evdevel.gameinfo;

public class PaymentInfo {
	private String tokenID;
	private String billNo;
	private String agentId;

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
}
