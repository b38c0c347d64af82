/*
 * Shows one order fetched from the server by the order id and order type passed in the Intent, and
 * lets the user cancel it, pay for it, share its red packet or open the oil-and-rice screen.
 * onCreate reads the extras, binds the views in initView, then showView starts the request whose
 * OrderBack callback stores the order and fills the screen through setView. Only one of the order
 * layout, the empty view and the network-error view is visible at a time. Cancelling and tapping
 * the network-error view both call showView again, so the whole order is reloaded from the server.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.responsen.OrderDetails;
import com.misanor.youbangbang.bean.responsen.ResultResponse;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.ResourceReader;
import com.misanor.youbangbang.utils.ShareUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;

/**
 * 订单详情界面，需要获取订单号
 */
public class OrderDetailsActivity extends PayBaseActivity implements View.OnClickListener{

    /**
     * Set only when OrderBack gets errorcode 0, so it stays null until a successful load; setView
     * and the red-packet click read it.
     */
    private OrderDetails.Order mOrderinfo;
    /**
     * Copied from the order only when its status is 1; 0 hides the red packet, 1 shows it enabled,
     * 2 shows it greyed and disabled.
     */
    private int redpackagestatus;           // 红包状态
    private TextView orderDetailsNum;
    private TextView orderDetailsStatus;
    private TextView orderDetailsProductmoney;
    private TextView orderDetailsYouhui;
    private TextView orderDetailsFactmoney;
    private TextView orderDetailsPaytype;
    private TextView orderDetailsScore;
    private TextView orderDetailsTime;
    private TextView orderDetailsStation;
    private TextView orderDetailsgasno;
    private TextView tvSumrice;
    private ImageView orderPrize;
    private ImageView orderPocket;
    private LinearLayout btLayout;
    private LinearLayout btRedpocketLayout;
    /**
     * Last order status read by setView: -1 cancelled, 0 unfinished, 1 finished.
     */
    private int status;
    private String gasNoText;
    private View orderLayout;
    private TextView orderNum;
    private TextView statusTv;
    private TextView money;
    private TextView youhui;
    private TextView pay_money;
    private TextView unit;
    private TextView pay_type;
    private TextView score;
    private TextView time;
    private TextView station;
    private TextView gasno;
    /**
     * From the "order_type" extra; 1 switches the screen to a fuel-card layout, and any other
     * value, including the default 0, uses the gas-station layout.
     */
    private int orderType;
    private LinearLayout gas_nos;
    private View gas_nos_line;
    /**
     * Share service handed to ShareUtils when the user sends the red packet.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras default to 0 when the caller does not set them.
        mOrderId = intent.getIntExtra("orderid", 0);
        orderType = intent.getIntExtra("order_type", 0);
        setContentView(R.layout.activity_order_details);
        // These two views must be assigned before initView, which puts a click listener on
        // mNetErrView, and before showView, which toggles both.
        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();
        initView();
        showView();
    }
    /**
     * Binds every view and label, and sets the static labels that depend on orderType; it must run
     * after orderType is read, because the branch below uses it.
     */
    private void initView() {
        setTitleContent("订单详情");
        setBackAction();
        orderLayout = findViewById(R.id.order_layout);
        orderDetailsNum = (TextView) findViewById(R.id.order_details_num);
        orderDetailsStatus = (TextView) findViewById(R.id.order_details_status);
        orderDetailsProductmoney = (TextView) findViewById(R.id.order_details_productmoney);
        orderDetailsYouhui = (TextView) findViewById(R.id.order_details_youhui);
        orderDetailsFactmoney = (TextView) findViewById(R.id.order_details_factmoney);
        orderDetailsPaytype = (TextView) findViewById(R.id.order_details_paytype);
        orderDetailsScore = (TextView) findViewById(R.id.order_details_score);
        tvSumrice = (TextView) findViewById(R.id.tv_sumrice);
        orderDetailsTime = (TextView) findViewById(R.id.order_details_time);
        orderDetailsStation = (TextView) findViewById(R.id.order_details_station);
        orderDetailsgasno = (TextView) findViewById(R.id.order_details_gasno);
        orderNum = (TextView) findViewById(R.id.order_num);
        statusTv = (TextView) findViewById(R.id.order_status);
        money = (TextView) findViewById(R.id.money);
        youhui = (TextView) findViewById(R.id.youhui);
        pay_money = (TextView) findViewById(R.id.pay_money);
        unit = (TextView) findViewById(R.id.unit);
        pay_type = (TextView) findViewById(R.id.pay_type);
        score = (TextView) findViewById(R.id.score);
        time = (TextView) findViewById(R.id.time);
        station = (TextView) findViewById(R.id.station);
        gasno = (TextView) findViewById(R.id.gasno);
        gas_nos = (LinearLayout) findViewById(R.id.gas_nos);
        gas_nos_line = (View) findViewById(R.id.gas_nos_line);
        // Example: order_type 1 hides the gas-number row and its divider and labels the station
        // row as the card number, which setView later fills from getCardnum.
        if(orderType == 1){
            gas_nos.setVisibility(View.GONE);
            gas_nos_line.setVisibility(View.GONE);
            station.setText("加油卡号:");
        }else{
            gas_nos.setVisibility(View.VISIBLE);
            gas_nos_line.setVisibility(View.VISIBLE);
            station.setText("加油站:");
        }
        orderPrize = (ImageView) findViewById(R.id.order_iv_prize);
        orderPocket = (ImageView) findViewById(R.id.order_send_pocket);
        btLayout = (LinearLayout) findViewById(R.id.bt_layout);
        btRedpocketLayout = (LinearLayout) findViewById(R.id.bt_redpocket_layout);
        // goto_btn is not wired here; setView adds its listener only after an order has loaded.
        findViewById(R.id.order_cancel).setOnClickListener(this);
        findViewById(R.id.order_pay).setOnClickListener(this);
        orderPocket.setOnClickListener(this);
        mNetErrView.setOnClickListener(this);
    }
    /**
     * Resets the screen to the order layout and asks the server again; the result arrives later in
     * OrderBack, which may switch to the empty or error view.
     */
    private void showView() {
        orderLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.GONE);
        mNetManger.getOrderDetails(mOrderId,orderType, new OrderBack());
    }

    /**
     * Used when the server reply parses to null.
     */
    private void setEmptyView() {
        orderLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);
    }

    /**
     * Used by OrderBack.onFailure; tapping this view runs showView again.
     */
    private void setNetErrView() {
        orderLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the loaded order into the views and sets the payment fields the parent class uses.
     * Views that a branch does not touch keep their state from any earlier load, for example the
     * red-packet row after a reload.
     */
    private void setView() {
        status = mOrderinfo.getStatus();
        switch (status){
            // -1表示已取消
            case -1:
                orderDetailsStatus.setText("已取消");
                // The status label's colour is set after setCancelColor or setNormalColor because
                // both of those overwrite it with their shared colour.
                setCancelColor();
                orderDetailsStatus.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                btLayout.setVisibility(View.GONE);
                break;
            // 0 表示未完成
            case 0:
                orderDetailsStatus.setText("未完成");
                setNormalColor();
                orderDetailsStatus.setTextColor(ResourceReader.readColor(R.color.hall_item_text_orange));
                btLayout.setVisibility(View.VISIBLE);
                break;
            // 1表示已完成
            case 1:
                orderDetailsStatus.setText("已完成");
                setNormalColor();
                orderDetailsStatus.setTextColor(ResourceReader.readColor(R.color.green_009a49));
                btLayout.setVisibility(View.GONE);
                // 红包状态
                redpackagestatus = mOrderinfo.getRedpackagestatus();
                DebugLog.i(redpackagestatus+"");
                // Any value other than 0, 1 or 2 leaves the red-packet views as they were.
                switch (redpackagestatus){
                    // 0 表示没有红包
                    case 0:
                        DebugLog.i("没有红包");
                        btRedpocketLayout.setVisibility(View.GONE);
                        orderPocket.setEnabled(false);
                        break;
                    // 1 表示显示红包
                    case 1:
                        DebugLog.i("显示红包");
                        btRedpocketLayout.setVisibility(View.VISIBLE);
                        orderPocket.setVisibility(View.VISIBLE);
                        orderPocket.setBackgroundResource(R.drawable.red_pocket_checked);
                        orderPocket.setEnabled(true);
                        break;
                    // 2 表示红包失效
                    case 2:
                        DebugLog.i("红包失效");
                        btRedpocketLayout.setVisibility(View.VISIBLE);
                        orderPocket.setVisibility(View.VISIBLE);
                        orderPocket.setBackgroundResource(R.drawable.red_pocket_unchecked);
                        orderPocket.setEnabled(false);
                        break;
                }
                break;
        }

        // 中奖信息
        boolean isReward = mOrderinfo.isIsreward();
        // Shows the prize badge only when the order is marked as rewarded.
        if(isReward){
            orderPrize.setVisibility(View.VISIBLE);
        }else{
            orderPrize.setVisibility(View.GONE);
        }
        orderDetailsNum.setText(mOrderinfo.getNum());
        // Pattern "0.00" always prints two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
        DecimalFormat df=new DecimalFormat("0.00");
        orderDetailsProductmoney.setText(df.format(mOrderinfo.getProductmoney()));
        orderDetailsFactmoney.setText(df.format(mOrderinfo.getFactmoney()));
        orderDetailsScore.setText(mOrderinfo.getOrderrice());
        tvSumrice.setText(mOrderinfo.getSumrice());
        findViewById(R.id.goto_btn).setOnClickListener(this);
        orderDetailsTime.setText(mOrderinfo.getTime());
        // For card orders the station row shows the card number split into groups of four;
        // otherwise it shows the station name.
        if(orderType == 1){
            orderDetailsStation.setText(parseCardnum(mOrderinfo.getCardnum()));
        }else{
            orderDetailsStation.setText(mOrderinfo.getName());
        }
        orderDetailsYouhui.setText(df.format(mOrderinfo.getDiscount()));
        // Concatenating with "" turns the gas number into text, so 92.0 becomes "92.0" before the
        // label replacements below.
        String gasNo = mOrderinfo.getGasno() + "";
        DebugLog.i(gasNo);
        if (!TextUtils.isEmpty(gasNo)) {
            // Example: "92.0" becomes "93#（京92）" and "95.0" becomes "97#（京95）"; a value with "0.0"
            // left after the first two replacements gets that part replaced with "0#".
            gasNoText = gasNo.replaceAll("92.0", "93#（京92）").replaceAll("95.0", "97#（京95）").replaceAll("0.0", "0#");
            orderDetailsgasno.setText(gasNoText);
        }
        // mPayType is stored on the activity so the payment request can use the value from this
        // order; mFactmoney is the amount the balance checks below compare.
        mPayType = mOrderinfo.getPaytype();
        mFactmoney = mOrderinfo.getFactmoney();
        if (mPayType == 1) {
            orderDetailsPaytype.setText("支付宝");
        } else if (mPayType == 2) {
            orderDetailsPaytype.setText("微信支付");
        } else if (mPayType == 3) {
            orderDetailsPaytype.setText("银联");
        } else if(mPayType == 4){
            orderDetailsPaytype.setText("钱包支付");
            mMoneyNum = mOrderinfo.getMoneynum();
            // isUserable records whether the wallet balance covers the amount: factmoney 120.5
            // against moneynum "100" gives 0, and factmoney 80 gives 1.
            if (mFactmoney > Float.parseFloat(mMoneyNum)) {
                isUserable = 0;
            } else {
                isUserable = 1;
            }
        }else if(mPayType == 6||(mPayType >= 10000000 && mPayType <= 99999999)){
            orderDetailsPaytype.setText(mOrderinfo.getPayname()+"("+mOrderinfo.getDesc()+")");
            mMoneyNum = mOrderinfo.getMoneynum();
            if (mFactmoney > Float.parseFloat(mMoneyNum)) {
                isUserable = 0;
            } else {
                isUserable = 1;
            }
        }else if(mPayType == 7){
            orderDetailsPaytype.setText("易付宝支付");
        }
        else {
            // Any pay type not matched above is labelled as an abnormal payment, and isUserable is
            // left unchanged.
            orderDetailsPaytype.setText("异常支付");
        }
    }

    /**
     * Inserts a space after each full group of four characters and appends the leftover characters
     * at the end; empty or null input returns null.
     */
    private String parseCardnum(String cardnum) {
        if(!TextUtils.isEmpty(cardnum)){
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < cardnum.length() / 4; i ++){
                sb.append(cardnum.substring(i * 4, (i + 1) * 4)).append(' ');
            }
           // Example: "123456789" gives two groups, "1234 5678 ", and 9 % 4 = 1 adds "9", giving
           // "1234 5678 9"; an exact multiple of four keeps a trailing space.
           if(cardnum.length() % 4 != 0){
               sb.append(cardnum.substring((cardnum.length() / 4) * 4, cardnum.length()));
           }
           return sb.toString();
        }else{
            return null;
        }
    }

    /**
     * Colours for a live order: dark values, grey labels, and orange for the paid amount and its
     * unit.
     */
    private void setNormalColor() {
        orderDetailsNum.setTextColor(ResourceReader.readColor(R.color.black_4d4d4d));
        orderDetailsStatus.setTextColor(ResourceReader.readColor(R.color.black_4d4d4d));
        orderDetailsProductmoney.setTextColor(ResourceReader.readColor(R.color.black_4d4d4d));
        orderDetailsYouhui.setTextColor(ResourceReader.readColor(R.color.black_4d4d4d));
        orderDetailsFactmoney.setTextColor(ResourceReader.readColor(R.color.hall_item_text_orange));
        orderDetailsPaytype.setTextColor(ResourceReader.readColor(R.color.black_4d4d4d));
        orderDetailsScore.setTextColor(ResourceReader.readColor(R.color.black_4d4d4d));
        orderDetailsTime.setTextColor(ResourceReader.readColor(R.color.black_4d4d4d));
        orderDetailsStation.setTextColor(ResourceReader.readColor(R.color.black_4d4d4d));
        orderDetailsgasno.setTextColor(ResourceReader.readColor(R.color.black_4d4d4d));
        orderNum.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        statusTv.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        money.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        youhui.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        pay_money.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        unit.setTextColor(ResourceReader.readColor(R.color.hall_item_text_orange));
        pay_type.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        score.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        time.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        station.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        gasno.setTextColor(ResourceReader.readColor(R.color.grey_808080));
    }

    /**
     * Greys out every value and label for a cancelled order.
     */
    private void setCancelColor() {
        orderDetailsNum.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        orderDetailsStatus.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        orderDetailsProductmoney.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        orderDetailsYouhui.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        orderDetailsFactmoney.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        orderDetailsPaytype.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        orderDetailsScore.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        orderDetailsTime.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        orderDetailsStation.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        orderDetailsgasno.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        orderNum.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        statusTv.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        money.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        youhui.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        pay_money.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        unit.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        pay_type.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        score.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        time.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        station.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        gasno.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));

    }

    @Override   
    public void onClick(View v) {
        Intent intent;
        // Cancel, pay and share use mOrderId or mOrderinfo, so they expect onCreate and a
        // successful load to have set these first.
        switch (v.getId()){
            case R.id.goto_btn:
                intent = new Intent(mContext, OilAndRiceActivity.class);
                startActivity(intent);
                break;
            // 取消订单
            case R.id.order_cancel:
                // The cancel request is sent only after the user confirms in the dialog; the
                // dialog is closed right after the request is queued.
                showNiftyDialog(2, "您确定要取消订单吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNetManger.cancelOrder(mOrderId, new CancelBack());
                        dialogBuilder.dismiss();
                    }
                });
                break;
            // 支付
            case R.id.order_pay:
                // Pays an order that already exists; the reply is handled by PayBack.
                mNetManger.payOrderOnRecord2(mOrderId, new PayBack());
                break;
            // 发送红包
            case R.id.order_send_pocket:
                // The order's URL is the link that gets shared.
                sendPocket(mOrderinfo.getUrl());
                break;
            case R.id.net_err_layout:
                // 重新获取订单详情
                showView();
                break;
        }
    }

    /**
     * Sends the red-packet URL through ShareUtils, using this activity and the share controller
     * above.
     */
    private void sendPocket(String url) {
        ShareUtils.prepareForWechatShareCash(url, mActivity, mController);
    }

    /**
     * Receives the order-details reply: null shows the empty view, errorcode 0 stores the order
     * and fills the screen, and any other code shows the server's message in a dialog.
     */
    class OrderBack extends BaseActivity.BaseJsonHandler<OrderDetails> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseText, OrderDetails o) {
            super.onSuccess(statusCode, headers, responseText, o);
            if(o == null){
                setEmptyView();
            }else if(o.getErrorcode() == 0){
                mOrderinfo = o.getOrderinfo();
                setView();
            }else{
                showNiftyDialog(0, o.getMessage(), null);
            }
        }

        @Override
        protected OrderDetails parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, OrderDetails o) {
            super.onFailure(statusCode, headers, throwable, responseString, o);
            setNetErrView();
        }
    }

    /**
     * Receives the cancel reply: errorcode 0 shows a toast and reloads the order, another code
     * shows the server message, and a null reply shows the generic request-error toast.
     */
    class CancelBack extends BaseActivity.BaseJsonHandler<ResultResponse> {

        @Override
        protected ResultResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseText, ResultResponse resultResponse) {
            super.onSuccess(statusCode, headers, responseText, resultResponse);
            if(resultResponse != null){
                if(resultResponse.getErrorcode() == 0){
                    ToastUtils.showToast("订单已经取消");
                    // Reloading lets setView show the new cancelled status and hide btLayout.
                    showView();
                }else{
                    showNiftyDialog(0, resultResponse.getMessage(), null);
                }
            }else{
                ToastUtils.showErrRequest();
            }
        }

    }
}
