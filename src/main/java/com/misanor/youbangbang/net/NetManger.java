/*
 * Single client for the app's HTTP calls. Each endpoint method hands its request bean to post,
 * which wraps it through getRequeseWithVersion and posts it to a fixed URL constant with the
 * caller's handler. The bean becomes JSON, the user name is added only when absent, the session id
 * is always set, and the whole JSON is encrypted into one field. Uploads reuse that envelope and
 * add the file as a multipart part, while downloads are plain GETs. Results arrive only through
 * the loopj handler; no method returns one.
 */
package com.misanor.youbangbang.net;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.misanor.youbangbang.bean.params.*;
import com.misanor.youbangbang.utils.AESEncryptor;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.UserUtils;

import java.io.File;
import java.io.FileNotFoundException;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import static com.misanor.youbangbang.constants.UrlConstants.*;

/**
 * Every request is a POST whose form field "param" holds the AES-encrypted JSON of the request
 * bean plus the user name (when the bean has none) and the session id. Replies are decrypted by
 * BaseActivity.BaseJsonHandler.
 */
public class NetManger {
    /**
     * Created lazily by getNetManger; one AsyncHttpClient and one Gson serve the whole process.
     */
    private static NetManger instance;
    private final AsyncHttpClient client = new AsyncHttpClient() {
        // loopj hands one HttpContext to all requests, so a request running beside another could read
        // that one's connection from it after it was released; each request gets a context of its own.
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // A BasicHttpContext with the shared context as parent still reads attributes set on
            // the shared one, while attributes written during this request stay in the child.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };
    // A File (UploadParams) goes as a multipart part, not inside the JSON.
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Matches only fields whose declared type is exactly File, in any bean, so such a
            // field never appears in the encrypted JSON.
            return f.getDeclaredClass() == File.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    /**
     * synchronized, so two threads asking at the same moment cannot create two clients.
     */
    public static synchronized NetManger getNetManger() {
        if (instance == null) {
            instance = new NetManger();
        }
        return instance;
    }

    public RequestParams getRequeseWithVersion(Object params) {
        // A null bean becomes an empty object, so calls without parameters still send the user
        // name and session id; a bean that serializes to something other than a JSON object makes
        // getAsJsonObject throw.
        JsonObject json = params == null ? new JsonObject() : gson.toJsonTree(params).getAsJsonObject();
        // Gson omits null fields by default, so a bean whose username is null also gets the stored
        // user name here, while a non-null one is kept.
        if (!json.has("username")) {
            json.addProperty("username", UserUtils.getUserName());
        }
        // addProperty replaces an existing member, so the session id from UserUtils always wins
        // over one in the bean.
        json.addProperty("sessionid", UserUtils.getSessionid());
        RequestParams rp = new RequestParams();
        // The whole JSON is encrypted into the single form field named by PARAM; plain posts send
        // no other fields.
        rp.put(PARAM, AESEncryptor.getInstance().encrypt(json.toString()));
        return rp;
    }

    /**
     * Every endpoint below goes through here, so a change to the envelope applies to all of them;
     * only the upload and the download build their requests themselves.
     */
    private void post(String url, Object params, ResponseHandlerInterface handler) {
        client.post(url, getRequeseWithVersion(params), handler);
    }

    /**
     * A bare GET without the param field, session id or encryption; the handler alone decides what
     * to do with the body.
     */
    public void downloadFile(String url, ResponseHandlerInterface handler) {
        client.get(url, handler);
    }

    public void reimbursetWithUploadFile(UploadParams params, ResponseHandlerInterface handler) {
        // The envelope comes from the bean first; the exclusion strategy keeps the File out of it,
        // and the file is added below as its own part.
        RequestParams rp = getRequeseWithVersion(params);
        // Forces multipart even when no file is attached, so the server gets the same content type
        // with or without an upload.
        rp.setForceMultipartEntityContentType(true);
        if (params.getFile() != null) {
            // A missing file is only logged; the request still goes out without the file part.
            try {
                rp.put("file", params.getFile());
            } catch (FileNotFoundException e) {
                DebugLog.e("upload file missing: " + e);
            }
        }
        client.post(REIMBURSE_URL, rp, handler);
    }

    /**
     * From here on the methods differ only in the URL constant and the bean type; each posts
     * through post and returns at once.
     */
    public void bannerCount(BannerCountParams p, ResponseHandlerInterface h) { post(BANNER_COUNT_URL, p, h); }
    public void bindBankCard(BindBankCardSubmitParams p, ResponseHandlerInterface h) { post(BIND_BANKCARD_URL, p, h); }
    public void callBack(GExceptionParams p, ResponseHandlerInterface h) { post(PAY_EXCEPTION_G, p, h); }
    /**
     * The two cancel calls share one bean and differ only in their URL.
     */
    public void cancelMobileRefueling(CancleRefuelParam p, ResponseHandlerInterface h) { post(CANCELMOBILEREFUELING, p, h); }
    public void cancelMobileRefueling2(CancleRefuelParam p, ResponseHandlerInterface h) { post(CANCELMOBILEREFUELING2, p, h); }
    /**
     * Builds an IdParams from the order id, so callers pass a plain int.
     */
    public void cancelOrder(int orderId, ResponseHandlerInterface h) { post(ORDER_CANCLE, new IdParams(orderId), h); }
    /**
     * Passes null, which becomes just the user name and session id, as for every call below that
     * takes only a handler.
     */
    public void cashBack(ResponseHandlerInterface h) { post(DEPOSIT_URL, null, h); }
    public void CashBackPayment(RechargeConfirmParams p, ResponseHandlerInterface h) { post(DEPOSIT_CONFIRM_URL, p, h); }
    /**
     * confirmPayment and confirmRefuelPayment send the same CofirmPaymentParams to different URLs.
     */
    public void confirmPayment(CofirmPaymentParams p, ResponseHandlerInterface h) { post(CONFIRM_PAYMENT, p, h); }
    public void confirmRefuelPayment(CofirmPaymentParams p, ResponseHandlerInterface h) { post(CONFIRM_REFUEL_PAYMENT, p, h); }
    public void couponCode(CouponCodeParams p, ResponseHandlerInterface h) { post(COUPON_CODE, p, h); }
    public void editBankCard(EditBankCardParams p, ResponseHandlerInterface h) { post(EDIT_BANK_CARD, p, h); }
    public void editBankCardNumber(EditBankCardNumParams p, ResponseHandlerInterface h) { post(EDIT_BANKCARD_NUMBER, p, h); }
    public void editConfirmBankCard(EditConfirmBankCardParams p, ResponseHandlerInterface h) { post(EDIT_CONFIRM_BANKCARD, p, h); }
    public void factMoney(RechargeFactParams p, ResponseHandlerInterface h) { post(GET_RECHARGE_FACT_MONEY_URL, p, h); }
    public void geoLocationIDSubmit(GeoLocationIDSubmitParams p, ResponseHandlerInterface h) { post(GEOLOCATION_ID_SUBMIT, p, h); }
    /**
     * AllowanceParams also feeds getPurseDetailUrl and getPurseUrl, so its paging fields reach
     * three endpoints.
     */
    public void getAllowanceList(AllowanceParams p, ResponseHandlerInterface h) { post(GET_ALLWANCES, p, h); }
    public void getAspectList(AspectListParams p, ResponseHandlerInterface h) { post(GET_ASPECT_LIST, p, h); }
    public void getBannerList(BannerListParams p, ResponseHandlerInterface h) { post(BANNER_LIST, p, h); }
    public void getCollection(CollectionParams p, ResponseHandlerInterface h) { post(GET_COLLECTION_LIST, p, h); }
    public void getCouPonList(PagingParams p, ResponseHandlerInterface h) { post(GET_COUPONS, p, h); }
    /** payment page */
    public void getDefaultPayType(StationOffersParams p, ResponseHandlerInterface h) { post(GET_DEFAULT_PAYTYPE_URL, p, h); }
    /** card recharge */
    public void getDefaultPayType(ResponseHandlerInterface h) { post(GET_DEFAULT_PAYTYPE_RECHARGE_URL, null, h); }
    public void getDetailed(DetailedParams p, ResponseHandlerInterface h) { post(GET_DETAILED_RECHARGE_URL, p, h); }
    public void getExamineHomeList(ExamineHomeListParams p, ResponseHandlerInterface h) { post(EXAMINE_HOME_LIST, p, h); }
    /**
     * One ExchangeGoodsDetailsParams bean serves both the exchange and the detail call; only the
     * URL picks the action.
     */
    public void getExChangeGoods(ExchangeGoodsDetailsParams p, ResponseHandlerInterface h) { post(CHANGE_GOODS_SCORE_ACTION, p, h); }
    public void getExChangeGoodsDetails(ExchangeGoodsDetailsParams p, ResponseHandlerInterface h) { post(GET_GOODS_DETAILED_SCOREACTION, p, h); }
    public void getFactMoney(FactMoneyParams p, ResponseHandlerInterface h) { post(GET_FACT_MONEY, p, h); }
    public void getGasRice(UserNameParams p, ResponseHandlerInterface h) { post(GAS_RICE_URL, p, h); }
    public void getGasRiceRecord(GasRiceRecordParams p, ResponseHandlerInterface h) { post(RICER_ECORD, p, h); }
    public void getMemberCenter(UserNameParams p, ResponseHandlerInterface h) { post(MEMBER_BENEFITS, p, h); }
    public void getMemberCenterDetails(MemberCenterDetailsParams p, ResponseHandlerInterface h) { post(MEMBER_BENEFITS_DETAILS, p, h); }
    public void getMessageCenter(MessageCenterParams p, ResponseHandlerInterface h) { post(MESSAGE_CENTER, p, h); }
    public void getMessageDetails(MessageDetailsParams p, ResponseHandlerInterface h) { post(MESSAGE_DETAILS, p, h); }
    public void getMobileRefueling(UserNameParams p, ResponseHandlerInterface h) { post(GET_MOBILE_REFUELING, p, h); }
    public void getMobileRefuelingRecord(UserNameParams p, ResponseHandlerInterface h) { post(MOBILEREFUELINGRECORD, p, h); }
    public void getOnlineCardDetailUrl(OnlineCardDetailParams p, ResponseHandlerInterface h) { post(GET_ONLINE_CARD_DETAIL_URL, p, h); }
    /**
     * Packs the order id and order type into an Id2Params built here.
     */
    public void getOrderDetails(int orderId, int orderType, ResponseHandlerInterface h) { post(GET_ORDER_DETAILS, new Id2Params(orderId, orderType), h); }
    public void getOrderRecord(ResponseHandlerInterface h) { post(ORDER_RECORD, null, h); }
    public void getPasswordStatus(ResponseHandlerInterface h) { post(GET_PASSWORD_STATUS_URL, null, h); }
    public void getPayType(PayMethodParams p, ResponseHandlerInterface h) { post(GET_PAY_TYPE, p, h); }
    public void getPersonalCenter(ResponseHandlerInterface h) { post(PERSONAL_CENTER, null, h); }
    public void getPrice(ResponseHandlerInterface h) { post(GET_PRICE_URL, null, h); }
    public void getPurseDetailUrl(AllowanceParams p, ResponseHandlerInterface h) { post(GET_PURSE_DETAIL_URL, p, h); }
    public void getPurseUrl(AllowanceParams p, ResponseHandlerInterface h) { post(GET_PURSE_URL, p, h); }
    public void getRecharge(ResponseHandlerInterface h) { post(GET_RECHARGE_URL, null, h); }
    public void getRechargeType(ResponseHandlerInterface h) { post(GET_RECHARGE_TYPE_URL, null, h); }
    public void getRefuelingTime(DateTimePickerParams p, ResponseHandlerInterface h) { post(GET_REFUELING_TIME, p, h); }
    public void getSmsCode(ShortMessageParmas p, ResponseHandlerInterface h) { post(GET_SMS_CODE, p, h); }
    public void getSplash(ResponseHandlerInterface h) { post(GET_SPLASH, null, h); }
    /**
     * Typed as the base BaseRequestParams, so any request bean, GetStationInfoParams included, can
     * be posted to STATION_DETAIL.
     */
    public void getStationInfo(BaseRequestParams p, ResponseHandlerInterface h) { post(STATION_DETAIL, p, h); }
    public void getStationMessage(StationMsg p, ResponseHandlerInterface h) { post(STATION_MSG, p, h); }
    public void getUserAccount(ResponseHandlerInterface h) { post(GET_USERACCOUNT_INVOICEACCOUNT_URL, null, h); }
    public void getVersionInfo(UpdateParams p, ResponseHandlerInterface h) { post(UPDATE_URL, p, h); }
    /**
     * getWithdrawCash and updateCardOrderUrl share the CardOrderParams bean across two URLs.
     */
    public void getWithdrawCash(CardOrderParams p, ResponseHandlerInterface h) { post(GET_WITH_DRAWCASH, p, h); }
    public void getWithdrawCashCalculation(FeeCalculation p, ResponseHandlerInterface h) { post(GET_WITH_DRAWCASH_CALCULATION, p, h); }
    public void getWithdrawCashSubmit(FeeGetBack p, ResponseHandlerInterface h) { post(GET_WITH_DRAWCASH_SUBMIT, p, h); }
    public void login(LoginParmas p, ResponseHandlerInterface h) { post(LOGIN, p, h); }
    public void modifyPassword(SafePasswordParams p, ResponseHandlerInterface h) { post(MODIFY_PASSWORD_URL, p, h); }
    public void modifyPasswordStatus(ModifyPasswordStatusParams p, ResponseHandlerInterface h) { post(MODIFY_PASSWORD_STATUS_URL, p, h); }
    /**
     * nowRecharge2, payOrderOnRecord2, submitPayment2 and submitRefuelPayment2 each post to their
     * own URL constant, with no fallback to another URL.
     */
    public void nowRecharge2(NowRechargeParams p, ResponseHandlerInterface h) { post(QUICKLY_DEPOSIT_URL2, p, h); }
    public void payOrderOnRecord2(int orderId, ResponseHandlerInterface h) { post(PAY_ORDER_URL2, new IdParams(orderId), h); }
    public void personalCenterBankCard(PersonalCenterBankCardParams p, ResponseHandlerInterface h) { post(PERSONAL_CENTER_BANKCARD, p, h); }
    /**
     * The reply to quicklyRecharge is the one that RechargeResp describes, with the payment-SDK
     * fields.
     */
    public void quicklyRecharge(RechargeParams p, ResponseHandlerInterface h) { post(QUICKLY_RECHARGE_RECHARGE_URL, p, h); }
    public void rechargeConfirm(RechargeConfirm2Params p, ResponseHandlerInterface h) { post(RECHARGE_CONFIRM_RECHARGE_URL, p, h); }
    public void resetPassword(ResetPasswordParams p, ResponseHandlerInterface h) { post(RESET_PASSWORD_URL, p, h); }
    public void selectBankCard(SelectCardParams p, ResponseHandlerInterface h) { post(SELECT_BANKCARD, p, h); }
    public void signIn(UserNameParams p, ResponseHandlerInterface h) { post(SIGNIN_USER_AND_USER_ACCOUNT_ACTION, p, h); }
    public void signInDetails(UserNameParams p, ResponseHandlerInterface h) { post(SIGNIN_DETAIL_USER_AND_USER_ACCOUNT_ACTION, p, h); }
    public void stationRecharge(StationRechargeParams p, ResponseHandlerInterface h) { post(STATION_RECHARGE_URL, p, h); }
    public void submitAdvice(SubmitParams p, ResponseHandlerInterface h) { post(SUBMIT_URL, p, h); }
    public void submitMobileRefueling(MobileRefueling p, ResponseHandlerInterface h) { post(SUBMIT_MOBILE_REFUELING, p, h); }
    public void submitPayment2(SubmitPaymentParams p, ResponseHandlerInterface h) { post(SUBMIT_PAYMENT2, p, h); }
    public void submitRefuelPayment2(SubmitRefuelPaymentParams p, ResponseHandlerInterface h) { post(SUBMIT_REFUEL_PAYMENT2, p, h); }
    public void updateCardOrderUrl(CardOrderParams p, ResponseHandlerInterface h) { post(UPDDATE_CARD_ORDER_PURSE_URL, p, h); }
}
