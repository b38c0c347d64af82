/*
 * Lets a logged-in user pick a recharge package and an amount, asks the server for the price to
 * pay, and passes that quote on to the payment screen. Users who are not logged in are sent to the
 * login screen, and this screen closes. initData loads the packages, the bound card type and a
 * notice. Picking a package, changing the card through ChooseCardActivity, or editing the amount
 * all go through getFactMoney, which stores the package and requests a quote. Next is disabled
 * while a quote is pending, and the quotes counter drops answers to superseded requests.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.RechargeAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.RechargeFactParams;
import com.misanor.youbangbang.bean.responsen.RechargeFactResp;
import com.misanor.youbangbang.bean.responsen.RechargePackage;
import com.misanor.youbangbang.bean.responsen.RechargeResponse;
import com.misanor.youbangbang.utils.StringUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Locale;

public class CardRechargeActivity extends BaseActivity {
    private RecyclerView list;
    private RechargeAdapter adapter;
    private Button jian, jia, next;
    private EditText money;
    private TextView card, pay_money, taocan, taocan_money, save_money, note, msg;
    /**
     * id and packagename hold the last chosen package and are reused whenever the amount or the
     * card changes. defaultrechargetype and accountnum describe the card and come from the server
     * or from ChooseCardActivity.
     */
    private int id, defaultrechargetype;
    /**
     * Set only by a successful answer to the current quote. The Next button passes factmoney and
     * discountmoney on to the payment screen.
     */
    private float factmoney, productmoney, discountmoney;
    private String month, accountnum, packagename;
    /** Counts the quotes asked for, so an answer to an older one is ignored. */
    private int quotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_recharge);
        // The return stops onCreate before any view is looked up or any request is made, so this
        // closing instance never loads data.
        if (!UserUtils.isUserLogin()) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("FROM_KEY", "cardrecharge_activity"));
            finish();
            return;
        }
        setTitleContent("加油卡充值");
        setBackAction();
        setTitleRightContentWeb("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, NoTitleWebView.class).putExtra("commwebview_url", "http://www.fuelcard.example/service_agreement/jiayouka/help.html").putExtra("commwebview_title", "帮助"));

            }
        });
        initView();
        initData();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 291 is the request code the card view uses when it starts ChooseCardActivity. The
        // returned type and account replace the current ones, and the quote is requested again
        // because the price request carries the card type.
        if (resultCode == Activity.RESULT_OK && requestCode == 291) {
            if (data != null) {
                defaultrechargetype = data.getIntExtra("recharge_type", 0);
                accountnum = data.getStringExtra("recharge_account");
                // Types 5 and 7 each show a name. Any other value, including the default 0 when
                // the extra is missing, shows the no-card text.
                card.setText(defaultrechargetype == 5 ? "中石化" : defaultrechargetype == 7 ? "中石油" : "暂不绑定加油卡");
                getFactMoney(id, packagename);
            }
        }
    }

    private void initData() {
        mNetManger.getRecharge(new BaseJsonHandler<RechargeResponse>() {
            @Override
            public void onSuccess(int i, Header[] headers, String s, RechargeResponse response) {
                super.onSuccess(i, headers, s, response);
                // An errorcode other than 0 counts as a failure: the server's message is toasted
                // when there is one, and the generic request error otherwise.
                if (null != response && response.getErrorcode() == 0) {
                    defaultrechargetype = response.getDefaultrechargetype();
                    card.setText(defaultrechargetype == 5 ? "中石化" : defaultrechargetype == 7 ? "中石油" : "暂不绑定加油卡");
                    accountnum = response.getAccountnum();
                    String noticenew = response.getNoticenew();
                    if (!TextUtils.isEmpty(noticenew)) {
                        msg.setVisibility(View.VISIBLE);
                        msg.setText(noticenew);
                    } else msg.setVisibility(View.GONE);
                    List<RechargePackage> rechargepackage = response.getRechargepackage();
                    // With no packages the adapter keeps whatever it held, and only a toast
                    // reports the problem.
                    if (null != rechargepackage && rechargepackage.size() > 0)
                        adapter.setLists(rechargepackage);
                    else
                        ToastUtils.showToast("获取套餐信息失败,请重试~");
                } else
                    ToastUtils.showToast(null != response && !TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : getString(R.string.err_request));
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, RechargeResponse response) {
                super.onFailure(i, headers, throwable, s, response);
                ToastUtils.showToast(getString(R.string.err_request));
            }
        });
    }

    private void initView() {
        CharSequence cardRecharge = PayActivity.getColorTextWithDefaultSeparator(getString(R.string.cashback_shuoming)
                , ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.grey_b2b2b2));
        TextView cashIntruduction = (TextView) findViewById(R.id.cash_intruduction);
        cashIntruduction.setText(cardRecharge);
        //用于显示公告信息
        msg = (TextView) findViewById(R.id.msg);
        list = (RecyclerView) findViewById(R.id.list);
        // Shows three packages per row.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RechargeAdapter(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String packageName) {
                // Tapping a package stores it and requests a quote for the amount currently typed.
                getFactMoney(id, packageName);
            }
        });
        list.setAdapter(adapter);
        jian = (Button) findViewById(R.id.jian);
        money = (EditText) findViewById(R.id.money);
        jia = (Button) findViewById(R.id.jia);
        note = (TextView) findViewById(R.id.note);
        card = (TextView) findViewById(R.id.card);
        pay_money = (TextView) findViewById(R.id.pay_money);
        taocan = (TextView) findViewById(R.id.taocan);
        taocan_money = (TextView) findViewById(R.id.taocan_money);
        save_money = (TextView) findViewById(R.id.save_money);
        next = (Button) findViewById(R.id.next);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, ChooseCardActivity.class).putExtra("recharge_type", defaultrechargetype).putExtra("recharge_account", accountnum), 291);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the figures from the last quote that came back successfully, with the
                // typed amount as msg. Each new quote request disables Next, and only a successful
                // answer to the current request enables it again.
                startActivity(new Intent(mContext, RechargePayActivity.class)
                        .putExtra("money", factmoney)
                        .putExtra("saved", discountmoney)
                        .putExtra("msg", money.getText().toString())
                        .putExtra("month", month)
                        .putExtra("recharge_id", id)
                        .putExtra("recharge_type", defaultrechargetype)
                        .putExtra("accountnum", accountnum));
            }
        });
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = money.getText().toString();
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                // A leading zero or a dot is left for the text watcher to fix, so nothing is
                // parsed here.
                if (string.startsWith("0") || string.contains(".")) {
                    return;
                }
                // Each setText below re-enters the text watcher, which checks the new amount and
                // requests its quote.
                int parseInt = Integer.parseInt(string);
                // Steps down by 100 up to 1000 and by 1000 above it: 3000 gives 2000, 1000 gives
                // 900 and 500 gives 400. Both 200 and anything below 100 land on the 100 floor and
                // disable this button. 10000 goes to 9000.
                if (parseInt < 100) {
                    money.setText("100");
                    jian.setEnabled(false);
                } else if (parseInt == 200) {
                    money.setText("100");
                    jian.setEnabled(false);
                } else if (parseInt == 10000) {
                    money.setText("9000");
                    jian.setEnabled(true);
                } else
                    money.setText(parseInt > 1000 ? String.valueOf(parseInt - 1000) : String.valueOf(parseInt - 100));
            }
        });
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = money.getText().toString();
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                // A leading zero or a dot resets the amount to the 100 minimum instead of parsing
                // it.
                if (string.startsWith("0") || string.contains(".")) {
                    money.setText("100");
                    money.setSelection(money.getText().toString().length());
                    return;
                }
                int parseInt = Integer.parseInt(string);
                // Adds 100 at any size. For example, 2000 gives 2100, which the watcher rounds up
                // to 3000 because amounts above 1000 must be whole thousands. The watcher also
                // caps anything above 10000.
                money.setText(String.valueOf(parseInt + 100));
                jian.setEnabled(true);
            }
        });
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText in this method re-enters it with the new text. The early branches
                // therefore only normalize and return, and the re-entered call handles the final
                // value.
                String string = money.getText().toString();
                if (TextUtils.isEmpty(string)) {
                    // No amount, no quote: the last one's figures cannot be paid.
                    next.setEnabled(false);
                    return;
                }
                // Dots are stripped: 1.5 becomes 15, which the re-entered call then lifts to 100.
                if (string.contains(".")) {
                    money.setText(string.replaceAll("\\.", ""));
                    money.setSelection(money.getText().toString().length());
                    return;
                }
                // Only one leading zero is removed per pass, and re-entry removes the rest, so
                // 00300 becomes 0300 and then 300.
                if (string.startsWith("0")) {
                    money.setText(string.substring(1));
                    money.setSelection(money.getText().toString().length());
                    return;
                }
                int parseInt = Integer.parseInt(string);
                //1000以内按百取整，1000至10000按千取整
                if ((parseInt >= 100 && parseInt <= 1000 && parseInt % 100 == 0) || (parseInt > 1000 && parseInt <= 10000 && parseInt % 1000 == 0)) {
                    getFactMoney(id, packagename);
                    return;
                }
                // Other values are rounded up to the next step. For example, 50 gives 100, 250
                // gives 300 (250/100+1), 1500 gives 2000 (1500/1000+1) and 12000 gives 10000.
                if (parseInt < 100) {
                    money.setText("100");
                    money.setSelection(money.getText().toString().length());
                    jian.setEnabled(false);
                } else {
                    if (parseInt > 10000)
                        money.setText("10000");
                    else if (parseInt <= 1000)
                        money.setText(String.format(Locale.getDefault(), "%d00", parseInt / 100 + 1));
                    else
                        money.setText(String.format(Locale.getDefault(), "%d000", parseInt / 1000 + 1));
                    money.setSelection(money.getText().toString().length());
                    jian.setEnabled(true);
                }
                // The re-entered call for the rewritten text has already requested a quote. This
                // request bumps quotes again, so only its answer is applied.
                getFactMoney(id, packagename);
            }
        });
    }

    private void getFactMoney(final int id, String packageName) {
        // Disabling Next first keeps the user from paying with figures for an older package or
        // amount while the new quote is pending or after it fails.
        next.setEnabled(false);
        // The note is built from the amount currently typed, so it is refreshed on every package
        // or amount change.
        note.setText(getNoteFromName(packageName));
        this.id = id;
        this.packagename = packageName;
        // Without an amount the package is only stored; typing one asks for its quote.
        if (TextUtils.isEmpty(money.getText().toString())) {
            return;
        }
        // Each request takes a new number, and the handlers compare it with quotes. For example,
        // if request 3 answers after request 4 was sent, the answer to 3 is dropped.
        final int quote = ++quotes;
        // The amount is parsed from the text, which the watcher keeps to digits only.
        mNetManger.factMoney(new RechargeFactParams(id, Float.parseFloat(money.getText().toString()), defaultrechargetype), new BaseJsonHandler<RechargeFactResp>() {

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, RechargeFactResp rechargeFactResp) {
                super.onFailure(i, headers, throwable, s, rechargeFactResp);
                // A later quote has been asked for; only its answer counts.
                if (quote != quotes) {
                    return;
                }
                ToastUtils.showToast(getString(R.string.err_request));
                next.setEnabled(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, RechargeFactResp rechargeFactResp) {
                super.onSuccess(i, headers, s, rechargeFactResp);
                if (quote != quotes) {
                    return;
                }
                if (null != rechargeFactResp && rechargeFactResp.getErrorcode() == 0) {
                    next.setEnabled(true);
                    factmoney = rechargeFactResp.getFactmoney();
                    month = rechargeFactResp.getPackagename();
                    productmoney = rechargeFactResp.getProductmoney();
                    discountmoney = rechargeFactResp.getDiscountmoney();
                    // A non-positive price or original price leaves the old text in place, while
                    // the package line and the savings line are always rewritten.
                    if (factmoney > 0)
                        pay_money.setText(String.format("%s元", StringUtils.get2DigitsAfterPoint(factmoney)));
                    taocan.setText(String.format("%s充值", month));
                    if (productmoney > 0) {
                        taocan_money.setText(String.format(Locale.getDefault(), "原价%s元", StringUtils.get2DigitsAfterPoint(productmoney)));
                        // Strikes through the original price so it reads as the price before the
                        // discount.
                        taocan_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    save_money.setVisibility(View.VISIBLE);
                    save_money.setText(String.format(Locale.getDefault(), "节省%s元", StringUtils.get2DigitsAfterPoint(discountmoney)));
                } else {
                    ToastUtils.showToast(null != rechargeFactResp && !TextUtils.isEmpty(rechargeFactResp.getMessage()) ? rechargeFactResp.getMessage() : getString(R.string.err_request));
                }
            }
        });
    }

    private String getNoteFromName(String packageName) {
        // 立即到账 gets a fixed note. Any other name gets a monthly note with the current amount, so
        // 500 gives 每月充值500元,充值当天返现第一笔. No name returns null, which clears the note.
        if (!TextUtils.isEmpty(packageName)) {
            if (packageName.equals("立即到账"))
                return "2小时内到账";
            return String.format("每月充值%s元,充值当天返现第一笔", money.getText().toString());
        }
        return null;
    }


}
