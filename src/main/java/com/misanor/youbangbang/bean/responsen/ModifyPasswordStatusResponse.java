/*
 * Holds an int count of wrong password entries, per its note, with a getter and setter; an unset
 * count reads 0.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * 修改密码状态返回数据
 */
public class ModifyPasswordStatusResponse extends BaseResponse {

    /**
     * 密码错误次数
     */
    private int inputflag;


    public int getInputflag() {
        return inputflag;
    }

    public void setInputflag(int inputflag) {
        this.inputflag = inputflag;
    }
}
