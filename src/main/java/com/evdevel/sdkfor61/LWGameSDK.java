/*
 * Game SDK entry point: a lazily created singleton on the LWGAME_MENU floating-menu base that the
 * game calls to initialise, log in, pay, report its role, log out and exit. Progress is kept in
 * mLWSDKState: initSDKRequest sets -1 on failure, 2 when an update is required and 1 on success,
 * and lwLogout sets -11. LWLogin, initLwSDK and isLogin branch on that state, with 11 meaning a
 * logged-in user. Callbacks and shared data live in the LWSaveDataInfo singleton. The static
 * activity, context and Volley queue are set by initLwSDK, which must run first. Login and payment
 * screens open as LWSDKActivity with a fragment_type extra.
 */
package com.evdevel.sdkfor61;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evdevel.data.LWConstanst;
import com.evdevel.data.LWGameSDKStatusCode;
import com.evdevel.gameinfo.LWGameInfoParames;
import com.evdevel.gameinfo.LWPayInfo;
import com.evdevel.gameinfo.LWSDKInfo;
import com.evdevel.gameinfo.LWSaveDataInfo;
import com.evdevel.inf.LWCallbackListener;
import com.evdevel.inf.LWRequestCallBack;
import com.evdevel.net.LWWorkHandlerThread;
import com.evdevel.sdk.floatmenu.LWGAME_MENU;
import com.evdevel.util.ChannelUtil;
import com.evdevel.util.DialogUtil;
import com.evdevel.util.JsonUtil;
import com.evdevel.util.LWUtil;
import com.evdevel.util.PollingService;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LWGameSDK extends LWGAME_MENU {
	private LWGameSDK() {
	}

	/**
	 * Cleared by lwReleaseSDKData, after which getInstance builds a new instance whose state
	 * starts again at -1.
	 */
	private static LWGameSDK mLWGameSDK = null;
	private int mLWSDKState = -1;
	public static RequestQueue queues=null;
	public static Context mContext = null;
	public static Activity mActivity = null;
    /**
     * Set true by LWPay when it closes a visible float before opening the recharge screen, and set
     * false when lwShowFloatView hides the float.
     */
    public static boolean floatshow=false;
    /**
     * Announcement data filled from the init response's gonggao object, under the keys url
     * (String) and isopen (Boolean).
     */
    public static HashMap<String, Object> gonggao = new HashMap<String, Object>();
 
	public static boolean isFloatshow() {
		return floatshow;
	}

	public static void setFloatshow(boolean floatshow) {
		LWGameSDK.floatshow = floatshow;
	}

	public int getLWSDKState() {
		return mLWSDKState;
	}

	protected void setLWSDKState(int mLWSDKState) {
		this.mLWSDKState = mLWSDKState;
	}

	public static LWGameSDK getInstance() {
		if (null == mLWGameSDK) {
			mLWGameSDK = new LWGameSDK();
		}
		return mLWGameSDK;
	}
	public static RequestQueue getHttpQueues() {
		return queues;
	}

	/**
	 * Every call overwrites the static activity and context, and the first call builds the Volley
	 * queue that all later calls share, before the state is even checked. States -1 and 2 send a new
	 * init request. States 1, -3 and -11 report success immediately. State 11 reports already
	 * logged in.
	 */
	public void initLwSDK(final Activity context,
			LWGameInfoParames mlwGameInfoParames, LWCallbackListener lwCbL) {
		mActivity = context;
		mContext = context;
		LWSaveDataInfo.getInstance().setLwInitSDKCallbackListener(lwCbL);
		// The queue is built once, from the application context, not the activity.
		if (queues == null) {
			queues=Volley.newRequestQueue(context.getApplicationContext());
		}
		switch (getLWSDKState()) {
		case -1:
		case 2:
			LWSaveDataInfo.getInstance().setAppContext(
					context.getApplicationContext());
			// The channel returned by ChannelUtil is stored as the game parameters' cpId.
			String cpid = ChannelUtil.getChannel(context);
			LWSaveDataInfo.getInstance().getLwGameInfoParames().setCpId(cpid);
			LWSaveDataInfo.getInstance().getLwGameInfoParames()
					.setGameId(mlwGameInfoParames.getGameId());
			LWSaveDataInfo.getInstance().getLwGameInfoParames()
					.setServerId(mlwGameInfoParames.getServerId());
			// 获取当前版本和设备信息，在请求前填入 LWSDKInfo，第一次初始化请求就带上它们
			LWSDKInfo sdkInfo = LWSaveDataInfo.getInstance().getmLwSdkInfo();
			sdkInfo.setImei(LWConstanst.getDeviceImei(context));
			sdkInfo.setMobile(LWConstanst.getDeviceModel());
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				sdkInfo.setVersioncode(packageInfo.versionCode);
				sdkInfo.setVersionname(packageInfo.versionName);
				sdkInfo.setPackagename(packageInfo.packageName);
			} catch (PackageManager.NameNotFoundException e) {
				LWUtil.writeLog2SD(e.getMessage());
			}
			// The TreeMap keeps keys sorted, so the request always serializes imei, pageid,
			// versioncode in that order. Both imei and versioncode come from LWSDKInfo, filled in
			// just above.
			TreeMap<String, String> initSDKParamesMap = new TreeMap<String, String>();
			initSDKParamesMap.put("pageid", "1");
			initSDKParamesMap.put("imei", LWSaveDataInfo.getInstance()
					.getmLwSdkInfo().getImei());
			initSDKParamesMap.put("versioncode", LWSaveDataInfo.getInstance()
					.getmLwSdkInfo().getVersioncode() + "");
			// The result arrives asynchronously in initSDKRequest's callback, which reports to
			// lwCbL through the init listener stored in LWSaveDataInfo rather than directly.
			initSDKRequest(
					JsonUtil.mapToJSONStringer(initSDKParamesMap), LWConstanst.INIT_SDK_CONSTANST);
			break;
		case -3:
		case -11: // 游戏注销
		case 1:
			// States -3 and -11 are normalised to 1, so after a logout a repeat init lets LWLogin
			// open the login screen again.
			getInstance().mLWSDKState = 1;
			String msg_init_success = LWUtil.getResString(LWUtil.getResId(
					"lw_sdk_init_success", "string"));
			lwCbL.callback(LWGameSDKStatusCode.INIT_SDK_SUCCESS, msg_init_success);
			break;
		case 11:
			String msg_user_login = LWUtil.getResString(LWUtil.getResId(
					"lw_sdk_user_login", "string"));
			lwCbL.callback(LWGameSDKStatusCode.LOGIN_SUCCESS, msg_user_login);
			break;
		// Any other state is only logged; lwCbL is not called.
		default:
			String msg_initsdk_unkown_error = LWUtil.getResString(LWUtil
					.getResId("lw_init_sdk_unkown_error", "string"));
			Log.e("lwInit", msg_initsdk_unkown_error + "");
			break;
		}
	}

	private boolean isLogin() {
		// The sid length test holds for any non-null sid, so the result follows the state: true
		// only when it is 11.
		if (getLWSid().length() >= 0 && LWGameSDK.getInstance().getLWSDKState() == 11)
			return true;
		return false;
	}

	public void lwSetLogoutNotifyListener(
			LWCallbackListener lWCallbackListener) {
		LWSaveDataInfo.getInstance().setLwLogoutCallbackListener(
				lWCallbackListener);
	}

	/**
	 * 游戏注销 此方法使用前，必须调用lWSetLogoutNotifyListener（）方法，且调用顺序必须是此方法前面思数lWSetLogoutNotifyListener
	 * */
	public void lwLogout() {
		// Exits the polling service's handler if one is running.
		if (PollingService.alarmService != null) {
			PollingService.alarmService.handlerExit();
		}
		LWSaveDataInfo.getInstance().getmLwSdkInfo().setSid("");
		LWCallbackListener lWCallbackListener = LWSaveDataInfo.getInstance()
				.getLwLogoutCallbackListener();
		lwSetLogoutNotifyListener(lWCallbackListener);
		CloseFloat((Activity) mContext, true);
	
		// State -11 lets LWLogin and initLwSDK treat the user as logged out and allow a fresh
		// login.
		getInstance().setLWSDKState(-11);

		int lwLogoutMsg_id = LWUtil.getResId("lw_logout", "string");
		// Throws NullPointerException when no logout listener was registered, which is why the
		// registration order matters.
		lWCallbackListener.callback(-11, LWUtil.getResString(lwLogoutMsg_id));
	}

	/**
	 * 显示隐藏浮点视图
	 * @param x 浮点出现的位置X轴坐标
	 * @param y 浮点出现的位置Y轴坐标
	 * @param isShow 隐藏显示浮点视图开关
	 * */
	public void lwShowFloatView(int x, double y, boolean isShow) {
		if (!isLogin()) {
			Log.e("lwShowFloatView", "user no login");
			return;
		}
		// The float view is created on every call, before the check that its layout is attached to
		// the window manager.
		lwCreateFloatView((Activity) mContext);
		if (floatWindowManager == null || floatLayout == null
				|| floatLayout.getParent() == null) {
			String msg_show_float_error = LWUtil.getResString(LWUtil
					.getResId(
							"lw_use_show_float_fun_before_must_use_create_float",
							"string"));
			Log.e("showFloatView", msg_show_float_error + "");
			return;
		}
		if (isShow) {
			if (!isLogin()) {
				return;
			}
			startFloatViewIdelTime();
			floatLayout.setVisibility(View.VISIBLE);
			DisplayMetrics dm = new DisplayMetrics();
			floatWindowManager.getDefaultDisplay().getMetrics(dm);
			int ScreenWidth = dm.widthPixels;
			int ScreenHeight = dm.heightPixels;

			wmParams = createWMParames();
			// Only two horizontal positions exist: an x of 0 pins the float to the left edge, and
			// any other x places it at the screen width.
			if (x==0) {
				wmParams.x = x; // 位置设置
			}else {
				wmParams.x = ScreenWidth; // 位置设置
			}
			// y is a fraction of screen height: on a 1920-pixel-high display, y = 0.25 gives 480.
			wmParams.y = (int) (ScreenHeight * y);
			// Requires floatLayout to be attached, which the parent check above ensures.
			floatWindowManager.updateViewLayout(floatLayout, wmParams);
		} else {
			floatshow = false;
			floatLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 游戏登录
	 * */
	public void LWLogin(final Activity context, LWCallbackListener lwcb) {
		if (context.isFinishing()) {
			return;
		}
		switch (getInstance().getLWSDKState()) {
		case -1:
			String msg_sdk_no_init = LWUtil.getResString(LWUtil.getResId(
					"lw_sdk_no_init", "string"));
			lwcb.callback(LWGameSDK.getInstance().getLWSDKState(),
					msg_sdk_no_init);
			break;
		// An update is pending, so the result goes to the init listener stored by initLwSDK, not
		// to lwcb.
		case 2:
			String version_upgrade = LWUtil.getResString(LWUtil.getResId(
					"lw_version_upgrade", "string"));
			LWCallbackListener lwInitSDKcb = LWSaveDataInfo.getInstance()
					.getLwInitSDKCallbackListener();
			lwInitSDKcb.callback(LWGameSDKStatusCode.INIT_VERSION_UPDATE, version_upgrade);
			break;
		case -3:
		case -11: // 游戏注销
		case 1:
			// The login listener is stored in LWSaveDataInfo before the login screen is launched.
			LWSaveDataInfo.getInstance().setLwLoginCallbackListener(lwcb);
			Intent intent = new Intent();
			intent.setClass(context, LWSDKActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("fragment_type", LWConstanst.LOGIN_VIEW);
			context.startActivity(intent);
			break;
		case 11:
			String msg_user_login = LWUtil.getResString(LWUtil.getResId(
					"lw_sdk_user_login", "string"));
			lwcb.callback(LWGameSDK.getInstance().getLWSDKState(),
					msg_user_login);
			break;
		default:
			String msg_unkown_error = LWUtil.getResString(LWUtil.getResId(
					"unKown_error", "string"));
			Log.e("Login", msg_unkown_error + "");
			lwcb.callback(LWGameSDK.getInstance().getLWSDKState(),
					msg_unkown_error);
			break;
		}
	}

	/**
	 * 获取登录回调后的sid
	 * */
	public String getLWSid() {
		return LWSaveDataInfo.getInstance().getmLwSdkInfo().getSid();
	}

	public void LWPay(Activity act, LWPayInfo mlwPayInfo,
			LWCallbackListener lwPayCallbackListener) {
		// The pay info's server id overwrites the game parameters' server id even when the checks
		// below then fail.
		if (mlwPayInfo != null) {
			LWSaveDataInfo.getInstance().getLwGameInfoParames()
					.setServerId(mlwPayInfo.getServerId());
		}
		// 设置当前支付订单对象
		LWSaveDataInfo.getInstance().setmLwPayInfo(mlwPayInfo);
		// 设置支当前置支付回调对象
		LWSaveDataInfo.getInstance().setLwPayCallbackListener(
				lwPayCallbackListener);
		// Login is checked before the order fields, so a logged-out user always gets the
		// not-logged-in message.
		if (!isLogin()) {
			int user_no_login_id = LWUtil
					.getResId("user_no_login", "string");
			lwPayCallbackListener.callback(LWGameSDKStatusCode.PAY_FAIL,
					LWUtil.getResString(user_no_login_id));
			Log.e("payerror",
					LWUtil.getResString(user_no_login_id) + "");
			return;
		}
		if (mlwPayInfo == null || "".equals(mlwPayInfo.getOrderId())
				|| "".equals(mlwPayInfo.getServerId())
				|| "".equals(mlwPayInfo.getRoleName())) {
			int pay_orderid_and_serverid_no_empty_id = LWUtil
					.getResId("lw_pay_orderid_and_serverid_no_empty",
							"string");
			lwPayCallbackListener
					.callback(LWGameSDKStatusCode.PAY_FAIL, LWUtil
							.getResString(pay_orderid_and_serverid_no_empty_id));
			Log.e("payerror",
					LWUtil.getResString(pay_orderid_and_serverid_no_empty_id)
							+ "");
			return;
		}
        
        // A visible float is closed during payment, and floatshow records that it was showing.
        if(getInstance().isShowFloatView()){
        	getInstance().CloseFloat((Activity) mContext, true);
        	setFloatshow(true);}
		Intent it = new Intent();
		it.setClass(act, LWSDKActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("fragment_type", LWConstanst.RECHARGE_VIEW);
		act.startActivity(it);
	}

	public void LWRole(Activity act, LWPayInfo mlwPayInfo) {
		if (LWGameSDK.getInstance().isLogin()) {
			// The role name and id are copied into the user info before the polling service
			// starts.
			LWSaveDataInfo.getInstance().setmLwPayInfo(mlwPayInfo);
			LWSaveDataInfo.getInstance().getLwUserInfo()
					.setRoleName(mlwPayInfo.getRoleName());
			LWSaveDataInfo.getInstance().getLwUserInfo()
					.setRoleId(mlwPayInfo.getRoleId());
			PollingService.startService(act);
		} else {
			Toast.makeText(act.getApplicationContext(), "未登录,请在选择角色后进入游戏时调用!", Toast.LENGTH_SHORT).show();
			
		}
	}

	/** *
	 * 释放所有内存资源
	 * */
	
	public void lwReleaseSDKData() {
		destroyAllFloatView();
		if (PollingService.alarmService != null) {
			PollingService.alarmService.handlerExit();
		}
		LWWorkHandlerThread.destroyObj();
		LWSaveDataInfo.getInstance().destoryInstance();
		// Static fields such as queues, mContext and gonggao are kept, so a later initLwSDK reuses
		// the same Volley queue.
		mLWGameSDK = null;
	}

	public void lwExitSDK(final Activity context, LWCallbackListener cb) {
		CloseFloat(context, true);
		// The exit listener is stored, not called here; this method never reports a result itself.
		LWSaveDataInfo.getInstance().setLwExitSDKCallbackListener(cb);
		DialogUtil.getInstance().exitDialog(context);
	}

	private void initSDKRequest(
			TreeMap<String, String> initSDKParamesMap, int requestConstanst) {
		LWWorkHandlerThread.getInstance().startRequestData(null,
				initSDKParamesMap, new LWRequestCallBack() {
					public boolean requestCallback(int what, String restr,
							int responseCode) {
						// Results with any other what value are ignored and return true.
						switch (what) {
						case LWConstanst.INIT_SDK_CONSTANST:
							// A responseCode of -1 marks a failed request: the state returns to
							// -1, so a later initLwSDK sends the request again.
							if (responseCode == -1) {
								LWGameSDK.getInstance().mLWSDKState = -1;
								String sdk_init_fail = LWUtil
										.getResString(LWUtil.getResId(
												"lw_sdk_init_fail", "string"));
								LWSaveDataInfo
										.getInstance()
										.getLwInitSDKCallbackListener()
										.callback(LWGameSDKStatusCode.INIT_SDK_FAIL, sdk_init_fail);
								return true;
							}
							JSONObject jo;
							try {
								jo = new JSONObject(restr);
								// The data, sdk and gonggao objects must all be present; a missing
								// one raises JSONException, and the catch below reports
								// INIT_SDK_FAIL.
								JSONObject jo_data=jo.getJSONObject("data");
								JSONObject jo_sdk=jo.getJSONObject("sdk");
								JSONObject jo_gonggao=jo.getJSONObject("gonggao");
								LWSDKInfo lwSdkInfo = LWSaveDataInfo
										.getInstance().getmLwSdkInfo();
								lwSdkInfo.setGwUrl(jo_sdk.getString("website"));
								lwSdkInfo.setExitImgUrl(jo_sdk
										.getString("backimg"));
								lwSdkInfo.setExitImgClickUrl(jo_sdk
										.getString("backurl"));
								
								// The announcement and sdk fields are stored before result is
								// examined, so they change even when init fails.
								gonggao.put("url", jo_gonggao.getString("url"));
								gonggao.put("isopen", jo_gonggao.getBoolean("isopen"));
								boolean result = jo_data.getBoolean("result");
								String message = jo_data.getString("message");
								if (result) {
									// isUpdate is read only when result is true; a missing key
									// there also ends in the catch.
									boolean isUpdate = jo.getBoolean("isUpdate");
									if (isUpdate) {
										if (LWSaveDataInfo.getInstance()
												.getAppContext() != null) {
											// The update dialog is started from the application
											// context, which requires FLAG_ACTIVITY_NEW_TASK, and
											// receives the raw response string.
											Intent intent = new Intent();
											intent.putExtra("fragment_data_key",
													restr);
											intent.putExtra("fragment_type",
													LWConstanst.UPDATE_DIALOG);
											intent.setClassName(
													LWSaveDataInfo
															.getInstance()
															.getAppContext()
															.getPackageName(),
													LWSDKActivity.class
															.getName());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											LWSaveDataInfo.getInstance()
													.getAppContext()
													.startActivity(intent);
										}
										// State 2 makes the next initLwSDK send a new init request
										// and makes LWLogin answer INIT_VERSION_UPDATE.
										LWGameSDK.getInstance().mLWSDKState = 2;
										String version_upgrade = LWUtil
												.getResString(LWUtil
														.getResId(
																"lw_version_upgrade",
																"string"));
										LWSaveDataInfo
												.getInstance()
												.getLwInitSDKCallbackListener()
												.callback(LWGameSDKStatusCode.INIT_VERSION_UPDATE, version_upgrade);
										return true;

									}
									LWGameSDK.getInstance().mLWSDKState = 1;
									LWSaveDataInfo.getInstance()
											.getLwInitSDKCallbackListener()
											.callback(LWGameSDKStatusCode.INIT_SDK_SUCCESS, message);
								} else {
									LWGameSDK.getInstance().mLWSDKState = -1;
									LWSaveDataInfo.getInstance()
											.getLwInitSDKCallbackListener()
											.callback(LWGameSDKStatusCode.INIT_SDK_FAIL, message);
								}
							} catch (JSONException e) {
								// On a parse error the state returns to -1, and the exception
								// message is passed as the failure text.
								LWGameSDK.getInstance().mLWSDKState = -1;
								LWSaveDataInfo.getInstance()
										.getLwInitSDKCallbackListener()
										.callback(LWGameSDKStatusCode.INIT_SDK_FAIL, e.getMessage());
								LWUtil.writeLog2SD(e.getMessage());
							}
							return true;
						}
						return true;
					}

				}, requestConstanst);
	}


}
