/*
 * Shows one membership benefit. onCreate binds the views and then requests details for the benefit
 * id passed in the intent. The title comes from an optional title extra, with a fixed fallback;
 * the action button and introduction block are hidden. A successful reply loads the benefit image
 * with rounded corners and fills the required-level and privilege texts. A failure clears both
 * texts and shows a network error toast.
 */
package com.misanor.youbangbang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.GlideApp;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.MemberCenterDetailsParams;
import com.misanor.youbangbang.bean.responsen.MemberCenterDetailsResponse;
import com.misanor.youbangbang.glide.GlideRoundRectTransform;
import com.misanor.youbangbang.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 简介：会员中心等级详情
 */

public class MemberCenterDetailsActivity extends BaseActivity {
    private TextView mUseGradeMessage;
    private TextView mGradeMessage;
    private ImageView goodsPic;
    private Button mButton;
    private TextView mTitleCenterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center_details);
        initViews();
        initData();
    }

    private void initViews() {
        mUseGradeMessage = (TextView) findViewById(R.id.use_grade_message);
        mGradeMessage = (TextView) findViewById(R.id.grade_message);
        goodsPic = (ImageView) findViewById(R.id.goods_pic);
        mButton = (Button) findViewById(R.id.button);
        mButton.setVisibility(View.GONE);
        findViewById(R.id.ll_back_webview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleCenterText = (TextView) findViewById(R.id.title_center_text);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the fixed title.
        if (title != null && !title.equals("")) {
            mTitleCenterText.setText(title);
        } else {
            mTitleCenterText.setText("权益详情");
        }
        findViewById(R.id.ll_introduction).setVisibility(View.GONE);
    }

    private void initData() {
        // The member center screen supplies this id as a string extra, and it is parsed into the
        // request's integer id.
        String s = getIntent().getStringExtra("benefitsId");
        Integer benefitsid = Integer.parseInt(s);
        //网络请求
        mNetManger.getMemberCenterDetails(new MemberCenterDetailsParams(benefitsid), new BaseJsonHandler<MemberCenterDetailsResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, MemberCenterDetailsResponse response) {
                super.onSuccess(statusCode, headers, responseString, response);
                // Views are filled only when the error code is 0; other codes show a toast, and a
                // null response is ignored.
                if (response != null && response.getErrorcode() == 0) {
                    // The image is drawn with rounded corners, passing 6 to the transform.
                    GlideApp.with(getApplicationContext()).load(response.getBenefitDetail().getBenefitsImgUrl())
                            .transform(new GlideRoundRectTransform(MemberCenterDetailsActivity.this, 6))
                            .into(goodsPic);
                    // The required level is followed by a fixed suffix.
                    mUseGradeMessage.setText(response.getBenefitDetail().getUseLevel() + "以上等级可以使用");
                    mGradeMessage.setText(response.getBenefitDetail().getPrivilege());
                } else if (response != null) {
                    ToastUtils.showToast("数据异常" + response.getErrorcode());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errString, MemberCenterDetailsResponse response) {
                super.onFailure(statusCode, headers, throwable, errString, response);
                // Clears both texts so that no partial content remains after a failed request.
                mUseGradeMessage.setText("");
                mGradeMessage.setText("");
                ToastUtils.showErrNet();
            }
        });
    }
}
