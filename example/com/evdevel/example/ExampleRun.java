/*
 * Drives the sample game under Robolectric from the first screen to exit. play() builds
 * GameActivity and then alternates phone(), which idles the main looper and builds each activity
 * or service the SDK asked to start, with taps and typing on views found by resource name through
 * LWUtil.getResId. The field current always holds the activity built last, so find, shown, tap and
 * type act on it, and polling holds the single PollingService. Progress is read from
 * GameActivity.lastCode, which that activity's SDK callbacks set. If nothing answers with HTTP 200
 * at lwsdk.url, an LWStubServer is started on that URL's port and stopped at the end.
 */
package com.evdevel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.evdevel.stub.LWStubServer;
import com.evdevel.util.LWUtil;
import com.evdevel.util.PollingService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays GameActivity under Robolectric, doing only the phone's and the user's part: it starts the
 * activities and the service that the SDK asks for, taps and types. Options: -Daccount, -Dpassword.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	/**
	 * Typed into both the registration and the login form; when the account already exists, play
	 * takes the branch that goes back to the login form.
	 */
	private final String account = System.getProperty("account", "player01");
	private final String password = System.getProperty("password", "secret01");
	private Application app;
	/**
	 * The activity built last by phone(); it stays null until the SDK starts its first activity,
	 * which is why the first wait in play tests it.
	 */
	private Activity current;
	/**
	 * Created on the first service start and reused afterwards, so each later start reaches the
	 * same instance.
	 */
	private ServiceController<PollingService> polling;

	/** Runs the phone until done: the main looper, and each activity or service that the SDK starts. */
	private void phone(BooleanSupplier done) throws Exception {
		// Wall-clock deadline of 30 s; with the 10 ms sleep below, that is at most about 3000
		// passes.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the SDK did not get there in 30 s");
			}
			// Runs queued main-thread work first, so starts it requests are picked up in this same
			// pass.
			shadowOf(Looper.getMainLooper()).idle();
			Intent activity = shadowOf(app).getNextStartedActivity();
			// Only intents that name a component are built: the class is loaded by name and built
			// with the intent, so its extras reach the activity; implicit intents, such as
			// ACTION_VIEW, are taken from the queue and dropped.
			if (activity != null && activity.getComponent() != null) {
				Class<? extends Activity> cls = Class.forName(activity.getComponent().getClassName())
						.asSubclass(Activity.class);
				current = Robolectric.buildActivity(cls, activity).setup().get();
			}
			Intent service = shadowOf(app).getNextStartedService();
			// Every started service is treated as PollingService: the first intent creates it,
			// later ones only deliver startCommand to it.
			if (service != null && polling == null) {
				polling = Robolectric.buildService(PollingService.class, service).create();
			} else if (service != null) {
				polling.startCommand(0, 0);
			}
			// Leaves time for the SDK's background threads to answer before the next looper pass.
			Thread.sleep(10);
		}
		// One last pass, so work posted by whatever made done true has run before the caller goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View find(String id) {
		// getResId gives 0 for an unknown name, so this returns null when the id is unknown or not
		// in the current layout.
		return current.findViewById(LWUtil.getResId(id, "id"));
	}

	private boolean shown(String id) {
		return find(id) != null && find(id).isShown();
	}

	/** A user's tap, after a user's pause. */
	private void tap(String id) throws Exception {
		// With a condition that is already true, phone skips its loop and only idles the looper
		// once, launching no pending starts.
		Thread.sleep(300);
		phone(() -> true);
		find(id).performClick();
		phone(() -> true);
	}

	private void type(String id, String text) {
		((EditText) find(id)).setText(text);
	}

	private static boolean answers(String url) {
		try {
			// Returns true only for status 200 on url + "/"; a null or malformed URL, a refused
			// connection or a 1 s connect timeout all give false through the catch.
			HttpURLConnection connection = (HttpURLConnection) new URL(url + "/").openConnection();
			connection.setConnectTimeout(1000);
			return connection.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void play() throws Exception {
		String url = System.getProperty("lwsdk.url");
		// Reuses a server that already answers; otherwise starts the stub on the same port the SDK
		// will call.
		LWStubServer server = answers(url) ? null : new LWStubServer(URI.create(url).getPort());
		app = RuntimeEnvironment.getApplication();
		// Gives the shadow telephony manager a fixed device id, so the SDK reads a known value.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		// setup() runs GameActivity.onCreate, which calls initLwSDK; from there GameActivity's
		// callbacks chain into login without further help.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

		// notice page, then the account registration page
		phone(() -> current != null && shown("lw_sure"));
		tap("lw_sure");
		tap("lw_register_tv");
		tap("acount_key_regster");
		type("lw_account_reg_account_et", account);
		type("lw_account_reg_pass_et", password);
		tap("lw_acccount_reg_finish_bt");
		// Registration ends either on the login form or with the toast tested here; in the second
		// case the back link returns to the login form.
		phone(() -> shown("lw_login_account_et") || "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
		if (!shown("lw_login_account_et")) {
			tap("lw_back_login_tv");
		}
		type("lw_login_account_et", account);
		type("lw_login_pass_et", password);
		tap("lw_login_enter_game_bt");
		// Either code ends the wait; on 11 GameActivity has already sent the role and asked for
		// the float button.
		phone(() -> game.lastCode == 11 || game.lastCode == -11);

		game.buy();
		phone(() -> current instanceof com.evdevel.recharge.LWH5PayActivity);
		WebView page = (WebView) find("lw_recharge_account_tv");
		String html;
		// Robolectric's WebView renders nothing, so the page it was told to load is fetched
		// directly over HTTP to find the pay link.
		try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// find()'s result is not checked; a page without an element with id "pay" makes group(1)
		// throw IllegalStateException.
		Matcher pay = Pattern.compile("id=\"pay\" href=\"([^\"]+)\"").matcher(html);
		pay.find();
		// Reports the link to the WebView's client as a real WebView would when it starts loading
		// it, so the client's handling of that URL finishes the payment.
		shadowOf(page).getWebViewClient().onPageStarted(page, pay.group(1), null);
		phone(() -> game.lastCode == 4006 || game.lastCode == 9000);

		game.logout();
		// -11 is the status the logout listener reports, as ExitTest checks.
		phone(() -> game.lastCode == -11);
		game.quit();
		// The latest dialog is the exit dialog lwExitSDK just showed; 111 is the status reported
		// after its exit button, as ExitTest checks.
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(LWUtil.getResId("lw_exit_bt", "id")).performClick();
		phone(() -> game.lastCode == 111);
		// Only a server started by this run is stopped; an earlier failed assertion leaves it
		// running until the JVM ends.
		if (server != null) {
			server.stop();
		}
	}
}
