/*
 * Membership grading data: an int error code, plus rule text, current level and current value as
 * strings. It also holds a LevelListBean of per-tier thresholds and a list of BenefitsListBean
 * entries, all with getters and setters. In the sample, the thresholds are noob 0, ordinary 500,
 * silver 3000, gold 6000 and platinum 18000, beside a gradeValue of 6450, which falls between gold
 * and platinum. The class performs no such comparison itself, and gradeValue is a string, so a
 * caller has to parse it first.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

/**
 * 会员期望值
 */

public class MemberCenterResponse extends BaseResponse{


    /**
     * errorCode : 200
     * graderules : 1
     * gradeLevel : 2
     * gradeValue : 6450
     * levelList : {"ordinary":500,"noob":0,"silver":3000,"gold":6000,"platinum":18000}
     */

    private int errorCode;
    private String graderules;//等级规则
    private String gradeLevel;//当前登记
    private String gradeValue;//当前数值
    /**
     * ordinary : 500
     * noob : 0
     * silver : 3000
     * gold : 6000
     * platinum : 18000
     */

    private LevelListBean levelList;//会员规则，等级说明
    /**
     * benefitsname : 新手会员专属加油米
     * colortype : 0
     * levelname : 新手会员
     * benefitsid : 1
     * text_explain : 6
     */

    private List<BenefitsListBean> benefitsList;

    /**
     * Returns the held LevelListBean itself, not a copy, so edits made through it change this
     * response.
     */
    public LevelListBean getLevelList() {
        return levelList;
    }

    public void setLevelList(LevelListBean levelList) {
        this.levelList = levelList;
    }

    public String getGradeValue() {
        return gradeValue;
    }

    public void setGradeValue(String gradeValue) {
        this.gradeValue = gradeValue;
    }

    public String getGradeLevel() {
        return gradeLevel;
    }

    public void setGradeLevel(String gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public String getGraderules() {
        return graderules;
    }

    public void setGraderules(String graderules) {
        this.graderules = graderules;
    }

    /**
     * errorCode is declared in this class as an int, defaulting to 0 when never assigned; the
     * sample shows 200.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<BenefitsListBean> getBenefitsList() {
        return benefitsList;
    }

    /**
     * Stores the passed list reference as is; null is accepted and is then returned by
     * getBenefitsList.
     */
    public void setBenefitsList(List<BenefitsListBean> benefitsList) {
        this.benefitsList = benefitsList;
    }

    /**
     * Static nested class, so instances need no outer response. benefitsid and text_explain are
     * strings even though the sample shows the numbers 1 and 6. colortype is an int whose values
     * carry no meaning in this code.
     */
    public static class BenefitsListBean {
        private String benefitsimgurl;
        private String benefitsname;
        private int colortype;
        private String levelname;
        private String benefitsid;
        private String text_explain;

        public String getBenefitsid() {
            return benefitsid;
        }

        public void setBenefitsid(String benefitsid) {
            this.benefitsid = benefitsid;
        }

        public String getBenefitsname() {
            return benefitsname;
        }

        public void setBenefitsname(String benefitsname) {
            this.benefitsname = benefitsname;
        }

        public String getLevelname() {
            return levelname;
        }

        public void setLevelname(String levelname) {
            this.levelname = levelname;
        }

        public String getBenefitsimgurl() {
            return benefitsimgurl;
        }

        public void setBenefitsimgurl(String benefitsimgurl) {
            this.benefitsimgurl = benefitsimgurl;
        }

        public String getText_explain() {
            return text_explain;
        }

        public void setText_explain(String text_explain) {
            this.text_explain = text_explain;
        }

        public int getColortype() {
            return colortype;
        }

        public void setColortype(int colortype) {
            this.colortype = colortype;
        }


    }

    /**
     * Static nested class of five int tier thresholds; nothing orders or checks them, so each
     * value stays exactly as assigned.
     */
    public static class LevelListBean {
        private int ordinary;
        private int noob;
        private int silver;
        private int gold;
        private int platinum;

        public int getNoob() {
            return noob;
        }

        public void setNoob(int noob) {
            this.noob = noob;
        }

        public int getOrdinary() {
            return ordinary;
        }

        public void setOrdinary(int ordinary) {
            this.ordinary = ordinary;
        }

        public int getSilver() {
            return silver;
        }

        public void setSilver(int silver) {
            this.silver = silver;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getPlatinum() {
            return platinum;
        }

        public void setPlatinum(int platinum) {
            this.platinum = platinum;
        }

    }
}
