/*
 * Holds a list of order summaries plus a moneynum String, and each Order exposes its values
 * through getters only.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class OrderRecords extends BaseResponse {

    private String moneynum;
    /**
     * Null if never filled in; getOrder returns this same list object, so changes a caller makes
     * to it show up here too.
     */
    private List<Order> order;

    public String getMoneynum() {
        return moneynum;
    }

    public List<Order> getOrder() {
        return order;
    }

    /**
     * A non-static inner class bound to an OrderRecords instance; unlike OrderDetails.Order it
     * keeps discount as an int and adds ordertype.
     */
    public class Order {
        private int id;
        private String num;
        private String name;
        private String time;
        private float factmoney;
        private int status;
        private float productmoney;
        private int discount;
        private int score;
        private int paytype;
        private int ordertype;
        private String cardnum;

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

        public int getDiscount() {
            return discount;
        }

        public int getScore() {
            return score;
        }

        public int getPaytype() {
            return paytype;
        }

        public int getOrdertype() {
            return ordertype;
        }

        public String getCardnum() {
            return cardnum;
        }
    }
}
