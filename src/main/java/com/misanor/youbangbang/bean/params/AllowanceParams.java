package com.misanor.youbangbang.bean.params;

/**
 * 分页参数：pageindex is the number of items already loaded.
 */
public class AllowanceParams extends UserNameParams {

    private int pageindex;
    private int pagesize;

    public AllowanceParams(int pageindex, int pagesize) {
        this.pageindex = pageindex;
        this.pagesize = pagesize;
    }
}
