package com.evdevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdevel.data.LWConstanst;
import com.evdevel.gameinfo.LWAccountInfo;
import com.evdevel.sdkfor61.LWGameSDK;
import com.evdevel.sdkfor61.LWLoginFragment;
import com.evdevel.sdkfor61.LWMsgFragment2;
import com.evdevel.sdkfor61.LWSDKActivity;
import com.evdevel.sqlite.LwSQLiteOpenHelper;
import com.evdevel.util.JsonUtil;
import com.evdevel.util.LWUtil;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LWTestBase {

	private static String field(LWSDKActivity sdk, String id) {
		return ((EditText) view(sdk, id)).getText().toString();
	}

	@Test
	public void loginWithRegisteredAccountGivesSidAndClosesScreen() {
		init();
		register("player01", "secret01");
		Calls calls = new Calls();
		LWSDKActivity sdk = login(calls, "player01", "secret01");
		assertEquals("11 登录成功", calls.last());
		assertEquals(32, LWGameSDK.getInstance().getLWSid().length());
		assertTrue(sdk.isFinishing());

		LWGameSDK.getInstance().LWLogin(game, calls);
		assertEquals("11 " + text("lw_sdk_user_login"), calls.last());
		LWGameSDK.getInstance().initLwSDK(game, null, calls);
		assertEquals("11 " + text("lw_sdk_user_login"), calls.last());
	}

	@Test
	public void loginBeforeInitIsRefused() {
		Calls failed = new Calls();
		LWGameSDK.mContext = null;
		LWGameSDK.getInstance().LWLogin(game, failed);
		assertEquals("-1 SDK未初始化", failed.last());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShortFieldsAndBackKey() {
		init();
		register("player01", "secret01");
		Calls calls = new Calls();
		LWSDKActivity sdk = login(calls, "player01", "wrong999");
		assertEquals("-11 账号或密码错误", calls.last());
		assertFalse(sdk.isFinishing());
		LWLoginFragment form = (LWLoginFragment) sdk.getSupportFragmentManager()
				.findFragmentById(LWUtil.getResId("container", "id"));
		form.requestCallback(3, "{\"data\":{\"result\":true,\"message\":\"登录成功\"}}", 1); // no discount, no info
		assertEquals("-11 " + text("lw_login_fail"), calls.last());

		type(sdk, "lw_login_pass_et", "abc");
		view(sdk, "lw_login_enter_game_bt").performClick();
		assertEquals(text("lw_account_pwd_no_empty"), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.requestCount("3"));

		sdk.onBackPressed();
		assertEquals("-3 " + text("lw_login_cancel"), calls.last());
		assertEquals(-3, LWGameSDK.getInstance().getLWSDKState());
	}

	@Test
	public void noticeOffOpensLoginFormDirectly() {
		server.setNoticeOpen(false);
		init();
		LWGameSDK.getInstance().LWLogin(game, new Calls());
		LWSDKActivity sdk = startNext(LWSDKActivity.class);
		idle();
		assertTrue(view(sdk, "lw_login_account_et").isShown());
	}

	@Test
	public void savedAccountIsPrefilledListedAndDeleted() {
		init();
		Calls calls = new Calls();
		LWSDKActivity empty = openLoginForm(calls);
		view(empty, "lw_show_account_ig").performClick();
		assertEquals(text("lw_no_reg_account"), ShadowToast.getTextOfLatestToast());
		empty.onBackPressed();

		register("player01", "secret01");
		login(calls, "player01", "secret01");
		Cursor row = new LwSQLiteOpenHelper(app).getReadableDatabase().query("lwid_game", null, null, null, null,
				null, null);
		assertTrue(row.moveToNext());
		assertEquals("player01", row.getString(row.getColumnIndex("account")));
		String aesPwd = row.getString(row.getColumnIndex("game_pwd"));
		assertNotEquals("secret01", aesPwd);
		assertEquals("secret01", new String(LWUtil.decrypt(LWUtil.parseHexStr2Byte(aesPwd), "lwwan")));
		row.close();

		register("ranger99", "secret99");
		LWGameSDK.getInstance().lwSetLogoutNotifyListener(new Calls());
		LWGameSDK.getInstance().lwLogout();
		login(calls, "ranger99", "secret99");
		assertEquals("11 登录成功", calls.last());
		LWGameSDK.getInstance().lwLogout();
		LWSDKActivity sdk = openLoginForm(calls);
		await(() -> field(sdk, "lw_login_account_et").equals("ranger99"));
		assertEquals("secret99", field(sdk, "lw_login_pass_et"));

		type(sdk, "lw_login_account_et", "");
		type(sdk, "lw_login_pass_et", "");
		assertTrue(((ImageView) view(sdk, "lw_show_account_ig")).getDrawable() instanceof BitmapDrawable); // 账号
		view(sdk, "lw_show_account_ig").performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("ranger99", ((LWAccountInfo) list.getAdapter().getItem(0)).getAccount());
		View item = list.getAdapter().getView(1, null, list);
		list.performItemClick(item, 1, 1);
		assertEquals("player01", field(sdk, "lw_login_account_et"));
		assertEquals("secret01", field(sdk, "lw_login_pass_et"));

		item.findViewById(LWUtil.getResId("lw_popwin_login_game_del_tv", "id")).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, DatabaseUtils.queryNumEntries(new LwSQLiteOpenHelper(app).getReadableDatabase(), "lwid_game"));
	}

	@Test
	public void savedPasswordThatIsNoHexPrefillsAccountOnly() {
		init();
		ContentValues values = new ContentValues();
		values.put("account", "player03");
		values.put("game_pwd", "not-hex");
		values.put("last_login_time", "1700000000000");
		new LwSQLiteOpenHelper(app).getWritableDatabase().insert("lwid_game", null, values);
		LWSDKActivity sdk = openLoginForm(new Calls());
		await(() -> field(sdk, "lw_login_account_et").equals("player03"));
		assertEquals("", field(sdk, "lw_login_pass_et"));
	}

	@Test
	public void oneKeyAndAccountRegistrationFillTheLoginForm() {
		init();
		LWSDKActivity sdk = openLoginForm(new Calls());
		view(sdk, "lw_register_tv").performClick();
		idle();
		type(sdk, "lw_one_key_reg_pass_et", "onekey01");
		view(sdk, "lw_one_key_reg_finish_bt").performClick();
		await(() -> view(sdk, "lw_login_account_et") != null && field(sdk, "lw_login_account_et").length() > 0);
		assertEquals("lw100001", field(sdk, "lw_login_account_et"));
		assertEquals("onekey01", field(sdk, "lw_login_pass_et"));

		view(sdk, "lw_register_tv").performClick();
		idle();
		view(sdk, "acount_key_regster").performClick();
		type(sdk, "lw_account_reg_account_et", "player02");
		type(sdk, "lw_account_reg_pass_et", "secret02");
		view(sdk, "lw_acccount_reg_finish_bt").performClick();
		await(() -> view(sdk, "lw_login_account_et") != null && field(sdk, "lw_login_account_et").equals("player02"));
		assertEquals("secret02", field(sdk, "lw_login_pass_et"));
	}

	@Test
	public void registrationRefusals() {
		init();
		register("player02", "secret02");
		LWSDKActivity sdk = openLoginForm(new Calls());
		view(sdk, "lw_register_tv").performClick();
		idle();
		type(sdk, "lw_one_key_reg_pass_et", "abc12");
		view(sdk, "lw_one_key_reg_finish_bt").performClick();
		assertEquals(text("lw_pwd_length_no"), ShadowToast.getTextOfLatestToast());
		type(sdk, "lw_one_key_reg_pass_et", "abc 123");
		view(sdk, "lw_one_key_reg_finish_bt").performClick();
		assertEquals(text("lw_pwd_format_only_number_letter"), ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.requestCount("2"));

		type(sdk, "lw_account_reg_account_et", "player02");
		type(sdk, "lw_account_reg_pass_et", "secret02");
		view(sdk, "lw_acccount_reg_finish_bt").performClick();
		await(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(view(sdk, "lw_account_reg_account_et").isShown());
	}

	@Test
	public void forgotPasswordShowsSignedPageAndBackReturnsToNotice() {
		init();
		LWSDKActivity sdk = openLoginForm(new Calls());
		view(sdk, "lw_forget_pwd_bt").performClick();
		idle();
		String url = shadowOf((android.webkit.WebView) view(sdk, "lw_recharge_account_tv")).getLastLoadedUrl();
		assertTrue(url, url.startsWith(LWConstanst.forgetpassword + "?"));
		TreeMap<String, String> query = new TreeMap<>();
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		String sign = query.remove("sgin");
		assertEquals("860000000000001", query.get("imei"));
		assertEquals(JsonUtil.getParamSgin(query), sign);

		view(sdk, "back_bt").performClick();
		idle();
		assertTrue(sdk.getSupportFragmentManager().findFragmentById(LWUtil.getResId("container", "id"))
				instanceof LWMsgFragment2);
	}
}
