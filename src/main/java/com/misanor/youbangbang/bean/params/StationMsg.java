/*
 * Holds station lookup fields built up through setters: two coordinate strings, a gas number id, a
 * gas number string and a login flag. Two of these setters read UserUtils instead of their
 * argument, so their values reflect app state at the moment each one is called.
 */
package com.misanor.youbangbang.bean.params;

import com.misanor.youbangbang.utils.UserUtils;

public class StationMsg extends UserNameParams {
    private String coordinatex;
    private String coordinatey;
    private int gasnoid;
    private String gasno;

    private boolean login;

    /**
     * The stored value is UserUtils.isUserLogin() at call time, whatever boolean the caller
     * passes.
     */
    public void setLogin(boolean login) {
        this.login = UserUtils.isUserLogin();
    }
    /**
     * Stores UserUtils.getGasNo() turned into text by the + "" concatenation, whatever string is
     * passed; if that call returns null the stored text is "null".
     */
    public void setGasno(String gasno) {
        this.gasno = UserUtils.getGasNo() + "";
    }

    public void setCoordinatex(String coordinatex) {
        this.coordinatex = coordinatex;
    }

    public void setCoordinatey(String coordinatey) {
        this.coordinatey = coordinatey;
    }

    public void setGasnoid(int gasnoid) {
        this.gasnoid = gasnoid;
    }

}
