/*
 * Details of one mobile refueling order: an int state plus string fields for oil price, position,
 * date, time, oil mass, order number, car, driver name and telephone. Every value is read-only.
 * The oil mass note shows a two-decimal form such as 2.00, so it must be parsed before arithmetic.
 */
package com.misanor.youbangbang.bean.responsen;

public class MobileRefuelingResponse extends BaseResponse {

    private int state;
    private String oilPrice;
    private String position;
    private String date;
    private String time;
    /**
     * 2.00
     */
    private String oilMass;
    private String orderNumber;
    private String car;
    /**
     * The getter keeps the field's spelling, so callers use getDrivarName.
     */
    private String drivarName;
    private String telephone;

    private String n;
    private String t;

    public int getState() {
        return state;
    }

    public String getOilPrice() {
        return oilPrice;
    }

    public String getPosition() {
        return position;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getOilMass() {
        return oilMass;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCar() {
        return car;
    }

    public String getDrivarName() {
        return drivarName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getN() {
        return n;
    }

    public String getT() {
        return t;
    }
}
