/*
 * Bundles one page request, a page number and size plus two integer filters, all set once by the
 * constructor with no accessors.
 */
package com.misanor.youbangbang.bean.params;

public class AspectListParams {

    private int page_num;
    private int page_size;
    private int aspect_type;
    private int column_id;

    public AspectListParams(int page_num, int page_size, int aspect_type, int column_id) {
        this.page_num = page_num;
        this.page_size = page_size;
        this.aspect_type = aspect_type;
        this.column_id = column_id;
    }
}
