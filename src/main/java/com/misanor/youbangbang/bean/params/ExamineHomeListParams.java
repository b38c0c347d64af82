/*
 * Holds only a page size, set once by the constructor.
 */
package com.misanor.youbangbang.bean.params;

public class ExamineHomeListParams {

    private int page_size;

    public ExamineHomeListParams(int page_size) {
        this.page_size = page_size;
    }
}
