/*
 * Runs a web payment inside a WebView by POSTing the passed parameters to a fixed gateway address.
 * Page starts are watched for the caller's callback address; when one matches, the activity
 * returns RESULT_OK with pay_result "success" and closes. Load errors swap the WebView for the
 * network-error view, and tapping it posts the same parameters again. Loading progress stays on
 * screen until the page reports 100 percent, and the page title becomes the screen title.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;

import cz.msebera.android.httpclient.util.EncodingUtils;

public class YiFuBaoWebView extends BaseActivity implements View.OnClickListener {
    private WebView mWebView;
    private View mNetErrView;
    private String mPostParam;
    private String mTitle;
    private String mSuningCallBackUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // initData must come first because initView ends in showView, which posts mPostParam.
        initData();
        initView();
        this.setBackAction();
    }

    public void initData() {
        Intent intent = getIntent();
        // The "commwebview_url" extra is used as the POST body, not as an address to load.
        mPostParam = intent.getStringExtra("commwebview_url");
        mTitle = intent.getStringExtra("commwebview_title");
        mSuningCallBackUrl = intent.getStringExtra("suning_callback_url");
    }

    public void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        mNetErrView = getNetErrView();
        mNetErrView.setOnClickListener(this);
        initWebview();
        showView();
    }

    private void initWebview() {
        WebSettings webSettings = mWebView.getSettings();
        // A wide viewport plus overview mode fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(true);// 设置出现缩放工具
        //保存表单数据
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(ContextCompat.getColor(this, R.color
                .setting_bg_gray));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 根据传入的参数再去加载新的网页
                return true;// 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String
                    description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // An error on any page, not only the first, hides the WebView.
                showNetErrView();
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler
                    handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            //从该url中获取支付结果
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                System.out.print(url);
                // This is a prefix match: if the callback address ends in "/done", a page
                // "/done?order=1" also counts as success. With no callback given, this check never
                // finishes the screen.
                if (!TextUtils.isEmpty(mSuningCallBackUrl) && url.startsWith(mSuningCallBackUrl)) {
                    Intent intent = new Intent();
                    intent.putExtra("pay_result", "success");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and only leaves the screen when there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showNetErrView() {
        mWebView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);
    }

    private void showView() {
        // The progress shown here is hidden by MyWebChromeClient once loading reaches 100.
        showLoadingProgress();
        mWebView.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty("https://wpay.suning.com/epps-pwg/routeGateway/merchant/paymentOrder.htm")) {
            // The parameters are sent as the POST body, so a retry sends the same request again.
            mWebView.postUrl("https://wpay.suning.com/epps-pwg/routeGateway/merchant/paymentOrder.htm",
                    EncodingUtils.getBytes(mPostParam, "UTF_8"));

        }
    }

    @Override
    public void onClick(View v) {
        // Only the network-error view has this listener, so a click here means retry.
        showView();
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Intermediate progress values leave the indicator on screen.
            if (newProgress == 100) {
                hideProgress();
            }
        }

        //从网页获取标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The screen title follows whichever page is showing, replacing the passed
            // "commwebview_title".
            setTitleContent(title);

        }
    }
}
