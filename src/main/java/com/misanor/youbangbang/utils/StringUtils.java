package com.misanor.youbangbang.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

public final class StringUtils {
    /** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 安全密码：6 位数字 */
    private static final Pattern PASSWORD = Pattern.compile("^\\d{6}$");

    private StringUtils() {
    }

    /**
     * Money with two decimals, rounded half up from the float's shortest decimal form, so 12.5f
     * gives "12.50" and 9.999999f gives "10.00".
     */
    public static String get2DigitsAfterPoint(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static boolean isMobileNO(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }

    public static boolean isPasswordNO(String password) {
        return PASSWORD.matcher(password).matches();
    }
}
