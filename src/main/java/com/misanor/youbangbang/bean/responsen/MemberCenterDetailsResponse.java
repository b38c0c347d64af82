/*
 * Wraps one BenefitDetail that holds a benefit image URL, a usage text and a level privilege text,
 * all read-only.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 *    会员中心状态条目详情数据
 */

public class MemberCenterDetailsResponse extends BaseResponse {

    private BenefitDetail benefitDetail;

    public BenefitDetail getBenefitDetail() {
        return benefitDetail;
    }

    /**
     * BenefitDetail is a non-static inner class, so each instance needs an enclosing response;
     * getBenefitDetail returns null when the detail is unset.
     */
    public class BenefitDetail{
        /**
         * 权益图片URL
         */
        private String benefitsImgUrl;
        /**
         * 使用情况
         */
        private String useLevel;
        /**
         * 会员等级特权
         */
        private String privilege;


        public String getBenefitsImgUrl() {
            return benefitsImgUrl;
        }

        public String getUseLevel() {
            return useLevel;
        }

        public String getPrivilege() {
            return privilege;
        }
    }

}
