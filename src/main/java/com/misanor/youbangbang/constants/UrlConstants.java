/*
 * Holds the app's network addresses and page locations as public static final String constants,
 * grouped by host: server actions under BASEURL, static help and agreement pages under the
 * service_agreement path, and PHP routes on the backend host that pick a handler with the m, c and
 * a query parameters. It also holds one bundled asset page and two payment gateway addresses. The
 * class has no methods or state. Each value is a compile-time constant built only from literals
 * and other constants here, so the compiler folds the concatenations and copies the finished
 * strings into any class that reads them. A changed value therefore takes effect only in classes
 * recompiled against it.
 */
package com.misanor.youbangbang.constants;

/**
 * Has only static members, so fields are read as UrlConstants.NAME; because each is a constant
 * variable, reading one does not even initialise this class.
 */
public class UrlConstants {
    public static final String SERVICE_AGREEMENT = "file:///android_asset/xieyi.html";
    public static final String BASEURL = "https://app.fuelservice.example/app/";
    /**
     * Shares its host and path prefix with the SERVICE_AGREEMENT_* page addresses below. Those
     * repeat that prefix as literals instead of concatenating this constant, so editing it alone
     * leaves them unchanged.
     */
    public static final String BASEURL_WEBVIEW = "http://www.fuelservice.example/service_agreement/";
    /**
     * Unlike the other endpoint constants, these two hold only a bare action name with no scheme,
     * host or BASEURL prefix, so they become a full address only once a base is prepended.
     * ALIPAY_DEPOSITDEALSERVER_URL just below is already prefixed.
     */
    public static final String ALIPY_NOTIFY_URL_PAY = "aliPayDealServerMutualPayServerAction";
    public static final String ALIPY_NOTIFY_URL_CASH = "aliPayDepositDealServerMutualPayServerAction";
    public static final String ALIPAY_DEPOSITDEALSERVER_URL = BASEURL + "accountInvoiceReimburseAction";
    /**
     * The two payment page addresses share one path and differ only in host. _01 is on the host
     * marked as a sandbox and _02 on the host without that marker, so choosing between them
     * selects the gateway environment.
     */
    public static final String SUNING_PAY_URL_01 = "https://wpaysandbox.suning.com/epps-pwg/routeGateway/merchant/paymentOrder.htm";
    public static final String SUNING_PAY_URL_02 = "https://wpay.suning.com/epps-pwg/routeGateway/merchant/paymentOrder.htm";
    /**
     * GET_SMS_CODE and GET_MESSAGE resolve to the identical string. As compile-time constants they
     * are interned, so even == between them is true, and code using either one reaches the same
     * action.
     */
    public static final String GET_SMS_CODE = BASEURL + "shortMessageIdentifyLoginAction";
    public static final String GET_MESSAGE = BASEURL + "shortMessageIdentifyLoginAction";
    public static final String LOGIN = BASEURL + "loginResultLoginAction";
    public static final String UPDATE_URL = BASEURL + "updateVersionUpdateAction";
    public static final String GEOLOCATION_ID_SUBMIT = BASEURL + "SetUserMsgMessageAction";
    public static final String MESSAGE_CENTER = BASEURL + "getMsgMessageAction";
    public static final String MESSAGE_DETAILS = BASEURL + "getInputMsgMessageAction";
    public static final String PERSONAL_CENTER = BASEURL + "getPersonalCenterPersonalCenterAction";
    public static final String PERSONAL_CENTER_BANKCARD = BASEURL + "personalCenterBankCardBankCardAction";
    public static final String HOME_PAGE_BANNER_STATION = BASEURL + "getHomepageBannerStationAction";
    public static final String STATION_MSG = BASEURL + "getStationMessageStationAction";
    public static final String STATION_DETAIL = BASEURL + "getDetailStationStationAction";
    public static final String GET_PRICE_URL = BASEURL + "getStandardPriceStationAction";
    public static final String SUBMIT_PAYMENT = BASEURL + "submitPaymentPaymentPageAction";
    /**
     * Constants with a 2 suffix (SUBMIT_PAYMENT2, PAY_ORDER_URL2, QUICKLY_DEPOSIT_URL2,
     * CANCELMOBILEREFUELING2) name separate server actions whose path contains a 2. They are not
     * aliases of the unsuffixed ones, so swapping one for the other changes which action is
     * called.
     */
    public static final String SUBMIT_PAYMENT2 = BASEURL + "submitPayment2PaymentPageAction";
    public static final String GET_FACT_MONEY = BASEURL + "factMoneyPaymentPageAction";
    public static final String CONFIRM_PAYMENT = BASEURL + "confirmPaymentPaymentPageAction";
    public static final String CONFIRM_REFUEL_PAYMENT = BASEURL + "confirmPaymentReservationAction";
    public static final String PAY_ORDER_URL = BASEURL + "orderPaymentOrderAction";
    public static final String PAY_ORDER_URL2 = BASEURL + "orderPayment2OrderAction";
    public static final String COUPON_CODE = BASEURL + "getActivityCodeActivityAction";
    public static final String REIMBURSE_URL = BASEURL + "accountInvoiceAccountAction";
    public static final String GET_PAY_TYPE = BASEURL + "getPayTypePaymentPageAction";
    public static final String GAIN_COUPON_URL = BASEURL + "gainCouponCouponsAction";
    public static final String GET_COUPONS = BASEURL + "getCouponsListCouponsAction";
    public static final String UPDATE_IMAGE_PERSONAL_CENTER_ACTION = BASEURL + "updateImagePersonalCenterAction";
    public static final String BIND_BANKCARD_URL = BASEURL + "bindBankCardBankCardAction";
    public static final String EDIT_BANK_CARD = BASEURL + "editBankCard2BankCardAction";
    public static final String EDIT_CONFIRM_BANKCARD = BASEURL + "editConfirmBankCard2BankCardAction";
    public static final String SELECT_BANKCARD = BASEURL + "selectBankCardBankCardAction";
    public static final String EDIT_BANKCARD_NUMBER = BASEURL + "matchingBankCardBankCardAction";
    public static final String GET_DEFAULT_PAYTYPE_URL = BASEURL + "getDefaultPayTypePaymentPageAction";
    public static final String STATION_RECHARGE_URL = BASEURL + "stationDepositDepositAction";
    public static final String UPDDATE_CARD_ORDER_PURSE_URL = BASEURL + "updateCardOrderPurseAction";
    public static final String GET_PURSE_URL = BASEURL + "getOnlineCardListPurseAction";
    public static final String GET_USERACCOUNT_INVOICEACCOUNT_URL = BASEURL + "getUserAccountInvoiceAccountAction";
    public static final String GET_PURSE_DETAIL_URL = BASEURL + "getPursePurseAction";
    public static final String GET_WITH_DRAWCASH = BASEURL + "getWithdrawCashPurseAction";
    public static final String GET_WITH_DRAWCASH_CALCULATION = BASEURL + "getWithdrawCashPoundagePurseAction";
    public static final String GET_WITH_DRAWCASH_SUBMIT = BASEURL + "getWithdrawCashSubmitPurseAction";
    public static final String GET_ORDER_DETAILS = BASEURL + "getDetailOrderOrderAction";
    public static final String GET_DETAILED_RECHARGE_URL = BASEURL + "getDetailedRechargeAction";
    public static final String GET_RECHARGE_URL = BASEURL + "getRechargeRechargeAction";
    public static final String GET_RECHARGE_TYPE_URL = BASEURL + "getRechargeTypeRechargeAction";
    public static final String GET_RECHARGE_FACT_MONEY_URL = BASEURL + "factMoneyRechargeAction";
    public static final String GET_DEFAULT_PAYTYPE_RECHARGE_URL = BASEURL + "getDefaultPayTypeRechargeAction";
    public static final String QUICKLY_RECHARGE_RECHARGE_URL = BASEURL + "quicklyRechargeRechargeAction";
    public static final String RECHARGE_CONFIRM_RECHARGE_URL = BASEURL + "rechargeConfirmRechargeAction";
    public static final String DEPOSIT_URL = BASEURL + "depositDepositAction";
    public static final String QUICKLY_DEPOSIT_URL2 = BASEURL + "quicklyDeposit2DepositAction";
    public static final String QUICKLY_DEPOSIT_URL = BASEURL + "quicklyDepositDepositAction";
    public static final String DEPOSIT_CONFIRM_URL = BASEURL + "depositConfirmDepositAction";
    public static final String GET_ONLINE_CARD_DETAIL_URL = BASEURL + "getOnlineCardDetailPurseAction";
    public static final String GET_PASSWORD_STATUS_URL = BASEURL + "getSafePwdStatusUserAndUserAccountAction";
    public static final String MODIFY_PASSWORD_STATUS_URL = BASEURL + "isOpenSafePasswordUserAndUserAccountAction";
    public static final String MODIFY_PASSWORD_URL = BASEURL + "modifySafePasswordUserAndUserAccountAction";
    public static final String RESET_PASSWORD_URL = BASEURL + "resetSafePasswordUserAndUserAccountAction";
    public static final String ORDER_RECORD = BASEURL + "getOrderRecord2OrderAction";
    public static final String ORDER_CANCLE = BASEURL + "cancleDetailOrderAction";
    public static final String SUBMIT_URL = BASEURL + "feedBackQuestionQuestionAction";
    public static final String GET_GOODS_DETAILED_SCOREACTION = BASEURL + "getGoodsDetailedScoreAction";
    public static final String CHANGE_GOODS_SCORE_ACTION = BASEURL + "changeGoodsScoreAction";
    public static final String SIGNIN_USER_AND_USER_ACCOUNT_ACTION = BASEURL + "signInUserAndUserAccountAction";
    public static final String SIGNIN_DETAIL_USER_AND_USER_ACCOUNT_ACTION = BASEURL + "signInDetailUserAndUserAccountAction";
    public static final String GET_REFUELING_TIME = BASEURL + "getRefuelingTimeReservationAction";
    public static final String GET_MOBILE_REFUELING = BASEURL + "getMobileRefuelingReservationAction";
    public static final String CANCELMOBILEREFUELING = BASEURL + "cancelMobileRefuelingReservationAction";
    public static final String CANCELMOBILEREFUELING2 = BASEURL + "cancelMobileRefueling2ReservationAction";
    public static final String GET_ALLWANCES = BASEURL + "getAllowanceListActivityAction";
    public static final String SUBMIT_MOBILE_REFUELING = BASEURL + "submitMobileRefuelingReservationAction";
    public static final String MOBILEREFUELINGRECORD = BASEURL + "getMobileRefuelingRecordReservationAction";
    public static final String SUBMIT_REFUEL_PAYMENT2 = BASEURL + "submitPaymentReservationAction";//预约加油
    public static final String PAY_EXCEPTION_G = BASEURL + "payExceptionGPaymentPageAction";//异常订单补款
    public static final String BIND_USER_IMAGE = BASEURL + "saveImageUrlPersonalCenterAction";
    /**
     * Apart from the two payment gateway addresses and the bundled asset, this is the only address
     * here outside the fuelservice.example domain.
     */
    public static final String AN_YIN_JIN_RONG_URL = "https://www.partnerfinance.example";
    /**
     * These help and agreement pages are static .html files, except SERVICE_WELFARE_HOUSE, which
     * is a PHP route. Moving the page directory means editing each literal separately.
     */
    public static final String SERVICE_AGREEMENT_YHQ = "http://www.fuelservice.example/service_agreement/yhq/explainAnd.html";
    public static final String SERVICE_AGREEMENT_SAFEPAGE = "http://www.fuelservice.example/service_agreement/safePage/safePage.html";
    public static final String SERVICE_AGREEMENT_TUIJIANMA = "http://www.fuelservice.example/service_agreement/taocan/recommended.html";
    public static final String SERVICE_AGREEMENT_TAOCAN = "http://www.fuelservice.example/service_agreement/taocan/meal.html";
    public static final String SERVICE_AGREEMENT_INVOICEREIMBURSEMENT = "http://www.fuelservice.example/service_agreement/help/invoiceReimbursement_a.html";
    public static final String SERVICE_AGREEMENT_BINDINGCARDDESCRIPTION = "http://www.fuelservice.example/service_agreement/help/bindingCardDescription_a.html";


    public static final String SERVICE_ONLINE_CARD_DESCRIPTION = "http://www.fuelservice.example/service_agreement/help/oilCard.html";

    public static final String SERVICE_CARD_RECHARGE_HELP = "http://www.fuelservice.example/service_agreement/jiayouka/help.html";
    public static final String SERVICE_AGREEMENT_QUESTION = "http://www.fuelservice.example/service_agreement/help/question.html";
    /**
     * Holds the same address as SERVICE_ONLINE_CARD_DESCRIPTION, help/oilCard.html, so both open
     * one page. Changing one of them leaves the other pointing at the old page.
     */
    public static final String SERVICE_AGREEMENT_VIP_CARD_DESCRIPTION = "http://www.fuelservice.example/service_agreement/help/oilCard.html";
    /**
     * Sits on the wechat subdomain and selects its handler with only the m and c query parameters,
     * with no a parameter, unlike the backend routes further down.
     */
    public static final String SERVICE_WELFARE_HOUSE="http://wechat.fuelservice.example/index.php?m=ServiceNo&c=WelfareResidence";


    public static final String SERVICE_AGREEMENT_GETMONEYBACK = "http://www.fuelservice.example/service_agreement/help/tixianshuoming.html";
    public static final String OIL_RICE_RULE = "http://www.fuelservice.example/service_agreement/yoMiRulrs/yomi.html";
    public static final String RICER_ECORD = BASEURL + "riceRecordScoreAction";
    public static final String GET_SPLASH = BASEURL + "getPictureSendMessageAction";
    public static final String GAS_RICE_URL = BASEURL + "getGasRiceScoreAction";
    public static final String SIGN_RULE = "http://www.fuelservice.example/service_agreement/sign/instructions.html";
    /**
     * Backend routes share one index.php entry point and choose the handler through the m, c and a
     * query parameters. Since each query already begins with ?, any extra parameter has to be
     * joined with & rather than ?.
     */
    public static final String APP_POPUP_COUNT = "https://backend.fuelservice.example/index.php?m=App&c=Banner&a=AppPopupCount";
    public static final String APP_POPUP_LIST = "https://backend.fuelservice.example/index.php?m=App&c=Banner&a=AppPopupList";
    public static final String PUSH_COUNT = "https://backend.fuelservice.example/index.php?m=App&c=Banner&a=PushCount";
    public static final String BANNER_COUNT_URL = "https://backend.fuelservice.example/index.php?m=App&c=Banner&a=BannerCount";
    public static final String BANNER_SHARE_COUNT_URL = "https://backend.fuelservice.example/index.php?m=App&c=Aspect&a=aspectShareCon";
    public static final String BANNER_LIST = "https://backend.fuelservice.example/index.php?m=App&c=Banner&a=BannerList";
    public static final String ASPECT_DETAILS = "https://backend.fuelservice.example/Information/index.html?";
    public static final String MEMBER_BENEFITS = "https://backend.fuelservice.example/index.php?m=App&c=MemberBenefits&a=index";
    public static final String MEMBER_BENEFITS_DETAILS = "https://backend.fuelservice.example/index.php?m=App&c=MemberBenefits&a=detail";
    /**
     * Holds no address, only the literal key text, unlike every neighbouring constant.
     */
    public static final String PARAM = "param";
    public static final String GET_ASPECT_LIST = "https://backend.fuelservice.example/index.php?m=App&c=Aspect&a=getAspectList";
    public static final String GET_COLLECTION_LIST = "https://backend.fuelservice.example/index.php?m=App&c=Aspect&a=getAspectCollect";
    public static final String GET_ASPECT_CONTENT = "https://backend.fuelservice.example/index.php?m=App&c=Aspect&a=getAspectContent";
    /**
     * Holds the backend route prefix up to and including the & after m=App, so appending
     * "c=...&a=..." completes a route. The backend URLs above spell this same prefix out in full
     * instead of building on it.
     */
    public static final String PHP_BASE_URL = "https://backend.fuelservice.example/index.php?m=App&";
    public static final String EXAMINE_HOME_LIST = PHP_BASE_URL + "c=Aspect&a=examineHomeList";
}
