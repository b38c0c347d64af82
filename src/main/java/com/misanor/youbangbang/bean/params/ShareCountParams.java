/*
 * Holds a user id given as a phone number and an article id for a share-count request; it extends
 * no request base class, so it carries only these two fields.
 */
package com.misanor.youbangbang.bean.params;

public class ShareCountParams {
    //用户id （手机号）
    private String tel_num;

    // 资讯id
    private int aspect_id;

    public ShareCountParams(String tel_num, int aspect_id) {
        this.tel_num = tel_num;
        this.aspect_id = aspect_id;
    }
}
