/*
 * Holds the fields of a password-reset request. It extends BaseRequestParams directly rather than
 * UserNameParams. Its own username field therefore comes only from the constructor argument, while
 * telephonenum takes the stored user name from UserUtils. Every field can be replaced afterwards
 * through its setter.
 */
package com.misanor.youbangbang.bean.params;

import com.misanor.youbangbang.utils.UserUtils;

public class ResetPasswordParams extends BaseRequestParams {
    /**
     * This initializer runs for each new instance before the constructor body, so it captures
     * whatever UserUtils.getUserName() returns at that moment; only setTelephonenum changes it
     * later.
     */
    private String telephonenum = UserUtils.getUserName();
    private String cardnum;
    private String identitycard;
    private String username;
    private String safepassword;
    private String confirmpassword;

    /**
     * The constructor leaves telephonenum alone, so a caller who needs a different phone number
     * must call setTelephonenum after construction.
     */
    public ResetPasswordParams(String cardnum, String identitycard, String username, String safepassword, String confirmpassword) {
        this.cardnum = cardnum;
        this.identitycard = identitycard;
        this.username = username;
        this.safepassword = safepassword;
        this.confirmpassword = confirmpassword;
    }

    public String getTelephonenum() {
        return telephonenum;
    }

    public void setTelephonenum(String telephonenum) {
        this.telephonenum = telephonenum;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getIdentitycard() {
        return identitycard;
    }

    public void setIdentitycard(String identitycard) {
        this.identitycard = identitycard;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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
}
