/*
 * Manages the security password: switching it on or off, checking the current one before a change,
 * and linking to reset. Each onResume requests the status through mNetManger.
 * GetPasswordStatusBack stores isOpen and hasBankcard, sets the switch image and enables the
 * modify and reset rows only when a bank card exists, or it shows the network-error view on
 * failure. Turning the switch on sends openflag 1 without a password, or opens the bank-card
 * screen first. Turning it off and modifying both pass through the password prompt, which sends an
 * MD5 of the entry. Rejected requests show a dialog whose button reopens a password prompt.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.ModifyPasswordStatusParams;
import com.misanor.youbangbang.bean.params.SafePasswordParams;
import com.misanor.youbangbang.bean.responsen.BaseResponse;
import com.misanor.youbangbang.bean.responsen.GetPasswordStatusResponse;
import com.misanor.youbangbang.bean.responsen.ModifyPasswordStatusResponse;
import com.misanor.youbangbang.utils.FileTool;
import com.misanor.youbangbang.widget.CustomPswDialog;

import cz.msebera.android.httpclient.Header;

/**
 * 安全密码设置
 */
public class SettingSecPassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows for modifying and resetting; disablePassword and enablePassword toggle them together
     * with their labels.
     */
    private RelativeLayout mModifyPassword, mResetPassword;
    private TextView mResetText, mModifyText;
    private ToggleButton mSwitcher;
    private View mNetErrView;
    private CustomPswDialog customPswDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_password);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetManger.getPasswordStatus(new GetPasswordStatusBack());
    }

    /**
     * Starts with the switch showing off and both rows disabled, matching the defaults of isOpen
     * and hasBankcard, until the status reply arrives.
     */
    private void initView() {
        setTitleContent("安全密码设置");
       setBackAction();
        mResetPassword = (RelativeLayout) findViewById(R.id.setting_reset);
        mModifyPassword = (RelativeLayout) findViewById(R.id.setting_modify);
        mResetText = (TextView) findViewById(R.id.reset_tv);
        mModifyText = (TextView) findViewById(R.id.modify_tv);
        mSwitcher = (ToggleButton) findViewById(R.id.switcher);
        mSwitcher.setOnClickListener(this);
        findViewById(R.id.setting_modify).setOnClickListener(this);
        findViewById(R.id.setting_reset).setOnClickListener(this);
        mSwitcher.setButtonDrawable(getResources().getDrawable(R.drawable.set_switch_off));
        disablePassword();
        mNetErrView = findViewById(R.id.net_err_layout);
        setNormalView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switcher:
                // isOpen holds the last state the server confirmed, not the toggle's own checked
                // state; the switch image is set by hand in the callbacks.
                if (!isOpen) {
                    // Opening needs a bank card. With one, openflag 1 is sent with no password.
                    // Without one, the bank-card screen opens with request code 0 and a marker
                    // extra, so its result comes back to onActivityResult.
                    if (hasBankcard == 1) {
                        ModifyPasswordStatusParams params = new ModifyPasswordStatusParams();
                        params.setOpenflag(1);
                        mNetManger.modifyPasswordStatus(params, new ModifyPasswordStatusBack());
                    } else {
                        Intent intent = new Intent(SettingSecPassActivity.this, MyBankCardActivity.class);
                        intent.putExtra("FROM_SETTING_PASSWORD_ACTIVITY", 1);
                        startActivityForResult(intent, 0);
                    }

                } else {
                    // Closing asks for the current password first; pswListener1 sends the request.
                    closePasswordStatus();
                }
                break;
            case R.id.setting_modify:
                modifyPassword();
                break;
            case R.id.setting_reset:
                resetPassword();
                break;
            // Re-requests the status, the same call that onResume makes.
            case R.id.net_err_layout:
                mNetManger.getPasswordStatus(new GetPasswordStatusBack());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 0 matches the bank-card launch. Only the switch image changes here. isOpen
        // and hasBankcard are refreshed by the status request in onResume, which runs after this
        // callback when the activity returns.
        if (requestCode == 0 && resultCode == 0) {
            if (intent != null && intent.getIntExtra("RESULT_CODE", 0) == 1) {
                mSwitcher.setButtonDrawable(getResources().getDrawable(R.drawable.set_switch_on));
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Retry path after an empty entry in the close prompt: dismisses the error dialog and reopens
     * the password prompt wired to pswListener1.
     */
    View.OnClickListener listener3 = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            dialogBuilder.dismiss();
            showCustomPswDialog(0, pswListener1);
        }
    };
    View.OnClickListener pswListener1 = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // A null entry does nothing and leaves the prompt open. A non-empty entry sends
            // openflag 0 with the MD5 digest of the text. An empty entry shows an error dialog
            // whose button leads back here through listener3, and calls setEditText() on the
            // prompt. The prompt is dismissed in both non-null cases.
            String text1 = CustomPswDialog.getInstance(mContext).getEditText();
            if (text1 != null) {
                if (!TextUtils.isEmpty(text1)) {
                    ModifyPasswordStatusParams params = new ModifyPasswordStatusParams();
                    params.setOpenflag(0);
                    params.setSafepassword(FileTool.getMD5(text1));
                    mNetManger.modifyPasswordStatus(params, new ModifyPasswordStatusBack());
                } else {
                    showNiftyDialog(1, "密码输入错误，请重新输入。", listener3);
                    CustomPswDialog.getInstance(mContext).setEditText();
                }
                CustomPswDialog.getInstance(mContext).dismiss();
            }
        }
    };

    /**
     * Same retry path as listener3, but for the modify prompt and pswListener2.
     */
    View.OnClickListener listener4 = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            dialogBuilder.dismiss();
            showCustomPswDialog(0, pswListener2);
        }
    };
    View.OnClickListener pswListener2 = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Checks the current password before a change: sends its MD5 with flag 1 through
            // modifyPassword. ModifySecPassBack opens the modify screen only if the server accepts
            // it. Null and empty input are handled as in pswListener1, with listener4 as the
            // retry.
            String text2 = CustomPswDialog.getInstance(mContext).getEditText();
            if (text2 != null) {
                if (!TextUtils.isEmpty(text2)) {
                    SafePasswordParams params = new SafePasswordParams();
                    params.setSafepassword(FileTool.getMD5(text2));
                    params.setFlag(1);
                    mNetManger.modifyPassword(params, new ModifySecPassBack());
                } else {
                    showNiftyDialog(1, "密码输入错误，请重新输入。", listener4);
                    CustomPswDialog.getInstance(mContext).setEditText();
                }
                CustomPswDialog.getInstance(mContext).dismiss();
            }
        }
    };

    /**
     * Button of the error dialog after a rejected status change; reopens the close-password
     * prompt.
     */
    View.OnClickListener listener1 = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            dialogBuilder.dismiss();
            closePasswordStatus();
        }
    };
    /**
     * Button of the error dialog after a rejected password check; reopens the modify prompt.
     */
    View.OnClickListener listener2 = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            dialogBuilder.dismiss();
            modifyPassword();
        }
    };
    /**
     * Last password state confirmed by the server; false until the first status reply.
     */
    private boolean isOpen = false;
    /**
     * Set from the server's hasbankcard value; the switch opens the password only when it is 1,
     * and it decides whether the rows are enabled.
     */
    private int hasBankcard = 0;

    private void modifyPassword() {
        showCustomPswDialog(0, pswListener2);
    }

    private void gotoModifyPassword() {
        Intent intent = new Intent(this, ModifySecPassActivity.class);
        startActivity(intent);
    }

    private void closePasswordStatus() {
        showCustomPswDialog(0, pswListener1);
    }

    private void resetPassword() {
        Intent intent = new Intent(this, ResetSecPassActivity.class);
        startActivity(intent);
    }

    /**
     * Grays out and blocks both rows; used before the status is known and when the server reports
     * no bank card.
     */
    private void disablePassword() {
        mResetPassword.setEnabled(false);
        mResetPassword.setClickable(false);
        mModifyPassword.setEnabled(false);
        mModifyPassword.setClickable(false);
        mResetText.setTextColor(ContextCompat.getColor(this, R.color.black_text));
        mModifyText.setTextColor(ContextCompat.getColor(this, R.color.black_text));
    }

    private void enablePassword() {
        mResetPassword.setEnabled(true);
        mResetPassword.setClickable(true);
        mModifyPassword.setEnabled(true);
        mModifyPassword.setClickable(true);
        mResetText.setTextColor(ContextCompat.getColor(this, R.color.setting_update_gray));
        mModifyText.setTextColor(ContextCompat.getColor(this, R.color.setting_update_gray));

    }

    /**
     * Hides the switch row and both action rows and shows the error layout; setNormalView reverses
     * this and runs on each successful status reply.
     */
    private void setNetErrView() {
        findViewById(R.id.setting_open).setVisibility(View.GONE);
        findViewById(R.id.setting_modify).setVisibility(View.GONE);
        findViewById(R.id.setting_reset).setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);
    }

    private void setNormalView() {
        findViewById(R.id.setting_open).setVisibility(View.VISIBLE);
        findViewById(R.id.setting_modify).setVisibility(View.VISIBLE);
        findViewById(R.id.setting_reset).setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);
    }

    class GetPasswordStatusBack extends BaseJsonHandler<GetPasswordStatusResponse> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, GetPasswordStatusResponse response) {
            super.onSuccess(statusCode, headers, responseString, response);

            if (response != null) {
                // A null response or non-zero errorcode leaves the screen as it was. On success,
                // pwdstatus 1 means on and any other value means off. A hasbankcard value other
                // than 0 or 1 is stored but leaves the rows unchanged.
                if (response.getErrorcode() == 0) {
                    //切换至正常页面
                    setNormalView();
                    hasBankcard = response.getHasbankcard();
                    if (response.getPwdstatus() == 1) {
                        mSwitcher.setButtonDrawable(getResources().getDrawable(R.drawable.set_switch_on));
                        isOpen = true;
                    } else {
                        mSwitcher.setButtonDrawable(getResources().getDrawable(R.drawable.set_switch_off));
                        isOpen = false;
                    }

                    if (response.getHasbankcard() == 1) {
                        enablePassword();
                    } else if (response.getHasbankcard() == 0) {
                        disablePassword();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, GetPasswordStatusResponse errorResponse) {
            super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
            // A network or parse failure replaces the settings rows with the error view.
            setNetErrView();
        }

        @Override
        protected GetPasswordStatusResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
    }

    class ModifySecPassBack extends BaseJsonHandler<BaseResponse> {


        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, BaseResponse response) {
            super.onSuccess(statusCode, headers, responseString, response);
            if (response != null) {
                // Errorcode 0 means the server accepted the entered password, so the modify screen
                // opens. Any other code shows the server's message, with listener2 as the retry.
                if (response.getErrorcode() == 0) {
                    Intent intent = new Intent(SettingSecPassActivity.this, ModifySecPassActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    showNiftyDialog(1, response.getMessage(), listener2);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, BaseResponse errorResponse) {
            super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
        }

        @Override
        protected BaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
    }

    class ModifyPasswordStatusBack extends BaseJsonHandler<ModifyPasswordStatusResponse> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, ModifyPasswordStatusResponse response) {
            super.onSuccess(statusCode, headers, responseString, response);

            if (response != null) {
                // The request asked for the opposite of isOpen, so success flips it. When the new
                // state is on, the image changes only if hasBankcard is 1; turning off always
                // shows the off image. Any error, in either direction, shows the server message
                // with listener1, which reopens the close-password prompt.
                if (response.getErrorcode() == 0) {

                    isOpen = !isOpen;

                    if (isOpen) {
                        if (hasBankcard == 1) {
                            mSwitcher.setButtonDrawable(getResources().getDrawable(R.drawable.set_switch_on));
                        }
                    } else {
                        mSwitcher.setButtonDrawable(getResources().getDrawable(R.drawable.set_switch_off));
                    }
                } else {
                    showNiftyDialog(0, response.getMessage(), listener1);
                }


            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, ModifyPasswordStatusResponse errorResponse) {
            super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
        }

        @Override
        protected ModifyPasswordStatusResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
    }
}
