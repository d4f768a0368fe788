/*
 * A minimal game screen that drives the SDK: onCreate initialises it with game 7 and server 2 and
 * registers a logout listener. Every callback comes from printing, which stores the status in
 * lastCode for ExampleRun to poll and prints job, status and message. The callbacks chain the
 * steps: init status 1 starts login, and login status 11 sends the role from order() and shows the
 * float button on the left edge, halfway down. buy, logout and quit stand for the game's own
 * buttons.
 */
package com.evdevel.example;

import android.app.Activity;
import android.os.Bundle;

import com.evdevel.gameinfo.LWGameInfoParames;
import com.evdevel.gameinfo.LWPayInfo;
import com.evdevel.inf.LWCallbackListener;
import com.evdevel.sdkfor61.LWGameSDK;

/** A game's activity as a game would write it: init, login, role and float button, pay, logout, exit. */
public class GameActivity extends Activity {
	/**
	 * Status of the latest callback of any job; 0 until the first one arrives.
	 */
	public int lastCode;

	private LWCallbackListener printing(final String job) {
		return new LWCallbackListener() {
			@Override
			public void callback(int status, String msg) {
				lastCode = status;
				System.out.println(job + " " + status + " " + msg);
				// Only these two cases start a next step; every other job or status is just
				// recorded.
				if (job.equals("init") && status == 1) {
					LWGameSDK.getInstance().LWLogin(GameActivity.this, printing("login"));
				} else if (job.equals("login") && status == 11) {
					LWGameSDK.getInstance().LWRole(GameActivity.this, order());
					LWGameSDK.getInstance().lwShowFloatView(0, 0.5, true);
				}
			}
		};
	}

	private static LWPayInfo order() {
		LWPayInfo payInfo = new LWPayInfo();
		payInfo.setAmount(6);
		// The time in milliseconds makes each order id differ, unless two orders are made within
		// the same millisecond.
		payInfo.setOrderId("order-" + System.currentTimeMillis());
		payInfo.setServerId(2);
		payInfo.setRoleId("1001");
		payInfo.setRoleName("hero");
		payInfo.setGrade(10);
		return payInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LWGameInfoParames params = new LWGameInfoParames();
		params.setGameId(7);
		params.setServerId(2);
		LWGameSDK.getInstance().initLwSDK(this, params, printing("init"));
		LWGameSDK.getInstance().lwSetLogoutNotifyListener(printing("logout"));
	}

	/** The game's "buy" button. */
	public void buy() {
		LWGameSDK.getInstance().LWPay(this, order(), printing("pay"));
	}

	/** The game's "log out" button. */
	public void logout() {
		LWGameSDK.getInstance().lwLogout();
	}

	/** The game's "quit" button. */
	public void quit() {
		LWGameSDK.getInstance().lwExitSDK(this, printing("exit"));
	}
}
