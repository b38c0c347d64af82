/*
 * Carries the list of PayTypesItem entries, returned as stored and null if unset.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class PayMethodResponse extends BaseResponse {

    private List<PayTypesItem> paytypes;

    public List<PayTypesItem> getPaytypes() {
        return paytypes;
    }

}
