/*
 * Tests initLwSDK against the stub server kept in server by LWTestBase, using its helpers init,
 * register, startServer, launchNext and await. It covers the fields filled from the init reply and
 * the device, a second init that sends nothing, Volley worker threads not being multiplied, the
 * channel read from the manifest, failure on a closed port and a later retry, an unknown game id,
 * the update prompt, and the server's check of the request signature. post sends a raw request
 * through VolleyRequest and waits for its first answer.
 */
package com.evdevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.evdevel.data.LWConstanst;
import com.evdevel.gameinfo.LWGameInfoParames;
import com.evdevel.gameinfo.LWSDKInfo;
import com.evdevel.gameinfo.LWSaveDataInfo;
import com.evdevel.httputil.VolleyRequest;
import com.evdevel.sdkfor61.LWGameSDK;
import com.evdevel.sdkfor61.LWSDKActivity;
import com.evdevel.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends LWTestBase {

	@Test
	public void initGetsServerMessageAndDeviceInfoAndSecondInitSendsNothing() {
		Calls calls = init();
		// The first init reports the server's message; the second one below reports the
		// lw_sdk_init_success resource instead.
		assertEquals("1 初始化成功", calls.last());
		LWSDKInfo info = LWSaveDataInfo.getInstance().getmLwSdkInfo();
		String url = System.getProperty("lwsdk.url");
		assertEquals(url + "/", info.getGwUrl());
		assertEquals(url + "/back", info.getExitImgClickUrl());
		assertEquals("", info.getExitImgUrl());
		assertEquals(1, info.getVersioncode());
		assertEquals("1.0", info.getVersionname());
		assertEquals("com.evdevel.sdkfor61", info.getPackagename());
		assertEquals("860000000000001", info.getImei());
		assertEquals(Build.MODEL, info.getMobile());
		// The device fields are both kept in LWSDKInfo and posted; lastPost and requestCount are
		// keyed by "1", the same pageid the signature test sends.
		assertEquals("860000000000001", server.lastPost("1").get("imei"));
		assertEquals("1", server.lastPost("1").get("versioncode"));
		assertEquals("com.evdevel.sdkfor61", server.lastPost("1").get("packagename"));

		// An init on an SDK that is already initialised answers at once, and requestCount stays at
		// 1.
		LWGameSDK.getInstance().initLwSDK(game, new LWGameInfoParames(), calls);
		assertEquals("1 " + text("lw_sdk_init_success"), calls.last());
		assertEquals(1, server.requestCount("1"));
	}

	/**
	 * Counts live Volley NetworkDispatcher threads, the worker threads of request queues.
	 */
	private static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
	}

	@Test
	public void requestsAndASecondInitStartNoNewVolleyThreads() {
		// Waits for the queues of earlier tests to stop, so the count taken below is not inflated
		// by them.
		await(() -> volleyThreads() == 0); // the queues of earlier tests have stopped
		init();
		long before = volleyThreads();
		LWGameSDK.getInstance().initLwSDK(game, new LWGameInfoParames(), new Calls());
		register("player01", "secret01");
		register("player02", "secret02");
		// An equal count shows that the second init and the later requests reuse the queue made by
		// the first init.
		assertEquals(before, volleyThreads());
	}

	@Test
	public void channelIsTheManifestCpidAsText() {
		Bundle metaData = new Bundle();
		// Stored as an integer, it must come back as the text "61" through ChannelUtil's
		// String.valueOf.
		metaData.putInt(LWConstanst.CPID, 61);
		// Writes the meta-data straight into Robolectric's package info, so getApplicationInfo
		// returns it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		init();
		assertEquals("61", LWSaveDataInfo.getInstance().getLwGameInfoParames().getCpId());
	}

	@Test
	public void closedPortFailsAndALaterInitRequestsAgain() throws Exception {
		// With the port closed, init reports -1 and the SDK state becomes -1.
		server.stop();
		Calls calls = init();
		assertEquals("-1 " + text("lw_sdk_init_fail"), calls.last());
		assertEquals(-1, LWGameSDK.getInstance().getLWSDKState());

		// A failed init is not kept as done: the next init sends a fresh request to the new
		// server.
		server = startServer();
		calls = init();
		assertEquals("1 初始化成功", calls.last());
		assertEquals(1, server.requestCount("1"));
	}

	@Test
	public void unservedGameIdIsRefusedWithServerMessage() {
		Calls calls = new Calls();
		// Default params leave game id 0, which this server does not serve; the answer comes
		// asynchronously, hence the wait.
		LWGameSDK.getInstance().initLwSDK(game, new LWGameInfoParames(), calls);
		await(() -> !calls.got.isEmpty());
		assertEquals("-1 游戏不存在", calls.last());
		assertEquals(-1, LWGameSDK.getInstance().getLWSDKState());
	}

	@Test
	public void updateOpensUpdateDialogWhoseOkOpensUpdateUrl() {
		// The stub reports an update, so init returns status 2 and the SDK state becomes 2.
		server.setUpdate(true);
		Calls calls = init();
		assertEquals("2 " + text("lw_version_upgrade"), calls.last());
		assertEquals(2, LWGameSDK.getInstance().getLWSDKState());

		ActivityController<LWSDKActivity> prompt = launchNext(LWSDKActivity.class);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		prompt.recreate(); // the system recreates the screen: the prompt shows again
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Recreating the activity builds a new AlertDialog, so the prompt survives the recreation.
		assertNotSame(first, dialog);
		assertEquals(text("lw_update_content"), shadowOf(dialog).getMessage().toString());
		// The positive button opens the update URL from the reply with an ACTION_VIEW intent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(System.getProperty("lwsdk.url") + "/update", browser.getDataString());

		// a pending update makes LWLogin report to the init listener
		Calls login = new Calls();
		LWGameSDK.getInstance().LWLogin(game, login);
		assertEquals("2 " + text("lw_version_upgrade"), calls.last());
		// The login listener receives nothing while the update is pending.
		assertTrue(login.got.isEmpty());
	}

	@Test
	public void serverAcceptsTheSdkSignatureOnlyUntampered() {
		init();
		TreeMap<String, String> params = new TreeMap<>();
		params.put("pageid", "1");
		// mapToJSONStringer returns the map to be signed, which replaces params.
		params = JsonUtil.mapToJSONStringer(params);
		// The signature is made before customInfo is added, and the request is still accepted, so
		// the server leaves customInfo out of its check.
		params.put("sgin", JsonUtil.getParamSgin(params));
		params.put("customInfo", "left out of the signature");
		assertEquals(true, post(params).get("result"));

		// Changing a signed field after signing makes the server refuse the request with its
		// signature error message.
		params.put("serverid", "99");
		HashMap<String, Object> refused = post(params);
		assertEquals(false, refused.get("result"));
		assertEquals("签名错误", refused.get("message"));
	}

	private HashMap<String, Object> post(TreeMap<String, String> params) {
		// A CopyOnWriteArrayList lets the callback add answers while the test thread polls the
		// list in await.
		List<HashMap<String, Object>> answers = new CopyOnWriteArrayList<>();
		VolleyRequest.postMapData(app, LWConstanst.initRegUrl, 18, false, params, answers::add);
		await(() -> !answers.isEmpty());
		// Only the first answer is returned; any later ones are ignored.
		return answers.get(0);
	}
}
