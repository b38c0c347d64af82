/*
 * Shows the user's bound cards, or a form to bind a bank card or fuel card with a pay password
 * when none are bound. onResume requests the card list, and PersonalCenterBankCardBack either
 * shows the list or shows the form, and sets bind_cardFlag for the footer add button. The form's
 * TextWatchers copy the inputs into fields; submit checks them, hashes both passwords with getMD5
 * and sends bindBankCard. Tapping a card either returns it to the caller or asks for the pay
 * password, and the edit response opens ChangeBankCardActivity. The handlers share cardflag,
 * name_bank, changeType and dialogType, and the shared dialog listener acts on dialogType.
 */
package com.misanor.youbangbang.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.CardListAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.BindBankCardSubmitParams;
import com.misanor.youbangbang.bean.params.EditBankCardNumParams;
import com.misanor.youbangbang.bean.params.EditBankCardParams;
import com.misanor.youbangbang.bean.params.PersonalCenterBankCardParams;
import com.misanor.youbangbang.bean.responsen.BindBankCardResponse;
import com.misanor.youbangbang.bean.responsen.CardListItem;
import com.misanor.youbangbang.bean.responsen.EditBankCardNumResponse;
import com.misanor.youbangbang.utils.CollectionUtils;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.ResourceReader;
import com.misanor.youbangbang.utils.StringUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.CustomPswDialog;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡
 */
@SuppressLint("InflateParams")
public class MyBankCardActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
	/**
	 * Card type that the footer add button will bind. The list response resets it to 0 and may
	 * raise it to 1 or 2. When it is 0, tapping add opens a type picker; any other value is passed
	 * straight to pswDialogShow.
	 */
	public int bind_cardFlag;
	/**
	 * 该卡片的cardflag：1 代表银行卡，2 代表中国石化加油卡，3 代表中国石油加油卡
	 */
	private int cardflag = 1;

	private CardListAdapter mAdapter;
	private ListView mListView;
	private CardListItem cardListItem;
	private LinearLayout cardlist_footerview;
	/**
	 * Read once when the activity is built. Used as the account key in every request; if it is
	 * empty, submit is refused.
	 */
	private String telephonenum = UserUtils.getUserName();//电话号码当前账户
	/**
	 * The trimmed text of the password fields is copied into save_password and sure_password by
	 * TextWatchers.
	 */
	private EditText password,password_sure;//支付密码及确认支付密码
	private EditText bankName,bankCard;//银行名字和卡号
	private Button submit;//确定按钮
	private ImageView iv_choose_arrow;//选择的方向箭头
	/**
	 * These fields stay null until their field is first edited; TextUtils.isEmpty treats null as
	 * empty, so submit reports incomplete input.
	 */
	private String save_password,sure_password,name_bank;//前后保存密码、银行名称
	private LinearLayout bankcard_message,bankcard_ll_password;
	private RelativeLayout choosebank,bankcard_rl_save_sure;//选择银行、确认保存密码等信息的布局
	private TextView tv_introduction, tv_switch_type_below, intrudictionContent, bank_choose_please, bank_choose_please_tv;
	private Button bankcard_bt,oilcard_bt,bt_bind_card;
	private String name,card;//用户的姓名和银行卡号
	private View mEmptyView,mNetErrView;//空页面与网络错误页面
	/**
	 * Set to 1 by the FROM_SETTING_PASSWORD_ACTIVITY extra. In that mode fromSetting changes the
	 * texts, submit sends setpasswordflag 1, and a successful bind finishes the activity with a
	 * result.
	 */
	private int whereFrom;//从设置页面跳转，用于显示文案和区分activity
	/**
	 * Replaced in onCreate by the mybankcard_type extra, which defaults to 0. Only the value 1
	 * makes a card tap return the card to the caller.
	 */
	private int activityType = 2;//跳转来源页面的类型，1 为从提现跳转
	/**
	 * Used after the empty-password warning to reopen the pay-password dialog. The no-argument
	 * MyListener takes the cardflag value current at creation and a null card number.
	 */
	View.OnClickListener listener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialogBuilder.dismiss();
			showCustomPswDialog(0, new MyListener());
		}
	};
	/**
	 * Filled by the edit response and passed to ChangeBankCardActivity.
	 */
	private String cardnumBack;//从后台得到的银行卡号
	/**
	 * Tells the shared listener which dialog it is closing: 2 password mismatch, 3 bad password
	 * format, 5 bind success, 6 pay password enabled.
	 */
	private int dialogType;//dialog修改的数值
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bankcard);
		//获取标志位，判断是否从设置页面进入
		Intent intent = getIntent();
		// Reads the mode flag only when an intent is present; otherwise whereFrom stays 0.
		if(intent != null){
			whereFrom = intent.getIntExtra("FROM_SETTING_PASSWORD_ACTIVITY", 0);
		}
		// initView must run before fromSetting, because fromSetting hides bt_bind_card, which
		// initView assigns.
		initView();
		//跳转来源页面的类型
		activityType = getIntent().getIntExtra("mybankcard_type",0);
		fromSetting();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the card list every time the activity comes to the front, so cards changed in
		// ChangeBankCardActivity or after binding show up when the user returns.
		setNormalView();
		mNetManger.personalCenterBankCard(new PersonalCenterBankCardParams(telephonenum),new PersonalCenterBankCardBack());
	}

	/**
	 * 从设置 支付安全密码页面 进入 绑定银行卡页面 的相关操作 (点击后退按钮回到之前的页面 &&启用支付安全密码成功回到之前页面)
	 */
	private void fromSetting() {
		// Only mode 1 changes the layout. It retitles the screen, keeps the add button hidden and
		// hides the introduction blocks.
		if(whereFrom == 1){
			setTitleContent("启用支付安全密码");
			bt_bind_card.setVisibility(View.GONE);
			
			TextView bankcard_rl_title_tv = (TextView)findViewById(R.id.bankcard_rl_title_tv);
			bankcard_rl_title_tv.setText("请绑定一张银行卡用于安全密码找回");
			TextView mybankcard_item_textview_top = (TextView)findViewById(R.id.mybankcard_item_textview_top);
			mybankcard_item_textview_top.setText("请设置支付安全密码");
			findViewById(R.id.mybankcard_intrudiction_ll).setVisibility(View.GONE);
			findViewById(R.id.ll_introduction).setVisibility(View.GONE);
			findViewById(R.id.bankcard_activate_linearlayout).setVisibility(View.GONE);
		}
		
	}
	/**
	 * Does the same reload as onResume. The network error view calls it on tap to retry.
	 */
	private void showView() {
		setNormalView();
		mNetManger.personalCenterBankCard(new PersonalCenterBankCardParams(telephonenum),new PersonalCenterBankCardBack());
	}

	private void initView() {
		setTitleContent(getString(R.string.sweep_code_to_bankcard));
		setBackAction();
		setTitleRightContentWeb("绑卡说明",this);

		// Both overlays come from BaseActivity; setNormalView, setNetErrView and setEmptyView
		// switch between them.
		mEmptyView = getEmptyView();
		mNetErrView = getNetErrView();

		bankName = (EditText) findViewById(R.id.bankcard_et_name);
		bankCard = (EditText) findViewById(R.id.bankcard_et_card);
		tv_introduction = (TextView)findViewById(R.id.tv_introduction);
		tv_switch_type_below = (TextView) findViewById(R.id.bankcard_rl_title_tv);
		choosebank = (RelativeLayout) findViewById(R.id.bankcard_rl_choosebank);
		iv_choose_arrow = (ImageView) findViewById(R.id.iv_choose_arrow);
		intrudictionContent = (TextView) findViewById(R.id.mybankcard_intrudiction_content);
		bank_choose_please = (TextView) findViewById(R.id.bank_choose_please);
		bank_choose_please_tv  = (TextView) findViewById(R.id.bank_choose_please_tv);
		password = (EditText) findViewById(R.id.bankcard_et_password);
		password_sure = (EditText) findViewById(R.id.bankcard_et_password_sure);
		submit = (Button) findViewById(R.id.bankcard_bt_submit);
		bankcard_message = (LinearLayout) findViewById(R.id.bankcard_ll_top);
		bankcard_ll_password = (LinearLayout) findViewById(R.id.bankcard_ll_password);
		bankcard_rl_save_sure = (RelativeLayout) findViewById(R.id.bankcard_rl_save_sure);
		bankcard_bt = (Button) findViewById(R.id.bankcard_bt);
		oilcard_bt = (Button) findViewById(R.id.oilcard_bt);
		
		choosebank.setOnClickListener(this);
		submit.setOnClickListener(this);
		bankcard_bt.setOnClickListener(this);
		oilcard_bt.setOnClickListener(this);
		mNetErrView.setOnClickListener(this);
		tv_introduction.setOnClickListener(this);

		mListView = (ListView)findViewById(R.id.card_listview);
		mAdapter = new CardListAdapter(mActivity);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The footer is inflated without a parent, which is why the class suppresses
		// InflateParams. It sits at position list.size() in the ListView, so onItemClick must skip
		// it.
		cardlist_footerview = (LinearLayout)layoutInflater.inflate(R.layout.cardlist_footerview,null);
		mListView.addFooterView(cardlist_footerview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		bt_bind_card = (Button)cardlist_footerview.findViewById(R.id.add);
		// Stays hidden until a list response shows fewer than five cards.
		bt_bind_card.setVisibility(View.GONE);
		bt_bind_card.setOnClickListener(this);
		bankName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// name holds the cardholder name that is sent with the bind request.
				name = bankName.getText().toString().trim();
			}
		});
		//监听并使用接口返回银行名称与卡号相匹配
		bankCard.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// In bank mode the bank name is looked up once, when the eighth character is
				// typed; for example "62220201" sends the lookup, and removing one digit resets
				// the label. Longer input, including a number pasted in one step, leaves the label
				// unchanged.
				card = bankCard.getText().toString().trim();
				if(!TextUtils.isEmpty(card) && cardflag == 1){
					if(card.length() == 8) {

						mNetManger.editBankCardNumber(new EditBankCardNumParams(card), new EditBankCardNumberBack());
					}else if(card.length() < 8){
						bank_choose_please.setText(getString(R.string.changebankcard_please));
					}
				}else if(!TextUtils.isEmpty(card) && (cardflag == 2 || cardflag == 3)){

					if(!TextUtils.isEmpty(card)) {
						if (card.startsWith("1")) {
							name_bank = "中国石化";
							bank_choose_please.setText(name_bank);
							cardflag = 2;
						} else if (card.startsWith("9")) {
							name_bank = "中国石油";
							bank_choose_please.setText(name_bank);
							cardflag = 3;
						} else {
							name_bank = "";
							bank_choose_please.setText(name_bank);
						}
					} else{
						name_bank = "";
						bank_choose_please.setText(name_bank);
					}

				}else{
					// Reached when the field is empty or cardflag has any other value; the label
					// returns to the prompt.
					bank_choose_please.setText("请选择");
				}
			}

		});
		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				save_password = password.getText().toString().trim();
			}
		});
		password_sure.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				sure_password = password_sure.getText().toString().trim();
			}
		});
		// Colors the introduction text in green and grey using PayActivity's separator helper.
		CharSequence colorTextWithDefaultSeparator = PayActivity.getColorTextWithDefaultSeparator(
				getString(R.string.bankcard_intrudiction),
				ContextCompat.getColor(this,R.color.green),
				ContextCompat.getColor(this,R.color.grey_b2b2b2));
		intrudictionContent.setText(colorTextWithDefaultSeparator);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.add:
				// 0 means both card types are still allowed, so the user must choose one. The list
				// handler sets a nonzero value when only one type is allowed.
				if(bind_cardFlag == 0){
					OptionsPickerView pickerDialog = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2, int options3, View v) {
							// Picker index 0 is the fuel entry and index 1 is the bank entry, so
							// 2-options1 gives 2 or 1. changeType 2 marks an add, as opposed to 1
							// for a tap on an existing card, and is forwarded as
							// mybankcard_changetype.
							bind_cardFlag = 2-options1;
							changeType = 2;
							// A null card number means the edit request carries no old card.
							pswDialogShow(bind_cardFlag, null);
						}
					}).setTitleText("选择卡类型").build();
					List<String> mOptionsItems = new ArrayList<>();
					mOptionsItems.add("加油卡");
					mOptionsItems.add("银行卡");
					pickerDialog.setPicker(mOptionsItems);
					pickerDialog.show();
				}else{
					changeType = 2;
					pswDialogShow(bind_cardFlag, null);
				}

				break;
			case R.id.bankcard_bt_submit:
				// For fuel cards the name is forced from the flag, overriding whatever the prefix
				// watcher left in name_bank.
				if(cardflag != 1){
					if(cardflag == 2){
							name_bank = "中国石化";
					}else if(cardflag == 3){
							name_bank = "中国石油";

					}
				}

				//如果任何一项未填写，提示填写
				if(TextUtils.isEmpty(telephonenum) || TextUtils.isEmpty(name_bank) || name_bank.equals(getString(R.string.changebankcard_please)) || TextUtils.isEmpty(name) || TextUtils.isEmpty(save_password)
						|| TextUtils.isEmpty(sure_password) || TextUtils.isEmpty(card)){
					showNiftyDialog(0,"您好，内容输入不完整，请确定输入~",null);
				}else if(card.length() < 16){
					showNiftyDialog(0,"您好，内容输入不完整，请确定输入~",null);
				}else{
					// The format is checked before the match, so a badly formatted password is
					// reported as a format error (dialogType 3 clears both fields) even when the
					// two entries differ.
					if (StringUtils.isPasswordNO(save_password)) {
						if(save_password.equals(sure_password)){
							// Only the hex digests of the two passwords are put into the request.
							String saveMd5 = getMD5(save_password);
							String sureMD5 = getMD5(sure_password);
							BindBankCardSubmitParams params = new BindBankCardSubmitParams(telephonenum, name_bank, name, saveMd5, sureMD5, card, cardflag);
							// In pay-password setup mode the server is told to set the password as
							// part of binding.
							if(whereFrom == 1)
								params.setSetpasswordflag(1);
							mNetManger.bindBankCard(params, new BindBankCardBack());
							
						}else{
							dialogType =2;
							showNiftyDialog(1,"您好，两次密码不一致，请重新输入~",listener);
						}
					}else{
						dialogType = 3;
						showNiftyDialog(1,"您好，密码格式错误，请重新输入~",listener);
					}

				}
				break;
			case R.id.bankcard_bt:
				// Switching to bank mode clears name_bank, so a fuel name cannot carry over into
				// the submit check.
				cardflag = 1;
				name_bank = "";
				tv_switch_type_below.setTextColor(ContextCompat.getColor(this,R.color.support_orange));
				tv_switch_type_below.setText(getString(R.string.bankcard_pleasebind_tv));
				//背景和按钮颜色
				bankcard_bt.setBackgroundResource(R.drawable.tab_left_true);
				bankcard_bt.setTextColor(ResourceReader.readColor(R.color.about_bg_white));
				oilcard_bt.setTextColor(ResourceReader.readColor(R.color.green_009a49));
				oilcard_bt.setBackgroundResource(R.drawable.tab_right_false);
				bank_choose_please_tv.setText("银行");
				bank_choose_please.setText("请选择");
				iv_choose_arrow.setVisibility(View.VISIBLE);
				break;
			case R.id.oilcard_bt:
				// Fuel mode starts as flag 2; the card-number watcher may switch it to 3 based on
				// the first digit. name_bank is not cleared here because submit sets it from the
				// flag.
				cardflag = 2;
				tv_switch_type_below.setTextColor(ContextCompat.getColor(this,R.color.grey_b2b2b2));
				tv_switch_type_below.setText(getString(R.string.bankcard_pleaseoil_tv));
				//背景颜色
				bankcard_bt.setBackgroundResource(R.drawable.tab_left_false);
				oilcard_bt.setBackgroundResource(R.drawable.tab_right_true);
				//字体颜色
				bankcard_bt.setTextColor(ResourceReader.readColor(R.color.green_009a49));
				oilcard_bt.setTextColor(ResourceReader.readColor(R.color.about_bg_white));
				bank_choose_please_tv.setText("类型");
				bank_choose_please.setText("");
				iv_choose_arrow.setVisibility(View.GONE);
				break;
			case R.id.bankcard_rl_choosebank:
				// The bank chooser opens only in bank mode. Its result arrives in
				// onActivityResult, which does not check request code 100.
				if(cardflag == 1){
					Intent choose = new Intent(mContext, BankChooseActivity.class);
					choose.putExtra("mybankcard_cardflag", cardflag);
					startActivityForResult(choose, 100);
				}else{
					int carflag = cardflag;
				}
				break;

			case R.id.net_err_layout:
				showView();
				break;
			case R.id.tv_introduction:
				// Opens the binding instructions page in a title-less web view.
				Intent bankIntroduction = new Intent(mContext,
						NoTitleWebView.class);
				bankIntroduction
						.putExtra(
								"commwebview_url",
								"http://www.fuelcard.example/service_agreement/help/bindingCardDescription_a.html");
				bankIntroduction.putExtra(
						"commwebview_title", "绑卡说明");
				startActivity(bankIntroduction);
				break;
		}
	}
	
	/**
	 * 把明文密码转为MD5密码
	 */
	public  String getMD5(String password) {
		// Hashes the UTF-8 bytes and writes each of the 16 digest bytes as two lowercase hex
		// digits, giving 32 characters. For example, byte 0x0a gives "a" from toHexString and is
		// padded to "0a". If the algorithm or encoding is missing, it returns an empty string.
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(password.getBytes("UTF-8"));
			byte[] bArray = digest.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < bArray.length; i++) {
				if(Integer.toHexString(0xFF & bArray[i]).length()==1) {
					sb.append("0").append(Integer.toHexString(0xFF & bArray[i]));
				}else {
					sb.append(Integer.toHexString(0xFF & bArray[i]));
				}
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
		}
		return "";
	}
	/**
	 * 从银行选择页面获得数据 获得选择的银行名称
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result carrying data sets the bank name. A missing choosebank_name extra gives
		// null, which the label shows as empty text and submit treats as missing.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				name_bank = data.getStringExtra("choosebank_name");
				bank_choose_please.setText(name_bank);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// The position < size check drops taps on the footer, which sits at index list.size().
		List<CardListItem> list = mAdapter.getList();
		if(!CollectionUtils.isEmpty(list) && position < list.size()){
			//条目点击，返回所选卡片或显示密码dialog（列表底部的添加栏不是卡片）
			cardListItem = list.get(position);
			Intent resultData = new Intent();
			cardflag = cardListItem.getCardflag();
			changeType = 1;
			// For a withdrawal caller only flag 2 cards pass; bank cards and flag 3 cards get a
			// toast and the activity stays open.
			if (activityType == 1) {
				//当从提现来的时候，根据卡类型定支付方式
				if (cardflag == 1) {
					ToastUtils.showToast("抱歉！由于银联政策调整，暂时仅支持提现至加油卡。");
					return;
				}
				if (cardflag == 3) {
					ToastUtils.showToast("加油卡提现暂时仅支持中国石化。");
					return;
				}
				//mybankcard_flag 为 cardflag*2+1
				resultData.putExtra("mybankcard_flag", cardflag*2 + 1);
				resultData.putExtra("mybankcard_cardflag", cardListItem.getCardflag());
				resultData.putExtra("choosebank_cardnum", cardListItem.getCardnum());
				resultData.putExtra("choosebank_name", cardListItem.getCardname());
				setResult(RESULT_OK,resultData);
				finish();
			}else if (activityType ==3){
				// Both remaining branches ask for the pay password before the tapped card can be
				// edited.
				pswDialogShow(cardflag, list.get(position).getCardnum());
			}else {
				pswDialogShow(cardflag, list.get(position).getCardnum());

			}
		}
	}
	/**
	 * Opens the shared pay-password dialog; its confirm click goes to a MyListener that carries
	 * the card type and the old card number.
	 */
	public void pswDialogShow(int flag, String cardNum){
		showCustomPswDialog(0,new MyListener(flag, cardNum));
	}

	class MyListener implements View.OnClickListener {
		/**
		 * The no-argument constructor keeps the outer cardflag value taken at construction and a
		 * null cardNum.
		 */
		private int flag = cardflag;
		private String cardNum;

		public MyListener(){

		}
		public MyListener(int flag, String cardNum) {
			this.flag = flag;
			this.cardNum = cardNum;
		}

		@Override
		public void onClick(View v) {
			String editText = CustomPswDialog.getInstance(mContext).getEditText();
			// A null from the dialog means there is nothing to handle, so the dialog stays open.
			if (editText != null) {
				//输入框为空，提示请输入密码
				if (TextUtils.isEmpty(editText)) {
					// An empty entry shows a warning whose button reopens the dialog through
					// listener2, and the input is reset.
					showNiftyDialog(1, "密码输入错误，请重新输入。", listener2);
					CustomPswDialog.getInstance(mContext).setEditText();
				} else {
					//信息输入完整，发送网络
					mNetManger.editBankCard(new EditBankCardParams(UserUtils.getUserName(),getMD5(editText),flag).setOldbankcard(cardNum),new editBindBankCardBack());
				}
				// The dialog closes in both branches; after a warning, listener2 brings it back.
				CustomPswDialog.getInstance(mContext).dismiss();
			}
		}
	}
	/**
	 * 修改绑定的银行卡的返回数据
	 */
	class editBindBankCardBack extends BaseJsonHandler<BindBankCardResponse>{
		private String bankUsername;
		private String banknameBack;
		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawResponseString, BindBankCardResponse response) {
			super.onSuccess(statusCode, headers, rawResponseString, response);
			DebugLog.d("rawJsonResponse = "+rawResponseString);
			// The bank name, card number and username from the server are forwarded to
			// ChangeBankCardActivity together with changeType.
			if(response != null && response.getErrorcode()==0){
				banknameBack = response.getBankname();
				cardnumBack = response.getBankcard();
				bankUsername = response.getUsername();
				//后台未返回银行名称时，使用bind_cardFlag作为卡类型
				if(TextUtils.isEmpty(banknameBack)){
					Intent intent = new Intent(mContext,ChangeBankCardActivity.class);
					// With no bank name returned, the type comes from bind_cardFlag (the add
					// flow); otherwise it comes from cardflag, which a card tap set.
					intent.putExtra("mybankcard_cardflag", bind_cardFlag);
					intent.putExtra("myBankcard_name",bankUsername);
					intent.putExtra("myBankcard_card",cardnumBack);
					intent.putExtra("myBankcard_bankname",banknameBack);
					intent.putExtra("mybankcard_changetype",changeType);
					startActivity(intent);
				}else{
					Intent intent = new Intent(mContext,ChangeBankCardActivity.class);
					intent.putExtra("mybankcard_cardflag", cardflag);
					intent.putExtra("myBankcard_name",bankUsername);
					intent.putExtra("myBankcard_card",cardnumBack);
					intent.putExtra("myBankcard_bankname",banknameBack);
					intent.putExtra("mybankcard_changetype",changeType);
					startActivity(intent);
				}
			}else if (response != null){
				showNiftyDialog(0, response.getMessage(), null);
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponseString, BindBankCardResponse errResponse) {
			super.onFailure(statusCode, headers, throwable, rawResponseString, errResponse);

		}

		@Override
		protected BindBankCardResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}
	}
	/**
	 * Set to 1 by card taps and to 2 by the add button, and forwarded to ChangeBankCardActivity.
	 */
	private int changeType = 1;//切换页面的进入类型

	// 卡号脱敏：仅保留后四位，每四位加一个空格
	public static String Getaccount(String oldcard) {
		// Masks every character except the last four and appends a space after every fourth
		// character. For example, "1234567890123456" gives "**** **** **** 3456 " with a trailing
		// space, and "123456" gives "**34 56". Input shorter than four characters is returned
		// unmasked.
		StringBuilder newcard = new StringBuilder();
		int oldcardlength = oldcard.length() - 4;
		int addspace = 0;
		for (int i = 0; i < oldcard.length(); i++) {
			addspace++;
			if (i >= (oldcardlength)) {
				newcard.append(oldcard.charAt(i));
			} else {
				newcard.append("*");
			}
			if (addspace == 4) {
				newcard.append(" ");
				addspace = 0;
			}
		}
		return newcard.toString();
	}


	/*
	 * 个人中心银行卡信息绑定返回
	 */
	class PersonalCenterBankCardBack extends BaseJsonHandler<BindBankCardResponse> {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawResponseString, BindBankCardResponse response) {
			super.onSuccess(statusCode, headers, rawResponseString, response);
			DebugLog.i("rawJsonResponse = " + rawResponseString);

			if (response.getErrorcode() == 0) {
				// Reset on every load, so a value from an earlier list does not stay.
				bind_cardFlag = 0;
				//如果数据集个数大于0，显示新界面，并将数据集赋值进去
				if(response.getCardlist().size()>0){
					List<CardListItem> cardlist = response.getCardlist();
					if(mAdapter.getCount() < 0) {
						bt_bind_card.setVisibility(View.VISIBLE);
					}else {
						if (cardlist.size() <= 0) {
							mAdapter.setList(cardlist);
						}
						else {
							// Fewer than five cards shows the add button. Any card with flag 1
							// sets bind_cardFlag to 2, so add goes straight to the fuel type. Four
							// cards with no flag-1 card set it to 1, so add goes straight to the
							// bank type. Three fuel cards leave it at 0, and the picker is shown.
							if(cardlist.size() < 5){
								bt_bind_card.setVisibility(View.VISIBLE);
								for(CardListItem item : cardlist){
									if(item.getCardflag() == 1){
										bind_cardFlag = 2;
										break;
									}
								}
								if(cardlist.size() == 4 && bind_cardFlag != 2){
									bind_cardFlag = 1;
								}

							}
							else {
								// With five or more cards nothing more can be added.
								bt_bind_card.setVisibility(View.GONE);
							}
							//给数据集赋值
							mAdapter.setList(cardlist);
							mListView.requestFocus();
						}
					}
					// Once cards exist the list replaces the whole form.
					mListView.setVisibility(View.VISIBLE);
					bankcard_message.setVisibility(View.GONE);
					bankcard_rl_save_sure.setVisibility(View.GONE);
					bankcard_ll_password.setVisibility(View.GONE);
					submit.setVisibility(View.INVISIBLE);
					iv_choose_arrow.setVisibility(View.VISIBLE);
				}else{
					// An empty list shows the bind form instead.
					mListView.setVisibility(View.GONE);
					bankcard_message.setVisibility(View.VISIBLE);
					bankcard_rl_save_sure.setVisibility(View.VISIBLE);
					bankcard_ll_password.setVisibility(View.VISIBLE);
					submit.setVisibility(View.VISIBLE);
				}
			} else {
				// On a server error the message is shown and the form is displayed.
				showNiftyDialog(0, response.getMessage(), null);
				mListView.setVisibility(View.GONE);
				bankcard_message.setVisibility(View.VISIBLE);
				bankcard_rl_save_sure.setVisibility(View.VISIBLE);
				bankcard_ll_password.setVisibility(View.VISIBLE);
				submit.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponseString, BindBankCardResponse errResponse) {
			super.onFailure(statusCode, headers, throwable, rawResponseString, errResponse);
			// A transport failure swaps in the network error view; tapping it calls showView.
			setNetErrView();
		}

		@Override
		protected BindBankCardResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}
	}

	/*
	 * 绑定银行卡返回数据
	 */
	class BindBankCardBack extends BaseJsonHandler<BindBankCardResponse> {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawResponseString, BindBankCardResponse response) {
			super.onSuccess(statusCode, headers, rawResponseString, response);
			DebugLog.d("rawJsonResponse = "+rawResponseString);

			if (response != null && response.getErrorcode() == 0) {
				
				// In pay-password setup mode, dialogType 6 makes the dialog button finish the
				// activity with a result.
				if(whereFrom == 1){
					dialogType =6;
					showNiftyDialog(1, "恭喜您开启成功~", listener);
					
				}else{
					if(response.getCardlist().size()>0){
						List<CardListItem> cardlist = response.getCardlist();
						// The adapter is filled here only when it is empty; otherwise the current
						// list is only redrawn, and the fresh list arrives with the next onResume.
						if(mAdapter.getCount() == 0) {
							if (cardlist.size() <= 0)
								mAdapter.setList(cardlist);
							else {
								if(cardlist.size() < 5){
									bt_bind_card.setVisibility(View.VISIBLE);
									for(CardListItem item : cardlist){
										if(item.getCardflag() == 1){
											bind_cardFlag = 2;
											break;
										}
									}
									if(cardlist.size() == 4 && bind_cardFlag != 2){
										bind_cardFlag = 1;
									}

								}
								mAdapter.setList(cardlist);
							}
						}else{
							bt_bind_card.setVisibility(View.VISIBLE);
							mAdapter.notifyDataSetChanged();
						}

					}
					// Both branches set dialogType 5, so closing the dialog switches to the list
					// view; only the text depends on the card type.
					if(cardflag == 1){
						dialogType =5;
						 showNiftyDialog(1, "恭喜您，绑定银行卡成功！", listener);
					}else{
						dialogType =5;
						showNiftyDialog(1, "恭喜您，绑定加油卡成功！", listener);
					}
				}
			}else if (response != null){
				showNiftyDialog(0,response.getMessage(),null);
			}

		}
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponseString, BindBankCardResponse errResponse) {
			super.onFailure(statusCode, headers, throwable, rawResponseString, errResponse);
			setNetErrView();
		}

		@Override
		public void setRequestHeaders(Header[] requestHeaders) {
			super.setRequestHeaders(requestHeaders);
		}

		@Override
		protected BindBankCardResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}
	}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each case relies on dialogType being set just before the matching dialog was shown.
			switch (dialogType) {
				case 2:
					//两次输入密码不一致
					password_sure.setText("");
					break;
				case 3:
				//输入密码格式错误
					password_sure.setText("");
					password.setText("");
					break;
				case 4:
					// A withdrawal caller is sent on to InvoiceRefundActivity and this activity
					// finishes.
					if(activityType == 1){
						Intent intent = new Intent(mContext,InvoiceRefundActivity.class);
						startActivity(intent);
						finish();
					}
					
					mListView.setVisibility(View.VISIBLE);
					bankcard_message.setVisibility(View.GONE);
					bankcard_rl_save_sure.setVisibility(View.GONE);
					bankcard_ll_password.setVisibility(View.GONE);
					submit.setVisibility(View.GONE);
					break;
				case 5:
					// 绑卡成功，显示卡片列表
					mListView.setVisibility(View.VISIBLE);
					bankcard_message.setVisibility(View.GONE);
					bankcard_rl_save_sure.setVisibility(View.GONE);
					bankcard_ll_password.setVisibility(View.GONE);
					submit.setVisibility(View.INVISIBLE);
					break;
				case 6:
					// 设置支付安全密码成功,点击恭喜您，开启成功，返回设置页面
					Intent returnIntent = new Intent();
					returnIntent.putExtra("RESULT_CODE", 1);  
					// The result code is 0, the same value as RESULT_CANCELED, so the settings
					// screen must read the RESULT_CODE extra to see the success.
					setResult(0,returnIntent);  
					finish();
					break;
				default:
					break;
			}

			// The dialog closes after every case, including unknown values.
			dialogBuilder.dismiss();
		}
	};


	//根据卡号查询银行名称
	private class EditBankCardNumberBack extends BaseJsonHandler<EditBankCardNumResponse>{

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawResponseString, EditBankCardNumResponse response) {
			super.onSuccess(statusCode, headers, rawResponseString, response);
			// On success the looked-up name becomes name_bank; otherwise the prompt text is stored
			// and shown. A network failure leaves both unchanged.
			if(response!=null && response.getErrorcode()==0){
				name_bank = response.getBankname();
				bank_choose_please.setText(name_bank);
			}else{
				name_bank = "请选择";
				bank_choose_please.setText(name_bank);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponseString, EditBankCardNumResponse errResponse) {
			super.onFailure(statusCode, headers, throwable, rawResponseString, errResponse);
		}

		@Override
		protected EditBankCardNumResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}
	}
	private void setEmptyView(){
		mEmptyView.setVisibility(View.VISIBLE);
		mNetErrView.setVisibility(View.GONE);
	}
	private void setNetErrView(){
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides both overlays; called before each list reload so an old error view does not stay on
	 * screen.
	 */
	private void setNormalView(){
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.GONE);
	}
}
