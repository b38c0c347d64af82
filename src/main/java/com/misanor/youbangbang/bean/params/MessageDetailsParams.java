/*
 * Identifies one message by messageid and tableflag, with the user name passed to UserNameParams.
 * Both ints come from the constructor and have getters and setters.
 */
package com.misanor.youbangbang.bean.params;

public class MessageDetailsParams extends UserNameParams {

    public MessageDetailsParams(String userName,int messageid, int tableflag) {
        super(userName);
        this.messageid = messageid;
        this.tableflag = tableflag;
    }

    /**
     * 手机端留言详情
     */

    private int messageid;
    private int tableflag;

    public int getMessageid() {
        return messageid;
    }

    public void setMessageid(int messageid) {
        this.messageid = messageid;
    }

    public int getTableflag() {
        return tableflag;
    }

    public void setTableflag(int tableflag) {
        this.tableflag = tableflag;
    }
}
