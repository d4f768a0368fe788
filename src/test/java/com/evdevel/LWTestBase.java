package com.evdevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.evdevel.gameinfo.LWGameInfoParames;
import com.evdevel.inf.LWCallbackListener;
import com.evdevel.inf.LWRequestCallBack;
import com.evdevel.net.LWWorkHandlerThread;
import com.evdevel.sdkfor61.LWGameSDK;
import com.evdevel.sdkfor61.LWSDKActivity;
import com.evdevel.sqlite.LwSQLiteOpenHelper;
import com.evdevel.stub.LWStubServer;
import com.evdevel.util.JsonUtil;
import com.evdevel.util.LWUtil;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The phone's part: a game activity, an IMEI, the stand-in server at the URL setting, and waiting. */
public abstract class LWTestBase {
	protected LWStubServer server;
	protected Application app;
	protected Activity game;

	/** Records every callback as "code message". */
	protected static class Calls implements LWCallbackListener {
		public final List<String> got = new CopyOnWriteArrayList<>();

		@Override
		public void callback(int status, String msg) {
			got.add(status + " " + msg);
		}

		public String last() {
			return got.isEmpty() ? null : got.get(got.size() - 1);
		}
	}

	@Before
	public void startHost() throws Exception {
		server = startServer();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopHost() {
		LWGameSDK.getInstance().lwReleaseSDKData();
		LWGameSDK.setFloatshow(false);
		// Each test is a new process: its Volley queue goes with it. Kept, a request whose answer the
		// test left undelivered would hold back every later request to the same URL.
		if (LWGameSDK.queues != null) {
			LWGameSDK.queues.stop();
			LWGameSDK.queues = null;
		}
		if (server != null) {
			server.stop();
		}
	}

	/** The stand-in server at the port of the URL setting. */
	protected static LWStubServer startServer() throws IOException {
		return new LWStubServer(URI.create(System.getProperty("lwsdk.url")).getPort());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (Volley delivers there) until done, for at most 15 s. */
	protected static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	protected static String text(String name) {
		return LWUtil.getResString(LWUtil.getResId(name, "string"));
	}

	protected static View view(Activity activity, String id) {
		return activity.findViewById(LWUtil.getResId(id, "id"));
	}

	protected static void type(Activity activity, String id, String value) {
		((EditText) view(activity, id)).setText(value);
	}

	protected Calls init() {
		Calls calls = new Calls();
		LWGameInfoParames params = new LWGameInfoParames();
		params.setGameId(7);
		params.setServerId(2);
		LWGameSDK.getInstance().initLwSDK(game, params, calls);
		await(() -> !calls.got.isEmpty());
		return calls;
	}

	/** The activity that the SDK asked for last, created as the phone would. */
	protected <T extends Activity> T startNext(Class<T> cls) {
		return launchNext(cls).get();
	}

	/** The same, as its controller, for a test in which the system recreates it. */
	protected <T extends Activity> ActivityController<T> launchNext(Class<T> cls) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Registers an account with the SDK's own request (pageid 20). */
	protected void register(String account, String password) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("pageid", "20");
		map.put("acccount", account);
		map.put("password", password);
		List<String> answer = new CopyOnWriteArrayList<>();
		LWRequestCallBack callBack = (type, json, ret) -> answer.add(json);
		LWWorkHandlerThread.getInstance().startRequestData(null, JsonUtil.mapToJSONStringer(map), callBack, 20);
		await(() -> !answer.isEmpty());
	}

	/** LWLogin, then "sure" on the notice page: the login form. */
	protected LWSDKActivity openLoginForm(Calls calls) {
		LWGameSDK.getInstance().LWLogin(game, calls);
		LWSDKActivity sdk = startNext(LWSDKActivity.class);
		view(sdk, "lw_sure").performClick();
		idle();
		return sdk;
	}

	/**
	 * The login form, the account and password typed, "enter"; waits for the callback. With saved
	 * accounts it first waits, as a user does, until the form shows the last one: login saves what
	 * the account field holds when the answer comes, and the prefill would overwrite it.
	 */
	protected LWSDKActivity login(Calls calls, String account, String password) {
		LWSDKActivity sdk = openLoginForm(calls);
		if (DatabaseUtils.queryNumEntries(new LwSQLiteOpenHelper(app).getReadableDatabase(), "lwid_game") > 0) {
			await(() -> ((EditText) view(sdk, "lw_login_account_et")).length() > 0);
		}
		type(sdk, "lw_login_account_et", account);
		type(sdk, "lw_login_pass_et", password);
		int before = calls.got.size();
		view(sdk, "lw_login_enter_game_bt").performClick();
		await(() -> calls.got.size() > before);
		return sdk;
	}

	/** init, registration and login of a fresh account. */
	protected Calls loggedIn() {
		init();
		register("player01", "secret01");
		Calls calls = new Calls();
		login(calls, "player01", "secret01");
		assertEquals("11 登录成功", calls.last());
		return calls;
	}
}
