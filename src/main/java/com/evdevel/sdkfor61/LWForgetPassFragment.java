/*
 * Shows the forgotten-password web page inside the SDK's recharge layout. onCreateView inflates
 * the layout, and initRechargeUIView sets up the title bar, a JavaScript-enabled WebView and a
 * progress bar. It then loads LWConstanst.forgetpassword with the query string from payInfor
 * appended. Page progress drives the progress bar through the inner WebChromeClient. The back key
 * steps back through web history, and the title's back button hides this view and adds an
 * LWMsgFragment2 to the container.
 */
package com.evdevel.sdkfor61;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevel.data.LWConstanst;
import com.evdevel.util.JsonUtil;
import com.evdevel.util.LWUtil;

import java.util.TreeMap;

public class LWForgetPassFragment extends LWBaseFragment implements
		View.OnClickListener, View.OnKeyListener {
	private ProgressBar pbLoading;
	private String URL = LWConstanst.forgetpassword;
	private ImageButton backBt;

	private int pay_result_status = -100;
	private WebView webv;
	private void initTitleView(View parentView, int titleId,int titleTextId) {
		View view = parentView.findViewById(titleId);
		view.setVisibility(View.VISIBLE);
		int back_bt_id = LWUtil.getResId("back_bt", "id");
		backBt = (ImageButton) view.findViewById(back_bt_id);
		int lw_second_view_titile_tv_id = LWUtil.getResId(
				"lw_second_view_titile_tv", "id");
		TextView titleTv = (TextView) view.findViewById(lw_second_view_titile_tv_id);
		titleTv.setText(titleTextId);
		// The back button is the only view this fragment registers as a click target, so onClick
		// always means leaving the page.
		backBt.setOnClickListener(this);
	}
	public void isClosePayView(int pay_result_status) {
		// The view is only hidden, not removed; the message fragment is added to the same
		// container alongside it.
		getView().setVisibility(View.GONE);
		int container_id = LWUtil.getResId("container", "id");
		LWMsgFragment2 lw_msg_fragment = new LWMsgFragment2();
		getActivity()
				.getSupportFragmentManager()
				.beginTransaction()
				.add(container_id, lw_msg_fragment)
				.commit();
	}
	@SuppressLint("SetJavaScriptEnabled") private void initRechargeUIView(View parentView) {
		int recharge_ui_title_layout_id = LWUtil.getResId("recharge_ui_title_layout", "id");
		int lw_forget_pwd_id =  LWUtil.getResId("lw_forget_pwd", "string");
		initTitleView(parentView, recharge_ui_title_layout_id, lw_forget_pwd_id);
		parentView.findViewById(recharge_ui_title_layout_id).setVisibility(View.VISIBLE);
		
		int webviewid = LWUtil.getResId("lw_recharge_account_tv", "id");
		webv = (WebView)parentView.findViewById(webviewid);
		webv.setOnKeyListener(this);
		webv.getSettings().setJavaScriptEnabled(true); 
		webv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  
		webv.getSettings().setDefaultTextEncodingName("utf-8");
		webv.getSettings().setBuiltInZoomControls(false);  
		
		int probid = LWUtil.getResId("recharge_game_name", "id");
		// pbLoading must be assigned before the chrome client is installed and the page is loaded,
		// since onProgressChanged dereferences it.
		pbLoading = (ProgressBar)parentView.findViewById(probid);
		webv.setWebViewClient(new MyWebViewClient());
		// The simple name resolves to the inner WebChromeClient class below, which shadows the
		// platform class of the same name.
		webv.setWebChromeClient(new WebChromeClient());
		String payinfor = payInfor();
		// No page is loaded when payInfor returns null, so the WebView stays blank.
		if (payinfor != null) {
			webv.loadUrl(URL+payinfor);
		}
	}
	public class WebChromeClient extends android.webkit.WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Example: progress 40 shows the bar, if it was hidden, and sets it to 40; progress
			// 100 hides it until a later load reports less than 100.
			if (newProgress == 100) {
				pbLoading.setVisibility(View.GONE);
			} else {
				if (pbLoading.getVisibility() == View.GONE) {
					pbLoading.setVisibility(View.VISIBLE);
				}
				pbLoading.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int recharge_ui_layout_id = LWUtil.getResId("lw_recharge_ui", "layout");
		View view = inflater.inflate(recharge_ui_layout_id, null);
		initRechargeUIView(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		isClosePayView(pay_result_status);
	}

	public String payInfor() {
		// The map is never filled, so the appended string is whatever JsonUtil produces for no
		// parameters.
		TreeMap<String, String> gamePayMap = new TreeMap<String, String>();
		String payParames = JsonUtil.mapToUrlStringer(gamePayMap);
		if(payParames!=null){
			return payParames;
		}else {
			int typeErrorId = LWUtil.getResId("lw_type_error", "id");
			Toast.makeText(getActivity(),typeErrorId, Toast.LENGTH_LONG).show();
		}
		return null;
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			URL = url;
			view.loadUrl(URL);
			return true;
	}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only a BACK key-down with web history behind it is consumed; the matching key-up, and a
		// BACK with no history, return false so the host handles them.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webv.canGoBack()) {
			    webv.goBack();  
			    return true;  
			} 
		return false;
	}

}
