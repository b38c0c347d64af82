/*
 * A parcelable fuel card number pair, made of an int id and a string number, that Android
 * components can pass to each other. writeToParcel writes the int and then the string. The Parcel
 * constructor reads them back in that same order, and CREATOR calls that constructor to rebuild
 * instances.
 */
package com.misanor.youbangbang.bean.responsen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 加油卡 卡号Bean
 */
public class GasNo implements Parcelable {
    public GasNo(int gasnoid, String gasno) {
        this.gasnoid = gasnoid;
        this.gasno = gasno;
    }

    private int gasnoid;
    private String gasno;

    public int getGasnoid() {
        return gasnoid;
    }

    public void setGasnoid(int gasnoid) {
        this.gasnoid = gasnoid;
    }

    public String getGasno() {
        return gasno;
    }

    public void setGasno(String gasno) {
        this.gasno = gasno;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The reads must mirror writeToParcel's order, int first and then string; swapping either side
     * would misread the parcel.
     */
    public GasNo(Parcel in) {
        gasnoid = in.readInt();
        gasno = in.readString();
    }

    /**
     * Android looks up this static field by name to unmarshal GasNo; newArray returns an array of
     * the given size filled with nulls.
     */
    public static final Creator<GasNo> CREATOR = new Creator<GasNo>() {

        @Override
        public GasNo[] newArray(int size) {
            return new GasNo[size];
        }

        @Override
        public GasNo createFromParcel(Parcel source) {
            return new GasNo(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(gasnoid);
        dest.writeString(gasno);
    }
}
