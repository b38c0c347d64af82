/*
 * Reports two int flags, each with a getter and setter. Per their notes, pwdstatus 0 means a
 * password exists and 1 means none is set, while hasbankcard 0 means no card and 1 means a card.
 * Unset fields read 0, so pwdstatus then looks like a set password and hasbankcard looks like no
 * card.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * 获取取现密码状态返回数据
 */
public class GetPasswordStatusResponse extends BaseResponse {

    /**
     * 密码状态 0 有密码  1 未设置密码
     */
    private int pwdstatus;

    /**
     * 是否有银行卡 0无  1有
     */
    private int hasbankcard;

    public int getPwdstatus() {
        return pwdstatus;
    }

    public void setPwdstatus(int pwdstatus) {
        this.pwdstatus = pwdstatus;
    }

    public int getHasbankcard() {
        return hasbankcard;
    }

    public void setHasbankcard(int hasbankcard) {
        this.hasbankcard = hasbankcard;
    }
}
