/*
 * Holds page number and size for a paged request; tel_num is read from UserUtils.getUserName()
 * once, when each instance is built, and is never refreshed after that.
 */
package com.misanor.youbangbang.bean.params;

import com.misanor.youbangbang.utils.UserUtils;

public class CollectionParams {

    private String tel_num = UserUtils.getUserName();
    private int page_num;
    private int page_size;

    public CollectionParams(int page_num, int page_size) {
        this.page_num = page_num;
        this.page_size = page_size;
    }
}
