/*
 * Pairs a policy-holder relation code with its display name and makes the pair Parcelable.
 * writeToParcel writes the code first and then the name, and the Parcel constructor reads them
 * back in that same order. DTOInsPlan carries a list of these.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class DTOHolderRelation implements Parcelable {
    public String code;
    public String name;

    public DTOHolderRelation() {
    }

    protected DTOHolderRelation(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public static final Creator<DTOHolderRelation> CREATOR = new Creator<DTOHolderRelation>() {
        @Override
        public DTOHolderRelation createFromParcel(Parcel in) {
            return new DTOHolderRelation(in);
        }

        @Override
        public DTOHolderRelation[] newArray(int size) {
            return new DTOHolderRelation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }
}
