/*
 * Gathers the SDK's shared constants and two small device helpers. It defines server addresses
 * built from one base URL, integer codes that tag request kinds, views, tabs and payment flows,
 * and string keys used for request parameters, stored data and resource lookups. The URL fields
 * are computed once, when the class loads, so changing the base afterwards does not change them.
 * Numeric codes from separate groups overlap (101–106 appear both as view codes and as sub-view
 * types), so a code only has meaning within the group it is compared against.
 */
package com.evdevel.data;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class LWConstanst {
	// 服务器地址，可用系统属性 lwsdk.url 指向别的服务器
	private static String URL = System.getProperty("lwsdk.url", "http://api.sdkhost.example");
	/**
	 * Each address is plain concatenation with no slash handling: a base ending in "/" yields a
	 * double slash. The fields are non-final, so each one can also be reassigned on its own after
	 * load.
	 */
	public static String helpUrl = URL + "/help/index";
	public static String initRegUrl = URL + "/api/sdk/index";
	/**
	 * Ends in "account=", so callers append the account value directly; nothing here encodes it.
	 */
	public static String bbsUrl = URL + "/help/bbs?account=";
	public static String payUrl = URL + "/pay.html";
	public static String userCenterUrl = URL + "/user/index.html";
	public static String forgetpassword = URL + "/user/forgetpassword.html";
	/**
	 * Mutable boxed Integers, unlike the final int codes below, so other code can replace them at
	 * runtime.
	 */
	public static Integer version = 47;
	public static Integer pushtime = 5;
	/**
	 * Request outcome codes: -1 for failure, 1 for success.
	 */
	public final static int REQUEST_FAIL = -1;
	public final static int REQUEST_SUCCESS = 1;
	/**
	 * Request type codes run from 1 to 25 with no gaps or repeats within this group.
	 */
	public final static int INIT_SDK_CONSTANST = 1;
	public final static int ONE_KEY_REG = 2;
	public final static int LOGINCONSTANST = 3;
	public final static int accountConstanst = 4;
	public final static int modifyPwdConstanst = 5;
	public final static int rechargeRecordConstanst = 6;
	public final static int accountSafeConstanst = 7;
	public final static int autoLoginSetConstanst = 8;
	public final static int giftConstanst = 9;
	public final static int getGiftConstanst = 10;
	public final static int strategyListConstanst = 11;
	public final static int strategyInfoConstanst = 12;
	public final static int RECHARGEUI_CONSTANST = 13;
	public final static int gameRechargeAlipayConstanst = 14;
	public final static int gameRechargeBankConstanst = 15;
	public final static int gameRechargeCardConstanst = 16;
	public final static int gameRechargePayCardConstanst = 17;
	public final static int payCardResultConstanst = 18;
	public final static int FORGET_PWD_CONSTANST = 19;
	public final static int ACCOUNT_REG = 20;
	public final static int ANYSDK_PAY = 21;
	public final static int GETHOMEMSG = 22;
	public final static int USERINFOR = 23;
	public final static int EXCEPTIONFOR = 24;
	public final static int PUSHONLINE = 25;

	/**
	 * Paired key names: one for the fragment type, one for the data handed to that fragment.
	 */
	public final static String FRAGMENT_TYPE = "fragment_type";
	public final static String FRAGMENT_DATA_KEY = "fragment_data_key";

	/**
	 * View codes 101–107; the same numbers are reused by the sub-view types further down.
	 */
	public final static int UPDATE_DIALOG = 101;
	public final static int LOGIN_VIEW = 102;
	public final static int REG_VEIW = 103;
	public final static int FORGET_PASS_VIEW = 104;
	public final static int USER_CENTER = 105;
	public final static int RECHARGE_VIEW = 106;
	public final static int HOMEMSG_VIEW = 107;

	/**
	 * These match Android's resource type names, the form a by-name resource lookup expects.
	 */
	public final static String LAYOUT = "layout";
	public final static String STRING = "string";
	public final static String ID = "id";

	public final static String CPID = "cpid";

	public final static String IMEI = "imei";
	public final static String MOBILE = "mobile";
	public final static String GAMEID = "gameid";
	public final static String AUTH = "auth";
	public final static String APPSECRET = "appSecret";
	public final static String APPKEY = "appkey";
	public final static String PRIVATEKEY = "privateKey";

	public final static String SERVERID = "serverid";
	public final static String ROLEID = "roleid";
	public final static String ROLE_NAME = "roleName";
	public final static String PAGEID = "pageid";
	public final static String DATA = "data";
	public final static String SDK = "sdk";
	public final static String GONGGAO = "gonggao";
	public final static String RESULT = "result";
	public final static String INFO = "info";
	public final static String MESSAGE = "message";
	public final static String LWACCOUNTPWD = "lwAccountPwd";
	public final static String TABTYPE = "tabType";
	public final static String PAY_TYPE = "payType";
	public final static String GAME_ACCOUNT_PAY_KEY = "gameAccountPayKey";

	public final static String PAY_AMOUNT = "amount";
	public final static String ORDERID = "sysOrderID";
	public final static String PAYNAME = "payName";
	public final static String GAME_PAY_VALUE = "游戏充值";
	public final static String ACCOUNT_PAY_VALUE = "账户充值";

	// 卡充值
	public final static String GAME_ORDERID = "gameorderid";
	public final static String CARD_NUM = "cardNo";
	public final static String CARD_PWD = "cardPwd";
	public final static String PAY_TYPE_OPEN = "open";
	public final static String CARD_ORDERID = "orderid";

	public final static String USER_ID = "userid";
	public final static String GAME_NAME = "gameName";

	public final static String LW_SAVE_ACCOUNT_PWD_FILE = "lw_account_pwd";
	public final static String AUTO_LOGIN = "autoLogin";
	public final static String AESKEY = "AES_KEY_PLACEHOLDER";
	public final static String STRING_FORMAT = "utf-8";

	public final static String SAVE_PATH = "lwgamesdk";
	public final static String PAY_INFO = "payInfo";
	public final static String REQUEST_PARAMES = "parames";

	/**
	 * Tab positions are consecutive from 0 to 4, so they can serve as indices in tab order.
	 */
	public final static int ACCOUNT_TABHOST_TYPE = 0;
	public final static int GIFT_TABHOST_TYPE = 1;
	public final static int STRATEGY_TABHOST_TYPE = 2;
	public final static int HELP_TABHOST_TYPE = 3;
	public final static int FORUM_TABHOST_TYPE = 4;

	public final static String BANK_MODE = "00";

	public final static int MODIFY_VIEW_TYPE = 101;
	public final static int SAFT_VIEW_TYPE = 102;
	public final static int RECHARGE_RECORD_TYPE = 103;
	public final static int AUTO_LOGIN_TYPE = 104;

	public final static int GIFT_GET_TYPE = 105;

	public final static int STRATEGY_INFO_TYPE = 106;
	/**
	 * For the first two methods, result type = request type + 10 (1→11, 2→12). Card payment breaks
	 * this pattern: request 3 pairs with 114, and with 113 for the marquee case.
	 */
	public final static int BANK_ORDER_REQUEST_TYPE = 1;
	public final static int BANK__PAY_RESULT_TYPE = 11;

	public final static int ALIPAY_ORDER_REQUEST_TYPE = 2;
	public final static int ALIPAY_PAY_RESULT_TYPE = 12;

	public final static int CARD_ORDER_REQUEST_TYPE = 3;
	public final static int CARD_PAY_RESULT_TYPE = 114;
	public final static int CARD_PAY_RESULT_MARQUE_TYPE = 113;

	public final static int ANY_SDK_PAY_TYPE = 4;

	/**
	 * Distinguishes a game top-up (1001) from an account top-up (1002); the matching display
	 * labels are the two strings defined with the pay keys above.
	 */
	public static final int GAME_PAY_TYPE = 1001;
	public static final int ACCOUNT_PAY_TYPE = 1002;

	/**
	 * Looks up TelephonyManager from the given context and returns its device id. The caller must
	 * hold the phone-state permission, and the platform returns null where no identifier is
	 * available.
	 */
	public static String getDeviceImei(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getDeviceId();
	}

	/**
	 * Returns Build.MODEL, which needs no Context or permission.
	 */
	public static String getDeviceModel() {
		return Build.MODEL;

	}
}
