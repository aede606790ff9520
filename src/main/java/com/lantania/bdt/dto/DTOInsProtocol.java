/*
 * Holds one insurance notice document's type, link and title, plus a read flag, and passes it
 * between components as a Parcelable.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保险须知
 */

public class DTOInsProtocol implements Parcelable {
    public String type;//":"T_COMMISION_AGREEMENT",
    public String ref;// H5页面的链接
    public String title;
    /**
     * Not written to the Parcel, so an instance rebuilt by CREATOR always starts with haveRead
     * false; the flag lives only in the object it was set on.
     */
    public boolean haveRead; // 是否查看过此文件

    public DTOInsProtocol() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(ref);
        dest.writeString(title);
    }

    public static final Creator<DTOInsProtocol> CREATOR = new Creator<DTOInsProtocol>() {
        @Override
        public DTOInsProtocol createFromParcel(Parcel source) {
            return new DTOInsProtocol(source);
        }

        @Override
        public DTOInsProtocol[] newArray(int size) {
            return new DTOInsProtocol[size];
        }
    };

    protected DTOInsProtocol(Parcel in) {
        type = in.readString();
        ref = in.readString();
        title = in.readString();
    }
}
