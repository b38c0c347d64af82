/*
 * Reply with the oil rice history; riceRecord stays null when the reply has no such field.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

/**
 * 油米记录
 */
public class GasRiceRecordResponse extends BaseResponse {
    private List<RiceRecordBean> riceRecord;

    public List<RiceRecordBean> getRiceRecord() {
        return riceRecord;
    }

    /**
     * value is signed text, such as "+20" or "-20".
     */
    public static class RiceRecordBean {
        /**
         * Kept as text, so the sign arrives unchanged and needs no formatting.
         */
        private String value;
        private String name;
        private String time;

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }
    }
}
