/*
 * Holds everything about one station: identity and address, service flags, distance, coordinate
 * Strings, three price and cheap pairs, and lists of prices, services and activity content. Every
 * field has a getter and setter that store and return values unchanged, with no range or null
 * checks. The long constructor fills the scalar fields only and leaves the list and text extras
 * unset. toString reports just the fields that constructor sets.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class StationInfo extends BaseResponse {

    private int id;
    private String name;
    private String address;
    private int stationtype;
    private boolean onlinepayment;
    private boolean carwashing;
    /**
     * A float with no unit fixed in this class; setDistance accepts any value, including negative
     * ones.
     */
    private float distance;
    /**
     * Coordinates are kept as Strings, so numeric use requires parsing, and a malformed value only
     * shows up at that point.
     */
    private String coordinatex;
    private String coordinatey;
    private boolean cooperation;
    /**
     * Price and cheap fields come in pairs keyed by the suffixes 92, 95 and 0. Nothing here checks
     * that a cheap value is below its price or derives one from the other.
     */
    private float price92;
    private float cheap92;
    private float price95;
    private float cheap95;
    private float price0;
    private float cheap0;
    /**
     * pricelist, telephonenum, opentime, renderservices, noticemsg and activitycontent are set
     * only through their setters, never by either constructor, so they stay null until set.
     */
    private List<StationPrice> pricelist;
    private String telephonenum;
    private String opentime;
    private List<SupportService> renderservices;
    private String noticemsg;
    private List<ActivityContent> activitycontent;

    /**
     * Leaves every field at its default: null, 0, 0.0f or false.
     */
    public StationInfo() {
    }

    /**
     * Takes sixteen arguments in field order. The price and cheap floats alternate, so passing a
     * pair in swapped order compiles fine but stores each value in the other field.
     */
    public StationInfo(int id, String name,
                       String address, int stationtype,
                       boolean onlinepayment, boolean carwashing,
                       float distance, String coordinatex, String coordinatey,
                       boolean cooperation, float price92, float cheap92,
                       float price95, float cheap95, float price0, float cheap0) {
        // Calls BaseResponse's no-arg constructor explicitly, which Java would otherwise insert on
        // its own.
        super();
        this.id = id;
        this.name = name;
        this.address = address;
        this.stationtype = stationtype;
        this.onlinepayment = onlinepayment;
        this.carwashing = carwashing;
        this.distance = distance;
        this.coordinatex = coordinatex;
        this.coordinatey = coordinatey;
        this.cooperation = cooperation;
        this.price92 = price92;
        this.cheap92 = cheap92;
        this.price95 = price95;
        this.cheap95 = cheap95;
        this.price0 = price0;
        this.cheap0 = cheap0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public boolean isCooperation() {
        return cooperation;
    }

    public void setCooperation(boolean cooperation) {
        this.cooperation = cooperation;
    }

    public float getPrice92() {
        return price92;
    }

    public void setPrice92(float price92) {
        this.price92 = price92;
    }

    public float getCheap92() {
        return cheap92;
    }

    public void setCheap92(float cheap92) {
        this.cheap92 = cheap92;
    }

    public float getPrice95() {
        return price95;
    }

    public void setPrice95(float price95) {
        this.price95 = price95;
    }

    public float getCheap95() {
        return cheap95;
    }

    public void setCheap95(float cheap95) {
        this.cheap95 = cheap95;
    }

    public float getPrice0() {
        return price0;
    }

    public void setPrice0(float price0) {
        this.price0 = price0;
    }

    public float getCheap0() {
        return cheap0;
    }

    public void setCheap0(float cheap0) {
        this.cheap0 = cheap0;
    }

    public List<StationPrice> getPricelist() {
        return pricelist;
    }

    /**
     * Stores the list reference as given, so a caller that later edits its list changes this
     * station's pricelist too; the other list setters behave the same way.
     */
    public void setPricelist(List<StationPrice> pricelist) {
        this.pricelist = pricelist;
    }

    public String getTelephonenum() {
        return telephonenum;
    }

    public void setTelephonenum(String telephonenum) {
        this.telephonenum = telephonenum;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public List<SupportService> getRenderservices() {
        return renderservices;
    }

    public void setRenderservices(List<SupportService> renderservices) {
        this.renderservices = renderservices;
    }

    public String getNoticemsg() {
        return noticemsg;
    }

    public void setNoticemsg(String noticemsg) {
        this.noticemsg = noticemsg;
    }

    public List<ActivityContent> getActivitycontent() {
        return activitycontent;
    }

    public void setActivitycontent(List<ActivityContent> activitycontent) {
        this.activitycontent = activitycontent;
    }

    @Override
    public String toString() {
        // Leaves out pricelist, telephonenum, opentime, renderservices, noticemsg and
        // activitycontent, so a logged station omits them even when they are set. Floats print
        // through Float.toString, which gives the shortest text that maps back to the same value,
        // so 6.85f shows as 6.85.
        return "StationInfo [id=" + id + ", name=" + name + ", address="
                + address + ", stationtype=" + stationtype + ", onlinepayment="
                + onlinepayment + ", carwashing=" + carwashing + ", distance="
                + distance + ", coordinatex=" + coordinatex + ", coordinatey="
                + coordinatey + ", cooperation=" + cooperation + ", price92="
                + price92 + ", cheap92=" + cheap92 + ", price95=" + price95
                + ", cheap95=" + cheap95 + ", price0=" + price0 + ", cheap0="
                + cheap0 + "]";
    }
}
