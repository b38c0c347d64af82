/*
 * Carries result text, recharge amounts, an order number and a nested UpgrademessageBean, each
 * with a getter and setter. toString prints all six fields for logging. Only the nested bean
 * implements Parcelable, and it writes and reads its three fields in one fixed order.
 */
package com.misanor.youbangbang.bean.responsen;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeConfirmResp extends BaseResponse {

    private String result;
    private float rechargemoney;
    private String rechargeordernum;
    private int gainrice;
    private int sumrice;
    private UpgrademessageBean upgrademessage;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public float getRechargemoney() {
        return rechargemoney;
    }

    public void setRechargemoney(float rechargemoney) {
        this.rechargemoney = rechargemoney;
    }

    public String getRechargeordernum() {
        return rechargeordernum;
    }

    public void setRechargeordernum(String rechargeordernum) {
        this.rechargeordernum = rechargeordernum;
    }

    public int getGainrice() {
        return gainrice;
    }

    public void setGainrice(int gainrice) {
        this.gainrice = gainrice;
    }

    public int getSumrice() {
        return sumrice;
    }

    public void setSumrice(int sumrice) {
        this.sumrice = sumrice;
    }

    public UpgrademessageBean getUpgrademessage() {
        return upgrademessage;
    }

    public void setUpgrademessage(UpgrademessageBean upgrademessage) {
        this.upgrademessage = upgrademessage;
    }

    @Override
    public String toString() {
        // String concatenation turns a null upgrademessage into the text null and otherwise calls
        // the bean's own toString, so a missing bean does not make this throw.
        return "RechargeConfirmResp{" +
                "result='" + result + '\'' +
                ", rechargemoney=" + rechargemoney +
                ", rechargeordernum='" + rechargeordernum + '\'' +
                ", gainrice=" + gainrice +
                ", sumrice=" + sumrice +
                ", upgrademessage=" + upgrademessage +
                '}';
    }

    /**
     * Static nested, so CREATOR can build it from a Parcel without any outer RechargeConfirmResp
     * instance.
     */
    public static class UpgrademessageBean implements Parcelable {

        private String gradename;
        private int rice;
        private int gradevalue;

        @Override
        public String toString() {
            return "UpgrademessageBean{" +
                    "gradename='" + gradename + '\'' +
                    ", rice=" + rice +
                    ", gradevalue=" + gradevalue +
                    '}';
        }

        /**
         * Reads in exactly the order writeToParcel writes: String, int, int. For example,
         * gradename "A", rice 10 and gradevalue 3 go out as "A", 10, 3 and come back the same.
         * Reordering one side alone would swap rice and gradevalue or misread the string. This is
         * the bean's only constructor, so it has no no-arg constructor.
         */
        protected UpgrademessageBean(Parcel in) {
            gradename = in.readString();
            rice = in.readInt();
            gradevalue = in.readInt();
        }

        /**
         * Android looks up this public static CREATOR field to rebuild instances; newArray returns
         * an array of the requested size whose slots are all null.
         */
        public static final Creator<UpgrademessageBean> CREATOR = new Creator<UpgrademessageBean>() {
            @Override
            public UpgrademessageBean createFromParcel(Parcel in) {
                return new UpgrademessageBean(in);
            }

            @Override
            public UpgrademessageBean[] newArray(int size) {
                return new UpgrademessageBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors, only a String and two ints.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(gradename);
            dest.writeInt(rice);
            dest.writeInt(gradevalue);
        }

        public String getGradename() {
            return gradename;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public int getRice() {
            return rice;
        }

        public void setRice(int rice) {
            this.rice = rice;
        }

        public int getGradevalue() {
            return gradevalue;
        }

        public void setGradevalue(int gradevalue) {
            this.gradevalue = gradevalue;
        }
    }
}
