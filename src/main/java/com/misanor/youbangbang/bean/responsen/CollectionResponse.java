/*
 * Wraps the user's collected articles. Each nested Data item has the same fields as
 * AspectListResponse.Data plus an int aspect_state. Both classes override toString, so printing
 * the response lists every item with all of its fields.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class CollectionResponse extends BaseResponse {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * List.toString calls Data.toString for each element; a null list prints as data=null.
     */
    @Override
    public String toString() {
        return "CollectionResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Data is a non-static inner class, so creating one directly requires an enclosing
     * CollectionResponse instance.
     */
    public class Data {
        private String abstracts;

        private String image_url;

        private String title;

        private int y_aspect_id;

        private String upload_time;

        /**
         * This is the only field that distinguishes these items from AspectListResponse.Data; its
         * values are not interpreted anywhere in this class.
         */
        private int aspect_state;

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

        public int getAspect_state() {
            return aspect_state;
        }

        /**
         * Prints the id first and aspect_state last; string fields are quoted, so nulls show as
         * 'null'.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "y_aspect_id=" + y_aspect_id +
                    ", title='" + title + '\'' +
                    ", abstracts='" + abstracts + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", upload_time='" + upload_time + '\'' +
                    ", aspect_state=" + aspect_state +
                    '}';
        }
    }
}
