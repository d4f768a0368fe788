/*
 * Process-wide holder: getInstance lazily creates one shared object. That object keeps the current
 * user, game parameters, pay info, SDK info, application context and five callback listeners for
 * login, logout, pay, init and exit. Whatever a setter stores is visible to every later caller
 * until destoryInstance drops the instance. User info, game parameters and SDK info are created on
 * first access, so their getters never return null; pay info, context and listeners stay null
 * until set.
 */
package com.evdevel.gameinfo;

import android.content.Context;
import android.util.Log;

import com.evdevel.inf.LWCallbackListener;

public class LWSaveDataInfo {

	private static LWSaveDataInfo mlwSaveDataInfo;
	private LWUserInfo mLwUserInfo;
	private LWGameInfoParames mLwGameInfoParames;
	private LWCallbackListener lwLoginCallbackListener;
	private LWCallbackListener lwLogoutCallbackListener;
	private LWCallbackListener lwPayCallbackListener;
	private LWCallbackListener lwInitSDKCallbackListener;
	private LWCallbackListener lwExitSDKCallbackListener;
	
	private LWPayInfo mLwPayInfo;
	private LWSDKInfo mLwSdkInfo;
	private Context appContext;
	
	public LWCallbackListener getLwExitSDKCallbackListener() {
		return lwExitSDKCallbackListener;
	}

	public void setLwExitSDKCallbackListener(LWCallbackListener lwExitSDKCallbackListener) {
		this.lwExitSDKCallbackListener = lwExitSDKCallbackListener;
	}

	public LWCallbackListener getLwPayCallbackListener() {
		return lwPayCallbackListener;
	}

	public void setLwPayCallbackListener(LWCallbackListener lwPayCallbackListener) {
		this.lwPayCallbackListener = lwPayCallbackListener;
	}

	public LWCallbackListener getLwInitSDKCallbackListener() {
		return lwInitSDKCallbackListener;
	}

	public void setLwInitSDKCallbackListener(LWCallbackListener lwInitSDKCallbackListener) {
		this.lwInitSDKCallbackListener = lwInitSDKCallbackListener;
	}

	public LWCallbackListener getLwLoginCallbackListener() {
		return lwLoginCallbackListener;
	}

	public void setLwLoginCallbackListener(
			LWCallbackListener lwLoginCallbackListener) {
		this.lwLoginCallbackListener = lwLoginCallbackListener;
	}

	public LWCallbackListener getLwLogoutCallbackListener() {
		return lwLogoutCallbackListener;
	}

	public void setLwLogoutCallbackListener(LWCallbackListener lwLogoutCallbackListener) {
		this.lwLogoutCallbackListener = lwLogoutCallbackListener;
	}

	/**
	 * Being static synchronized, it serialises first creation, so concurrent callers get one
	 * instance. The field accessors are not synchronized.
	 */
	public synchronized static LWSaveDataInfo getInstance() {
		if (null == mlwSaveDataInfo) {
			mlwSaveDataInfo = new LWSaveDataInfo();
		}
		return mlwSaveDataInfo;
	}

	/**
	 * Clears only the static reference. The next getInstance builds a fresh, empty object, while
	 * code still holding the old reference keeps its listeners and data.
	 */
	public void destoryInstance() {
		mlwSaveDataInfo = null;
	}

	public LWUserInfo getLwUserInfo() {
		if (null == mLwUserInfo) {
			mLwUserInfo = new LWUserInfo();
		}
		return mLwUserInfo;
	}

	/**
	 * Logs a debug line each time it has to create an empty LWSDKInfo. The setter is private, so
	 * this lazy path is the only place the object is assigned.
	 */
	public LWSDKInfo getmLwSdkInfo() {
		if (null == mLwSdkInfo) {
			Log.d("LWSDKInfo" , "LWSDKInfo is null");
			setmLwSdkInfo(new LWSDKInfo());
		}
		return mLwSdkInfo;
	}

	private void setmLwSdkInfo(LWSDKInfo mLwSdkInfo) {
		this.mLwSdkInfo = mLwSdkInfo;
	}

	public LWGameInfoParames getLwGameInfoParames() {
		if (null == mLwGameInfoParames) {
			mLwGameInfoParames = new LWGameInfoParames();
		}
		return mLwGameInfoParames;
	}

	/**
	 * Unlike the other data getters, this one does not create a default, so it returns null until
	 * setmLwPayInfo is called.
	 */
	public LWPayInfo getmLwPayInfo() {
		return mLwPayInfo;
	}

	public void setmLwPayInfo(LWPayInfo mLwPayInfo) {
		this.mLwPayInfo = mLwPayInfo;
	}

	public Context getAppContext() {
		return appContext;
	}

	/**
	 * The stored Context is kept for as long as this singleton lives.
	 */
	public void setAppContext(Context appContext) {
		this.appContext = appContext;
	}
}
