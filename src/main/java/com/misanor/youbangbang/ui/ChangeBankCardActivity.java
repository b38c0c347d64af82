/*
 * Lets the user bind or change either a withdrawal bank card (cardFlag 1) or a fuel card (cardFlag
 * 2 or 3), prefilled from intent extras. onCreate runs initView, which reads the extras, sets the
 * labels for the card kind, wires the click listeners and adds text watchers. The watchers keep
 * the card fields in step with the input: a bank-card number triggers a bank-name lookup, and a
 * fuel-card number sets the card type from its first digit. Submit checks the fields, then sends
 * them to editConfirmBankCard. BindBankCardBack either shows a success dialog whose listener
 * closes the screen, or shows the network error view.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.EditBankCardNumParams;
import com.misanor.youbangbang.bean.params.EditConfirmBankCardParams;
import com.misanor.youbangbang.bean.responsen.BindBankCardResponse;
import com.misanor.youbangbang.bean.responsen.EditBankCardNumResponse;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.ResourceReader;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 绑定或者修改银行卡、加油卡
 */
public class ChangeBankCardActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 标记
	 */
	private int cardFlag;
	/**
	 * Only chooses which success message BindBankCardBack shows: 1 for a change, 2 for a first
	 * bind. Any other value shows no dialog on success.
	 */
	private int changeType;
	/**
	 * Taken from the base class in initView. setNormalView and setNetErrView switch between hidden
	 * and visible, so both must be set before showView runs.
	 */
	private View mEmptyView;
	private View mNetErrView;

	/** 手机号 */
	private String telephonenum = UserUtils.getUserName();
	/** 账户名 */
	private String name;
	/** 银行名称 */
	private String name_bank;
	/** 银行卡号 */
	private String card;
	/** 界面中银行卡（加速卡）的输入框的内容*/
	private String inputCard;

	private ImageView leftIv;
	private TextView tv_tittle_below;
	private EditText bankName;
	private EditText bankCard;
	private RelativeLayout choosebank;
	private TextView type_tv; //界面中“银行”textview,  加速卡是“类型”
	private TextView bankCard_tv; //”请选择“ 或中石油／石化
	private TextView intrudiction_content;
	private ImageView iv_choose_arrow;
	private Button submit;
	/** 成功对话框的点击：关闭页面和对话框 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			dialogBuilder.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_bankcard);

		initView();
		showView();
	}

	private void showView() {
		setNormalView();
	}

	/**
	 * getIntentContent must run before setTextContent and before the label branch below, because
	 * both read cardFlag and name_bank from the extras.
	 */
	private void initView() {


		leftIv = (ImageView)findViewById(R.id.title_left_iv);
		leftIv.setImageResource(R.drawable.ic_back);
		tv_tittle_below = (TextView)findViewById(R.id.tv_tittle_below);

		bankName = (EditText)findViewById(R.id.change_bankcard_et_name);
		bankCard = (EditText)findViewById(R.id.change_bankcard_et_card);
		choosebank = (RelativeLayout)findViewById(R.id.change_bankcard_rl_choosebank);
		iv_choose_arrow = (ImageView)findViewById(R.id.iv_choose_arrow);
		submit = (Button)findViewById(R.id.change_bankcard_bt_submit);

		bankCard_tv = (TextView)findViewById(R.id.change_bank_choose_please);
		type_tv = (TextView)findViewById(R.id.change_bank_choose_tv);
		intrudiction_content = (TextView)findViewById(R.id.change_bankcard_intrudiction_content);

		getIntentContent();
		setTextContent(cardFlag);

		mEmptyView = getEmptyView();
		mNetErrView = getNetErrView();
		mNetErrView.setOnClickListener(this);

		leftIv.setOnClickListener(this);
		choosebank.setOnClickListener(this);
		submit.setOnClickListener(this);

		// Replaces the placeholder that setTextContent put on the label when a bank name arrived
		// in the extras. For fuel cards the passed name is shown as it is.
		if (cardFlag == 1) {
			if (TextUtils.isEmpty(name_bank)) {
				bankCard_tv.setText(getString(R.string.changebankcard_please));
				bankCard_tv.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
			} else {
				bankCard_tv.setText(name_bank);
				bankCard_tv.setTextColor(ResourceReader.readColor(R.color.black_333));
			}
		} else if (cardFlag == 2 ||cardFlag == 3){
			bankCard_tv.setText(name_bank);
			bankCard_tv.setTextColor(ResourceReader.readColor(R.color.black_333));
		}
		bankName.setText(name);
		bankCard.setText(card);

		// Keeps name current while typing; submit reads the field again anyway.
		bankName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				name = bankName.getText().toString().trim();
			}
		});

		bankCard.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				inputCard = bankCard.getText().toString().trim();
				// The lookup fires only for bank cards, and only when the trimmed input is exactly
				// 8 characters long. For example, typing the 8th digit sends one request, a 9th
				// digit sends none, and deleting back to 8 sends another. ChangeBankCardNumberBack
				// then fills the label.
				if (!TextUtils.isEmpty(inputCard) && cardFlag == 1 && inputCard.length() == 8) {
					mNetManger.editBankCardNumber(new EditBankCardNumParams(inputCard), new ChangeBankCardNumberBack());
				}

				// The fuel-card type follows the first digit. A leading 1 sets the first
				// oil-company label and cardFlag 2, and a leading 9 sets the second label and
				// cardFlag 3, so the flag that is submitted matches the number. Any other prefix,
				// or empty input, clears the label so submit rejects it, and cardFlag keeps its
				// last value.
				if (cardFlag == 2 || cardFlag == 3) {
					if (!TextUtils.isEmpty(inputCard)) {
						if (inputCard.startsWith("1")) {
							name_bank = "中国石化";
							bankCard_tv.setText(name_bank);
							cardFlag = 2;
						} else if (inputCard.startsWith("9")){
							name_bank = "中国石油";
							bankCard_tv.setText(name_bank);
							cardFlag = 3;
						} else {
							name_bank = "";
							bankCard_tv.setText(name_bank);
						}
					} else {
						name_bank = "";
						bankCard_tv.setText(name_bank);
					}
				}

			}
		});

	}

	/**
	 * Called once from initView with the intent's flag. A flag outside 1 to 3 leaves the layout's
	 * default texts in place.
	 */
	private void setTextContent(int cardFlag) {
		if (cardFlag == 1) {
			setTitleContent(getString(R.string.sweep_code_to_changebankcard));

			type_tv.setText("银行");
			tv_tittle_below.setTextColor(ContextCompat.getColor(this, R.color.support_orange));
			tv_tittle_below.setText(getString(R.string.bankcard_pleasebind_tv));
			bankCard_tv.setText(getString(R.string.changebankcard_please));
			bankCard_tv.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
			iv_choose_arrow.setVisibility(View.VISIBLE);

			//查看介绍的内容（其他颜色）
			CharSequence content = PayActivity.getColorTextWithDefaultSeparator(getString(R.string.bankcard_intrudiction), ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.grey_b2b2b2));
			intrudiction_content.setText(content);

		} else if (cardFlag == 2 ||cardFlag == 3) {
			setTitleContent(getString(R.string.changebankcard_bind_oilcard));
			tv_tittle_below.setTextColor(ContextCompat.getColor(this, R.color.grey_b2b2b2));
			tv_tittle_below.setText(getString(R.string.bankcard_pleaseoil_tv));
			type_tv.setText("类型");
			bankCard.setHint(getString(R.string.changebankcard_bind_oilhint));
			iv_choose_arrow.setVisibility(View.GONE);

			intrudiction_content.setText(getString(R.string.oilcard_intrudiction));
			intrudiction_content.setTextColor(ContextCompat.getColor(this, R.color.grey_b2b2b2));
		}
	}

	/**
	 * Defaults are cardFlag 1 and changeType 1. The string extras may be absent, and card is sent
	 * later as the old card number.
	 */
	private void getIntentContent() {
		Intent intent = getIntent();
		cardFlag = intent.getIntExtra("mybankcard_cardflag", 1);
		//changeType=1 代表修改卡   changeType=2 代表首次绑定卡
		name = intent.getStringExtra("myBankcard_name");
		name_bank = intent.getStringExtra("myBankcard_bankname");
		card = intent.getStringExtra("myBankcard_card");
		changeType = intent.getIntExtra("mybankcard_changetype", 1);
	}

	@Override
	public void setBackAction() {
		super.setBackAction();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_iv:
				setBackAction();
				break;
			case R.id.change_bankcard_rl_choosebank: //选择银行
				// The bank chooser opens only for bank cards; for fuel cards, tapping this row
				// does nothing.
				if (cardFlag == 1) {
					Intent intent = new Intent(mContext, BankChooseActivity.class);
					intent.putExtra("mybankcard_cardflag", cardFlag);
					startActivityForResult(intent, 100);
				}
				break;
			case R.id.change_bankcard_bt_submit: //确认绑定
				name = bankName.getText().toString().trim();
				inputCard = bankCard.getText().toString().trim();
				// The bank name sent is whatever text the label shows at submit time, whether it
				// came from the chooser, the lookup or the prefix rule; the "please choose"
				// placeholder counts as no bank.
				name_bank = bankCard_tv.getText().toString().trim();
				// All four values must be non-empty, and the label must not equal the "please
				// choose" resource text.
				if (TextUtils.isEmpty(telephonenum)
						|| TextUtils.isEmpty(name) || TextUtils.isEmpty(inputCard)
						|| TextUtils.isEmpty(name_bank) || name_bank.equals(getString(R.string.changebankcard_please))) {
					showNiftyDialog(0, "您好，内容输入不完整，请确定输入~", null);

				} else if (inputCard.length() < 16) {
					showNiftyDialog(0, "您好，内容输入不完整，请确定输入~", null);

				} else {
					// Sends cardFlag as the prefix rule may have changed it, together with the
					// card from the intent as the old card.
					mNetManger.editConfirmBankCard(new EditConfirmBankCardParams(telephonenum, name_bank, name, inputCard, cardFlag)
							.setOldbankcard(card), new BindBankCardBack());
				}
				break;
			// A retry only hides the error views; it does not resend the request.
			case R.id.net_err_layout:
				showView();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any OK result that has data replaces name_bank and turns
		// the label dark.
		if (resultCode == RESULT_OK && data != null) {
			name_bank = data.getStringExtra("choosebank_name");
			bankCard_tv.setText(name_bank);
			bankCard_tv.setTextColor(ResourceReader.readColor(R.color.black_333));
		}
	}

	class BindBankCardBack extends BaseJsonHandler<BindBankCardResponse> {
		@Override
		protected BindBankCardResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BindBankCardResponse response) {
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			DebugLog.d("rawJsonResponse = " + rawJsonResponse);
			// The success text depends on changeType and cardFlag. A nonzero errorcode shows the
			// server's message, and a null response shows nothing.
			if (response != null && response.getErrorcode() == 0) {
				if (changeType == 1) {
					if (cardFlag == 1) {
						showNiftyDialog(1, "恭喜你，修改提现卡成功", listener);
					} else if (cardFlag == 2) {
						showNiftyDialog(1, "恭喜你，修改加油卡卡成功", listener);
					} else if (cardFlag == 3) {
						showNiftyDialog(1, "恭喜你，修改加油卡成功", listener);
					}
				} else if (changeType == 2) { //表示首次绑定
					if (cardFlag == 1) {
						showNiftyDialog(1, "恭喜你，绑定提现卡成功", listener);
					} else if (cardFlag == 2) {
						showNiftyDialog(1, "恭喜你，绑定加油卡卡成功", listener);
					} else if (cardFlag == 3) {
						showNiftyDialog(1, "恭喜你，绑定加油卡成功", listener);
					}
				}
			} else if (response != null) {
				showNiftyDialog(0, response.getMessage(), null);
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BindBankCardResponse errorResponse) {
			super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
			// Any request failure swaps in the network error layout, whose tap handler is
			// onClick's net_err_layout case.
			setNetErrView();
		}
	}

	private void setNetErrView() {
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.VISIBLE);
	}

	private void setNormalView() {
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.GONE);
	}

	private class ChangeBankCardNumberBack extends BaseJsonHandler<EditBankCardNumResponse> {

		@Override
		protected EditBankCardNumResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, EditBankCardNumResponse response) {
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			// On a successful lookup the label shows the returned bank name; otherwise it shows
			// the literal placeholder. The label colour is left unchanged, and a failed request
			// leaves the label as it was.
			if (response != null && response.getErrorcode() == 0) {
				name_bank = response.getBankname();
				bankCard_tv.setText(name_bank);
			} else {
				name_bank = "请选择";
				bankCard_tv.setText(name_bank);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, EditBankCardNumResponse errorResponse) {
			super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
		}
	}
}
