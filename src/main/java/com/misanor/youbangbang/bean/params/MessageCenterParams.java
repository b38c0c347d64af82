/*
 * Pairs a user name, passed to UserNameParams, with a clearflag string that has a getter and
 * setter.
 */
package com.misanor.youbangbang.bean.params;

public class MessageCenterParams extends UserNameParams {

    public MessageCenterParams(String userName,String clearflag) {
        super(userName);
        this.clearflag = clearflag;
    }

    private String clearflag;


    public String getClearflag() {
        return clearflag;
    }

    public void setClearflag(String clearflag) {
        this.clearflag = clearflag;
    }
}
