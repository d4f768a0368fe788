/*
 * Shows the help pages in a WebView, starting from LWConstanst.helpUrl, with a progress bar fed
 * from the chrome client. Every link is loaded in the same WebView and its URL is kept in
 * currentLoadURL. Because of this, a recreated view returns to the last page instead of the start
 * page.
 */
package com.evdevel.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evdevel.data.LWConstanst;
import com.evdevel.util.LWUtil;

/**
 * 帮助中心
 * 
 * 
 * 
 */
public class HelpFragment extends Fragment {
	
	/**
	 * 当前加载的URL
	 */
	private String currentLoadURL;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	int helpFgRes = LWUtil.getResId("lw_help_fg", "layout");
    	View view = inflater.inflate(helpFgRes, null);
    	int help_wv_id = LWUtil.getResId("help_wv","id");
    	WebView webView = (WebView) view.findViewById(help_wv_id);
    	int lw_web_progress = LWUtil.getResId("lw_web_progress_bar","id");
    	final ProgressBar mWebProgressBar = (ProgressBar) view.findViewById(lw_web_progress);
    	
    	webView.setWebChromeClient(new WebChromeClient(){
    		@Override
    		public void onProgressChanged(WebView view, int newProgress) {
    			super.onProgressChanged(view, newProgress);
    			mWebProgressBar.setProgress(newProgress);
    		}
    	});

    	
    	webView.setWebViewClient(new WebViewClient() {
    		
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView,
				// and it also records the URL for the next view creation.
				view.loadUrl(url);
				currentLoadURL = url;
				return true;
			}
			
		});
    	
    	// currentLoadURL is null only on the first view creation.
    	if (currentLoadURL == null) {
			currentLoadURL = LWConstanst.helpUrl;
		}
		webView.loadUrl(currentLoadURL);
    	
		return view;
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
