/*
 * Hosts a WebView whose page, title and back behaviour come from intent extras read in initData,
 * which must run before initView because initView sets the title and starts loading. showView
 * shows the loading bar, loads mUrl and arms a 20-second check. The page clients hide the loading
 * bar and set isLoadFinished when progress reaches 100 or the page finishes, and the check
 * switches to the error view if that flag is still false. Tapping the error view runs showView
 * again, and the back key steps through the WebView history before leaving the screen.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.utils.DebugLog;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Shows a web page from the commwebview_url, commwebview_title and commwebview_type extras. Type 0
 * uses the normal back behaviour. Any other type sends back to Main2Activity.
 */
public class NoTitleWebView extends BaseActivity implements View.OnClickListener{
    private UMSocialService mController = UMServiceFactory.getUMSocialService(
            "com.umeng.share", RequestType.SOCIAL);
    private WebView mWebView;
    private String mUrl;
    private String mTitle;
    private int mFlag;
    private View mNetErrView;
    private LinearLayout loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notitle_webview);
        initData();
        initView();
        if (mFlag == 0){
            setBackAction();
        }else {
            showSpecialTitleBarForAd();
        }
    }

    /**
     * Gives title_left_iv the ic_back image and a click that opens Main2Activity and closes this
     * screen; if the layout has no such view, nothing changes.
     */
    private void showSpecialTitleBarForAd() {
        ImageView back = (ImageView) findViewById(R.id.title_left_iv);
        if(back != null){
            back.setImageResource(R.drawable.ic_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NoTitleWebView.this, Main2Activity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    public void initData() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("commwebview_url");
        mTitle = intent.getStringExtra("commwebview_title");
        // A missing commwebview_type gives 0, which selects the normal back behaviour.
        mFlag = intent.getIntExtra("commwebview_type",0);
    }

    public void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        loading = (LinearLayout)findViewById(R.id.loading);
        // The error view comes from the base class; its clicks reach onClick below, which retries
        // the load.
        mNetErrView = getNetErrView();
        mNetErrView.setOnClickListener(this);

        setTitleContent(mTitle);
        initWebview();
        showView();
    }

    private void initWebview() {

        WebSettings mSettings =  mWebView.getSettings();
        mSettings.setAppCacheEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setSupportZoom(true);
        // JavaScript and DOM storage are on so scripted pages can run, and the wide viewport with
        // overview mode fits the page width to the screen.
        mSettings.setJavaScriptEnabled(true);
        mWebView.canScrollHorizontally(Integer.MAX_VALUE);
        mWebView.canScrollVertically(Integer.MAX_VALUE);
        mWebView.setBackgroundColor(ContextCompat.getColor(this,
                R.color.setting_bg_gray));
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView and true is returned, so navigation stays
                // inside this screen.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A load error of the page itself switches to the error view; tapping it reloads
                // mUrl through showView. A failed picture or script leaves the page shown.
                if (request.isForMainFrame()) {
                    showNetErrView();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished and progress 100 both mark the load finished, so whichever comes
                // first stops the 20-second check from showing the error view.
                hideLoading();
                isLoadFinished = true;
                DebugLog.e("onPageFinished");
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any progress below 100 shows the loading bar again, for example 40 while a link
                // inside the page loads.
                if (newProgress == 100){
                    hideLoading();
                    isLoadFinished = true;
                }else {
                    showLoading();
                }
            }
        });
    }

    private void showNetErrView() {
        mWebView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);
    }
    /**
     * Set to true by either page client and read by the delayed check in showView.
     */
    private boolean isLoadFinished = false;
    private void showView() {

        showLoading();
        mWebView.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);
        // With a null or empty URL nothing loads and no check is armed, so the loading bar stays
        // visible.
        if(!TextUtils.isEmpty(mUrl)){
            mWebView.loadUrl(mUrl);
            // show the error view if the page has not finished after 20 seconds
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: a page still at progress 80 after 20 seconds is stopped and
                    // replaced by the error view.
                    if(!isLoadFinished){
                        mWebView.stopLoading();
                        showNetErrView();
                    }else {
                        hideLoading();
                    }
                }
            }, 20 * 1000);
        }
    }
    private void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first. Only when there is no earlier page does it
        // leave, through the normal back action for type 0 or by opening Main2Activity for any
        // other type.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (mWebView.canGoBack()) {
                mWebView.goBack();// goBack()表示返回webView的上一页面
                return true;
            } else {
                if (mFlag == 0){
                    super.onBackPressed();
                }else {
                    startActivity(new Intent(this, Main2Activity.class));
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Every click routed here reloads through showView, which also arms a new 20-second check.
        showView();
    }
}
