/*
 * Carries a title and a url string and moves them between Android components as a Parcelable.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动后面的文字链接
 */

public class DTOBtntax implements Parcelable {

    public String title;
    public String url;

    /**
     * The only declared constructor reads title and then url, mirroring writeToParcel, so building
     * an instance needs a Parcel, normally supplied through CREATOR.
     */
    protected DTOBtntax(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DTOBtntax> CREATOR = new Creator<DTOBtntax>() {
        @Override
        public DTOBtntax createFromParcel(Parcel in) {
            return new DTOBtntax(in);
        }

        @Override
        public DTOBtntax[] newArray(int size) {
            return new DTOBtntax[size];
        }
    };

}
