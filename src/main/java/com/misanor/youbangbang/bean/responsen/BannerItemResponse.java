/*
 * Holds one banner entry: a picture URL, a name, an activity title, a province and city, a jump
 * URL, an activity id and a position. Every field is a String, including the id and the position,
 * and none has a setter. It does not extend BaseResponse.
 */
package com.misanor.youbangbang.bean.responsen;

public class BannerItemResponse{
    private String pictureurl;
    private String name;
    private String activitytitle;
    private String province;
    private String city;
    private String jumpurl;
    private String activityid;
    private String position;

    public String getPictureurl() {
        return pictureurl;
    }

    public String getName() {
        return name;
    }

    public String getActivitytitle() {
        return activitytitle;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getActivityid() {
        return activityid;
    }

    public String getPosition() {
        return position;
    }

}
