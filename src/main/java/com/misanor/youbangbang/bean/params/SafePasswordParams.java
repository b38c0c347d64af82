/*
 * Holds a safe-password request: the new password, its confirmation and an int flag, on top of the
 * username that UserNameParams takes from UserUtils. Fields can be filled by the three-argument
 * constructor or set one by one after using the empty constructor.
 */
package com.misanor.youbangbang.bean.params;

public class SafePasswordParams extends UserNameParams {
    /**
     * The empty-string defaults mean an object built with the no-argument constructor carries ""
     * rather than null for both passwords until the setters run.
     */
    private String safepassword = "";
    private String confirmpassword = "";
    // 0:未设置过安全密码，1：重置 2：更改
    private int flag;

    /**
     * Leaves both passwords as "" and flag as 0 until the setters are called.
     */
    public SafePasswordParams(){

    }

    public SafePasswordParams(String safepassword, String confirmpassword, int flag) {
        this.safepassword = safepassword;
        this.confirmpassword = confirmpassword;
        this.flag = flag;
    }

    public String getSafepassword() {
        return safepassword;
    }

    public void setSafepassword(String safepassword) {
        this.safepassword = safepassword;
    }

    public String getConfirmpassword() {
        return confirmpassword;
    }

    public void setConfirmpassword(String confirmpassword) {
        this.confirmpassword = confirmpassword;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
