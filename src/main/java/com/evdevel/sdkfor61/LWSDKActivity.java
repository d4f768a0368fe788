/*
 * Host activity for the SDK screens. onCreate reads the "fragment_type" extra and either adds the
 * matching fragment to the "container" view or, for recharge, hands off to LWH5PayActivity with a
 * payment URL and closes itself. onActivityResult turns payment results into calls on the pay
 * callback listener held by LWSaveDataInfo. The static isActive flag is set in onResume and
 * cleared in onStop once the app leaves the foreground, so polling and the floating view start and
 * stop once per foreground session across all instances.
 */
package com.evdevel.sdkfor61;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevel.data.LWConstanst;
import com.evdevel.data.LWGameSDKStatusCode;
import com.evdevel.gameinfo.LWSaveDataInfo;
import com.evdevel.recharge.LWH5PayActivity;
import com.evdevel.recharge.LWPayResult;
import com.evdevel.util.JsonUtil;
import com.evdevel.util.LWUtil;
import com.evdevel.util.PollingService;

import java.util.TreeMap;

public class LWSDKActivity extends FragmentActivity {
    /**
     * Set through setIsLoginView; when true, Back reports a login cancellation before closing.
     */
    private boolean isLoginView = false;
	/**
	 * Static, so every instance of this activity shares it; false means polling and the floating
	 * view are currently stopped.
	 */
	public static boolean isActive;
	
	public void setIsLoginView(boolean isLoginView) {
		this.isLoginView = isLoginView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isLoginView = false;

		int sdkLayoutId = LWUtil.getResId("lwsdk", "layout");
		this.setContentView(sdkLayoutId);
	
		Intent intent = getIntent();
		// A missing extra falls back to HOMEMSG_VIEW.
		int viewType = intent.getIntExtra("fragment_type", LWConstanst.HOMEMSG_VIEW);
		int container = LWUtil.getResId("container", "id");
		switch (viewType) {
		case LWConstanst.UPDATE_DIALOG:
			// After recreation the fragment manager restores the fragment added earlier, so adding
			// only when savedInstanceState is null prevents a second copy.
			if (savedInstanceState == null) {
				LWUpdateFragment lwUpdateFragment = new LWUpdateFragment();
				lwUpdateFragment.setMsgData(intent.getStringExtra("fragment_data_key"));
				getSupportFragmentManager().beginTransaction()
						.add(container, lwUpdateFragment).commit();
			}
			break;
		// The login and home message types both show LWMsgFragment2.
		case LWConstanst.LOGIN_VIEW:
			if (savedInstanceState == null) {
				LWMsgFragment2 lwMsgFragment = new LWMsgFragment2();
				getSupportFragmentManager().beginTransaction()
						.add(container, lwMsgFragment).commit();
			}

			break;
		case LWConstanst.REG_VEIW:
			if (savedInstanceState == null) {

				LWRegFragment lwRegFragment = new LWRegFragment();
				getSupportFragmentManager().beginTransaction()
						.add(container, lwRegFragment).commit();
			}
			break;
		case LWConstanst.USER_CENTER:
			if (savedInstanceState == null) {

				LWUserCenterFragment lwUserCenterFragment = new LWUserCenterFragment();
				// The tab defaults to ACCOUNT_TABHOST_TYPE when the caller gives no "tabType".
				lwUserCenterFragment.setTabIndex(this.getIntent().getIntExtra("tabType", LWConstanst.ACCOUNT_TABHOST_TYPE));
				getSupportFragmentManager().beginTransaction()
						.add(container, lwUserCenterFragment).commit();
			}
			break;
		case LWConstanst.RECHARGE_VIEW:
			// Recharge has no saved-state check. Every creation rebuilds the query from the
			// current pay info, opens the payment page and finishes this activity, so Back does
			// not return here. Numeric fields become strings through +"".
			Intent intent2 = new Intent(this,LWH5PayActivity.class);
			TreeMap<String,String> data = new TreeMap<String, String>();
			data.put("amount", LWSaveDataInfo.getInstance().getmLwPayInfo().getAmount()+"");
			
			data.put("vip", LWSaveDataInfo.getInstance().getmLwPayInfo().getVip()+"");
			data.put("grade", LWSaveDataInfo.getInstance().getmLwPayInfo().getGrade()+"");
			
			data.put("customInfo", LWSaveDataInfo.getInstance().getmLwPayInfo().getCustomInfo());
			data.put("gameorderid", LWSaveDataInfo.getInstance().getmLwPayInfo().getOrderId());
			data.put("payName", LWSaveDataInfo.getInstance().getmLwSdkInfo().getPackagename());
			
			data.put("roleid", LWSaveDataInfo.getInstance().getmLwPayInfo().getRoleId());
			data.put("roleName", LWSaveDataInfo.getInstance().getmLwPayInfo().getRoleName());

			// The sorted map is turned into a URL parameter string and appended directly to
			// LWConstanst.payUrl.
			String json = JsonUtil.mapToUrlStringer(data);
			intent2.putExtra("url", LWConstanst.payUrl+json);
			startActivity(intent2);
			finish();
			break;
		case LWConstanst.HOMEMSG_VIEW:
			if (savedInstanceState == null) {
				LWMsgFragment2 lwMsgFragment = new LWMsgFragment2();
				getSupportFragmentManager().beginTransaction()
						.add(container, lwMsgFragment).commit();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent is ignored, so no pay callback fires.
		if (data == null) {
			return;
		}
		// The default here is LOGIN_VIEW rather than onCreate's default; either way, only a
		// RECHARGE_VIEW launch is handled.
		int type = getIntent().getIntExtra("fragment_type",LWConstanst.LOGIN_VIEW);
		
	        if ( LWConstanst.RECHARGE_VIEW == type ) {
	            // There are two result formats: resultCode 0x1020 carries a "respCode" extra, and
	            // any other code carries "pay_result". For respCode, "01" reports PAY_SUCCESS and
	            // finishes, "00" reports -100 with a processing message and stays open, and "-1"
	            // reports PAY_FAIL; any other or empty value does nothing.
	            if(resultCode == 0x1020)     
	            {
	                String respCode = data.getExtras().getString("respCode");
	                if (!TextUtils.isEmpty(respCode) ) {
	                    if ("01".equals(respCode)) {
	                    	
	                    	LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(LWGameSDKStatusCode.PAY_SUCCESS, new LWPayResult().getPayResultMsg("支付成功"));
	                    	
	                    	Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
	                    	finish();
	                    }
	                    if ("00".equals(respCode)) {
	                    	LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(-100, new LWPayResult().getPayResultMsg("处理中..."));
	                        
	                    	Toast.makeText(getApplicationContext(), "处理中...", Toast.LENGTH_SHORT).show();
	                    }
	                    if ("-1".equals(respCode)) {
	                    	LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(LWGameSDKStatusCode.PAY_FAIL, new LWPayResult().getPayResultMsg("支付失败"));
	                    	
	                    	Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
	                    }
	                }
	            }else{
	
			      String msg =     "";
			
			        String payResult = data.getExtras().getString("pay_result");
			
			        // "success" always reports PAY_SUCCESS and finishes; only the toast text
			        // depends on whether "result_data" is present. "fail" and "cancel" both report
			        // PAY_FAIL, and an unrecognised value reports nothing and toasts the empty
			        // msg.
			        if( payResult.equalsIgnoreCase("success") ){
			        	
			            if( data.hasExtra("result_data") ) {
			            	LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(LWGameSDKStatusCode.PAY_SUCCESS, new LWPayResult().getPayResultMsg("支付成功"));

			            	msg =    "支付中！";
			            	finish();
			            }else{
			            	LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(LWGameSDKStatusCode.PAY_SUCCESS, new LWPayResult().getPayResultMsg("支付成功"));
			            	msg =    "支付成功！";
			            	finish();
			            }
			            
			        }else if( payResult.equalsIgnoreCase("fail")){
			        	LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(LWGameSDKStatusCode.PAY_FAIL, new LWPayResult().getPayResultMsg("支付失败"));
			        	
			      msg =   "支付失败！";
			      
			        }else if( payResult.equalsIgnoreCase("cancel") ){
			        	LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(LWGameSDKStatusCode.PAY_FAIL, new LWPayResult().getPayResultMsg("支付失败"));
			        	
			      msg =      "用户取消了支付";
			        }
			
			      Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			
			    }
	        }

	}
	


	@Override
	protected void onResume() {
		// Only the first resume after the flag was cleared starts PollingService and, if
		// LWGameSDK.isFloatshow is true, shows the floating view again. Later resumes, including
		// those of other instances, skip this.
		if (!isActive) {
			isActive = true;
			PollingService.startService(LWGameSDK.mContext);
			if(LWGameSDK.isFloatshow())
				LWGameSDK.getInstance().lwShowFloatView(0, 0.5, true);
		}
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		// Stopping while another screen of the app is still in front leaves everything running;
		// only leaving the foreground ends polling and hides the floating view.
		if (!isAppOnForeground()) {
			isActive = false;
			if (PollingService.alarmService != null) {
				PollingService.alarmService.handlerExit();
			}
			
			if(LWGameSDK.getInstance().isShowFloatView()){
				LWGameSDK.getInstance().CloseFloat((Activity)LWGameSDK.mContext, true);
				// Records that the floating view was showing, so the next onResume shows it again.
				LWGameSDK.setFloatshow(true);
			}
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		if (isLoginView) {
			// The -3 state and the LOGIN_CANCEL callback are sent before the activity closes, so
			// the caller learns that login ended without a result.
			LWGameSDK.getInstance().setLWSDKState(-3);
			LWSaveDataInfo
			.getInstance()
			.getLwLoginCallbackListener()
			.callback(LWGameSDKStatusCode.LOGIN_CANCEL, LWUtil.getResString(LWUtil.getResId("lw_login_cancel","string")));
			super.onBackPressed();
			return;
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		Log.i("ACTIVITY", "onDestroy");
		super.onDestroy();
	}
	/**
	 * Rounds to the nearest pixel: at density 2.0, 30dp gives 30*2+0.5 = 60.5, which the cast
	 * turns into 60.
	 */
	private static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	/**
	 * Shows a long custom toast from the lw_toastlayoout layout, with its text stretched to the
	 * full screen width and placed 30dp below the top edge.
	 */
	public void makeToast(Context context, String msg){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
   
        View layout = LayoutInflater.from(context).inflate(LWUtil.getResId("lw_toastlayoout","layout"), null);
        TextView text = (TextView) layout.findViewById(LWUtil.getResId("tost_tv","id"));
        text.setLayoutParams(p);
        text.setText(msg);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0, Dp2Px(context, 30));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
}
	
	 public boolean isAppOnForeground() {
		return LWUtil.isAppForeground(getApplicationContext());
	}
}
