/*
 * Immutable description of one splash activity. The constructor sets all nine final fields and
 * only getters follow, so a Splash cannot change after it is built.
 */
package com.misanor.youbangbang.bean.responsen;

public class Splash {
    private final long activityid;//活动id
    private final String version; //版本
    /**
     * Start and end times stay as plain Strings; nothing here parses them or checks that startdate
     * comes before enddate.
     */
    private final String startdate; //活动开始时间
    private final String enddate; //活动结束时间
    private final String picturename;//活动名称
    private final String pictureurl;//图片Url
    /**
     * An int rather than a boolean, and the class does not limit which values it may hold.
     */
    private final int isonsale;  //是否可售卖
    private final String jumpurl;//H5地址
    private final String activitytitle;//活动标题

    /**
     * Argument order must match the fields. Five Strings sit side by side, from version to
     * pictureurl, so swapping two of them compiles without error but stores values in the wrong
     * fields.
     */
    public Splash(long activityid, String version, String startdate, String enddate, String picturename, String pictureurl, int isonsale, String jumpurl, String activitytitle) {
        this.activityid = activityid;
        this.version = version;
        this.startdate = startdate;
        this.enddate = enddate;
        this.picturename = picturename;
        this.pictureurl = pictureurl;
        this.isonsale = isonsale;
        this.jumpurl = jumpurl;
        this.activitytitle = activitytitle;
    }

    public long getActivityid() {
        return activityid;
    }

    public String getVersion() {
        return version;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getPicturename() {
        return picturename;
    }

    public String getPictureurl() {
        return pictureurl;
    }

    public int getIsonsale() {
        return isonsale;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getActivitytitle() {
        return activitytitle;
    }
}
