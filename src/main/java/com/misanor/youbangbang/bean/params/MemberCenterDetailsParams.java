/*
 * Holds one benefits id set by the constructor; it can be read through the getter but not changed.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 会员中心-权益详情
 */

public class MemberCenterDetailsParams {

    private int benefitsid;

    public MemberCenterDetailsParams(int benefitsid) {
        this.benefitsid = benefitsid;
    }

    public int getBenefitsid() {
        return benefitsid;
    }
}
