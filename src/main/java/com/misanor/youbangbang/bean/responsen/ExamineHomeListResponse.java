/*
 * Wraps a nested Data object that holds two lists, aspect and column, whose element types are
 * defined elsewhere; either getter returns null when its list was never set.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

/**
 * 加油米首页条目数据集合
 */
public class ExamineHomeListResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Data is a non-static inner class, so each instance is tied to an enclosing response
     * instance.
     */
    public class Data {
        private List<Aspect> aspect;

        public List<Aspect> getAspect() {
            return aspect;
        }

        private List<Column> column;

        public List<Column> getColumn() {
            return column;
        }
    }


}
