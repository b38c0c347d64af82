/*
 * Holds a request with one int cardflag, which the setter can change. It extends BaseRequestParams
 * directly, so no username field is added.
 */
package com.misanor.youbangbang.bean.params;

public class SelectCardParams extends BaseRequestParams {
    private int cardflag;

    public SelectCardParams(int cardflag) {
        this.cardflag = cardflag;
    }

    public int getCardflag() {
        return cardflag;
    }

    public void setCardflag(int cardflag) {
        this.cardflag = cardflag;
    }
}
