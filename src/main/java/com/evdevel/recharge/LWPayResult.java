/*
 * Maps a payment result code, given as a decimal string, to a readable message; unknown or null
 * codes get a generic fallback.
 */
package com.evdevel.recharge;

import java.util.HashMap;
import java.util.Map;

public class LWPayResult {

	/**
	 * Filled once by the static block below and only read afterwards.
	 */
	private static final Map<String, String> mResultStatus = new HashMap<String, String>();
	static {
		mResultStatus.put("9000", "支付成功！");
		mResultStatus.put("4000", "系统异常");
		mResultStatus.put("4001", "数据格式不正确");
		mResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		mResultStatus.put("4004", "该用户已解除绑定");
		mResultStatus.put("4005", "绑定失败或没有绑定");
		mResultStatus.put("4006", "订单支付失败");
		mResultStatus.put("4010", "重新绑定账户");
		mResultStatus.put("6000", "支付服务正在进行升级操作");
		mResultStatus.put("6001", "用户中途取消支付操作");
		mResultStatus.put("7001", "网页支付失败");
	}

	/**
	 * For example "9000" returns the success message, while a code such as "1234" returns the
	 * fallback text.
	 */
	public String getPayResultMsg(String result_s){
		if (mResultStatus.containsKey(result_s)) {
			return mResultStatus.get(result_s);
		}
		return "其他错误";
	}
}
