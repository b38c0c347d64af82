/*
 * Lets the user set a new security password typed twice. Before anything is sent, the input must
 * be non-empty, pass StringUtils.isPasswordNO and match. The first rule that fails shows its
 * dialog and stops. Only MD5 digests of the two entries go to modifyPassword, with flag 2. Error
 * code 0 brings a success dialog, any other code brings the server's message, and tapping either
 * dialog closes the screen.
 */
package com.misanor.youbangbang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.SafePasswordParams;
import com.misanor.youbangbang.bean.responsen.BaseResponse;
import com.misanor.youbangbang.utils.FileTool;
import com.misanor.youbangbang.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

public class ModifySecPassActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPassword;
    private EditText mSurePassword;
    private Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_sec_pass);
        initView();
    }

    private void initView() {
        setTitleContent("修改安全密码");
        setBackAction();
        mPassword = (EditText) findViewById(R.id.bankcard_et_password);
        mSurePassword = (EditText) findViewById(R.id.bankcard_et_password_sure);
        mSubmit = (Button) findViewById(R.id.bankcard_bt_submit);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bankcard_bt_submit:
                // Both entries are trimmed before checking and hashing, so " abc12 " and "abc12"
                // give the same digest.
                String password = mPassword.getText().toString().trim();
                String surePassword = mSurePassword.getText().toString().trim();
                // The order of checks decides which dialog appears. Emptiness comes first, then
                // format, then equality, so mismatched but badly formatted input reports the
                // format error.
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(surePassword)) {
                    showNiftyDialog(0, "您好，内容输入不完整，请确定输入~", null);
                    return;
                } else if (!StringUtils.isPasswordNO(password) || !StringUtils.isPasswordNO(surePassword)) {
                    showNiftyDialog(0, "您好，密码格式错误，请重新输入~", null);
                    return;
                } else if (!password.equals(surePassword)) {
                    showNiftyDialog(0, "您好，两次密码不一致，请重新输入~", null);
                    return;
                } else {
                    SafePasswordParams safePasswordParams = new SafePasswordParams();
                    safePasswordParams.setFlag(2);
                    // Both digests are sent, even though the entries are already equal here.
                    safePasswordParams.setSafepassword(FileTool.getMD5(password));
                    safePasswordParams.setConfirmpassword(FileTool.getMD5(surePassword));
                    mNetManger.modifyPassword(safePasswordParams, new ModifySecPassBack());
                }
        }

    }

    class ModifySecPassBack extends BaseActivity.BaseJsonHandler<BaseResponse> {

        @Override
        protected BaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            // A null reply shows no dialog and leaves the form open.
            if (response != null) {
                if (response.getErrorcode() == 0) {
                    showNiftyDialog(1, "恭喜您，修改密码成功！", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    // The error dialog also finishes the activity, so retrying needs the screen to
                    // be opened again.
                    showNiftyDialog(0, response.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        }

        /**
         * Apart from the base handling, a failed request gives no dialog here. The form stays open
         * and can be submitted again.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResponse response) {
            super.onFailure(statusCode, headers, throwable, rawJsonData, response);

        }
    }
}
