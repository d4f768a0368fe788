/*
 * Sends string and JSON requests through the shared Volley queue from LWGameSDK, each tagged with
 * an integer that can cancel earlier requests of the same tag. postMapData, postData and getData
 * wrap the request in a VolleyInterface whose success path feeds the body to GetData.dealwithData
 * and whose error path builds an error 0 map. Either path then passes the map to the
 * GetHttpDataInterface listener. DealCompleteData can then read "error" and "errormsg" from that
 * map.
 */
package com.evdevel.httputil;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.evdevel.sdkfor61.LWGameSDK;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VolleyRequest{
	public static void postMapData(Context context,String url, int tag,boolean canceltag, final Map<String, String> params,
			final GetHttpDataInterface getdataListionner){
		// One map per call, shared by both callbacks of this request.
		final HashMap<String, Object> getresult = new HashMap<String, Object>();
		RequestPost(context, url, tag, canceltag, params,  new VolleyInterface<String>(context) {
			@Override
			public void onMySuccess(int tag, String result) {
				// A null listener still sends the request; the response is just dropped.
				if(getdataListionner==null){
					return;
				}
				// Unlike postData, keeps the raw body under "alldata" before the parsed entries
				// are added.
				getresult.put("alldata",result);
				new GetData().dealwithData(result, getresult, tag);
				getdataListionner.getHttpDataInterface(getresult);
			}

			public void onMyError(int tag, VolleyError error) {
				if(getdataListionner==null){
					return;
				}
				getresult.put("error", 0);//网络请求失败
				getresult.put("taget", tag);
				// Only a cause with a message fills "errormsg"; otherwise DealCompleteData shows
				// its fallback text.
				if (error.getCause() != null
						&& error.getCause().getMessage() != null) {
					getresult.put("errormsg", error.getCause().getMessage());
				}
				getdataListionner.getHttpDataInterface(getresult);
			}
		});
	}
	public static void postData(Context context,String url, int tag,boolean canceltag, final Map<String, String> params,
			final GetHttpDataInterface getdataListionner){
		final HashMap<String, Object> getresult = new HashMap<String, Object>();
		RequestPost(context, url, tag, canceltag, params,  new VolleyInterface<String>(context) {
			@Override
			public void onMySuccess(int tag, String result) {
				if(getdataListionner==null){
					return;
				}
				new GetData().dealwithData(result, getresult, tag);
				getdataListionner.getHttpDataInterface(getresult);
			}
			@Override
			public void onMyError(int tag, VolleyError error) {
				if(getdataListionner==null){
					return;
				}
				getresult.put("error", 0);//网络请求失败
				getresult.put("taget", tag);
				if (error.getCause() != null
						&& error.getCause().getMessage() != null) {
					getresult.put("errormsg", error.getCause().getMessage());
				}
				getdataListionner.getHttpDataInterface(getresult);
			}
		});
	}
	public static void getData(Context context,String url, int tag,boolean canceltag,
			final GetHttpDataInterface getdataListionner){
		
		// Note the argument order: RequestGet takes canceltag before tag, unlike RequestPost.
		RequestGet(context, url, canceltag, tag, new VolleyInterface<String>(context) {
			@Override
			public void onMySuccess(int tag, String result) {
				if(getdataListionner==null){
					return;
				}
				// Built inside the callback, so each delivery gets a fresh map.
				HashMap<String, Object> getresult = new HashMap<String, Object>();
				try {
					// getBytes uses the platform default charset, so this round trip changes the
					// text only where that default is not UTF-8; if it throws, the listener gets
					// an empty map.
					new GetData().dealwithData(new String(result.getBytes(),"utf-8"), getresult, tag);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				getdataListionner.getHttpDataInterface(getresult);
			}
			@Override
			public void onMyError(int tag, VolleyError error) {
				if(getdataListionner==null){
					return;
				}
				HashMap<String, Object> getresult = new HashMap<String, Object>();
				getresult.put("error", 0);//网络请求失败
				getresult.put("taget", tag);
				if (error.getCause() != null
						&& error.getCause().getMessage() != null) {
					getresult.put("errormsg", error.getCause().getMessage());
				}
				getdataListionner.getHttpDataInterface(getresult);
			}
		});
	}
	public static void RequestGet(Context context,final String url, final boolean canceltag, 
			final int tag,VolleyInterface<String> vif){
		// Cancelling by tag drops still-pending requests sent with the same tag, so only the
		// newest one delivers.
		if(canceltag){
			LWGameSDK.getHttpQueues().cancelAll(tag);
		}
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,  
				vif.loadingListener(tag), vif.errorListener(tag)){
			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				// The body is always decoded as UTF-8, ignoring any charset in the response
				// headers; a decoding failure is delivered as an empty success.
				String result="";
				try {
					result=new String(response.data,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return Response.success(	
						result,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// 30 s first timeout and one retry; the backoff multiplier of 2 makes the retry wait 30000
		// + 30000 × 2 = 90000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 2.0f));
		stringRequest.setTag(tag);
		LWGameSDK.getHttpQueues().add(stringRequest);
	}
	
	public static void RequestPost(Context context,final String url,final int tag,boolean canceltag,
			final Map<String, String> params,VolleyInterface<String> vif){
		if(canceltag){
			LWGameSDK.getHttpQueues().cancelAll(tag);
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
				vif.loadingListener(tag), vif.errorListener(tag)){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley form-encodes these pairs into the POST body.
				return params;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 2.0f));
		stringRequest.setTag(tag);
		LWGameSDK.getHttpQueues().add(stringRequest);
	}	
	
	public static void RequestPostJson(Context context,String url,int tag,boolean canceltag,
			JSONObject jsonRequest,VolleyInterface<JSONObject> vif){
		if(canceltag){
			LWGameSDK.getHttpQueues().cancelAll(tag);
		}
		// This constructor sends POST when jsonRequest is non-null and GET when it is null.
		JsonObjectRequest jsonRequst = new JsonObjectRequest(url, jsonRequest,vif.loadingListener(tag),
				vif.errorListener(tag));
		jsonRequst.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 2.0f));
		jsonRequst.setTag(tag);
		LWGameSDK.getHttpQueues().add(jsonRequst);
	}
	
	/**
	 * Cancels pending requests with this tag; their callbacks then do not run.
	 */
	public static void cancel(int tag){
		LWGameSDK.getHttpQueues().cancelAll(tag);
	}
}
