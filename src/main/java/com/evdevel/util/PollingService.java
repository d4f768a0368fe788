/*
 * Runs a background service that polls the server while the app is in the foreground, rescheduling
 * itself through a Handler every pushtime seconds. onCreate sends the first poll at once. Each
 * poll queues message 2, and handling that message polls again. onDestroy removes the pending
 * message, which ends the loop.
 */
package com.evdevel.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.evdevel.data.LWConstanst;
import com.evdevel.httputil.VolleyRequest;

import java.util.TreeMap;

public class PollingService extends Service {
	/**
	 * pushtime is multiplied by 1000 because Handler delays are in milliseconds.
	 */
	private int pollingTime = LWConstanst.pushtime * 1000;
	public static PollingService alarmService;

	public static void startService(Context cxt) {
		Intent intent = new Intent(cxt, PollingService.class);
		cxt.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		alarmService = this;
		getAlarm();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// If the system kills the service, it is restarted and the last intent is delivered again.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Log.i("PollingService", "onDestroy");
		handlerExit();
		alarmService = null;
		super.onDestroy();
	}
	public void handlerExit() {
		if (null != alarmService && null != handler) {
			// Removing message 2 drops the queued next poll, so the loop stops.
			handler.removeMessages(2);
			stopSelf();
		}
	}

	Handler handler = new Handler() {

	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        switch (msg.what) {
	            case 2:
	                getAlarm();
	                break;
	            default:
	                break;
	        }
	    }
	};

	/**
	 * 应用在前台时向服务器发送轮询请求，并安排下一次轮询
	 */
	private synchronized void getAlarm() {
		// The next poll is scheduled even when the app is in the background, so polling resumes
		// once it returns to the foreground.
		if (LWUtil.isAppForeground()) {
			TreeMap<String, String> js = new TreeMap<String, String>();
			js.put("pageid", "25");
			js = JsonUtil.mapToJSONStringer(js);
			// The signature is computed after the common fields are added, so it covers them; sgin
			// itself is put in afterwards and is not signed.
			js.put("sgin", JsonUtil.getParamSgin(js));
			VolleyRequest.postData(null, LWConstanst.initRegUrl,
					LWConstanst.PUSHONLINE, true, js, null);
		}
		handler.sendEmptyMessageDelayed(2,
				pollingTime);
	}
}
