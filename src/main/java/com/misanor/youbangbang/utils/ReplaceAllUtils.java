package com.misanor.youbangbang.utils;

/**
 * Fuel-grade labels and pay-type codes. Pay types: 1 支付宝, 2 微信支付, 3 银联, 4 钱包支付,
 * 7 易付宝支付; 0 means none chosen (for example "请选择支付方式").
 */
public final class ReplaceAllUtils {

    private ReplaceAllUtils() {
    }

    /**
     * Label of a grade number: "92" gives "93#(京92)", "95" gives "97#(京95)", "0" gives "0#";
     * any other number n gives "n#".
     */
    public static String getReplaceAllOilNo(String gasNo) {
        switch (gasNo) {
            case "92":
                return "93#(京92)";
            case "95":
                return "97#(京95)";
            default:
                return gasNo + "#";
        }
    }

    /** 支付方式名称 -> 支付方式编号（加油付款页）；PayActivity may pass a missing (null) name */
    public static int TransformPayType(String payName) {
        if (payName == null) {
            return 0;
        }
        switch (payName) {
            case "支付宝":
                return 1;
            case "微信":
            case "微信支付":
                return 2;
            case "银联":
            case "银联支付":
                return 3;
            case "钱包":
            case "钱包支付":
                return 4;
            case "易付宝":
            case "易付宝支付":
                return 7;
            default:
                return 0;
        }
    }

    /** 支付方式名称 -> 支付方式编号（充值/返现页，与付款页同一套编号） */
    public static int TransformPayTypeCashBack(String payName) {
        return TransformPayType(payName);
    }
}
