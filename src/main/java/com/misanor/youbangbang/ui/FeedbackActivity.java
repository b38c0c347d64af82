/*
 * Lets a signed-in user send free-text feedback. Submitting trims the text and sends it with the
 * stored user name only when both are non-empty; otherwise it only logs. StationBack clears the
 * input and thanks the user only when the server's result is "ok".
 */
package com.misanor.youbangbang.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.SubmitParams;
import com.misanor.youbangbang.bean.responsen.ResultResponse;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

/**
 * @Description 用户提出建议界面
 * @ClassName FeedbackActivity
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private Button feedback_bt_submit;
	private EditText et_content;
	/**
	 * Cached in onCreate so StationBack can restore the input hint after a successful send.
	 */
	private Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		resources = getResources();
		initView();
	}

	private void initView() {
		feedback_bt_submit = (Button) findViewById(R.id.feedback_bt_submit);
		feedback_bt_submit.setOnClickListener(this);
		findViewById(R.id.feedback_ll_back).setOnClickListener(this); //返回按键
		et_content = (EditText) findViewById(R.id.feedback_et_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.feedback_bt_submit:
				DebugLog.i("点击提交");
				// Trimming first means text of only spaces counts as empty and is never sent.
				String content = et_content.getText().toString().trim();
				String userName = UserUtils.getUserName();
				if (!TextUtils.isEmpty(content)) {
					DebugLog.i("提交建议");
					// With no stored user name nothing is sent, and the user sees no message.
					if (!TextUtils.isEmpty(userName)) {
						mNetManger.submitAdvice(new SubmitParams(userName, content), new StationBack());
					} else {
						DebugLog.e("userName is null");
					}
				} else {
					DebugLog.e("无内容不用提交!");
				}
				break;
			case R.id.feedback_ll_back:
				DebugLog.i("点击返回");
				finish();
				break;
			default:
				break;
		}
	}

	class StationBack extends BaseJsonHandler<ResultResponse> {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ResultResponse response) {
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			if (response != null) {
				String result = response.getResult();
				DebugLog.d("result = " + result);
				// Any result other than "ok" leaves the text in place so it can be sent again.
				if ("ok".equals(result)) {
					et_content.setText("");
					et_content.setHint(resources.getString(R.string.feedback_hint));
					ToastUtils.showToast("提交成功，谢谢您对油帮帮的支持");
				}

			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ResultResponse errorResponse) {
			// A failed send gets only the base handler's handling; the typed text is kept.
			super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
		}
	}
}
