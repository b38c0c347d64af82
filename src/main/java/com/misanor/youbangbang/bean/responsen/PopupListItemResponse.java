/*
 * One popup entry made of seven String values read through getters; unlike its container
 * PopupListResponse, it does not extend BaseResponse.
 */
package com.misanor.youbangbang.bean.responsen;

public class PopupListItemResponse {

    private String name;
    private String pic_url;
    private String jump_url;
    /**
     * jump_type is a String rather than a number, so callers compare it as text.
     */
    private String jump_type;
    private String target_people;
    private String launch_channel;
    private String ativityid;

    public String getPic_url() {
        return pic_url;
    }

    public String getName() {
        return name;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getJump_type() {
        return jump_type;
    }

    public String getTarget_people() {
        return target_people;
    }

    public String getLaunch_channel() {
        return launch_channel;
    }

    public String getAtivityid() {
        return ativityid;
    }

}
