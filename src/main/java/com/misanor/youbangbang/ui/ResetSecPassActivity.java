/*
 * A form resets the user's security password after identity checks. On submit it reads name, bank
 * card, ID card and the password entered twice. The checks run in order, and the first one that
 * fails shows an error dialog. Only when all pass are both passwords hashed with FileTool.getMD5
 * and sent with resetPassword. ResetPasswordBack shows a success dialog that closes the screen, or
 * the server's message.
 */
package com.misanor.youbangbang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.ResetPasswordParams;
import com.misanor.youbangbang.bean.responsen.BaseResponse;
import com.misanor.youbangbang.utils.FileTool;
import com.misanor.youbangbang.utils.IDCard;
import com.misanor.youbangbang.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 重置安全密码的Activity
 */
public class ResetSecPassActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Five input fields bound in initView and read only when submit is clicked.
     */
    private EditText mName;
    private EditText mBankCard;
    private EditText mIdentityCard;
    private EditText mPassword;
    private EditText mConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_sec_pass);
        initView();
    }

    private void initView() {
        setTitleContent("重置安全密码");
        setBackAction();
        mName = (EditText) findViewById(R.id.bankcard_et_name);
        mBankCard = (EditText) findViewById(R.id.bankcard_et_card);
        mIdentityCard = (EditText) findViewById(R.id.bankcard_et_identity_card);
        mPassword = (EditText) findViewById(R.id.bankcard_et_password);
        mConfirmPassword = (EditText) findViewById(R.id.bankcard_et_password_sure);
        findViewById(R.id.bankcard_bt_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bankcard_bt_submit:
                String name = mName.getText().toString().trim();
                String cardNum = mBankCard.getText().toString().trim();
                // The ID number is upper-cased before it is checked and sent, so lower-case
                // letters in the input count the same as upper-case ones.
                String identify = mIdentityCard.getText().toString().trim().toUpperCase();
                String pass_word = mPassword.getText().toString().trim();
                String pass_word2 = mConfirmPassword.getText().toString().trim();
                // All five trimmed fields must be non-empty. Otherwise the same "incomplete"
                // dialog is shown as for a short card number.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cardNum) && !TextUtils.isEmpty(identify) && !TextUtils.isEmpty(pass_word)
                        && !TextUtils.isEmpty(pass_word2)) {
                    // Card numbers shorter than 16 characters count as incomplete input. There is
                    // no upper length limit here.
                    if (cardNum.length() < 16) {
                        showNiftyDialog(0, "内容输入不完整，请确认后输入。", null);
                    } else if (!verifyIdentity(identify)) {
                        showNiftyDialog(0, "身份证错误，请确认后输入。", null);
                    } else if (!StringUtils.isPasswordNO(pass_word)) {
                        showNiftyDialog(0, "密码输入错误，请重新输入。", null);
                    } else if (pass_word.equals(pass_word2)) {
                        // Both entries are hashed before sending, so the request carries two
                        // digests of the same text.
                        ResetPasswordParams resetPasswordParams = new ResetPasswordParams(cardNum, identify, name, FileTool.getMD5(pass_word), FileTool.getMD5(pass_word2));
                        mNetManger.resetPassword(resetPasswordParams, new ResetPasswordBack());
                    } else {
                        showNiftyDialog(0, "两次密码输入不一致，请确认后输入。", null);
                    }
                } else {
                    showNiftyDialog(0, "内容输入不完整，请确认后输入。", null);
                }
                break;
        }
    }

    /**
     * 判断身份证号的合法性
     */
    private boolean verifyIdentity(String cardId) {
        // The result depends only on IDCard.isValidatedAllIdcard, which gets the trimmed,
        // upper-cased input.
        return IDCard.isValidatedAllIdcard(cardId);
    }

    class ResetPasswordBack extends BaseJsonHandler<BaseResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, BaseResponse response) {
            super.onSuccess(statusCode, headers, responseString, response);
            if (null != response) {
                // Error code 0 means success. The dialog's click listener closes the screen only
                // after the user acknowledges it.
                if (response.getErrorcode() == 0) {
                    showNiftyDialog(1, "恭喜您，安全密码重置成功。", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    // Any non-zero code shows the server's message. A null response shows nothing.
                    showNiftyDialog(0, response.getMessage(), null);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, BaseResponse response) {
            // Nothing is shown here beyond what the base handler does.
            super.onFailure(statusCode, headers, throwable, responseString, response);
        }
    }

}
