package com.misanor.youbangbang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Mainland resident ID numbers: 18 digits (the last may be X) with the GB 11643 check digit, or
 * the old 15-digit form with a two-digit birth year in the 1900s.
 */
public final class IDCard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    /** 省级行政区划代码 */
    private static final String PROVINCES = "11 12 13 14 15 21 22 23 31 32 33 34 35 36 37 41 42 43 44 45 46 50 51 52 53 54 61 62 63 64 65 71 81 82";

    private IDCard() {
    }

    /** 判断身份证号（15 位或 18 位）的合法性 */
    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard.matches("\\d{15}")) {
            return isValidArea(idcard) && isValidBirthday("19" + idcard.substring(6, 12));
        }
        if (!idcard.matches("\\d{17}[\\dX]") || !isValidArea(idcard)
                || !isValidBirthday(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == idcard.charAt(17);
    }

    private static boolean isValidArea(String idcard) {
        return PROVINCES.contains(idcard.substring(0, 2));
    }

    /** yyyyMMdd: a real date from 1900 up to today */
    private static boolean isValidBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date birthday = format.parse(yyyyMMdd);
            return yyyyMMdd.compareTo("19000101") >= 0 && !birthday.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
