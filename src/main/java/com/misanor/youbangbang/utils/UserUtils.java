/*
 * Keeps the user's name and session, the chosen fuel grade, the current order, deposit and
 * recharge values, and several flags in the "user" preferences file. Each getter reads the file
 * afresh with a fixed default: "" for strings, 0 for most ints and 92 for the grade. Each setter
 * writes one key with apply, so a read right after it in the same process already sees the value.
 * Login state is derived only from the user name. logout clears the name and session and leaves
 * every other key in place.
 */
package com.misanor.youbangbang.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.misanor.youbangbang.UApp;

/**
 * The user's state, kept in SharedPreferences. Strings read back "" rather than null.
 */
public final class UserUtils {
    private static final String USER_NAME = "username";
    private static final String SESSION_ID = "sessionid";
    private static final String GAS_NO_ID = "gasnoid";
    private static final String GAS_NO_STRING = "gasnostring";
    private static final String ORDER_ID = "orderid";
    private static final String ORDER_NUM = "ordernum";
    private static final String DEPOSIT_NUM = "depositnum";
    private static final String PACKAGE_FLAG = "packageflag";
    private static final String RESULT_TYPE = "resulttype";
    private static final String EX_ORDER_NUMBER = "exordernumber";
    private static final String LAST_UPLOAD_TIME = "lastuploadtime";
    private static final String CLICK_CANCLE = "clickcancle";
    private static final String ANALYSIS_PAYTYPE = "analysispaytype";
    private static final String RECHARGE_ID = "rechargeid";
    /** 92# until the user picks a grade */
    private static final int DEFAULT_GAS_NO = 92;

    private UserUtils() {
    }

    private static SharedPreferences sp() {
        // Looked up on every call from the Application instance, so these helpers work from any
        // component once the app is running.
        return UApp.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return sp().getString(key, "");
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a process killed right
     * after may lose the value. This is why setisClickCancle commits instead.
     */
    private static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    private static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    private static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getUserName() {
        return getString(USER_NAME);
    }

    public static void saveUserName(String userName) {
        putString(USER_NAME, userName);
    }

    public static String getSessionid() {
        return getString(SESSION_ID);
    }

    public static void saveSessionid(String sessionid) {
        putString(SESSION_ID, sessionid);
    }

    /**
     * Only the name is checked. A stored session with an empty name counts as logged out, and a
     * name with no session counts as logged in.
     */
    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(getUserName());
    }

    /** 清空登录数据 */
    public static void logout() {
        // One editor removes both keys together. The chosen grade, order data and flags all
        // survive a logout.
        sp().edit().remove(USER_NAME).remove(SESSION_ID).apply();
    }

    /** the grade number of the chosen grade, stored by setGasNoId */
    public static int getGasNo() {
        return getGasNoId();
    }

    public static int getGasNoId() {
        // A user who never picked a grade reads DEFAULT_GAS_NO, 92.
        return sp().getInt(GAS_NO_ID, DEFAULT_GAS_NO);
    }

    public static void setGasNoId(int gasNoId) {
        putInt(GAS_NO_ID, gasNoId);
    }

    public static String getGasNoString() {
        return getString(GAS_NO_STRING);
    }

    public static void setGasNoString(String gasNoString) {
        putString(GAS_NO_STRING, gasNoString);
    }

    public static int getOrderId() {
        // Reads 0 when no order id was ever saved.
        return sp().getInt(ORDER_ID, 0);
    }

    public static void saveOrderId(int orderId) {
        putInt(ORDER_ID, orderId);
    }

    public static String getOrderNum() {
        return getString(ORDER_NUM);
    }

    public static void saveOrderNum(String orderNum) {
        putString(ORDER_NUM, orderNum);
    }

    public static String getDepositNum() {
        return getString(DEPOSIT_NUM);
    }

    public static void saveDepositNum(String depositNum) {
        putString(DEPOSIT_NUM, depositNum);
    }

    public static int getPackageFlag() {
        return sp().getInt(PACKAGE_FLAG, 0);
    }

    public static void savePackageFlag(int flag) {
        putInt(PACKAGE_FLAG, flag);
    }

    /** 0 order payment, 1 deposit, 2 card recharge */
    public static int getResultType() {
        // An unset value reads 0, the same as a stored order payment.
        return sp().getInt(RESULT_TYPE, 0);
    }

    public static void saveResultType(int type) {
        putInt(RESULT_TYPE, type);
    }

    public static String getExOrderNumber() {
        return getString(EX_ORDER_NUMBER);
    }

    public static void setExOrderNumber(String exOrderNumber) {
        putString(EX_ORDER_NUMBER, exOrderNumber);
    }

    public static String getLastUploadTime() {
        return getString(LAST_UPLOAD_TIME);
    }

    public static void setLastUploadTime(String date) {
        putString(LAST_UPLOAD_TIME, date);
    }

    /** a normal update is offered until the user cancels one */
    public static boolean isClickCancle() {
        return sp().getBoolean(CLICK_CANCLE, true);
    }

    public static void setisClickCancle(boolean clickCancle) {
        // commit: the update dialog's exit kills the process right after storing it
        sp().edit().putBoolean(CLICK_CANCLE, clickCancle).commit();
    }

    /**
     * An order paid from the order record takes its pay type from the server's reply; a payment
     * started on the pay page (after the scanner) keeps the type the user chose.
     */
    public static boolean isAnalysisPaytype() {
        // Defaults to false, so unless setFromOrderRecord ran, the type chosen on the pay page is
        // kept.
        return sp().getBoolean(ANALYSIS_PAYTYPE, false);
    }

    public static void setFromOrderRecord() {
        // This setter and setFromCamera write opposite values to one key, so whichever ran last
        // decides.
        putBoolean(ANALYSIS_PAYTYPE, true);
    }

    public static void setFromCamera() {
        putBoolean(ANALYSIS_PAYTYPE, false);
    }

    public static void setrechargeid(int rechargeId) {
        putInt(RECHARGE_ID, rechargeId);
    }
}
