package com.evdevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evdevel.data.LWConstanst;
import com.evdevel.gameinfo.LWPayInfo;
import com.evdevel.gameinfo.LWSaveDataInfo;
import com.evdevel.recharge.LWH5PayActivity;
import com.evdevel.sdkfor61.LWGameSDK;
import com.evdevel.sdkfor61.LWSDKActivity;
import com.evdevel.util.PollingService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends LWTestBase {

	private static LWPayInfo order(String orderId) {
		LWPayInfo info = new LWPayInfo();
		info.setAmount(6);
		info.setOrderId(orderId);
		info.setServerId(2);
		info.setRoleId("r1");
		info.setRoleName("hero");
		info.setGrade(10);
		info.setCustomInfo("extra");
		return info;
	}

	/** LWPay, then the pay page as the browser loads it; returns its WebView. */
	private WebView openPayPage(Calls calls, String orderId) {
		LWGameSDK.getInstance().LWPay(game, order(orderId), calls);
		startNext(LWSDKActivity.class);
		LWH5PayActivity pay = startNext(LWH5PayActivity.class);
		return (WebView) view(pay, "lw_recharge_account_tv");
	}

	/** What the browser does with a link of the page: the WebViewClient sees the new URL start. */
	private static void follow(WebView webView, String linkId) throws Exception {
		String page;
		try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, link.find());
		shadowOf(webView).getWebViewClient().onPageStarted(webView, link.group(1), null);
		idle();
	}

	@Test
	public void payPageShowsSignedOrderAndUnpaidReportsFailOnce() throws Exception {
		loggedIn();
		LWGameSDK.getInstance().lwShowFloatView(0, 0.5, true);
		idle();
		Calls calls = new Calls();
		WebView webView = openPayPage(calls, "order-1");
		assertFalse(LWGameSDK.getInstance().isShowFloatView());
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith(LWConstanst.payUrl + "?amount=6&auth=" + LWGameSDK.getInstance().getLWSid()));
		for (String field : Arrays.asList("customInfo=extra", "gameorderid=order-1", "grade=10", "vip=0",
				"payName=com.evdevel.sdkfor61", "roleName=hero", "roleid=r1", "serverid=2", "sgin=")) {
			assertTrue(url, url.contains("&" + field));
		}

		follow(webView, "pay");
		assertEquals(Collections.singletonList("4006 订单支付失败"), calls.got);
		assertTrue(((android.app.Activity) webView.getContext()).isFinishing());
		assertTrue(LWGameSDK.getInstance().isShowFloatView());
	}

	@Test
	public void paidCancelledAndBackEachReportOnce() throws Exception {
		loggedIn();
		server.setPaysSucceed(true);
		Calls paid = new Calls();
		follow(openPayPage(paid, "order-2"), "pay");
		assertEquals(Collections.singletonList("9000 支付成功！"), paid.got);

		Calls cancelled = new Calls();
		follow(openPayPage(cancelled, "order-3"), "cancel");
		assertEquals(Collections.singletonList("6001 用户中途取消支付操作"), cancelled.got);

		Calls back = new Calls();
		WebView webView = openPayPage(back, "order-4");
		view((android.app.Activity) webView.getContext(), "back_bt").performClick();
		assertEquals(Collections.singletonList("6001 用户中途取消支付操作"), back.got);
	}

	@Test
	public void orderInAnIntentCarriesNoFileDescriptors() {
		assertFalse(new Intent().putExtra(LWConstanst.PAY_INFO, order("order-8")).hasFileDescriptors());
	}

	@Test
	public void payRefusedWhenNotLoggedInOrWithoutOrderId() {
		LWGameSDK.mContext = null;
		Calls calls = new Calls();
		LWGameSDK.getInstance().LWPay(game, order("order-5"), calls);
		assertEquals("4006 用户未登录", calls.last());

		loggedIn();
		LWGameSDK.getInstance().LWPay(game, order(""), calls);
		assertEquals("4006 " + text("lw_pay_orderid_and_serverid_no_empty"), calls.last());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void roleStartsPollingUntilLogout() {
		loggedIn();
		LWGameSDK.getInstance().LWRole(game, order("order-6"));
		assertEquals("hero", LWSaveDataInfo.getInstance().getLwUserInfo().getRoleName());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(PollingService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(PollingService.class, service).create();
		await(() -> "r1:hero".equals(server.onlineRole("player01")));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(LWConstanst.pushtime));
		await(() -> server.requestCount("25") == 2);

		LWGameSDK.getInstance().lwSetLogoutNotifyListener(new Calls());
		LWGameSDK.getInstance().lwLogout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3 * LWConstanst.pushtime));
		assertEquals(2, server.requestCount("25"));
	}

	@Test
	public void roleBeforeLoginOnlyShowsToast() {
		init();
		LWGameSDK.getInstance().LWRole(game, order("order-7"));
		assertEquals("未登录,请在选择角色后进入游戏时调用!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("", LWSaveDataInfo.getInstance().getLwUserInfo().getRoleName());
	}
}
