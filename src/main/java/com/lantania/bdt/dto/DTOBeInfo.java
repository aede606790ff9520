/*
 * Carries a sex, a birthday, and minimum and maximum birth bounds, each given as a unit string and
 * a value string, so it can pass between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the six strings in one fixed order.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class DTOBeInfo implements Parcelable {

    public String sex;
    public String birthday;
    public String birthminunit;
    public String birthmaxunit;
    public String birthminvalue;
    public String birthmaxvalue;


    public DTOBeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is sex, birthday, min unit, max unit, min value, max value. The Parcel
        // constructor must read in exactly this sequence, and null strings come back as null.
        dest.writeString(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.birthminunit);
        dest.writeString(this.birthmaxunit);
        dest.writeString(this.birthminvalue);
        dest.writeString(this.birthmaxvalue);
    }

    protected DTOBeInfo(Parcel in) {
        this.sex = in.readString();
        this.birthday = in.readString();
        this.birthminunit = in.readString();
        this.birthmaxunit = in.readString();
        this.birthminvalue = in.readString();
        this.birthmaxvalue = in.readString();
    }

    public static final Parcelable.Creator<DTOBeInfo> CREATOR = new Parcelable.Creator<DTOBeInfo>() {
        @Override
        public DTOBeInfo createFromParcel(Parcel source) {
            return new DTOBeInfo(source);
        }

        @Override
        public DTOBeInfo[] newArray(int size) {
            return new DTOBeInfo[size];
        }
    };
}
