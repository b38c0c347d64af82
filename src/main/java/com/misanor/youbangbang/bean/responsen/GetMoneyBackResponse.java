/*
 * Describes a withdrawal result: the card number, estimated arrival time, fee, amount received,
 * amount requested and rate, each kept as a string with a plain getter and setter. Because the
 * amounts are strings, no arithmetic or check links them here. A caller that expects the received
 * amount to equal the requested amount minus the fee has to parse and compare the values itself.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * 取出余额返回数据
 */
public class GetMoneyBackResponse extends BaseResponse {

    /**
     * 取现银行卡
     */
    private String bankcardnum;

    /**
     * 预计到账时间
     */
    private String estimatetime;

    /**
     * 手续费
     */
    private String poundage;

    /**
     * 实际到账额
     */
    private String accountedmoney;

    /**
     * 取现额
     */
    private String takemoney;

    /**
     * 取现费率
     */
    private String rateMoney;

    /**
     * Like every setter in this class, the paired setter accepts any string, including null or
     * non-numeric text, without validation.
     */
    public String getTakemoney() {
        return takemoney;
    }

    public void setTakemoney(String takemoney) {
        this.takemoney = takemoney;
    }

    public String getBankcardnum() {
        return bankcardnum;
    }

    public void setBankcardnum(String bankcardnum) {
        this.bankcardnum = bankcardnum;
    }

    public String getEstimatetime() {
        return estimatetime;
    }

    public void setEstimatetime(String estimatetime) {
        this.estimatetime = estimatetime;
    }

    public String getPoundage() {
        return poundage;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }

    public String getAccountedmoney() {
        return accountedmoney;
    }

    public void setAccountedmoney(String accountedmoney) {
        this.accountedmoney = accountedmoney;
    }

    public String getRateMoney() {
        return rateMoney;
    }

    public void setRateMoney(String rateMoney) {
        this.rateMoney = rateMoney;
    }
}
