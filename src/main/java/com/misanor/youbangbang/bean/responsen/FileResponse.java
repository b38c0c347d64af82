/*
 * Carries one image URL string. toString prints it in quotes inside FileResponse{...}, and a null
 * URL prints as the word null.
 */
package com.misanor.youbangbang.bean.responsen;

public class FileResponse extends BaseResponse {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }


    @Override
    public String toString() {
        return "FileResponse{" +
                "imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
