/*
 * Carries a value and caption pair and passes it between Android components as a Parcelable.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * easyUI Combobox 中数据格式
 */
public class DTOElement implements Parcelable {


    public String value;
    public String caption;


    public DTOElement() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // value is written before caption and the Parcel constructor reads in that same order;
        // swapping either side would put each string into the other field.
        dest.writeString(this.value);
        dest.writeString(this.caption);
    }

    protected DTOElement(Parcel in) {
        this.value = in.readString();
        this.caption = in.readString();
    }

    public static final Creator<DTOElement> CREATOR = new Creator<DTOElement>() {
        @Override
        public DTOElement createFromParcel(Parcel source) {
            return new DTOElement(source);
        }

        @Override
        public DTOElement[] newArray(int size) {
            return new DTOElement[size];
        }
    };
}
