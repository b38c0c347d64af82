/*
 * Runs the phone-number login screen: the user enters an 11-digit number, asks for a 5-character
 * code by text message or voice call, and logs in with it, the push registration id and an
 * optional invite code. onCreate reads which screen launched this one into type and isFromDetails,
 * builds the form, and starts a one-shot location request that fills mLatitude and mLongitude.
 * Server replies arrive in the inner BaseJsonHandler classes. CodeBack starts the 30-second resend
 * countdown. LoginBack saves the session, opens the screen chosen by type, uploads location and
 * device info, refreshes the splash list and then finishes.
 */
package com.misanor.youbangbang.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.GeoLocationIDSubmitParams;
import com.misanor.youbangbang.bean.params.LoginParmas;
import com.misanor.youbangbang.bean.params.ShortMessageParmas;
import com.misanor.youbangbang.bean.responsen.LoginResponse;
import com.misanor.youbangbang.bean.responsen.ResultResponse;
import com.misanor.youbangbang.bean.responsen.Splash;
import com.misanor.youbangbang.bean.responsen.SplashResponse;
import com.misanor.youbangbang.engine.LoctionService;
import com.misanor.youbangbang.splash.SplashManager;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.Logger;
import com.misanor.youbangbang.utils.StringUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.umeng.message.PushAgent;
import com.zbar.lib.CaptureActivity;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    private EditText mMobileEt;
    private EditText mCodeEt;
    private Button no_receive_bt;
    private Button mSendBt;
    private Button mLoginBt;
    private String mMobileNum;

    private CountDownTimer mCountDownTimer;


    /**
     * Delivery mode passed to ShortMessageParmas: onClick sets 0 for a text message and 1 for a
     * voice call before each request.
     */
    private int flag;

    /**
     * Destination selector, set once in onCreate and read by LoginBack; each value from 1 to 6 and
     * from 0x100 to 0x106 maps to one screen there.
     */
    private int type;
    /**
     * True while no countdown runs; the mobile-number watcher enables the send button only while
     * this holds, so editing the number mid-countdown cannot re-enable it.
     */
    private boolean isStartTimer = true;
    private boolean isFromDetails = false;
    /**
     * Copy of the FROM_CAPTURE_ACTIVITY extra, passed unchanged to CaptureActivity after a type 1
     * login.
     */
    private int goToActivityFlag;

    /**
     * Formats the day stamp stored after a splash refresh as a four-digit year, month and day
     * joined by dashes.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Both stay 0.0 until the location callback delivers a fix that has a city, so a login before
     * that uploads zero coordinates.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Written and logged only by the location callback; nothing else in this class reads it.
     */
    private String city;

    private LoctionService mLoctionService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();

        Intent intent = getIntent();
        if (intent != null) {
            String fromAcitivity = intent.getStringExtra("FROM_KEY");
            String fromAcitivityInvoice = intent.getStringExtra("FROM_KEY_ACTIVITY");
            String fromAcitivityMessageCenter = intent.getStringExtra("FROM_KEY_MESSAGECENTER");
            String fromBaseActivity = intent.getStringExtra("FROM_BASE_ACTIVITY");
            String fromAcitivityCashBack = intent.getStringExtra("FROM_KEY_CASHBACK");
            // Only the first matching branch runs, so the order of these checks decides the type
            // when an intent carries more than one of these extras. Without a match, type stays 0,
            // isFromDetails stays false, and a successful login opens Main2Activity.
            if (!TextUtils.isEmpty(fromAcitivity) && fromAcitivity.equals("FROM_DETAILS_ACTIVITY")) {
                // Falls back to 1 when the launching intent did not set this extra.
                goToActivityFlag = intent.getIntExtra("FROM_CAPTURE_ACTIVITY", 1);
                isFromDetails = true;
                type = 1;
            } else if (!TextUtils.isEmpty(fromAcitivityInvoice) && fromAcitivityInvoice.equals("FROM_INVOICE_ACTIVITY")) {
                isFromDetails = true;
                type = 2;
            } else if (!TextUtils.isEmpty(fromAcitivityMessageCenter) && fromAcitivityMessageCenter.equals("FROM_MESSAGECENTER_ACTIVITY")) {
                isFromDetails = true;
                type = 3;
            } else if (!TextUtils.isEmpty(fromBaseActivity) && fromBaseActivity.equals("FROM_BASE_ACTIVITY_FLAG")) {
                // Type 4 ends the stored session: the saved number is copied into the field before
                // UserUtils.logout clears it, and the dialog shows the message passed by the
                // caller.
                String message = intent.getStringExtra("FROM_BASE_ACTIVITY_MESSAGE");
                isFromDetails = true;
                type = 4;
                if (!TextUtils.isEmpty(UserUtils.getUserName())) {
                    mMobileEt.setText(UserUtils.getUserName());
                }
                showNiftyDialog(1, message, listener);
                UserUtils.logout();
                DebugLog.i("清空数据");
            } else if (!TextUtils.isEmpty(fromAcitivityCashBack) && fromAcitivityCashBack.equals("FROM_CASHBACK_ACTIVITY")) {
                isFromDetails = true;
                type = 5;
            } else if (!TextUtils.isEmpty(fromAcitivity) && fromAcitivity.equals("from_mainactivity2")) {
                isFromDetails = true;
                type = 6;
            } else if ("coupon_activity".equals(fromAcitivity)) {
                isFromDetails = true;
                type = 0x100;
            } else if ("mywallet2_activity".equals(fromAcitivity)) {
                isFromDetails = true;
                type = 0x101;
            } else if ("cashback_activity".equals(fromAcitivity)) {
                isFromDetails = true;
                type = 0x102;
            } else if ("cardrecharge_activity".equals(fromAcitivity)) {
                isFromDetails = true;
                type = 0x103;
            }
            else if ("membercenter_activity".equals(fromAcitivity)) {
                isFromDetails = true;
                type = 0x104;
            }
            else if ("oilandrice_activity".equals(fromAcitivity)) {
                isFromDetails = true;
                type = 0x105;
            }
            else if("RECHARGE_ACTIVITY".equals(fromAcitivity)){
                isFromDetails = true;
                type = 0x106;
            }
        }

        // Runs after the intent is parsed; the fix arrives asynchronously and is only used if it
        // lands before login succeeds.
        initLatLng();
    }
    /**
     * Asks the shared location service for a single fix and keeps the first one that includes a
     * city name.
     */
    private void initLatLng() {
        mLoctionService = LoctionService.getInstance(mContext);
        // Stopping first ends any request still running on the shared instance before the new
        // one-shot listener is registered.
        mLoctionService.stop();
        mLoctionService.startLoctionOnes(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes without a city name are ignored and the service keeps running until one
                // arrives.
                if (null != location && !TextUtils.isEmpty(location.getCity())) {
                    city = location.getCity();
                    mLoctionService.stop();
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                    Logger.d(TAG, "当前经纬度定位成功 latitude = " + mLatitude + " , longitude =" + mLongitude);
                    Logger.d(TAG, "当前城市 = " + city);
                }
            }
        });
    }
    private void initView() {

        setTitleContent("登录");
        setBackAction();
        mMobileEt = (EditText) findViewById(R.id.mobile_et);
        mCodeEt = (EditText) findViewById(R.id.codeEt);
        mSendBt = (Button) findViewById(R.id.send_bt);
        no_receive_bt = (Button) findViewById(R.id.no_receive_bt);
        mLoginBt = (Button) findViewById(R.id.login_bt);
        findViewById(R.id.urlTv).setOnClickListener(this);
        // Counts 30 seconds and ticks once a second; integer division gives whole seconds, so
        // 29500 ms remaining shows as 29s on the send button.
        mCountDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendBt.setEnabled(false);
                isStartTimer = false;
                mSendBt.setText(millisUntilFinished / 1000 + "s");
                // When the shown count reaches 20, about ten seconds after the code was sent, the
                // voice-code button appears.
                if (millisUntilFinished / 1000 == 20){
                    no_receive_bt.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFinish() {
                // Finishing restores the send button and its label and hides the voice option
                // until the next countdown.
                mSendBt.setEnabled(true);
                isStartTimer = true;
                mSendBt.setText("验证");
                no_receive_bt.setVisibility(View.GONE);
            }
        };

        mMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Enables sending only for exactly 11 characters starting with 1, such as
                // 13800000000, and only when no countdown runs; onClick still checks the number
                // with StringUtils.isMobileNO.
                if (!TextUtils.isEmpty(text) && text.length() == 11 && isStartTimer && text.startsWith("1")) {
                    mSendBt.setEnabled(true);
                } else {
                    mSendBt.setEnabled(false);
                }
            }
        });

        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Login is enabled only at exactly five characters; four or six leave it disabled.
                if (!TextUtils.isEmpty(text) && text.length() == 5) {
                    mLoginBt.setEnabled(true);
                } else {
                    mLoginBt.setEnabled(false);
                }
            }
        });
        mSendBt.setOnClickListener(this);
        mLoginBt.setOnClickListener(this);
        no_receive_bt.setOnClickListener(this);

        inviteCode = (EditText) findViewById(R.id.invite_code);
        inviteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText fires this watcher again, but the second pass finds no dot, so only one
                // rewrite happens. The trimmed text is written back, so "ab.c " becomes "abc";
                // text without a dot is left as typed.
                String code = inviteCode.getText().toString().trim();
                if (!TextUtils.isEmpty(code) && code.contains(".")) {
                    inviteCode.setText(code.replaceAll("\\.", ""));
                    // setText moves the cursor to the start, so it is put back at the end for
                    // further typing.
                    inviteCode.setSelection(inviteCode.getText().toString().trim().length());
                }
            }
        });
        // The invite field stays hidden until this link is tapped, and the link then hides itself.
        findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inviteCode.setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Declared below initView but assigned there, before any listener or login request reads it.
     */
    private EditText inviteCode;

    @Override
    public void onClick(View v) {
        // The number is read again on every click, so the login request and the value LoginBack
        // saves use the field as it was at the last click.
        mMobileNum = mMobileEt.getText().toString();
        switch (v.getId()) {
            case R.id.send_bt:
                if (StringUtils.isMobileNO(mMobileNum)) {
                    flag = 0;
                    mNetManger.getSmsCode(new ShortMessageParmas(mMobileNum, flag), new CodeBack());
                } else {
                    ToastUtils.showToast("手机号有误，请重新输入");
                }

                break;
            case R.id.no_receive_bt:
                // Hidden at once; it only becomes visible again at the 20-second tick of a later
                // countdown.
                no_receive_bt.setVisibility(View.INVISIBLE);
                if (StringUtils.isMobileNO(mMobileNum)) {
                    flag = 1;
                    // Voice requests use their own handler, which does not start the countdown.
                    mNetManger.getSmsCode(new ShortMessageParmas(mMobileNum, flag), new CodeYuyinBack());
                } else {
                    ToastUtils.showToast("手机号有误，请重新输入");
                }
                break;
            case R.id.login_bt:
                String code = mCodeEt.getText().toString();
                // Only emptiness is checked here; the five-character length is already enforced by
                // the button's enabled state.
                if (!TextUtils.isEmpty(code)) {
                    // Sends the typed number, the code, the push registration id and the trimmed
                    // invite code, which is empty when the invite field was never opened or
                    // filled.
                    LoginParmas loginParmas = new LoginParmas(mMobileNum, code, PushAgent.getInstance(UApp.getInstance()).getRegistrationId(), inviteCode.getText().toString().trim());
                    mNetManger.login(loginParmas, new LoginBack());
                } else {
                    ToastUtils.showToast("验证码不能为空，请重新输入");
                }
                break;
            case R.id.urlTv:
                // Opens the bundled agreement page from the app assets in a web view with a fixed
                // title.
                Intent intent = new Intent(mContext, NoTitleWebView.class);
                intent.putExtra("commwebview_url", "file:///android_asset/xieyi.html");
                intent.putExtra("commwebview_title", "油帮帮服务协议");
                startActivity(intent);
                break;
        }
    }

    class CodeBack extends BaseJsonHandler<ResultResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, ResultResponse responseBean) {
            super.onSuccess(statusCode, headers, responseString, responseBean);

            // The countdown starts only for result "ok" with error code 0; a "fail" result with a
            // non-zero code shows the server message, and every other reply, including null, shows
            // the generic error toast.
            if (responseBean != null && responseBean.getResult().equals("ok") && responseBean.getErrorcode() == 0) {
                ToastUtils.showToast("成功发送验证码");
                mCountDownTimer.start();
            } else if (responseBean != null && responseBean.getResult().equals("fail") && responseBean.getErrorcode() != 0) {
                ToastUtils.showToast(responseBean.getMessage());
            } else {
                ToastUtils.showErrRequest();
            }
        }

        @Override
        protected ResultResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
    }

    class CodeYuyinBack extends BaseJsonHandler<ResultResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, ResultResponse responseBean) {
            super.onSuccess(statusCode, headers, responseString, responseBean);
            // Only the result field is checked here; the error code is ignored.
            if (responseBean != null && responseBean.getResult().equals("ok")){
                ToastUtils.showToast("您将收到一条语音验证码信息\n请注意查收~");
            }else {
                ToastUtils.showErrRequest();
            }

        }

        @Override
        protected ResultResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
    }

    class LoginBack extends BaseJsonHandler<LoginResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, LoginResponse responseBean) {
            super.onSuccess(statusCode, headers, responseString, responseBean);
            // A null response bean shows nothing, and the user stays on this screen.
            if (responseBean != null) {
                // Error code 0 with any result other than "ok" is treated as a wrong code; a
                // non-zero code shows the server text.
                if (responseBean.getErrorcode() == 0) {
                    if ("ok".equals(responseBean.getResult())) {
                        UserUtils.saveUserName(mMobileNum);
                        UserUtils.saveSessionid(responseBean.getSessionid());
                        // isFromDetails picks the screen to return to from the type set in
                        // onCreate. Otherwise the user goes to Main2Activity.
                        if (isFromDetails) {
                            switch (type) {
                                case 1:
                                    launchCaptureBarActivity();
                                    break;
                                case 2:
                                    launchInvoiceActivity();
                                    break;
                                case 3:
                                    launchMessageCenterActivity();
                                    break;
                                case 4:
                                    Intent intent = new Intent(mContext, Main2Activity.class);
                                    startActivity(intent);
                                    break;
                                case 5:
                                    launchCashBackActivity();
                                    break;
                                case 6:
                                    launchMainActivity2();
                                    break;
                                case 0x100:
                                    startActivity(new Intent(mContext, CouponActivity.class));
                                    finish();
                                    break;
                                case 0x101:
                                    startActivity(new Intent(mContext, MyWallet2Activity.class));
                                    finish();
                                    break;
                                case 0x102:
                                    startActivity(new Intent(mContext, CashBackActivity.class));
                                    finish();
                                    break;
                                // Cases that do not call finish here are still closed by the
                                // finish call after the switch.
                                case 0x103://加油卡充值
                                    startActivity(new Intent(mContext, CardRechargeActivity.class));
                                   break;
                                case 0x104://会员中心
                                    startActivity(new Intent(mContext, MemBerCenterActivity.class));
                                    break;
                                case 0x105:
                                    startActivity(new Intent(mContext, OilAndRiceActivity.class));
                                    break;
                                case 0x106:
                                    startActivity(new Intent(mContext,RechargeActivity.class));
                                    break;
                            }
                        } else {
                            Intent intent = new Intent(mContext, Main2Activity.class);
                            startActivity(intent);
                        }
                        // Runs after the next screen is started but before finish, while
                        // mMobileNum still holds the number that just logged in.
                        uploadGeoLocationInfo();
                        finish();
                    } else {
                        ToastUtils.showToast("验证码有误，请重新输入");
                    }
                } else {
                    // Shows message when it is present and falls back to msg when message is
                    // empty.
                    ToastUtils.showToast(TextUtils.isEmpty(responseBean.getMessage()) ? responseBean.getMsg() : responseBean.getMessage());
                }
            }
        }

        @Override
        protected LoginResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
    }

    /**
     * Returns the first non-empty value from the telephony device id, the Wi-Fi MAC address and
     * the Android ID, in that order. Any exception on the way is printed and whatever was found so
     * far is returned, which is "" if the first lookup throws.
     */
    public static String getDeviceInfo(Context context) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String wifiMac = wifiManager.getConnectionInfo().getMacAddress();
            // Both values are read before the check, so the Wi-Fi lookup runs even when a device
            // id was found.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = wifiMac;
            }

            if (TextUtils.isEmpty(deviceId)) {
                //获取android id属性。
                deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    class UploadGeoLocationBack extends BaseJsonHandler<ResultResponse> {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, ResultResponse responseBean) {
            super.onFailure(statusCode, headers, throwable, responseString, responseBean);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, ResultResponse responseBean) {
            // Logs success for any reply the base handler passes to onSuccess, without checking
            // the response bean.
            DebugLog.i("地理位置等设备信息上报成功");
            super.onSuccess(statusCode, headers, responseString, responseBean);
        }

        @Override
        protected ResultResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
    }

    /**
     * 上传经纬度
     */
    private void uploadGeoLocationInfo() {
        // Skips the splash refresh and the upload when no number was read; the null check is
        // already covered by TextUtils.isEmpty.
        if (mMobileNum!=null&&!TextUtils.isEmpty(mMobileNum)){
            // The splash request is sent alongside the location upload; GetSplashBack handles its
            // reply on its own.
            mNetManger.getSplash(new GetSplashBack());
            DebugLog.i(PushAgent.getInstance(UApp.getInstance()).getRegistrationId() + "????" + getDeviceInfo(this) + "???" + mMobileNum);
            // getDeviceInfo is called again here, so the device lookup runs twice per upload. The
            // constructor takes longitude before latitude, matching the field order here.
            GeoLocationIDSubmitParams params = new GeoLocationIDSubmitParams(mMobileNum, mLongitude, mLatitude, "", getDeviceInfo(this), PushAgent.getInstance(UApp.getInstance()).getRegistrationId());
            mNetManger.geoLocationIDSubmit(params, new UploadGeoLocationBack());
        }

    }

    class GetSplashBack extends BaseJsonHandler<SplashResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, SplashResponse responseBean) {
            super.onSuccess(statusCode, headers, responseString, responseBean);
            // Only a reply with error code 0 replaces the splash list and records today as the
            // last upload day; failures leave both as they were.
            if (responseBean != null && responseBean.getErrorcode() == 0) {
                List<Splash> splashList = responseBean.getPicturelist();
                SplashManager.getInstance().parse(splashList);
                UserUtils.setLastUploadTime(getTodayDate());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, SplashResponse responseBean) {
            super.onFailure(statusCode, headers, throwable, responseString, responseBean);
        }

        @Override
        protected SplashResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
    }

    /**
     * Formats the current time with dateFormat, so the result has only day precision.
     */
    private String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        return dateFormat.format(date);
    }


    /**
     * Dialog button for the type 4 case: it logs out again and closes the dialog, and the login
     * screen stays open.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UserUtils.logout();
            dialogBuilder.dismiss();
        }
    };


    /**
     * Each launch helper below starts its screen and then closes this one, so back navigation does
     * not return to the login form.
     */
    private void launchMessageCenterActivity() {
        Intent intent = new Intent(this, MessageCenterActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Passes goToActivityFlag back under the same extra key it was read from in onCreate.
     */
    private void launchCaptureBarActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("FROM_CAPTURE_ACTIVITY", goToActivityFlag);
        startActivity(intent);
        finish();
    }

    private void launchInvoiceActivity() {
        Intent intent = new Intent(this, InvoiceRefundActivity.class);
        startActivity(intent);
        finish();
    }

    private void launchCashBackActivity() {
        Intent intent = new Intent(this, CashBackActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike the helpers above it does not call finish itself; LoginBack closes the login screen
     * after the switch.
     */
    private void launchMainActivity2(){
        Intent intent = new Intent(this, Main2Activity.class);
        startActivity(intent);
    }
}
