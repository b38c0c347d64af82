/*
 * Holds an SMS-code request that passes the username explicitly to UserNameParams, replacing the
 * stored one, together with an int flag that setFlag can change after construction.
 */
package com.misanor.youbangbang.bean.params;

public class ShortMessageParmas extends UserNameParams {
    // 0常规短信验证、1为修改或重置安全密码
    private int flag;

    public ShortMessageParmas(String username,int flag){
        super(username);
        this.flag = flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
