/*
 * Shows the forum in a WebView. The first page is opened with a URL built from the saved user's
 * id, forum session value and game id. A chrome client copies page-load progress to a progress
 * bar. A web view client records each navigated URL in currentUrl, so a recreated view reloads the
 * last page rather than the start page. JavaScript, multiple windows and cookies are enabled
 * before the first load.
 */
package com.evdevel.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evdevel.data.LWConstanst;
import com.evdevel.gameinfo.LWSaveDataInfo;
import com.evdevel.gameinfo.LWUserInfo;
import com.evdevel.util.LWUtil;

/**
 * 账户攻略
 * 
 *
 */
public class ForumFragment extends Fragment {
	
	
	/**
	 * Lives as long as the fragment instance, so it survives view recreation; it is null only
	 * before the first onCreateView.
	 */
	private String currentUrl;
    
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	int forumFgRes = LWUtil.getResId("lw_forum_fg", "layout");
    	View view = inflater.inflate(forumFgRes, null);
    	int forum_wv_id = LWUtil.getResId("lw_forum_wv","id");
    	WebView webView = (WebView) view.findViewById(forum_wv_id);
    	int lw_web_progress = LWUtil.getResId("lw_web_progress_bar","id");
    	final ProgressBar mWebProgressBar = (ProgressBar) view.findViewById(lw_web_progress);
    	
    	webView.setWebChromeClient(new WebChromeClient(){
    		@Override
    		public void onProgressChanged(WebView view, int newProgress) {
    			super.onProgressChanged(view, newProgress);
    			// newProgress runs from 0 to 100 and is passed on as it is, so the bar reads it
    			// against its own max.
    			mWebProgressBar.setProgress(newProgress);
    		}
    	});
		
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("utf-8");
		setting.setSupportMultipleWindows(true);
		
		// createInstance has to come before CookieSyncManager.getInstance(), which throws if no
		// instance was created.
		CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager=CookieManager.getInstance();
        cookieManager.setAcceptCookie(true); 
        CookieSyncManager.getInstance().sync(); 
        webView.requestFocus(View.FOCUS_UP);
        webView.requestFocusFromTouch();
    	
    	webView.setWebViewClient(new WebViewClient() {
    		
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				currentUrl = url;
				// The URL is only recorded; returning super's result leaves the loading to the
				// WebView itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
			
		});
    	
    	LWUserInfo lwUserInfo = LWSaveDataInfo.getInstance().getLwUserInfo();
    	
    	// The start URL is built only once, so later view creations reopen the last recorded page.
    	if (currentUrl == null) {
    		currentUrl = LWConstanst.bbsUrl+lwUserInfo.getUserId()+"&password="+lwUserInfo.getFroumSid()+"&gameid="+LWSaveDataInfo.getInstance().getLwGameInfoParames().getGameId();
		}
    	
		webView.loadUrl(currentUrl);
    	
		return view;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
    
	
}
