/*
 * Holds one order's details as read-only values: the outer object wraps a single Order in
 * orderinfo, and callers read every value through getters. Neither class has setters or
 * constructors that assign fields, and nothing in either class writes a field. Any value not
 * filled in from outside keeps its Java default: null for the String fields, 0 for the numbers and
 * false for isreward.
 */
package com.misanor.youbangbang.bean.responsen;

public class OrderDetails extends BaseResponse {

    /**
     * Null until filled in, and getOrderinfo hands it back as is, so callers must check it before
     * reading order values.
     */
    private Order orderinfo;

    public Order getOrderinfo() {
        return orderinfo;
    }

    /**
     * A non-static inner class, so each Order is tied to an enclosing OrderDetails instance and
     * cannot be created without one; it is a separate type from OrderRecords.Order despite the
     * shared name.
     */
    public class Order {
        private String cardnum;
        private float gasno;
        private int id;
        private String num;
        private String name;
        private String time;
        /**
         * Amounts here are float, which keeps about seven significant digits, so adding many of
         * them can drift in the last decimal places.
         */
        private float factmoney;
        private int status;
        private float productmoney;
        private int score;
        private int paytype;
        private float discount;
        /**
         * moneynum, rednum, orderrice and sumrice are Strings, unlike the float amounts above, so
         * arithmetic on them needs parsing first.
         */
        private String moneynum;
        private String rednum;
        private String orderrice;
        private String sumrice;
        private boolean isreward;
        private String url;
        private int redpackagestatus;
        private String payname;
        private String desc;

        public String getOrderrice() {
            return orderrice;
        }

        public String getSumrice() {
            return sumrice;
        }

        public String getCardnum() {
            return cardnum;
        }

        public float getGasno() {
            return gasno;
        }

        public int getId() {
            return id;
        }

        public String getNum() {
            return num;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public float getFactmoney() {
            return factmoney;
        }

        public int getStatus() {
            return status;
        }

        public float getProductmoney() {
            return productmoney;
        }

        public int getScore() {
            return score;
        }

        public int getPaytype() {
            return paytype;
        }

        public float getDiscount() {
            return discount;
        }

        public String getMoneynum() {
            return moneynum;
        }

        public String getRednum() {
            return rednum;
        }

        /**
         * The isX getter pattern applied to a field already named isreward gives the doubled name
         * isIsreward.
         */
        public boolean isIsreward() {
            return isreward;
        }

        public int getRedpackagestatus() {
            return redpackagestatus;
        }

        public String getUrl() {
            return url;
        }

        public String getPayname() {
            return payname;
        }

        public String getDesc() {
            return desc;
        }

    }

}
