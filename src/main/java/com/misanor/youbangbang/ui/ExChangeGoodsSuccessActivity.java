/*
 * Shows the outcome of a goods exchange from intent extras: the goods name, the amount spent, the
 * balance left and the time. The views are bound first and then filled once. Both the back link
 * and the finish button close the screen.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;

public class ExChangeGoodsSuccessActivity extends BaseActivity {
    private String title;
    private String goodsName;
    /**
     * Read with -1 as default, so a missing extra shows as "-1".
     */
    private int changeRice;
    private int restRice;
    private String changeTime;
    private TextView mTitleCenterText;
    private TextView goodsNameText, changeRiceText, restRiceText, changeTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_success);
        // initView must run first, because initData writes straight into the text views it binds.
        initView();
        initData();
    }

    private void initView() {
        goodsNameText = (TextView) findViewById(R.id.goods_name);
        changeRiceText = (TextView) findViewById(R.id.exchange_oil_rice);
        restRiceText = (TextView) findViewById(R.id.last_oil_rice);
        changeTimeText = (TextView) findViewById(R.id.time_oil_rice);

        findViewById(R.id.ll_back_webview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.ll_introduction).setVisibility(View.GONE);
        mTitleCenterText = (TextView) findViewById(R.id.title_center_text);
        // The title is fixed text; the title extra is read but never shown.
        mTitleCenterText.setText("兑换结果");

        findViewById(R.id.finish_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        goodsName = intent.getStringExtra("goodsName");
        changeRice = intent.getIntExtra("changeRice", -1);
        restRice = intent.getIntExtra("restRice", -1);
        changeTime = intent.getStringExtra("changeTime");
        title = intent.getStringExtra("title");
        goodsNameText.setText(goodsName);
        // Concatenating with an empty string turns the ints into text; setText with a bare int
        // would be taken as a resource id.
        changeRiceText.setText(changeRice + "");
        restRiceText.setText(restRice + "");
        changeTimeText.setText(changeTime);
    }
}
