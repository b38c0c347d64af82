/*
 * The list is typed Object, so callers must check or cast each element.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class ShareCountResponse extends BaseResponse {

    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
