/*
 * Shows one exchangeable goods item, whose id arrives in the intent, and lets the user trade the
 * in-app currency for it. The details request fills the name, prices, description and images, and
 * sets the exchange button by the item's change state. That response is kept and gates everything
 * after it: the button opens a confirmation dialog only once it exists. Confirming sends the
 * exchange request with the response's goods id. On success the result screen opens and this one
 * finishes.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.GlideApp;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.ExchangeGoodsDetailsParams;
import com.misanor.youbangbang.bean.responsen.ExChangeGoodsDetailsResponse;
import com.misanor.youbangbang.bean.responsen.ExChangeGoodsResponse;
import com.misanor.youbangbang.glide.GlideRoundRectTransform;
import com.misanor.youbangbang.utils.GlideImageLoaderRoundRect;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.widget.ExChangeDialog;
import com.youth.banner.Banner;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 兑换商品详情页
 */
public class ExChangeGoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleCenterText;
    private String title;
    /**
     * Read from the intent with -1 as default. It is used only for the details request; the
     * exchange itself uses the goods id from the response.
     */
    private int id;
    private Banner mBanner;
    private List<String> mList;
    private Button mButton;
    private TextView mGoodsName, mGoodsNewPrice, mGoodsOldPrice, mGoodsMessageTitle, mGoodsMessage;
    /**
     * Stored only when the details come back with error code 0; until then the button and
     * exchangGoods do nothing useful.
     */
    private ExChangeGoodsDetailsResponse mExChangeGoodsDetailsResponse;
    private ImageView goodsPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_goods_detail);
        // initViews must run first, because it reads id from the intent and binds the views the
        // callback writes into.
        initViews();
        initData();
    }

    private void initData() {
        mNetManger.getExChangeGoodsDetails(new ExchangeGoodsDetailsParams(id), new BaseJsonHandler<ExChangeGoodsDetailsResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, ExChangeGoodsDetailsResponse response) {
                super.onSuccess(statusCode, headers, responseString, response);
                // A non-zero error code leaves every view as laid out, and
                // mExChangeGoodsDetailsResponse stays null.
                if (response != null && response.getErrorcode() == 0) {
                    mExChangeGoodsDetailsResponse = response;
                    mGoodsName.setText(response.getGoodsName());
                    mGoodsNewPrice.setText(response.getFactRice() + "油米");
                    mGoodsOldPrice.setText(response.getPayRice() + "油米");
                    mGoodsMessage.setText(response.getTextExplain());
                    // The image field holds URLs joined by a literal "||", which split takes as a
                    // regular expression and so needs escaping.
                    String[] url = response.getBannerImgUrl().split("\\|\\|");
                    // A single URL is shown as one static image instead of a one-slide banner.
                    if (url.length == 1 || url.length == 0) {
                        mBanner.setVisibility(View.GONE);
                        goodsPic.setVisibility(View.VISIBLE);
                        GlideApp.with(getApplicationContext()).load(url[0])
                                .transform(new GlideRoundRectTransform(ExChangeGoodsDetailsActivity.this, 6))
                                .into(goodsPic);
                    } else {
                        // Two or more URLs, such as "a.jpg||b.jpg", become banner slides that
                        // advance every 3000 ms.
                        mBanner.setVisibility(View.VISIBLE);
                        goodsPic.setVisibility(View.GONE);
                        //设置图片加载器
                        mBanner.setDelayTime(3000);
                        mBanner.setImageLoader(new GlideImageLoaderRoundRect());
                        // Arrays.asList gives a fixed-size list backed by the split array,
                        // replacing the empty ArrayList made in initViews.
                        mList = Arrays.asList(url);
                        mBanner.setImages(mList);
                        //开始轮播
                        mBanner.start();
                    }
                    // State 0 enables the exchange button and state 1 greys it out as not enough
                    // currency. Any other value leaves the button as laid out.
                    if (response.getChangeState() == 0) {
                        mButton.setBackgroundResource(R.drawable.orange_background);
                        mButton.setClickable(true);
                        mButton.setText("去兑换");
                    } else if (response.getChangeState() == 1) {
                        mButton.setBackgroundResource(R.drawable.gray_background);
                        mButton.setClickable(false);
                        mButton.setText("油米不足");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, ExChangeGoodsDetailsResponse errorResponse) {
                super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
                ToastUtils.showErrNet();
            }
        });

    }

    private void initViews() {
        // Starts as an empty list so the field is never null before the details arrive.
        mList = new ArrayList<>();
        Intent intent = getIntent();

        mBanner = (Banner) findViewById(R.id.banner);

        mGoodsName = (TextView) findViewById(R.id.goods_name);
        mGoodsNewPrice = (TextView) findViewById(R.id.goods_new_price);
        mGoodsOldPrice = (TextView) findViewById(R.id.goods_old_price);
        mGoodsMessageTitle = (TextView) findViewById(R.id.goods_message_title);
        mGoodsMessage = (TextView) findViewById(R.id.goods_message);
        mButton = (Button) findViewById(R.id.button);
        mButton.setOnClickListener(this);
        goodsPic = (ImageView) findViewById(R.id.goods_pic);

        findViewById(R.id.ll_back_webview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleCenterText = (TextView) findViewById(R.id.title_center_text);
        title = intent.getStringExtra("title");
        id = intent.getIntExtra("id", -1);
        mTitleCenterText.setText(title);
        // The shared title bar's introduction link is hidden on this screen.
        findViewById(R.id.ll_introduction).setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // The null check means taps before the details load do nothing.
                if (mExChangeGoodsDetailsResponse != null) {
                    showExChangeDialog(mExChangeGoodsDetailsResponse.getFactRice() + "");
                }
                break;
            default:
                break;
        }
    }

    private void showExChangeDialog(String charge) {
        // The dialog quotes the price from the stored response, so it matches the price shown on
        // screen.
        String message = "确定使用" + charge + "油米来兑换";
        final ExChangeDialog exChangeDialog = new ExChangeDialog(this, message);
        exChangeDialog.setExChangeDialogInterface(new ExChangeDialog.ExChangeDialogInterface() {
            @Override
            public void cancle() {
                exChangeDialog.dismiss();
            }

            @Override
            public void ok() {
                exChangeDialog.dismiss();
                // The dialog is dismissed before the request starts, so it cannot be confirmed
                // twice.
                exchangGoods();
            }
        });
        exChangeDialog.show();
    }

    private void exchangGoods() {
        if (mExChangeGoodsDetailsResponse == null) {
            ToastUtils.showToast("参数错误");
            return;
        }
        // Uses the goods id from the details response, not the id from the intent.
        mNetManger.getExChangeGoods(new ExchangeGoodsDetailsParams(mExChangeGoodsDetailsResponse.getGoodsId()), new BaseJsonHandler<ExChangeGoodsResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, ExChangeGoodsResponse response) {
                super.onSuccess(statusCode, headers, responseString, response);
                // Only error code 0 is an exchange; a refusal shows the server's message and the
                // user stays on the details.
                if (response != null && response.getErrorcode() == 0) {
                    Intent intent = new Intent(ExChangeGoodsDetailsActivity.this, ExChangeGoodsSuccessActivity.class);
                    // These extra keys are the ones ExChangeGoodsSuccessActivity reads in its
                    // initData.
                    intent.putExtra("goodsName", response.getGoodsName());
                    intent.putExtra("changeRice", response.getChangeRice());
                    intent.putExtra("restRice", response.getRestRice());
                    intent.putExtra("changeTime", response.getChangeTime());
                    intent.putExtra("title", title);
                    startActivity(intent);
                    // Finishing here means Back from the result screen skips this page.
                    finish();
                } else if (response != null) {
                    showNiftyDialog(0, response.getMessage(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, ExChangeGoodsResponse errorResponse) {
                // A network failure gets only the base handler's handling and no message from this
                // class.
                super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBanner != null) {
            // Stops the banner's slide timer while the screen is hidden.
            mBanner.stopAutoPlay();
        }
    }
}
