/*
 * Holds one special column: an int id, a name, a URL and a creation time string, read through
 * getters only; it does not extend BaseResponse.
 */
package com.misanor.youbangbang.bean.responsen;

public class Column {
    private String column_url;

    private String create_time;

    private String column_name;

    private int special_column_id;

    public int getSpecial_column_id() {
        return special_column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getColumn_url() {
        return column_url;
    }

    public String getCreate_time() {
        return create_time;
    }
}
