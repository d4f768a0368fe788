/*
 * Shows a notice page in a WebView when LWGameSDK.gonggao marks it as open. It moves on to the
 * login form at once when the notice is marked closed, or when the confirm button is pressed. The
 * request callback ignores its input and always returns false.
 */
package com.evdevel.sdkfor61;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.evdevel.inf.LWRequestCallBack;
import com.evdevel.util.LWUtil;

public class LWMsgFragment2 extends Fragment implements View.OnClickListener, LWRequestCallBack {
	private Button surebt;
	private WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int lw_fragment_msg = LWUtil.getResId("lw_fragment_gonggao", "layout");
		View view = inflater.inflate(lw_fragment_msg, null);
		int lw_webview = LWUtil.getResId("webview", "id");
		webview = (WebView) view.findViewById(lw_webview);
		int lw_surebt = LWUtil.getResId("lw_sure", "id");
		surebt = (Button) view.findViewById(lw_surebt);
		surebt.setOnClickListener(this);

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setBuiltInZoomControls(false);

		// When the isopen key is missing, nothing is loaded and no switch happens, leaving an
		// empty page with the button. Values are read through toString, and parseBoolean treats
		// only "true", in any case, as open.
		if (LWGameSDK.gonggao.containsKey("isopen")) {
			boolean isopen = Boolean.parseBoolean(LWGameSDK.gonggao.get("isopen").toString());
			if (isopen) {
				webview.loadUrl(LWGameSDK.gonggao.get("url").toString());
			} else {
				// With the notice closed, the login form replaces this fragment straight from
				// onCreateView.
				LWLoginFragment lwLoginFragment = new LWLoginFragment();
				int container_id = LWUtil.getResId("container", "id");
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(container_id, lwLoginFragment).commit();
			}
		}

		return view;
	}

	public void onClick(View v) {
		if (surebt == v) {
			LWLoginFragment lwLoginFragment = new LWLoginFragment();
			int container = LWUtil.getResId("container", "id");
			getActivity().getSupportFragmentManager().beginTransaction().replace(container, lwLoginFragment)
					.commit();
		}
	}

	@Override
	public boolean requestCallback(int statuscode, String msg, int responseCode) {
		return false;
	}
}
