package com.misanor.youbangbang.bean.params;

/**
 * province and city_key may be null; Gson then leaves them out.
 */
public class BannerListParams {

    private int type;
    private String province;
    private String city_key;

    public BannerListParams(int type, String province, String city_key) {
        this.type = type;
        this.province = province;
        this.city_key = city_key;
    }
}
