/*
 * Adds an ordertype to the id that IdParams stores.
 */
package com.misanor.youbangbang.bean.params;

public class Id2Params extends IdParams {

    public Id2Params(int id,int ordertype) {
        super(id);
        this.ordertype = ordertype;
    }

    private int ordertype;

}
