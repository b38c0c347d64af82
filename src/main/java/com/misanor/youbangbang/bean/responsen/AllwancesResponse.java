/*
 * Wraps the list of AllwancesItem entries; the getter returns the stored list, which is null if
 * the field was never filled.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class AllwancesResponse extends BaseResponse {
    private List<AllwancesItem> allwances;

    public List<AllwancesItem> getAllwances() {
        return allwances;
    }
}
