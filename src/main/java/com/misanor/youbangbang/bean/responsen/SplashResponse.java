/*
 * Holds the Splash list; setPicturelist stores the given reference without copying and
 * getPicturelist returns it as is.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class SplashResponse extends BaseResponse{

    private List<Splash> picturelist;

    public List<Splash> getPicturelist() {
        return picturelist;
    }

    public void setPicturelist(List<Splash> picturelist) {
        this.picturelist = picturelist;
    }
}
