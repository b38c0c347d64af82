/*
 * Holds two integer filters, aspect type and column id, fixed at construction with no accessors.
 */
package com.misanor.youbangbang.bean.params;

public class CCListParams {

    private int aspect_type;
    private int column_id;

    public CCListParams(int aspect_type, int column_id) {
        this.aspect_type = aspect_type;
        this.column_id = column_id;
    }
}
