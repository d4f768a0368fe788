/*
 * Routes a response body to the DealWithJsonData parser that matches the request tag, and records
 * the tag and the parser's 1 or 0 result in the caller's map.
 */
package com.evdevel.httputil;

import com.evdevel.data.LWConstanst;

import java.util.HashMap;

public class GetData {
//	taget:请求目标任务号	
//	error:0为网络错误或解析失败，1为成功
//	alldata:网络获取的全部信息
//	errormsg：超时提醒信息

	public void dealwithData(String Strdata,HashMap<String, Object> result,
			int taget) {
		result.put("taget", taget);
		int error=0;
		switch (taget) {
		case LWConstanst.RECHARGEUI_CONSTANST: {// 获取支付配置信息
			error=DealWithJsonData.dealPayData(Strdata, result);
			break;
		}
		case LWConstanst.gameRechargeAlipayConstanst: {
			error= DealWithJsonData.dealAliPayData(Strdata,result);
			break;
		}
		case LWConstanst.gameRechargeBankConstanst: {
			error=DealWithJsonData.dealBankData(Strdata,result);
			break;
		}
		case LWConstanst.gameRechargeCardConstanst: {
			error=DealWithJsonData.dealCarData(Strdata,result);
			break;
		}
		// Both card tags share the same parser and so produce the same output keys.
		case LWConstanst.gameRechargePayCardConstanst: {
			error=DealWithJsonData.dealCarData(Strdata, result);
			break;
		}
		case LWConstanst.payCardResultConstanst:{
			error=DealWithJsonData.dealLWData(Strdata,result);
			break;
		}

		case 19: {
			error = DealWithJsonData.dealWeChatData(Strdata,result);
			break;
		}
		// Unmatched tags skip parsing, so "error" stays 0 as if parsing had failed.
		default:
			break;
		}
		result.put("error",error);
	}
}
