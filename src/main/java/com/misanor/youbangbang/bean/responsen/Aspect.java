/*
 * Holds one article as a read-only record: an id, a title, an abstract, an image URL and an upload
 * time. It has the same fields as AspectListResponse.Data but stands alone, without the
 * BaseResponse fields.
 */
package com.misanor.youbangbang.bean.responsen;

public class Aspect {
    private String abstracts;

    private String image_url;

    private String title;

    private int y_aspect_id;

    private String upload_time;

    public int getY_aspect_id() {
        return y_aspect_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public String getImage_url() {
        return image_url;
    }
    public String getUpload_time() {
        return upload_time;
    }
}
