/*
 * Tests the float button and the user centre it opens. floatWindow searches every window root for
 * float_ib, tap sends a down and an up at a given x and y 10 and then idles, and pickMenuItem taps
 * the button at x 10 and clicks one item in the latest popup. showAndPick and openCentre chain
 * these to reach one of the four tabs in ITEMS, building the started LWSDKActivity through
 * launchNext, while switchTab and title work on that activity. The tests cover placement, menu
 * toggling and hiding, docking at the right edge, each tab's web page and the gift flow.
 */
package com.evdevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.evdevel.data.LWConstanst;
import com.evdevel.sdkfor61.LWGameSDK;
import com.evdevel.sdkfor61.LWSDKActivity;
import com.evdevel.util.LWUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatCentreTest extends LWTestBase {
	/**
	 * An item's index equals the tabType the centre receives, as the loop in the first test
	 * checks.
	 */
	private static final String[] ITEMS = { "lw_user_right_tv", "lw_gift_right_tv", "lw_strategy_right_tv",
			"lw_help_right_tv" };

	/** The float button's window on the game's screen, or null. */
	private static View floatWindow() {
		// The float button is added through the WindowManager rather than to the game's layout, so
		// every window root is searched.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root.findViewById(LWUtil.getResId("float_ib", "id")) != null) {
				return root;
			}
		}
		return null;
	}

	private static void tap(View button, float x) {
		long now = SystemClock.uptimeMillis();
		// Both events share one down time and the up comes 50 ms later, so the button sees one
		// short tap.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
		idle();
	}

	/** Taps the float button on the left and picks an item of the menu that opens. */
	private void pickMenuItem(String item) {
		tap(floatWindow().findViewById(LWUtil.getResId("float_ib", "id")), 10);
		View menu = shadowOf(app).getLatestPopupWindow().getContentView();
		menu.findViewById(LWUtil.getResId(item, "id")).performClick();
		idle();
	}

	@Test
	public void floatButtonMenuOpensUserCentreTabs() {
		LWGameSDK.getInstance().lwShowFloatView(0, 0.5, true);
		// Before login, lwShowFloatView adds no window.
		assertNull(floatWindow());
		loggedIn();
		LWGameSDK.getInstance().lwShowFloatView(0, 0.5, true);
		idle();
		View window = floatWindow();
		assertTrue(window.isShown());
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		assertEquals(0, params.x);
		// Side 0 puts x at 0, and 0.5 puts y at half the display height.
		assertEquals(game.getResources().getDisplayMetrics().heightPixels / 2, params.y);

		for (int tab = 0; tab < ITEMS.length; tab++) {
			showAndPick(tab);
			Intent centre = shadowOf(app).getNextStartedActivity();
			assertEquals(LWSDKActivity.class.getName(), centre.getComponent().getClassName());
			assertEquals(105, centre.getIntExtra("fragment_type", 0));
			assertEquals(tab, centre.getIntExtra("tabType", -1));
			// Opening the centre hides the float button, which is why showAndPick shows it again
			// for each tab.
			assertFalse(LWGameSDK.getInstance().isShowFloatView());
		}
	}

	@Test
	public void tapTogglesMenuHideRemovesButtonAndIsShowFalseHidesIt() {
		loggedIn();
		LWGameSDK.getInstance().lwShowFloatView(0, 0.5, true);
		idle();
		View button = floatWindow().findViewById(LWUtil.getResId("float_ib", "id"));
		tap(button, 10);
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		// A second tap on the same button closes the menu, so tapping toggles it.
		tap(button, 10);
		assertFalse(menu.isShowing());

		tap(button, 10);
		// The hide item removes the button's window, closes the menu and shows the
		// lw_float_menu_warn toast.
		menu.getContentView().findViewById(LWUtil.getResId("lw_hide_right_tv", "id")).performClick();
		idle();
		assertNull(floatWindow());
		assertFalse(menu.isShowing());
		assertEquals(text("lw_float_menu_warn"), ShadowToast.getTextOfLatestToast());

		LWGameSDK.getInstance().lwShowFloatView(0, 0.5, true);
		// A call with false right after one with true leaves the button hidden.
		LWGameSDK.getInstance().lwShowFloatView(0, 0.5, false);
		assertFalse(LWGameSDK.getInstance().isShowFloatView());
	}

	@Test
	public void rightSideRestsAtEdgeATapPullsItInTheNextOpensTheRightMenu() {
		loggedIn();
		LWGameSDK.getInstance().lwShowFloatView(1, 0.3, true);
		View window = floatWindow();
		// Robolectric's screen is 320 pixels wide and the button 48: a third shows after 5 s idle.
		await(() -> ((WindowManager.LayoutParams) window.getLayoutParams()).x == 304);
		View button = window.findViewById(LWUtil.getResId("float_ib", "id"));
		assertTrue(button.getBackground() instanceof BitmapDrawable); // the picture with the word 菜单
		tap(button, 310);
		// The first tap on a docked button only pulls it fully onto the screen: 320 - 48 = 272,
		// and no menu opens yet.
		assertEquals(272, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
		// The second tap opens the menu, which is anchored bottom-right because the button sits on
		// the right side.
		tap(button, 300);
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		// The popup's gravity is read from the layout params of its content's root view.
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, at.gravity);
	}

	/** Shows the float button and picks the menu item of a user-centre tab. */
	private void showAndPick(int tab) {
		LWGameSDK.getInstance().lwShowFloatView(0, 0.5, true);
		idle();
		pickMenuItem(ITEMS[tab]);
	}

	private ActivityController<LWSDKActivity> openCentre(int tab) {
		showAndPick(tab);
		// launchNext builds the LWSDKActivity that the menu item started, so its fragments
		// actually run.
		ActivityController<LWSDKActivity> centre = launchNext(LWSDKActivity.class);
		idle();
		return centre;
	}

	private static void switchTab(LWSDKActivity centre, int tab) {
		((TabHost) centre.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(tab).performClick();
		idle();
	}

	private static String title(LWSDKActivity centre) {
		return ((TextView) view(centre, "lw_view_title_tv")).getText().toString();
	}

	@Test
	public void userCentrePagesAndBackToGame() {
		loggedIn();
		LWSDKActivity centre = openCentre(0).get();
		assertEquals(text("lw_platform"), title(centre));
		String account = shadowOf((WebView) view(centre, "help_wv")).getLastLoadedUrl();
		// The account page comes from LWUserFragment, whose URL starts with userCenterUrl,
		// "?auth=" and the sid; the URL itself is the assertion's message.
		assertTrue(account, account.startsWith(LWConstanst.userCenterUrl + "?auth=" + LWGameSDK.getInstance().getLWSid()));

		switchTab(centre, 2);
		assertEquals(text("lw_forum"), title(centre));
		// The forum URL ends with the logged-in account, its password and game id 7 appended to
		// bbsUrl.
		assertEquals(LWConstanst.bbsUrl + "player01&password=secret01&gameid=7",
				shadowOf((WebView) view(centre, "lw_forum_wv")).getLastLoadedUrl());

		switchTab(centre, 3);
		assertEquals(text("lw_help_center"), title(centre));
		assertEquals(LWConstanst.helpUrl, shadowOf((WebView) view(centre, "help_wv")).getLastLoadedUrl());

		// Back-to-game finishes the centre and shows the float button again.
		view(centre, "back_to_game_bt").performClick();
		idle();
		assertTrue(centre.isFinishing());
		assertTrue(LWGameSDK.getInstance().isShowFloatView());
	}

	@Test
	public void giftIsListedGotCopiedAndRefusedWhenNoneLeft() {
		loggedIn();
		ActivityController<LWSDKActivity> controller = openCentre(1);
		LWSDKActivity centre = controller.get();
		assertEquals(text("lw_gift_center"), title(centre));
		ListView list = (ListView) view(centre, "gift_list");
		// The gift list fills from a server reply, so the test waits for its three items.
		await(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 0, 0);
		idle();
		assertEquals("新手礼包", ((TextView) view(centre, "lw_gift_name_tv")).getText().toString());
		assertEquals("有效期至：\t2027-12-31", ((TextView) view(centre, "lw_gift_name_and_endtime_tv")).getText().toString());
		// The details come from the first gift in the server's reply.
		assertEquals("剩100%", ((TextView) view(centre, "lw_gift_progress_tv")).getText().toString());

		view(centre, "lw_get_gift_bt").performClick();
		// The code dialog only appears after the server answers the claim.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog()
				.findViewById(LWUtil.getResId("lw_gift_num_show_et", "id")) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String code = ((TextView) dialog.findViewById(LWUtil.getResId("lw_gift_num_show_et", "id"))).getText().toString();
		assertTrue(code, code.startsWith("LW1-"));
		// The copy button puts exactly the shown code on the clipboard.
		dialog.findViewById(LWUtil.getResId("Lw_copy_gift_num_bt", "id")).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		dialog.findViewById(LWUtil.getResId("lw_close_gift_dialog_bt", "id")).performClick();
		assertFalse(dialog.isShowing());

		assertTrue(((ImageButton) view(centre, "back_bt")).getDrawable() instanceof BitmapDrawable); // 返回
		// Back leaves the gift details and returns to the list.
		view(centre, "back_bt").performClick();
		idle();
		// The third gift is claimed next; the toast awaited below is the refusal.
		list.performItemClick(null, 2, 2);
		idle();
		view(centre, "lw_get_gift_bt").performClick();
		await(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));

		LWSDKActivity again = controller.recreate().get(); // the system recreates the screen
		idle();
		// After recreation the details of the gift picked last, the third, are shown again.
		assertEquals("节日礼包", ((TextView) view(again, "lw_gift_name_tv")).getText().toString());
	}
}
