/*
 * Holds a list of ItemOrderRecord entries in a field named with a capital O, returned by getOrder,
 * or null when unset.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class MobileRefuelingRecordResponse extends  BaseResponse {
    private List<ItemOrderRecord> Order;

    public List<ItemOrderRecord> getOrder() {
        return Order;
    }
}
