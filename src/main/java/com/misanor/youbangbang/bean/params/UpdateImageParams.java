/*
 * Holds an image-update request with one imgfile string plus the username UserNameParams takes
 * from UserUtils.
 */
package com.misanor.youbangbang.bean.params;

public class UpdateImageParams extends UserNameParams {
    private String imgfile;

    public UpdateImageParams(String imgfile) {
        this.imgfile = imgfile;
    }
}
