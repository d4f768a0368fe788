/*
 * Parses server response text for each request kind into entries of a caller-supplied map, and
 * returns 1 on success or 0 when any parse step throws. GetData picks the parser by request tag
 * and stores the returned code under "error". Entries put before a failing step stay in the map.
 */
package com.evdevel.httputil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evdevel.gameinfo.AliPayInfor;
import com.evdevel.gameinfo.Coupon;
import com.evdevel.gameinfo.LWPayDescription;
import com.evdevel.gameinfo.PaymentInfo;
import com.evdevel.util.NullStringToEmptyAdapterFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DealWithJsonData {

	/**
	 * Expects top-level userid, gameName and couponname strings, a coupon array and a data.info
	 * array; every lookup finishes before the first put, so a failure adds nothing.
	 */
	public static int dealPayData(String Strdata,HashMap<String, Object> result){
		int error=0;
		String gameName,userid;
		List<LWPayDescription> lwpaydes = new ArrayList<LWPayDescription>();
		List<Coupon>  voucherls = new ArrayList<Coupon>();
		try {
			JSONObject jsonobj = new JSONObject(Strdata);
			userid=jsonobj.getString("userid");
			gameName=jsonobj.getString("gameName");
			String couponname = jsonobj.getString("couponname");
			Gson gson = new GsonBuilder()
					.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
					.create();
			// Arrays.asList yields fixed-size lists, so callers cannot add to or remove from
			// lwpaydes or voucherls.
			lwpaydes =Arrays.asList(gson.fromJson(jsonobj.getJSONObject("data")
					.getJSONArray("info").toString(), LWPayDescription[].class));
			voucherls =Arrays.asList(gson.fromJson(jsonobj.getJSONArray("coupon").toString(),
					Coupon[].class));
			result.put("couponname",couponname);
			result.put("userid",userid);
			result.put("gameName",gameName);
			result.put("lwpaydes",lwpaydes);
			result.put("voucherls",voucherls);
			error=1;
		} catch (Exception e) {
			error=0;
		}
		return error;
	}

	/**
	 * Maps the whole body onto AliPayInfor with Gson and stores it under "aliPayInfor".
	 */
	public static int dealAliPayData(String Strdata,HashMap<String, Object> result){
		int error=0;
		AliPayInfor aliPayInfor = new AliPayInfor();
		
		try {
			Gson gson = new GsonBuilder()
					.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
					.create();
			aliPayInfor =gson.fromJson(Strdata, AliPayInfor.class);
			result.put("aliPayInfor", aliPayInfor);
			error=1;
		} catch (Exception e) {
			error=0;
		}
		return error;
	}

	/**
	 * Expects a top-level "tn" string and stores it under "bank".
	 */
	public static int dealBankData(String Strdata,HashMap<String, Object> result){
		int error=0;

		try {
			JSONObject jsonobj = new JSONObject(Strdata);
			result.put("bank", jsonobj.getString("tn"));
			error=1;
		} catch (Exception e) {
			error=0;
		}
		return error;
	}
	/**
	 * Builds PaymentInfo from data.info as the token, top-level orderid as the bill number and
	 * agentID as the agent id. If data.result or data.message is missing, "payment" is already in
	 * the map when 0 is returned.
	 */
	public static int dealWeChatData(String Strdata,HashMap<String, Object> result){
		int error=0;
		PaymentInfo payment = new PaymentInfo();
		try {
			JSONObject jsonobj = new JSONObject(Strdata);
			JSONObject dataobj =jsonobj.getJSONObject("data");
			payment.setTokenID(dataobj.getString("info"));
			payment.setBillNo(jsonobj.getString("orderid"));
			payment.setAgentId(jsonobj.getString("agentID"));
			result.put("payment", payment);
			result.put("result", dataobj.getBoolean("result"));
			result.put("message", dataobj.getString("message"));
			error=1;
		} catch (Exception e) {
			error=0;
		}
		return error;
	}

	/**
	 * Copies data.info, data.result and data.message into "infor", "result" and "message"; a
	 * missing boolean leaves "infor" behind.
	 */
	public static int dealCarData(String Strdata,HashMap<String, Object> result){
		int error=0;
		try {
			JSONObject jsonobj = new JSONObject(Strdata);
			JSONObject dataobj =jsonobj.getJSONObject("data");
			result.put("infor", dataobj.getString("info"));
			result.put("result", dataobj.getBoolean("result"));
			result.put("message", dataobj.getString("message"));
			error=1;
		} catch (Exception e) {
			error=0;
		}
		return error;
	}

	/**
	 * Same as dealCarData without the info field.
	 */
	public static int dealLWData(String Strdata,HashMap<String, Object> result){
		int error=0;
		try {
			JSONObject jsonobj = new JSONObject(Strdata);
			JSONObject dataobj =jsonobj.getJSONObject("data");
			result.put("result", dataobj.getBoolean("result"));
			result.put("message", dataobj.getString("message"));
			error=1;
		} catch (Exception e) {
			error=0;
		}
		return error;
	}
}
