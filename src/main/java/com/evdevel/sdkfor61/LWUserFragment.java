/*
 * Builds the account page of the user centre: it inflates lw_help_fg, sets up its help_wv WebView
 * with JavaScript and UTF-8, and loads userCenterUrl followed by the query string
 * JsonUtil.mapToUrlStringer makes from an empty parameter map. FloatCentreTest shows that the
 * loaded URL begins with userCenterUrl, "?auth=" and the current sid.
 */
package com.evdevel.sdkfor61;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdevel.data.LWConstanst;
import com.evdevel.util.JsonUtil;
import com.evdevel.util.LWUtil;

import java.util.TreeMap;

/**
 * 用户中心的账户页：在 WebView 中显示 userCenterUrl（带签名参数）
 */
public class LWUserFragment extends Fragment {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int helpFgRes = LWUtil.getResId("lw_help_fg", "layout");
		// With no parent given, the layout's root is inflated without layout params from a
		// container.
		View view = inflater.inflate(helpFgRes, null);
		WebView webView = (WebView) view.findViewById(LWUtil.getResId("help_wv", "id"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// A plain WebViewClient keeps links opening inside this WebView instead of passing them to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(LWConstanst.userCenterUrl + JsonUtil.mapToUrlStringer(new TreeMap<String, String>()));
		return view;
	}
}
