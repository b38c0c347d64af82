/*
 * Wraps a list of articles in a response that also carries the BaseResponse error code and
 * messages. Each article is a nested Data object with an id, a title, an abstract, an image URL
 * and an upload time, read through getters only. Both classes override toString, so printing the
 * response prints every item.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class AspectListResponse extends BaseResponse {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * Concatenating the list calls List.toString, which in turn calls Data.toString for each
     * element; a null list prints as data=null.
     */
    @Override
    public String toString() {
        return "AspectListResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Data is a non-static inner class, so creating one directly requires an enclosing
     * AspectListResponse instance.
     */
    public class Data {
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

        /**
         * The id is printed first, before the text fields, whatever order the fields are declared
         * in; string fields are wrapped in single quotes, so a null title prints as title='null'.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "y_aspect_id=" + y_aspect_id +
                    ", title='" + title + '\'' +
                    ", abstracts='" + abstracts + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", upload_time='" + upload_time + '\'' +
                    '}';
        }
    }
}
