/*
 * Extends UserNameParams with an image URL that only the constructor sets.
 */
package com.misanor.youbangbang.bean.params;

public class BindUrlAndTelephoneyNoParams extends UserNameParams {

    private String imgUrl;

    public BindUrlAndTelephoneyNoParams(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
