/*
 * Wraps a list of FuelCardItem entries held in rechargercars. The getter returns the stored list
 * itself, or null when it was never set.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class FuelCardResp extends BaseResponse {

    /**
     * rechargercars : [{"paytype":2,"accountnum":"中国石油 测试用卡"}]
     */


    private List<FuelCardItem> rechargercars;

    public List<FuelCardItem> getRechargercars() {
        return rechargercars;
    }
}
