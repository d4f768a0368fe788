/*
 * Tests logout and the exit dialog with LWTestBase's helpers: loggedIn gives a logged-in SDK on
 * the game activity, idle runs the main looper, and Calls.last() is compared with status and
 * message joined by a space. The logout test checks the listener's report, the cleared sid, the
 * hidden float button and that a later LWLogin starts LWSDKActivity again. exitDialogClick opens a
 * fresh exit dialog, clicks one of its views and checks that the dialog closed, so each button in
 * exitDialogButtons is tried from its own dialog.
 */
package com.evdevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.evdevel.sdkfor61.LWGameSDK;
import com.evdevel.sdkfor61.LWSDKActivity;
import com.evdevel.util.LWUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest extends LWTestBase {

	@Test
	public void logoutClearsSidClosesFloatAndLoginOpensAgain() {
		Calls login = loggedIn();
		Calls logout = new Calls();
		// Registered after login, so only the logout's callback reaches this listener.
		LWGameSDK.getInstance().lwSetLogoutNotifyListener(logout);
		LWGameSDK.getInstance().lwShowFloatView(0, 0.5, true);
		// Lets the float button be shown before the logout, so the test can see the logout hide
		// it.
		idle();
		LWGameSDK.getInstance().lwLogout();
		assertEquals("-11 " + text("lw_logout"), logout.last());
		assertEquals("", LWGameSDK.getInstance().getLWSid());
		assertFalse(LWGameSDK.getInstance().isShowFloatView());

		LWGameSDK.getInstance().LWLogin(game, login);
		// The next started activity is the oldest one not yet taken, so this needs no other start
		// to be waiting from earlier steps.
		assertEquals(LWSDKActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** lwExitSDK, then a click on one of its dialog's views. */
	private Calls exitDialogClick(String id) {
		Calls calls = new Calls();
		LWGameSDK.getInstance().lwExitSDK(game, calls);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(LWUtil.getResId(id, "id")).performClick();
		idle();
		assertFalse(dialog.isShowing());
		return calls;
	}

	@Test
	public void exitDialogButtons() {
		loggedIn();
		String url = System.getProperty("lwsdk.url");
		// The gift button starts the user centre with fragment_type 105 and tabType 1, the same
		// values the float menu's gift item gives in FloatCentreTest.
		exitDialogClick("lw_gift_bt");
		Intent gifts = shadowOf(app).getNextStartedActivity();
		assertEquals(105, gifts.getIntExtra("fragment_type", 0));
		assertEquals(1, gifts.getIntExtra("tabType", -1));

		exitDialogClick("lw_gw_bt");
		Intent website = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		// The site address is the server root with a trailing slash, the same gw URL that InitTest
		// reads from the init reply.
		assertEquals(url + "/", website.getDataString());

		// The logo opens the exit image's click URL from the init reply.
		exitDialogClick("lw_exit_logo_ig");
		assertEquals(url + "/back", shadowOf(app).getNextStartedActivity().getDataString());

		exitDialogClick("lw_continue_bt");
		// Continue only closes the dialog; the float button is shown again.
		assertTrue(LWGameSDK.getInstance().isShowFloatView());

		// Exit comes last because it resets the SDK state to -1 and clears the sid, which the
		// earlier clicks must not see.
		Calls exit = exitDialogClick("lw_exit_bt");
		assertEquals("111 " + text("lw_sdk_exit_success"), exit.last());
		assertEquals(-1, LWGameSDK.getInstance().getLWSDKState());
		assertEquals("", LWGameSDK.getInstance().getLWSid());
	}
}
