/*
 * One order record: an int state, order number, creation time, gas station name, payment amount
 * and pay type. Every value except the state is a string, so the payment amount has to be parsed
 * before any arithmetic. It is the element type of MobileRefuelingRecordResponse's list.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * 单个记录的Bean 对象
 */
public class ItemOrderRecord extends BaseResponse {

    private int state;
    private String orderNumber;
    private String foundTime;
    /**
     * 油站
     */
    private String gasStation;

    private String paymentMoney;
    private String paytype;

    public int getState() {
        return state;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getFoundTime() {
        return foundTime;
    }

    public String getGasStation() {
        return gasStation;
    }

    public String getPaymentMoney() {
        return paymentMoney;
    }

    public String getPaytype() {
        return paytype;
    }
}
