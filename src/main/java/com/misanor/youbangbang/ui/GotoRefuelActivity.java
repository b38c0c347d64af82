/*
 * Books a mobile refuelling order: on start it asks the server for the user's current booking and
 * then shows either an entry form (location, date/time, amount) or the existing booking with
 * driver details. Location and date/time come back through onActivityResult (request codes 17 and
 * 18), and the amount comes from a TextWatcher; each of these paths rechecks whether the submit
 * button may be enabled. The fields position, latitude, longitude, date, time and oilMoney are
 * shared state: those paths write them and the submit click sends them. MobileRefuelingBack picks
 * the screen mode from the server's state, and a successful submit or cancel reloads that data.
 * Cancelling takes two requests: the first returns a message to confirm in a dialog, and
 * confirming it sends the actual cancel.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.CancleRefuelParam;
import com.misanor.youbangbang.bean.params.MobileRefueling;
import com.misanor.youbangbang.bean.params.UserNameParams;
import com.misanor.youbangbang.bean.responsen.BaseResponse;
import com.misanor.youbangbang.bean.responsen.MobileRefuelingResponse;
import com.misanor.youbangbang.bean.responsen.SubmitMobileRefuelingResponse;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.zbar.lib.CaptureActivity;

import cz.msebera.android.httpclient.Header;

/**
 * Handles every click on this screen itself; the location and date rows lose this listener while a
 * booking exists and get it back in form mode.
 */
public class GotoRefuelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Overlay made visible by the empty-state helper below; it comes from BaseActivity's
     * getEmptyView.
     */
    private View mEmptyView;

    /**
     * Retry overlay shown when loading or parsing fails; clicking it goes through onClick and
     * reloads.
     */
    private View mNetErrView;

    //移动加油主框架
    private RelativeLayout rootView;

    //选择加油地点
    private LinearLayout refuelLocation;
    /**
     * Shows the chosen address; its width is limited to 8 ems for the passed-in address and 12 ems
     * once a location is picked or loaded.
     */
    private TextView refuelLocationText;
    private ImageView refuelLocationIv;
    //选择加油日期
    private LinearLayout refuel_date;
    /**
     * Placeholder shown in form mode until a date and time are chosen; refuelDateTime replaces it
     * once they are set.
     */
    private TextView refuelDatePicker;
    private LinearLayout refuelDateTime;
    private TextView refuelDateText;
    private TextView refuelTimeText;
    private ImageView refuelDateIv;

    //输入预约额度
    private LinearLayout refuelMoney;
    /**
     * Amount input; the watcher below limits it to two decimals, strips leading zeros and keeps it
     * under 10000.
     */
    private EditText refuelMoneyText;

    private LinearLayout refuelMoneys;
    /**
     * Read-only amount shown for an existing booking, built from the rmb string plus oilMass.
     */
    private TextView refuelMoneysTv;

    private LinearLayout refulePriceInfo;
    private TextView refuelPrice;

    //加油司机信息
    private LinearLayout refuelDriver;
    private TextView driverCard, driverName, driverPhone;

    //立即加油按钮
    private Button refuelBtn;

    private LinearLayout refuelBtns;
    private Button refuelCancel;
    private Button refuelPay;

    private TextView refuelNote1, refuelNote2;

    /**
     * Current refuelling address and coordinates: first from the launching Intent, then replaced
     * by the location picker or by the server's booked position.
     */
    private String position;
    private double latitude;
    private double longitude;
    private String date;
    private String time;
    /**
     * Wheel position returned by the date/time picker; it is sent back with the current date and
     * time so the picker can reopen on the same choice.
     */
    private int curr;
    /**
     * Snapshot of the Intent's location, taken once in onCreate, so a successful cancel can put
     * the form back to where it started.
     */
    private String positionOld;
    private double latitudeOld;
    private double longitudeOld;
    /**
     * Trimmed amount text, refreshed on every edit; the submit click parses it as a float.
     */
    private String oilMoney;
    /**
     * Server values substituted into the note texts: nValue in form mode and tValue in booked
     * mode.
     */
    private String tValue;
    private String nValue;
    private String oilPrice;
    /**
     * Booking details filled only when the server reports state 1; orderNumber is what the cancel
     * and scan-to-pay paths send.
     */
    private String oilMass;
    private String car;
    private String drivarName;
    private String telephone;
    private String orderNumber;
    //用来标识当前被预订状态 0 没有被预订 ; 1: 被预订
    private int state = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initView and initData so that initData can show the passed-in
        // position straight away.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            position = intent.getStringExtra("position");
            positionOld = position;
            // A missing coordinate extra defaults to 0.0, so latitude and longitude are never
            // unset.
            latitude = intent.getDoubleExtra("latitude", 0.00);
            latitudeOld = latitude;
            longitude = intent.getDoubleExtra("longitude", 0.00);
            longitudeOld = longitude;
        }
        initView();
        initData();
    }

    /**
     * setContentView must run before findViewByIdAndSetClick, because every lookup there depends
     * on the inflated goto_refuel layout.
     */
    private void initView() {
        setContentView(R.layout.goto_refuel);
        setTitleContent(getString(R.string.goto_refuel));
        setBackAction();
        //加油记录
        setTitleRightContentWeb(getString(R.string.refuel_record), this);
        findViewByIdAndSetClick();
    }

    private void findViewByIdAndSetClick() {
        //移动加油主框架
        rootView = (RelativeLayout) findViewById(R.id.main);

        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();
        mNetErrView.setOnClickListener(this);


        //选择加油地点
        refuelLocation = (LinearLayout) findViewById(R.id.refuel_location);
        refuelLocation.setOnClickListener(this);

        refuelLocationText = (TextView) findViewById(R.id.refuel_location_text);
        refuelLocationIv = (ImageView) findViewById(R.id.refuel_location_iv);

        //选择加油日期 /时间
        refuel_date = (LinearLayout) findViewById(R.id.refuel_date);
        refuel_date.setOnClickListener(this);
        refuelDatePicker = (TextView) findViewById(R.id.refuel_date_picker);
        refuelDateTime = (LinearLayout) findViewById(R.id.refuel_date_time);
        refuelDateText = (TextView) findViewById(R.id.refuel_date_text);
        refuelTimeText = (TextView) findViewById(R.id.refuel_time_text);
        refuelDateIv = (ImageView) findViewById(R.id.refuel_data_iv);

        //输入预约额度
        refuelMoney = (LinearLayout) findViewById(R.id.refuel_money);
        refuelMoneyText = (EditText) findViewById(R.id.refuel_money_text);
        // refuelBtn is assigned further down in this method, but the watcher only touches it when
        // the text changes, which happens after this method has finished.
        refuelMoneyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText below fires this watcher again, so every correction is checked a
                // second time on the new text before the button state is settled.
                oilMoney = refuelMoneyText.getText().toString().trim();
                if (!TextUtils.isEmpty(oilMoney)) {
                    //判断小数点后只能输入两位
                    if (oilMoney.contains(".")) {
                        // Counts the digits after the point. For example, "12.345" has its point
                        // at index 2 and a length of 6, so 6-1-2=3 digits; 3 > 2, so the text is
                        // cut to substring(0,5) = "12.34".
                        if (oilMoney.length() - 1 - oilMoney.indexOf(".") > 2) {
                            oilMoney = oilMoney.substring(0, oilMoney.indexOf(".") + 3);
                            refuelMoneyText.setText(oilMoney);
                            refuelMoneyText.setSelection(oilMoney.length());
                        }
                    }
                    //如果一开始就是.
                    if (oilMoney.substring(0).equals(".")) {
                        oilMoney = "0" + oilMoney;
                        refuelMoneyText.setText(oilMoney);
                        refuelMoneyText.setSelection(2);
                    }
                    //去掉0
                    if (oilMoney.startsWith("0") && oilMoney.length() > 1) {
                        // A leading zero followed by anything other than a point is rejected. For
                        // example, "05" is cut back to "0" and the method returns, while "0.5"
                        // passes on.
                        if (!oilMoney.substring(1, 2).equals(".")) {
                            refuelMoneyText.setText(s.subSequence(0, 1));
                            refuelMoneyText.setSelection(1);
                            return;
                        }
                    }
                    //10000以内
                    float money = Float.parseFloat(oilMoney);
                    if (money >= 10000.00f) {
                        ToastUtils.showToast("预约油量不能超过" + getString(R.string.rmb) +
                                "10000.00");
                        oilMoney = oilMoney.substring(0, oilMoney.length() - 1);
                        refuelMoneyText.setText(oilMoney);
                        refuelMoneyText.setSelection(oilMoney.length());
                    }
                    //添加生效条件
                    if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(String
                            .valueOf
                                    (latitude)) && !TextUtils.isEmpty(String.valueOf
                            (longitude)) && !TextUtils.isEmpty(date) && !TextUtils.isEmpty
                            (time) && !TextUtils.isEmpty
                            (oilMoney) && money >= 0.01f) {
                        refuelBtn.setEnabled(true);
                        refuelBtn.setTextColor(ContextCompat.getColor
                                (mContext, R.color.white));
                    } else {
                        refuelBtn.setEnabled(false);
                        refuelBtn.setTextColor(ContextCompat.getColor(mContext,
                                R.color.grey_808080));
                    }
                } else {
                    refuelBtn.setEnabled(false);
                    refuelBtn.setTextColor(ContextCompat.getColor(mContext, R.color
                            .grey_808080));
                }
            }
        });

        refuelMoneys = (LinearLayout) findViewById(R.id.refuel_moneys);
        refuelMoneysTv = (TextView) findViewById(R.id.refuel_moneys_tv);
        refulePriceInfo = (LinearLayout) findViewById(R.id.refule_price_info);
        refuelPrice = (TextView) findViewById(R.id.refuel_price);


        //加油司机信息
        refuelDriver = (LinearLayout) findViewById(R.id.refuel_driver);
        driverCard = (TextView) findViewById(R.id.driver_card);
        driverName = (TextView) findViewById(R.id.driver_name);
        driverPhone = (TextView) findViewById(R.id.driver_phone);

        //立即加油按钮
        refuelBtn = (Button) findViewById(R.id.refuel_btn);
        refuelBtn.setOnClickListener(this);

        refuelBtns = (LinearLayout) findViewById(R.id.refuel_btns);
        refuelCancel = (Button) findViewById(R.id.refuel_cancel);
        refuelPay = (Button) findViewById(R.id.refuel_pay);
        refuelCancel.setOnClickListener(this);
        refuelPay.setOnClickListener(this);

        // Note texts are set per mode: setNoDate uses the refuel_note_ strings and setDate the
        // refuel_note strings, then the server value is substituted into note 1.
        refuelNote1 = (TextView) findViewById(R.id.refuel_note1);
        refuelNote2 = (TextView) findViewById(R.id.refuel_note2);
    }

    //显示上一个页面传入的地点,并联网获取数据
    private void initData() {
        //获取上一个页面地点
        if (!TextUtils.isEmpty(position)) {
            // Only a non-empty passed-in address replaces the layout's default text; the arrow
            // icon is shown to invite picking another.
            refuelLocationText.setText(position);
            refuelLocationText.setMaxEms(8);
            refuelLocationIv.setVisibility(View.VISIBLE);
        }
        //网络数据
        initNetData();

    }

    //联网获取移动加油数据
    private void initNetData() {
        //现将加油的布局设置为隐藏
        rootView.setVisibility(View.GONE);
        // Not logged in: the login screen is opened and this activity finished, but the request
        // below is still issued.
        if (!UserUtils.isUserLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("FROM_KEY", "FROM_DETAILS_ACTIVITY");
            startActivity(intent);
            finish();
        }
        // The form stays hidden until MobileRefuelingBack shows rootView for a response with error
        // code 0.
        mNetManger.getMobileRefueling(new UserNameParams(), new MobileRefuelingBack());
    }

    /**
     * These three helpers decide which overlay is visible: after each call the empty view, the
     * retry view or neither is shown, never both.
     */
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

    @Override
    public void onClick(View v) {
        // Any click while logged out opens the login screen and returns; unlike initNetData, this
        // activity stays open.
        if (!UserUtils.isUserLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("FROM_KEY", "FROM_DETAILS_ACTIVITY");
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
            case R.id.refuel_location:
                // Request code 17 is matched in onActivityResult to read position, latitude and
                // longitude from the picker.
                startActivityForResult(new Intent(this, ChooseLocationActivity.class),
                        17);
                break;
            case R.id.refuel_date:
                Intent intent = new Intent(this, ChooseDateTimeActivity.class);
                String lat = String.valueOf(latitude);
                String lng = String.valueOf(longitude);
                // The date picker opens only once the server has reported state 0 (no booking).
                // Before the first response state is -1, and with a booking it is 1; both show the
                // toast instead.
                if (state == 0) {
                    // The previous date, time and wheel position are passed only when both a date
                    // and a time are set, so the picker can restore the last choice.
                    if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
                        intent.putExtra("date", date);
                        intent.putExtra("time", time);
                        intent.putExtra("currentItem", curr);
                    }
                    // lat and lng come from String.valueOf(double) and so are never empty; in
                    // practice this branch always opens the picker with request code 18.
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                        intent.putExtra("latitude", lat);
                        intent.putExtra("longitude", lng);
                        startActivityForResult(intent, 18);
                    } else {

                        ToastUtils.showToast("请先选择位置哦~");
                    }
                } else {
                    ToastUtils.showToast("请先选择位置哦~");
                }
                break;
            case R.id.refuel_btn:
                //立即加油
                //判断预约油量最小值
                if (Float.parseFloat(oilMoney) < 0.01f) {
                    ToastUtils.showToast("预约油量至少不小于" + getString(R.string.rmb) + "0.01");
                    return;
                }
                lat = String.valueOf(latitude);
                lng = String.valueOf(longitude);
                // Sends the current shared state. The coordinates go as strings, longitude before
                // latitude in this constructor call.
                mNetManger.submitMobileRefueling(new MobileRefueling(position,
                        lng, lat, date, time, oilMoney), new SubmitMobileRefueling());
                break;
            case R.id.refuel_cancel:
                //取消预约 state=1 状态的时候
                if (state == 1) {
                    mNetManger.cancelMobileRefueling2(new CancleRefuelParam(orderNumber), new
                            CancelRefuelFor10());
                }
                break;
            case R.id.refuel_pay:
                //扫码加油
                if (state == 1) {
                    intent = new Intent(mContext, CaptureActivity.class);
                    intent.putExtra("orderNumber", orderNumber);
                    startActivity(intent);
                }

                break;
            case R.id.net_err_layout:
                //重试
                initNetData();
                break;

            case R.id.ll_introduction:
                //移动加油对应的记录
                startActivity(new Intent(this, MobileRefuelRecordActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 17:
                // Results that are cancelled or carry no data leave the current location
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The picker result must include these extras: b is used without a null
                        // check once data is present.
                        Bundle b = data.getExtras();
                        position = b.getString("position");
                        latitude = b.getDouble("latitude");
                        longitude = b.getDouble("longitude");
                        if (!TextUtils.isEmpty(position)) {
                            refuelLocationText.setText(position);
                            refuelLocationText.setMaxEms(12);
                            refuelLocationText.setTextColor(ContextCompat
                                    .getColor(this, R.color.refuel_text_black));
                            refuelLocationIv.setVisibility(View.GONE);
                            DebugLog.e("latitude:" + latitude + "longitude:" + longitude);
                        }
                        // Changing location clears the chosen date and time, so after this call
                        // date and time are null and the check below always disables the button
                        // until a new time is picked.
                        setDateTimePicker(false);
                        if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(String
                                .valueOf(latitude)) && !TextUtils.isEmpty(String.valueOf
                                (longitude)) && !TextUtils.isEmpty(date) && !TextUtils.isEmpty
                                (time) && !TextUtils.isEmpty(oilMoney)) {
                            refuelBtn.setEnabled(true);
                            refuelBtn.setTextColor(ContextCompat.getColor(mContext, R
                                    .color.white));
                        } else {
                            refuelBtn.setEnabled(false);
                            refuelBtn.setTextColor(ContextCompat.getColor(mContext, R
                                    .color.grey_808080));
                        }
                    }

                }
                break;
            case 18:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Stores the picked date, time and wheel position; the wheel position is
                        // sent back next time the picker opens.
                        date = data.getStringExtra("date");
                        time = data.getStringExtra("time");
                        curr = data.getIntExtra("currentItem", 0);
                        // An empty date or time shows a network toast and finishes the activity.
                        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
                            ToastUtils.showToast("网络异常，请重试");
                            finish();
                        }
                        DebugLog.e("zxcc" + date + time + curr);
                        // Shows the picked date and time in place of the placeholder before the
                        // button check uses them.
                        setDateTimePicker(true);
                        if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(String
                                .valueOf(latitude)) && !TextUtils.isEmpty(String.valueOf
                                (longitude)) && !TextUtils.isEmpty(date) && !TextUtils.isEmpty
                                (time) && !TextUtils.isEmpty(oilMoney)) {
                            refuelBtn.setEnabled(true);
                            refuelBtn.setTextColor(ContextCompat.getColor(mContext, R
                                    .color.white));
                        } else {
                            refuelBtn.setEnabled(false);
                            refuelBtn.setTextColor(ContextCompat.getColor(mContext, R
                                    .color.grey_808080));
                        }
                    }

                }
                break;
            default:
                // Request codes other than 17 and 18 go to BaseActivity.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //刷新日期,时间选择器
    private void setDateTimePicker(boolean b) {
        // true shows the current date and time; false clears both fields and brings back the
        // placeholder. Passing false therefore also makes the submit checks fail until a new time
        // is picked.
        if (b) {
            // 有日期,时间了
            refuelDateTime.setVisibility(View.VISIBLE);
            refuelDatePicker.setVisibility(View.GONE);
            refuelDateIv.setVisibility(View.GONE);
            refuelDateText.setText(date);
            refuelTimeText.setText(time);
        } else {
            // 无日期,时间
            date = null;
            time = null;
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // a time is chosen later.
            refuelDateTime.setVisibility(View.INVISIBLE);
            refuelDatePicker.setVisibility(View.VISIBLE);
            refuelDateIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 有预约时间
     */
    private void setDate() {
        //设置司机相关部分为显示
        refuelDriver.setVisibility(View.VISIBLE);
        //设置油价信息为隐藏
        refulePriceInfo.setVisibility(View.GONE);
        //设置取消按钮为显示
        refuelBtns.setVisibility(View.VISIBLE);
        //设置立即加油按钮为隐藏
        refuelBtn.setVisibility(View.GONE);

        // Booked-mode texts; MobileRefuelingBack later replaces note 1 with a copy in which each
        // "t" becomes tValue.
        refuelNote1.setText(R.string.refuel_note1);
        refuelNote2.setText(R.string.refuel_note2);

        refuelMoneys.setVisibility(View.VISIBLE);
        refuelMoney.setVisibility(View.GONE);
        refuelDateTime.setVisibility(View.VISIBLE);
        refuelDatePicker.setVisibility(View.GONE);
        refuelDateIv.setVisibility(View.GONE);

        // Removing the listeners freezes location and date while a booking exists; setNoDate
        // attaches them again.
        refuelLocation.setOnClickListener(null);
        refuel_date.setOnClickListener(null);
    }

    /**
     * 无预约时间
     */
    private void setNoDate() {

        //设置司机相关部分为隐藏
        refuelDriver.setVisibility(View.GONE);
        //设置油价信息为显示
        refulePriceInfo.setVisibility(View.VISIBLE);
        //设置取消按钮为隐藏
        refuelBtns.setVisibility(View.GONE);
        //设置立即加油按钮为显示
        refuelBtn.setVisibility(View.VISIBLE);

        // Form-mode texts; MobileRefuelingBack later replaces note 1 with a copy in which each "n"
        // becomes nValue.
        refuelNote1.setText(R.string.refuel_note_1);
        refuelNote2.setText(R.string.refuel_note_2);

        refuelMoneys.setVisibility(View.GONE);
        refuelMoney.setVisibility(View.VISIBLE);
        refuelDateTime.setVisibility(View.INVISIBLE);
        refuelDatePicker.setVisibility(View.VISIBLE);
        refuelDateIv.setVisibility(View.VISIBLE);

        // Restores the click handling that setDate removed, so location and date can be picked
        // again after a cancel.
        refuelLocation.setOnClickListener(this);
        refuel_date.setOnClickListener(this);
    }

    /**
     * 获取移动加油数据
     */
    private class MobileRefuelingBack extends BaseJsonHandler<MobileRefuelingResponse> {

        @Override
        protected MobileRefuelingResponse parseResponse(String responseString, boolean
                isFailure) throws Throwable {
            // Parsing is left entirely to BaseJsonHandler; the override adds nothing.
            return super.parseResponse(responseString, isFailure);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString,
                              MobileRefuelingResponse response) {
            super.onSuccess(statusCode, headers, responseString, response);
            if (response != null) {
                if (response.getErrorcode() == 0) {
                    rootView.setVisibility(View.VISIBLE);
                    setNormalView();
                    // state decides the mode: 0 is the form, 1 is the booked view, and any other
                    // value is treated as a network problem.
                    state = response.getState();
                    tValue = response.getT();
                    nValue = response.getN();
                    oilPrice = response.getOilPrice();
                    if (state == 0) {
                        setNoDate();
                        // Form mode needs t, n and the oil price; without them the retry view is
                        // shown instead.
                        if (!TextUtils.isEmpty(tValue) && !TextUtils.isEmpty(nValue) && !TextUtils.isEmpty
                                (oilPrice)) {
                            //设置油价
                            refuelPrice.setText(oilPrice);
                            // String.replace changes every "n" in the template, not just the
                            // first, so the template should contain "n" only where the value
                            // belongs.
                            String note1 = getString(R.string.refuel_note_1).replace
                                    ("n", nValue);
                            refuelNote1.setText(note1);
                        } else {
                            //显示重试
                            setNetErrView();
                        }
                    } else if (state == 1) {
                        setDate();
                        //有预约额度
                        position = response.getPosition();
                        date = response.getDate();
                        time = response.getTime();
                        oilMass = response.getOilMass();
                        car = response.getCar();
                        drivarName = response.getDrivarName();
                        telephone = response.getTelephone();
                        orderNumber = response.getOrderNumber();
                        // Every booking field plus tValue must be non-empty; if any is missing,
                        // the retry view is shown and the booked details stay unfilled.
                        if (!TextUtils.isEmpty(position) && !TextUtils
                                .isEmpty(date) && !TextUtils.isEmpty
                                (time) && !TextUtils.isEmpty(oilMass) && !TextUtils
                                .isEmpty(car) &&
                                !TextUtils.isEmpty
                                        (oilMass) && !TextUtils.isEmpty
                                        (drivarName) && !TextUtils.isEmpty
                                        (telephone) && !TextUtils.isEmpty
                                        (orderNumber) && !TextUtils.isEmpty
                                        (tValue)) {
                            //设置预约到加油地点,日期,时间,加油金额,司机信息
                            refuelLocationText.setText(position);
                            refuelLocationText.setMaxEms(12);
                            refuelLocationText.setTextColor(ContextCompat
                                    .getColor(GotoRefuelActivity.this, R.color.refuel_text_black));
                            refuelLocationIv.setVisibility(View.GONE);
                            refuelDateText.setText(date);
                            refuelTimeText.setText(time);
                            refuelDateIv.setVisibility(View.GONE);
                            // The amount is shown as the rmb string followed directly by oilMass.
                            String moneys = getString(R.string.rmb) +
                                    oilMass;
                            refuelMoneysTv.setText(moneys);
                            driverCard.setText(car);
                            driverName.setText(drivarName);
                            driverPhone.setText(telephone);

                            //显示预约成功界面
                            refuelCancel.setEnabled(true);
                            refuelBtn.setTextColor(ContextCompat.getColor(mContext, R
                                    .color.white));
                            refuelCancel.setBackgroundResource(R.drawable.corners_grey);
                            // Like the form-mode note, each "t" in the booked template is replaced
                            // by tValue.
                            String note1 = getString(R.string.refuel_note1).replace("t", tValue);
                            refuelNote1.setText(note1);
                        } else {
                            setNetErrView();
                        }
                    } else {
                        ToastUtils.showToast("网络可能有问题哦，请重试~");
                        setNetErrView();
                    }

                } else {
                    //请求错误
                    ToastUtils.showToast("网络可能有问题哦，请重试~");
                    setNetErrView();
                }
            } else {
                //显示重试
                //请求错误
                ToastUtils.showToast("网络可能有问题哦，请重试~");
                setNetErrView();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String
                responseString, MobileRefuelingResponse response) {
            // Any transport or parse failure shows the same retry view as a bad error code, so one
            // retry click covers both.
            super.onFailure(statusCode, headers, throwable, responseString, response);
            //显示重试
            //请求错误
            ToastUtils.showToast("网络可能有问题哦，请重试~");
            setNetErrView();
        }
    }


    //提交移动加油预约返回的信息
    private class SubmitMobileRefueling extends BaseJsonHandler<SubmitMobileRefuelingResponse> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString,
                              SubmitMobileRefuelingResponse response) {
            super.onSuccess(statusCode, headers, responseString, response);
            //解析NiftyDialogBuilder动态参数设置
            String message;
            if (response != null) {
                // A reply without a message counts as a failure, because each dialog below shows
                // that message.
                message = response.getMessage();
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.showToast("提交预约失败，请稍候重试~");
                    return;
                }
                switch (response.getErrorcode()) {
                    case 0:
                        //在响应里面发起接口,获取新数据，设置可视化显示
                        showNiftyDialog(1, "知道了", "预约成功", message, new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After a successful booking, closing the dialog reloads the data,
                                // which switches the screen to booked mode.
                                initNetData();
                                dialogBuilder.dismiss();
                            }
                        });
                        break;
                    // Error codes 2001 and 2002 both show the server message in a closable dialog
                    // and leave the form as it is, so the user can adjust and resubmit.
                    case 2001:
                        showNiftyDialog(0, "关闭", "提示", message, new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBuilder.dismiss();
                            }
                        });
                        break;
                    case 2002:
                        showNiftyDialog(0, "关闭", "提示", message, new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBuilder.dismiss();
                            }
                        });
                        break;
                    default:
                        ToastUtils.showToast("提交预约失败，请稍候重试~");
                        // Other error codes show the retry view, whose click calls initNetData.
                        setNetErrView();
                        break;
                }
            } else {
                ToastUtils.showToast("提交预约失败，请稍候重试~");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String
                responseString, SubmitMobileRefuelingResponse response) {
            super.onFailure(statusCode, headers, throwable, responseString, response);
            ToastUtils.showToast("提交预约失败，请稍候重试~");
        }
    }

    /**
     * Handles the second, actual cancel request, sent only after the user confirms the
     * CancelRefuelFor10 dialog.
     */
    private class CancleRefuelBack extends BaseJsonHandler<BaseResponse> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString,
                              BaseResponse response) {
            super.onSuccess(statusCode, headers, responseString, response);
            if (response != null && response.getErrorcode() == 0) {
                //取消订单成功,重新获取数据
                ToastUtils.showToast(TextUtils.isEmpty(response
                        .getMessage()) ? "取消成功！" : response.getMessage());
                //1.清空预约油金,取消立即加油按钮的可点击
                // 2.地点,日期,时间回归原始状态
                initNetData();
                refuelBtn.setEnabled(false);
                refuelBtn.setTextColor(ContextCompat.getColor
                        (mContext, R.color.grey_808080));
                // Clearing the text fires the amount watcher, which sees an empty string and
                // disables the button again.
                refuelMoneyText.setText("");
                position = positionOld;
                latitude = latitudeOld;
                longitude = longitudeOld;
                refuelLocationText.setText(positionOld);
                refuelLocationText.setMaxEms(8);
                refuelLocationText.setTextColor(Color.parseColor("#808080"));
                refuelLocationIv.setVisibility(View.VISIBLE);
                // Clears the date and time as well, so a new booking needs a fresh time choice.
                setDateTimePicker(false);

            } else {
                ToastUtils.showToast("取消订单失败，请稍候重试哦~");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String
                responseString,
                       BaseResponse response) {
            super.onFailure(statusCode, headers, throwable, responseString, response);
            ToastUtils.showToast("取消订单失败，请稍候重试哦~");
        }
    }

    /**
     * Handles the first cancel request; only a reply with error code 0 leads to the confirmation
     * dialog.
     */
    private class CancelRefuelFor10 extends BaseJsonHandler<BaseResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, BaseResponse response) {
            super.onSuccess(statusCode, headers, responseString, response);
            if (response != null) {
                if (response.getErrorcode() == 0) {
                    // The server's message is the dialog text. Confirming sends the real cancel
                    // with the same order number and closes the dialog.
                    showNiftyDialog(2, response.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no order number, the click leaves the dialog open and sends
                            // nothing.
                            if (!TextUtils.isEmpty(orderNumber)) {
                                mNetManger.cancelMobileRefueling(new CancleRefuelParam
                                        (orderNumber), new CancleRefuelBack());
                                dialogBuilder.dismiss();
                            }

                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, BaseResponse response) {
            // A failure shows nothing beyond what BaseJsonHandler does, and the booking stays as
            // it was.
            super.onFailure(statusCode, headers, throwable, responseString, response);
        }
    }
}
