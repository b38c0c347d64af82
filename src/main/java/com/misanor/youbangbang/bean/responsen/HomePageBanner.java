/*
 * One banner entry: an int activity id, a name, a picture URL, a jump URL and an activity title,
 * all read-only here. The sample jumpurl, 1.html, shows that the value is not necessarily an
 * absolute URL.
 */
package com.misanor.youbangbang.bean.responsen;

public class HomePageBanner {

    /**
     * activityid : 1
     * name : 广告页
     * jumpurl : 1.html
     */

    private int activityid;
    private String name;
    private String pictureurl;
    private String jumpurl;
    private String activitytitle;

    public int getActivityid() {
        return activityid;
    }

    public String getName() {
        return name;
    }

    public String getPictureurl() {
        return pictureurl;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getActivitytitle() {
        return activitytitle;
    }
}
