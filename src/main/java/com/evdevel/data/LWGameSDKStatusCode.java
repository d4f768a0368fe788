/*
 * Status codes the SDK reports to the game for init, login, exit, logout and payment. For the
 * first four, failure is the negative of the matching success: 1/-1, 11/-11, 111/-111, 1111/-1111.
 */
package com.evdevel.data;

public class LWGameSDKStatusCode {

	public final static int INIT_SDK_SUCCESS = 1;// sdk初始化成功
	public final static int INIT_SDK_FAIL = -1;// sdk初始化失败
	public final static int INIT_VERSION_UPDATE = 2;// sdk初始化提示版本更新
	public final static int LOGIN_SUCCESS = 11;// 登陆成功
	public final static int LOGIN_FAIL = -11;// 登陆失败
	public final static int LOGIN_CANCEL = -3;// 取消登陆
	public final static int LW_SDK_EXIT_SUCCESS = 111;// 退出sdk成功
	public final static int LW_SDK_EXIT_FAIL = -111;// 退出sdk失败
	public final static int LW_SDK_LOGOUT_SUCCESS1 = 1111;// 注销成功
	public final static int LW_SDK_LOGOUT_FAIL1 = -1111;// 注销失败
	public final static int UNKNOWN_ERROR = -100;// 未知错误

	/**
	 * Payment codes don't follow that sign rule: only PAY_NO_OPER is negative. Callers must
	 * compare against the exact values.
	 */
	public final static int PAY_SUCCESS = 9000;
	public final static int PAY_FAIL = 4006;
	public final static int PAY_CANCEL = 6001;
	public final static int PAY_NO_OPER = -1000;

}
