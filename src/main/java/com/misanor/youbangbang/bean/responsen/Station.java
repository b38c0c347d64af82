/*
 * Station data filled from the list and detail replies, or built field by field through the
 * setters. Fields without setters, such as stationcode, discount and isreward, get values only
 * from a parsed reply. Numbers and flags that a reply leaves out stay at 0 or false, and strings
 * stay null.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * One station of the list. Main2Activity also builds one from a map search result, with
 * station id -1.
 */
public class Station {
    /**
     * Stays 0 when the reply omits stationid, because int fields default to 0.
     */
    private int stationid;
    private String stationcode;
    private String name;
    private String address;
    private int stationtype;
    /**
     * The three booleans read false whenever the reply lacks them, so a missing flag looks the
     * same as a feature the station lacks.
     */
    private boolean onlinepayment;
    private boolean carwashing;
    private boolean cooperation;
    private float distance;
    /** longitude */
    private String coordinatex;
    /** latitude */
    private String coordinatey;
    /**
     * price is text while cheap is a float, so comparing the two first needs price parsed.
     */
    private String price;
    private float cheap;
    private String discount;
    private int isreward;
    private String order;

    public int getStationid() {
        return stationid;
    }

    /** sets the station id, read by getStationid */
    public void setId(int id) {
        this.stationid = id;
    }

    public String getStationcode() {
        return stationcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStationtype() {
        return stationtype;
    }

    public void setStationtype(int stationtype) {
        this.stationtype = stationtype;
    }

    public boolean isOnlinepayment() {
        return onlinepayment;
    }

    public void setOnlinepayment(boolean onlinepayment) {
        this.onlinepayment = onlinepayment;
    }

    public boolean isCarwashing() {
        return carwashing;
    }

    public void setCarwashing(boolean carwashing) {
        this.carwashing = carwashing;
    }

    public boolean isCooperation() {
        return cooperation;
    }

    public void setCooperation(boolean cooperation) {
        this.cooperation = cooperation;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getCoordinatex() {
        return coordinatex;
    }

    public void setCoordinatex(String coordinatex) {
        this.coordinatex = coordinatex;
    }

    public String getCoordinatey() {
        return coordinatey;
    }

    public void setCoordinatey(String coordinatey) {
        this.coordinatey = coordinatey;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public float getCheap() {
        return cheap;
    }

    public void setCheap(float cheap) {
        this.cheap = cheap;
    }

    public String getDiscount() {
        return discount;
    }

    public int getIsreward() {
        return isreward;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
