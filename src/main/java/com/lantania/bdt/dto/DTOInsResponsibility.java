/*
 * Holds one coverage item of a plan as strings: the plan code, guaranteed amount, title and
 * liability text. It is Parcelable so that single items and arrays of them can be passed between
 * components.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保险责任
 */

public class DTOInsResponsibility implements Parcelable {
    public String planscode;
    public String guaranteeamount;
    public String guaranteetitle;
    public String insuredliability;

    /**
     * The only constructor reads from a Parcel. It must read the four strings in the order
     * writeToParcel writes them: plan code, amount, title, liability.
     */
    protected DTOInsResponsibility(Parcel in) {
        planscode = in.readString();
        guaranteeamount = in.readString();
        guaranteetitle = in.readString();
        insuredliability = in.readString();
    }

    public static final Creator<DTOInsResponsibility> CREATOR = new Creator<DTOInsResponsibility>() {
        @Override
        public DTOInsResponsibility createFromParcel(Parcel in) {
            return new DTOInsResponsibility(in);
        }

        @Override
        public DTOInsResponsibility[] newArray(int size) {
            return new DTOInsResponsibility[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(planscode);
        dest.writeString(guaranteeamount);
        dest.writeString(guaranteetitle);
        dest.writeString(insuredliability);
    }
}
