/*
 * Lets the user claim a refund of an invoice amount, paid either to a bank card with a photo of
 * the invoice or to an oil card in whole hundreds. onCreate builds the views and then asks the
 * server for the account, and invoiceaccountBack fills the monthly limit, pay type, flag and bound
 * account that every later check reads. Two text watchers and the plus and minus buttons keep the
 * typed amount in mInputMoney. The submit button checks it against usablemoneypermouth and sends
 * an UploadParams request, and SubmitInvoice handles the server's answer. Binding a card and
 * taking the photo come back through onActivityResult.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.UploadParams;
import com.misanor.youbangbang.bean.responsen.InvoiceAccountResponse;
import com.misanor.youbangbang.bean.responsen.ResultResponse;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.StringUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class InvoiceRefundActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout invoice_improve_limit, invoice_bind_bankcard, invoice_money_max, invoice_capture_ll;
	private TextView invoice_number_tv, tv_introduction, intrudictionContent, invoice_acount_money_oil;
	private EditText invoice_money_tv2;
	private EditText invoice_oilcard_money_et;
	private Button invoice_baoxiao_btn, plus_sign, minus_sign;
	private RelativeLayout invoice_number_null_ll, invoice_money_oil;
	private LinearLayout invoice_money_oil_max;
	private ImageButton invoice_capture_ib;
	/**
	 * Shared by the click handlers, so it always holds the last Intent that was started, whichever
	 * button started it.
	 */
	private Intent intent;
	/**
	 * True while the server or the card picker reports no bound account; while it is set, both
	 * submit paths stop at a dialog.
	 */
	private boolean isNull;
	private String cardNum, usableMoneyText, content,account;
	private static final int CHOOSE_INVOICEMETHOD = 100;
	/**
	 * paytype is sent with every claim (1, 3 or 5 pick the account label below); invoiceFlag picks
	 * the layout and submit path: 1 is the bank-card form with a photo, 2 is the oil-card form.
	 */
	private int paytype, invoiceFlag;
	/**
	 * Monthly limit from the server; it stays 0 until invoiceaccountBack succeeds, so every submit
	 * fails the range check before then.
	 */
	private float usablemoneypermouth;
	private static final int PHOTO_CAPTURE = 17;
	private String photoName, et_oilcard_input;
	private File photo;
	/**
	 * Amount read by the submit checks; both watchers and the plus and minus buttons write it, so
	 * whichever field changed last wins.
	 */
	private float mInputMoney;
	/**
	 * Replaced with the per-capture file URI each time the capture button is pressed.
	 */
	Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
	/**
	 * Used only by the success dialog: it opens MyWallet2Activity and closes this screen.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(InvoiceRefundActivity.this, MyWallet2Activity.class);
			startActivity(intent);
			finish();
		}
	};
	/**
	 * Folder created on demand by the capture click; it ends in a slash so that the file name can
	 * be appended directly.
	 */
	private String photoPath = Environment.getExternalStorageDirectory() + "/youbangbang/";
	/**
	 * Set after a photo is captured, or when the oil-card form is shown; the bank-card submit
	 * requires it along with an existing photo file.
	 */
	private boolean isPhotogrouph = false;

	/**
	 * Whole-number amount written back to the oil-card field by the plus and minus buttons.
	 */
	private int oilCardAmount = 0;

	/**
	 * Overlay views fetched from BaseActivity; at most one of them is visible, as set by the three
	 * set*View methods.
	 */
	private View mEmptyView;
	private View mNetErrView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before showView, because showView's callback writes into the views
		// that findViewId looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoicerefund);
		initView();
		showView();
	}

	private void showView() {

		// Hides both overlays first, so a retry from the network-error view starts from the normal
		// form.
		setNormalView();
		setInvoiceCaptureIfExist();
		// Loads the limit, pay type and account asynchronously; the answer arrives in
		// invoiceaccountBack.
		mNetManger.getUserAccount(new invoiceaccountBack());
	}

	private void initView() {
		setTitleContent(getString(R.string.sweep_code_to_invoic));
		setBackAction();
		setTitleRightContentWeb(getString(R.string.invoicerefund_webtitle), this);
		mEmptyView = getEmptyView();
		mNetErrView = getNetErrView();
		findViewId();
		// Listeners are registered after findViewId, because every field it uses would still be
		// null before that.
		setOnClick();
		// Logs disk and network access on the main thread; the VM policy below kills the process
		// if an SQLite object is leaked.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyLog().penaltyDeath().build();
		StrictMode.setVmPolicy(vmPolicy);

		invoice_money_tv2.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Normalises the bank-card amount. "12.345" becomes "12.34", "." becomes "0." and "05"
			// becomes "0". Each setText runs this watcher again, which stops once the text passes
			// every check.
			public void afterTextChanged(Editable s) {
				content = invoice_money_tv2.getText().toString().trim();
				try {
					if (!TextUtils.isEmpty(content)) {
						if (content.contains(".") && content.length() - 1 - content.indexOf(".") > 2) {
							content = content.substring(0, content.indexOf(".") + 3);
							invoice_money_tv2.setText(content);
							invoice_money_tv2.setSelection(content.length());
						}
						if (content.substring(0).equals(".")) {
							content = "0" + content;
							invoice_money_tv2.setText(content);
							invoice_money_tv2.setSelection(2);
						}
						if (content.startsWith("0") && content.length() > 1) {
							if (!content.substring(1, 2).equals(".")) {
								// Keeps only the leading zero, so "07" becomes "0" and the typed
								// digit has to follow a dot.
								invoice_money_tv2.setText(s.subSequence(0, 1));
								invoice_money_tv2.setSelection(1);
								return;
							}
						}

						// The range is not enforced here; the submit click checks that mInputMoney
						// is in (0, limit].
						float amount = Float.parseFloat(content);
						if (amount > 0 && amount <= usablemoneypermouth) {
							mInputMoney = Float.parseFloat(content);
						} else {
							mInputMoney = Float.parseFloat(content);
						}
					}
				} catch (Exception e) {
					// Text that Float.parseFloat cannot read clears the field, and that triggers
					// the watcher once more with empty text.
					invoice_money_tv2.setText("");
				}
			}
		});

		// Set before the watcher is added, so the initial "0.00" triggers no toast and no button
		// update.
		invoice_oilcard_money_et.setText(oilCardAmount + ".00");
		invoice_oilcard_money_et.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Applies the same two-decimal and leading-zero rules as the bank-card field, then
			// checks the 100-multiple rule and the limit and enables the buttons. For example,
			// typing "250" gives 250 % 100 = 50, so a toast is shown.
			public void afterTextChanged(Editable s) {
				et_oilcard_input = invoice_oilcard_money_et.getText().toString().trim();

				try {
					if (!TextUtils.isEmpty(et_oilcard_input)) {
						if (et_oilcard_input.contains(".")
								&& et_oilcard_input.length() - 1 - et_oilcard_input.indexOf(".") > 2) {
							et_oilcard_input = et_oilcard_input.substring(0, et_oilcard_input.indexOf(".") + 3);
							invoice_oilcard_money_et.setText(et_oilcard_input);

							invoice_oilcard_money_et.setSelection(et_oilcard_input.length());
						}
						if (et_oilcard_input.substring(0).equals(".")) {
							et_oilcard_input = "0" + et_oilcard_input;
							invoice_oilcard_money_et.setText(et_oilcard_input);
							invoice_oilcard_money_et.setSelection(2);
						}
						if (et_oilcard_input.startsWith("0") && et_oilcard_input.length() > 1) {
							if (!et_oilcard_input.substring(1, 2).equals(".")) {
								invoice_oilcard_money_et.setText(s.subSequence(0, 1));
								invoice_oilcard_money_et.setSelection(1);
								return;
							}
						}

						if (TextUtils.isEmpty(et_oilcard_input)) {
							minus_sign.setEnabled(false);
							plus_sign.setEnabled(false);
						} else {
							mInputMoney = Float.parseFloat(et_oilcard_input);
							if (mInputMoney % 100 == 0) {
								mInputMoney = mInputMoney;
							} else {
								ToastUtils.showToast("输入的钱只能是100的整数倍");
								mInputMoney = (mInputMoney / 100f) * 100;
							}
							if (mInputMoney < 0) {
								plus_sign.setEnabled(false);
							} else {
								plus_sign.setEnabled(true);
								// Above the monthly limit, the minus button is disabled, because
								// that button adds 100.
								if (mInputMoney > usablemoneypermouth) {
									ToastUtils.showToast(getString(R.string.invoicerefund_money_tv) + usablemoneypermouth);
									minus_sign.setEnabled(false);
								} else {
									minus_sign.setEnabled(true);
								}
							}
						}
					}
				} catch (Exception e) {
					invoice_oilcard_money_et.setText("");
				}
			}
		});

		CharSequence contentWord = PayActivity.getColorTextWithDefaultSeparator(getString(R.string.invoicerefund),
				ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.grey_b2b2b2));
		intrudictionContent.setText(contentWord);
	}

	private void setInvoiceCaptureIfExist() {

		if (photoName != null && new File(photoName).exists()) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(photoName, options);
			if (bitmap != null) {
				invoice_capture_ib.setImageBitmap(bitmap);
			} else {
				invoice_capture_ib.setImageBitmap(null);
			}
		} else {

			invoice_capture_ib.setImageBitmap(null);
		}
	}

	private void findViewId() {
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		invoice_money_tv2 = (EditText) findViewById(R.id.invoice_money_tv2);
		invoice_number_tv = (TextView) findViewById(R.id.invoice_number_tv);
		invoice_capture_ib = (ImageButton) findViewById(R.id.invoice_capture_ib);
		invoice_baoxiao_btn = (Button) findViewById(R.id.invoice_baoxiao_btn);
		invoice_improve_limit = (LinearLayout) findViewById(R.id.invoice_improve_limit);
		invoice_bind_bankcard = (LinearLayout) findViewById(R.id.invoice_bind_bankcard);
		intrudictionContent = (TextView) findViewById(R.id.invoice_intrudiction_content);
		invoice_number_null_ll = (RelativeLayout) findViewById(R.id.invoice_number_null_ll);
		invoice_money_oil_max = (LinearLayout) findViewById(R.id.invoice_oilcard_money_ll2);
		invoice_money_oil = (RelativeLayout) findViewById(R.id.invoice_oilcard_money_ll1);
		invoice_acount_money_oil = (TextView) findViewById(R.id.invoice_acount_money_tv2);
		invoice_oilcard_money_et = (EditText) findViewById(R.id.invoice_oilcard_money_et);
		minus_sign = (Button) findViewById(R.id.minus_sign);
		plus_sign = (Button) findViewById(R.id.plus_sign);
		invoice_money_max = (LinearLayout) findViewById(R.id.invoice_money_ll1);
		invoice_capture_ll = (LinearLayout) findViewById(R.id.invoice_capture_ll1);
	}

	private void setOnClick() {
		tv_introduction.setOnClickListener(this);
		invoice_capture_ib.setOnClickListener(this);
		invoice_baoxiao_btn.setOnClickListener(this);
		invoice_improve_limit.setOnClickListener(this);
		invoice_bind_bankcard.setOnClickListener(this);
		minus_sign.setOnClickListener(this);
		plus_sign.setOnClickListener(this);
		mNetErrView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The plus button lowers the oil-card amount by 100. For example, 300 becomes 200. A value
		// below 100, such as 50, is kept as its int value and the button is disabled.
		case R.id.plus_sign:
			String text = invoice_oilcard_money_et.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				mInputMoney = 0;
			} else {
				mInputMoney = Float.parseFloat(text);
			}
			if ((int) (mInputMoney - 100) < 0) {
				oilCardAmount = (int) mInputMoney;

				plus_sign.setBackgroundResource(R.drawable.plus_false);
				plus_sign.setEnabled(false);
				minus_sign.setBackgroundResource(R.drawable.minus_true);
				minus_sign.setEnabled(true);

			} else {
				oilCardAmount = (int) (mInputMoney - 100);

				if (oilCardAmount > 0) {
					minus_sign.setBackgroundResource(R.drawable.minus_true);
					plus_sign.setBackgroundResource(R.drawable.plus_true);
				} else {
					plus_sign.setBackgroundResource(R.drawable.plus_false);

				}
			}
			// The setText runs the oil-card watcher, which recomputes mInputMoney and the enabled
			// states from the new text after this branch.
			invoice_oilcard_money_et.setText(String.valueOf(oilCardAmount));
			break;
		// The minus button raises the amount by 100 unless that would pass the limit. With a limit
		// of 500, 300 becomes 400 and both buttons stay active. 450 stays 450, since 550 > 500,
		// and minus is disabled.
		case R.id.minus_sign:
			String amountText = invoice_oilcard_money_et.getText().toString().trim();
			if (TextUtils.isEmpty(amountText)) {
				mInputMoney = 0;
			} else {
				mInputMoney = Float.parseFloat(amountText);
			}

			if ((int) (mInputMoney + 100) > usablemoneypermouth) {
				oilCardAmount = (int) mInputMoney;

				minus_sign.setBackgroundResource(R.drawable.minus_false);
				minus_sign.setEnabled(false);
				plus_sign.setBackgroundResource(R.drawable.plus_true);
				plus_sign.setEnabled(true);

			} else {
				oilCardAmount = (int) (mInputMoney + 100);
				if (oilCardAmount + 100 > usablemoneypermouth) {
					minus_sign.setBackgroundResource(R.drawable.minus_false);

				} else {

					plus_sign.setBackgroundResource(R.drawable.plus_true);
					minus_sign.setBackgroundResource(R.drawable.minus_true);
				}
			}
			invoice_oilcard_money_et.setText(String.valueOf(oilCardAmount));
			break;
		// The chosen card comes back through onActivityResult as CHOOSE_INVOICEMETHOD, which
		// switches the form to match it.
		case R.id.invoice_bind_bankcard:
			intent = new Intent(mContext, MyBankCardActivity.class);
			intent.putExtra("mybankcard_type", 1);
			startActivityForResult(intent, CHOOSE_INVOICEMETHOD);
			break;
		case R.id.invoice_capture_ib:
			// Asks the camera to write into a new file named from the user name and the current
			// millis. mkdir creates only the last folder level, and the result arrives as
			// PHOTO_CAPTURE.
			intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File file = new File(photoPath);
			if (!file.exists()) {
				file.mkdir();
			}
			photoName = photoPath + UserUtils.getUserName() + new Date().getTime() + ".jpg";
			photo = new File(photoName);
			imageUri = Uri.fromFile(photo);
			intent.putExtra("output", imageUri);
			startActivityForResult(intent, PHOTO_CAPTURE);
			break;
		case R.id.invoice_improve_limit:
			intent = new Intent(mContext, CashBackActivity.class);

			startActivity(intent);
			break;
		case R.id.invoice_baoxiao_btn:
			// Bank-card path: needs a bound account, an existing captured photo and an amount in
			// (0, limit]. The progress stays up until the claim is answered.
			if (invoiceFlag == 1) {
				if (isNull) {
					showNiftyDialog(0, "请绑定银行卡用于提现款打入~", null);
				} else {
					if (isPhotogrouph && photo != null && photo.exists()) {
						if (mInputMoney <= 0 || mInputMoney > usablemoneypermouth) {
							showNiftyDialog(0, "你输入的金额不在可用范围内，请重新输入。", null);
							invoice_money_tv2.setText("");
							invoice_money_tv2.setHint(getString(R.string.invoicerefund_money_tv) + usableMoneyText);
						} else {
							try {
								showLoadingProgress();
								uploadFile();
							} catch (IllegalStateException e) {
								e.printStackTrace();
								hideProgress();
							} catch (IOException e) {
								e.printStackTrace();
								hideProgress();
							}
						}
					} else {
						showNiftyDialog(0, "没有发票图片，请重新拍照。", null);
					}
				}
			} else if (invoiceFlag == 2) {
				if (isNull) {
					showNiftyDialog(0, "请绑定加油卡用于提现款打入~", null);
				} else {

					if (mInputMoney <= 0 || mInputMoney > usablemoneypermouth) {
						showNiftyDialog(0,
								"你输入的金额不在可用范围内，请重新输入。", null);
						invoice_oilcard_money_et.setText("0.00");
					} else if (mInputMoney % 100 != 0) {
						invoice_oilcard_money_et.setText("0.00");
						ToastUtils.showToast("输入的钱只能是100的整数倍");
					} else {
						UploadParams params = new UploadParams(UserUtils.getUserName(), mInputMoney, paytype);
						params.setFile(null);
						mNetManger.reimbursetWithUploadFile(params, new SubmitInvoice());

					}
				}
			}
			break;
		// Tapping the network-error view re-runs showView, which hides the overlays and requests
		// the account again.
		case R.id.net_err_layout:
			showView();
			break;
		case R.id.tv_introduction:
			// Opens the help page in NoTitleWebView, with the page address and title passed as
			// extras.
			intent = new Intent(mContext, NoTitleWebView.class);
			intent.putExtra("commwebview_url", "http://www.fuel-wallet.example/service_agreement/help/invoiceReimbursement_a.html");
			intent.putExtra("commwebview_title", getString(R.string.invoicerefund_webtitle));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Declared outside the switch so that the finally block of PHOTO_CAPTURE can close it.
		FileOutputStream stream = null;
		switch (requestCode) {
		case CHOOSE_INVOICEMETHOD:
			if (resultCode == RESULT_OK && null != data) {

				// The card number must have at least four characters, because only its last four
				// are shown. For example, "6222001234" gives "1234".
				cardNum = data.getStringExtra("choosebank_cardnum");
				invoiceFlag = data.getIntExtra("mybankcard_cardflag", 0);
				String cardSuffix = cardNum.substring(cardNum.length() - 4, cardNum.length());

				// Mirrors the layout switch in invoiceaccountBack, with paytype 3 for a bank card
				// and 5 for an oil card.
				if (invoiceFlag == 1) {
					isNull = false;
					paytype = 3;
					invoice_number_tv.setText("银行卡 (" + cardSuffix + ")");
					invoice_number_null_ll.setVisibility(View.GONE);
					invoice_money_oil_max.setVisibility(View.GONE);
					invoice_money_oil.setVisibility(View.GONE);
					invoice_money_max.setVisibility(View.VISIBLE);
					invoice_capture_ll.setVisibility(View.VISIBLE);

				} else if (invoiceFlag == 2) {
					isNull = false;
					paytype = 5;
					invoice_number_null_ll.setVisibility(View.VISIBLE);
					invoice_number_tv.setText("加油卡 (" + cardSuffix + ")");
					isPhotogrouph = true;
					invoice_money_oil_max.setVisibility(View.VISIBLE);
					invoice_money_oil.setVisibility(View.VISIBLE);
					invoice_money_max.setVisibility(View.GONE);
					invoice_capture_ll.setVisibility(View.GONE);
					invoice_acount_money_oil.setText("金额须输入整百数，当月最多可提现¥" + usableMoneyText);
				}

			}
			break;
		case PHOTO_CAPTURE:
			// Downsample the captured photo and overwrite it as a compressed JPEG;
			// on failure show the full-size image instead. A cancelled camera leaves no photo.
			if (resultCode != RESULT_OK) {
				break;
			}
			try {
				Bitmap bitmap;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				// The photo is decoded before the stream is opened, because opening a
				// FileOutputStream on the same path empties the file. inSampleSize 4 divides each
				// side by 4, so 4000x3000 becomes 1000x750.
				bitmap = BitmapFactory.decodeFile(photoName, options);
				stream = new FileOutputStream(photoName);
				// Re-saves the photo at JPEG quality 50, which is the file that uploadFile later
				// attaches.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
				invoice_capture_ib.setImageBitmap(bitmap);
				isPhotogrouph = true;
			} catch (Exception e) {
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(photoName);
					invoice_capture_ib.setImageBitmap(bitmap);
					isPhotogrouph = true;
				} catch (Exception ee) {
					// the preview is left unchanged when the photo cannot be decoded
				}
			} finally {
				if (stream != null)
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Builds the bank-card claim from the user name, mInputMoney and paytype, and attaches the
	 * captured photo only if the file still exists. The answer arrives in SubmitInvoice.
	 */
	private void uploadFile() throws IllegalStateException, IOException {

		UploadParams params = new UploadParams(UserUtils.getUserName(), mInputMoney, paytype);
		File file = new File(photoName);
		if (file.exists()) {
			params.setFile(file);
		}
		mNetManger.reimbursetWithUploadFile(params, new SubmitInvoice());
	}

	private void setEmptyView() {
		mEmptyView.setVisibility(View.VISIBLE);
		mNetErrView.setVisibility(View.GONE);
	}

	private void setNetErrView() {
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.VISIBLE);
	}

	private void setNormalView() {
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.GONE);
	}


	/**
	 * Handles the account query. It stores the limit, pay type, account and flag in the activity's
	 * fields, shows the matching form, and labels the account. A null response shows the empty
	 * view, and a failure shows the network-error view.
	 */
	class invoiceaccountBack extends BaseJsonHandler<InvoiceAccountResponse> {
		private String cardNumberXing;

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
				InvoiceAccountResponse response) {
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			DebugLog.i("rawJsonResponse = " + rawJsonResponse);
			if (response != null) {
				usablemoneypermouth = response.getUsableaccountmoney();
				paytype = response.getPaytype();
				account = response.getAccount();
				invoiceFlag = response.getInvoiceflag();
				// Converted to a String, a float is never empty, so usableMoneyText is always set
				// here and then used in the hints below.
				if (!TextUtils.isEmpty(usablemoneypermouth + "")) {
					usableMoneyText = StringUtils.get2DigitsAfterPoint(usablemoneypermouth);
				}

				// Flag 1 shows the amount field and the photo area; flag 2 shows the oil-card
				// amount instead and marks the photo as not needed. Any other value leaves the
				// layout as it is.
				switch (invoiceFlag) {
				case 1:
					invoice_money_oil_max.setVisibility(View.GONE);
					invoice_money_oil.setVisibility(View.GONE);
					invoice_money_max.setVisibility(View.VISIBLE);
					invoice_capture_ll.setVisibility(View.VISIBLE);
					break;
				case 2:
					isPhotogrouph = true;
					invoice_money_oil_max.setVisibility(View.VISIBLE);
					invoice_money_oil.setVisibility(View.VISIBLE);
					invoice_money_max.setVisibility(View.GONE);
					invoice_capture_ll.setVisibility(View.GONE);
					break;
				}

				// An empty account sets isNull, so submit asks the user to bind an account first.
				if (TextUtils.isEmpty(account)) {
					isNull = true;
					invoice_number_tv.setText("当前帐号为空");
					invoice_money_tv2.setHint(getString(R.string.invoicerefund_money_tv) + usableMoneyText);
				} else {
					isNull = false;
					// Only the last four characters are shown for bank and oil cards; paytype 1
					// shows the whole account.
					cardNumberXing = account.substring((account.length() - 4), account.length());

					usableMoneyText = StringUtils.get2DigitsAfterPoint(usablemoneypermouth);
					if (paytype == 1) {

						invoice_number_tv.setText("支付宝 (" + account + ")");
						invoice_number_null_ll.setVisibility(View.GONE);
						invoice_money_tv2.setHint(getString(R.string.invoicerefund_money_tv) + usableMoneyText);
					} else if (paytype == 3) {

						invoice_number_tv.setText("银行卡 (" + cardNumberXing + ")");
						invoice_number_null_ll.setVisibility(View.GONE);
						invoice_money_tv2.setHint(getString(R.string.invoicerefund_money_tv) + usableMoneyText);
					} else if (paytype == 5) {
						invoice_number_null_ll.setVisibility(View.VISIBLE);
						invoice_number_tv.setText("加油卡 (" + cardNumberXing + ")");
						invoice_acount_money_oil.setText("金额须输入整百数，当月最多可提现¥" + usableMoneyText);
					}

					else if (paytype == 0) {
						invoice_money_tv2.setHint(getString(R.string.invoicerefund_money_tv) + usableMoneyText);
					}
				}

			} else {

				setEmptyView();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
				InvoiceAccountResponse errorResponse) {
			super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);

			setNetErrView();
		}

		@Override
		protected InvoiceAccountResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}
	}

	/**
	 * Handles the claim's answer. Error code 0 shows a dialog that opens MyWallet2Activity when
	 * clicked. Any other code shows the server message, and either way the amount field and the
	 * preview are reset.
	 */
	class SubmitInvoice extends BaseJsonHandler<ResultResponse> {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ResultResponse response) {
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			DebugLog.d("rawJsonResponse = " + rawJsonResponse);
			if(response != null && response.getErrorcode() == 0){
				if (response != null) {
					showNiftyDialog(1, response.getMessage(), listener);
					invoice_money_tv2.setText("0.00");
					invoice_money_tv2.setHint(getString(R.string.invoicerefund_money_tv) + usableMoneyText);
					// After a success a new photo is needed for the next bank-card claim; the
					// error branch below leaves this flag set.
					isPhotogrouph = false;
					invoice_capture_ib.setImageBitmap(null);
				}
			}else if (response != null){
				showNiftyDialog(0, response.getMessage(), null);
				invoice_money_tv2.setText("0.00");
				invoice_capture_ib.setImageBitmap(null);
				invoice_money_tv2.setHint(getString(R.string.invoicerefund_money_tv) + usableMoneyText);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
				ResultResponse errorResponse) {
			super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
		}

		@Override
		protected ResultResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}
	}

}
