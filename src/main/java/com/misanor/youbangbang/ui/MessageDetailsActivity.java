/*
 * Loads and shows one message, picked by the messageid and tableflag extras, for the current user.
 * An empty message field in the reply means success. The title bar, heading, body and push time
 * are then filled in, and the body is recoloured by ColorPhrase. A non-empty message field is
 * shown as a toast instead. A failed request changes nothing on screen.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.MessageDetailsParams;
import com.misanor.youbangbang.bean.responsen.MessageDetailsResponse;
import com.misanor.youbangbang.utils.ColorPhrase;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {


    private TextView contenttitleTv;
    private TextView messagecontentTv;
    private TextView pushtimeTv;
    private String userName;
    private int mMessageId;
    private int mTableFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        Intent intent = getIntent();
        // Both ids fall back to 0 when the extra is missing, and the request is still sent with
        // those values.
        mMessageId = intent.getIntExtra("messageid", 0);
        mTableFlag = intent.getIntExtra("tableflag", 0);
        initView();
        showView();
    }

    private void showView() {
        userName = UserUtils.getUserName();
        mNetManger.getMessageDetails(new MessageDetailsParams(userName,mMessageId, mTableFlag), new MessageDetailsBack());
    }

    private void initView() {
        contenttitleTv = (TextView) findViewById(R.id.messagedetails_tv_name);
        messagecontentTv = (TextView) findViewById(R.id.messagedetails_tv_content);
        pushtimeTv = (TextView) findViewById(R.id.messagedetails_tv_datetime);
        setBackAction();
    }

    /**
     * Empty handler: nothing in this class reacts to clicks.
     */
    @Override
    public void onClick(View v) {

    }
    /**
     * Keeps the fields of the latest successful reply. They are only used to fill the views in
     * onSuccess.
     */
    class MessageDetailsBack extends BaseActivity.BaseJsonHandler<MessageDetailsResponse>{

        private String mMasterMessage;
        private String mMessageContent;
        private String contentTittle;
        private String mPushtime;

        @Override
        protected MessageDetailsResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MessageDetailsResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            if (response != null) {
                String message = response.getMessage();
                // The reply's message field doubles as an error channel: empty means the detail
                // fields are valid, anything else is shown to the user.
                if (TextUtils.isEmpty(message)) {
                    DebugLog.i(rawJsonResponse);
                    mMasterMessage = response.getMastermessage();
                    mMessageContent = response.getMessagecontent();
                    contentTittle = response.getContenttitle();
                    mPushtime = response.getPushtime();
                    setTitleContent(mMasterMessage);
                    contenttitleTv.setText(contentTittle);
                    contenttitleTv.setTextColor(ContextCompat.getColor(MessageDetailsActivity.this,R.color.message_title));
                    // The pattern matches a literal backslash followed by n, not a newline. A body
                    // of "Hi\nthere", sent as those two escape characters, becomes two lines.
                    mMessageContent = mMessageContent.replaceAll("\\\\n", "\n");
                    // Text between the { and } separators gets the highlight colour and the rest
                    // gets the normal content colour. In "Paid {50} yuan", only 50 is highlighted.
                    CharSequence charSequence = ColorPhrase.from(mMessageContent).withSeparator("{}")
                            .innerColor(ContextCompat.getColor(MessageDetailsActivity.this, R.color.message_content_with_color))
                            .outerColor(ContextCompat.getColor(MessageDetailsActivity.this, R.color.message_content))
                            .format();
                    messagecontentTv.setText(charSequence);
                    pushtimeTv.setText(mPushtime);
                    pushtimeTv.setTextColor(ContextCompat.getColor(MessageDetailsActivity.this, R.color.message_content));
                } else {
                    ToastUtils.showToast(message);
                }
            }
        }

        /**
         * Failures are not reported: the screen keeps the layout's default texts.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MessageDetailsResponse response) {

        }
    }

}
