package com.evdevel.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevel.data.LWGameSDKStatusCode;
import com.evdevel.gameinfo.LWSaveDataInfo;
import com.evdevel.sdkfor61.LWGameSDK;
import com.evdevel.util.LWUtil;

public class LWH5PayActivity extends Activity implements View.OnClickListener {
    private WebView webv;
    /**
     * Starts as the launch URL and is overwritten with each URL passed to
     * shouldOverrideUrlLoading, so the reload after a WeChat hand-off uses the latest one.
     */
    private String url = "";
    private ProgressBar pbLoading;
    private ImageButton backBt;

    /**
     * 支付结果状态码 9000-支付成功；4006-支付失败；6001-支付取消
     */
    private int pay_result_status = -100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime through LWUtil.getResId, so these
        // names must exist in the host app's resources.
        int recharge_ui_layout = LWUtil.getResId("lw_recharge_ui","layout");
        setContentView(recharge_ui_layout);
        initRechargeUIView();
    }

    /**title view**/
    private void initTitleView(int includeId,int titleTextId) {
        View titleView = findViewById(includeId);
        int back_bt_id = LWUtil.getResId("back_bt","id");
        backBt = (ImageButton) titleView.findViewById(back_bt_id);
        int lw_second_view_titile_tv_id = LWUtil.getResId("lw_second_view_titile_tv","id");
        TextView titleTv = (TextView) titleView.findViewById(lw_second_view_titile_tv_id);
        titleTv.setText(titleTextId);
        backBt.setOnClickListener(this);
    }


    /**
     * 是否关闭支付界面
     */
    public void isClosePayView(int status) {
        pay_result_status = status;
        // The listener is called for every status, including cancel. The status is turned into its
        // decimal string to look up the message, so a code missing from LWPayResult's table gets
        // its fallback text.
        LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(status,new LWPayResult().getPayResultMsg(status + ""));
        // Only success and failure finish here; on cancel the callers, onClick and onPageStarted,
        // call finish() themselves.
        if (pay_result_status == LWGameSDKStatusCode.PAY_SUCCESS || pay_result_status == LWGameSDKStatusCode.PAY_FAIL) {
            finish();
        }

        // Restores the SDK floating view whenever it is enabled, whatever the status was.
        if (LWGameSDK.isFloatshow()) {
            LWGameSDK.getInstance().lwShowFloatView(0, 0.5, true);
        }

    }

    /**
     * 初始化充值界面
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initRechargeUIView() {
        url = getIntent().getStringExtra("url");

        int recharge_ui_title_layout = LWUtil.getResId("recharge_ui_title_layout","id");
        int lw_game_recharge_id = LWUtil.getResId("lw_game_recharge","string");
        initTitleView(recharge_ui_title_layout,lw_game_recharge_id);

        int webviewid = LWUtil.getResId("lw_recharge_account_tv","id");
        webv = (WebView) findViewById(webviewid);
        int probid = LWUtil.getResId("recharge_game_name", "id");
        pbLoading = (ProgressBar) findViewById(probid);
        WebSettings webSettings = webv.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");

        // 不显示缩放工具
        webSettings.setBuiltInZoomControls(false);
        // 加载进度回调
        webv.setWebChromeClient(new WebChromeClient());
        webv.loadUrl(url);

        webv.setWebViewClient(new MyWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String furl) {

                // Covers a WeChat pay URL that finished loading in the page instead of being
                // caught in shouldOverrideUrlLoading.
                if (furl.startsWith("weixin://wap/pay?")) { // 如果是微信网页支付的请求，则在新开APP来支持微信支付
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(furl);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(LWH5PayActivity.this, "请检查是否安装客户端",
                                Toast.LENGTH_SHORT).show();
                        finish();

                    }
                    webv.loadUrl(url); // 重新加载支付页
                }
                super.onPageFinished(view, furl);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


        });

    }

    @Override
    public void onClick(View v) {
        // The back button reports a cancel; isClosePayView does not finish on cancel, so this
        // finish() is what closes the page.
        isClosePayView(LWGameSDKStatusCode.PAY_CANCEL);
        finish();
    }


    public class MyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView webview,
                                                String url) {
            // Assigns the outer field, not the parameter, so onPageFinished reloads from the last
            // navigated URL.
            LWH5PayActivity.this.url = url;
            if (url.startsWith("weixin://wap/pay?")) { // 如果是微信网页支付的请求，则在新开APP来支持微信支付
                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                    Toast.makeText(LWH5PayActivity.this, "请检查是否安装客户端",
                            Toast.LENGTH_SHORT).show();
                    finish();

                }

                // Returning true stops the WebView from trying to load the weixin scheme itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(webview, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The result is read from the URL being started by a plain substring test, in this
            // order. For example, a URL containing "?sucess" maps to PAY_SUCCESS and is never
            // checked for the other two markers.
            if (url.contains("?sucess")) {
                pay_result_status = LWGameSDKStatusCode.PAY_SUCCESS;
                isClosePayView(pay_result_status);
                finish();
            } else if (url.contains("?faild")) {
                pay_result_status = LWGameSDKStatusCode.PAY_FAIL;
                isClosePayView(pay_result_status);
                finish();
            } else if (url.contains("?cancel")) {
                pay_result_status = LWGameSDKStatusCode.PAY_CANCEL;
                isClosePayView(pay_result_status);
                finish();
            }
        }

    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; below that it is shown again if hidden and then updated, so
            // each new navigation brings it back.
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
    public void onDestroy() {
        super.onDestroy();
    }

}
