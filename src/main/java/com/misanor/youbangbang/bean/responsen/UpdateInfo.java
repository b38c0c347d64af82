/*
 * Version check reply: the download url, the newest version text, the update mode and the message
 * to show.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * androidupdate: 1 normal update, 2 forced update, anything else none.
 */
public class UpdateInfo extends BaseResponse {
    private String androidurl;
    private String androidversion;
    /**
     * Defaults to 0 when the field is missing, which falls into the no-update case.
     */
    private int androidupdate;
    private String updatemsg;

    public String getAndroidurl() {
        return androidurl;
    }

    public String getAndroidversion() {
        return androidversion;
    }

    public int getAndroidupdate() {
        return androidupdate;
    }

    public String getUpdatemsg() {
        return updatemsg;
    }
}
