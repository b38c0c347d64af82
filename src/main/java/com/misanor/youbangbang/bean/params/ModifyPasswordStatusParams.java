/*
 * Holds an openflag and a safe password, both set only through setters because no constructor is
 * declared, so openflag starts at 0.
 */
package com.misanor.youbangbang.bean.params;

public class ModifyPasswordStatusParams extends UserNameParams {

    private int openflag;
    /**
     * Starts as an empty string rather than null when the setter is never called.
     */
    private String safepassword="";

    public int getOpenflag() {
        return openflag;
    }

    public void setOpenflag(int openflag) {
        this.openflag = openflag;
    }

    public String getSafepassword() {
        return safepassword;
    }

    public void setSafepassword(String safepassword) {
        this.safepassword = safepassword;
    }
}
