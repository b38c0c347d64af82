/*
 * Detail of one message: master title, content, push time and content title. All four are strings
 * with getters only, and without setters or a constructor each stays null unless assigned from
 * outside the class.
 */
package com.misanor.youbangbang.bean.responsen;

public class MessageDetailsResponse extends BaseResponse {
    /**
     * mastermessage : 订单管理
     * pushtime : 2016-11-30 18:37:25
     * contenttitle : 订单管理
     */

    private String mastermessage;
    private String messagecontent;
    private String pushtime;
    private String contenttitle;

    public String getMastermessage() {
        return mastermessage;
    }

    public String getMessagecontent() {
        return messagecontent;
    }

    public String getPushtime() {
        return pushtime;
    }

    public String getContenttitle() {
        return contenttitle;
    }
}
