package com.misanor.youbangbang.bean.responsen;

/**
 * Fee rate and minimum fee for one card flag.
 */
public class PoundageItem {
    private int flag;
    private float rate;
    private int minial;

    public int getFlag() {
        return flag;
    }

    public float getRate() {
        return rate;
    }

    public int getMinial() {
        return minial;
    }
}
