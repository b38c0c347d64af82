/*
 * Holds a page index and page size for paged records, set once by the constructor.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 加油卷使用明细
 */
public class GasRiceRecordParams extends UserNameParams {

    private int pageindex;
    private int pagesize;


    public GasRiceRecordParams(int pageindex, int pagesize) {
        this.pageindex = pageindex;
        this.pagesize = pagesize;
    }
}
