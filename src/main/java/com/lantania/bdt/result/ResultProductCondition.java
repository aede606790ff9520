/*
 * Describes a two-level condition tree. ConditionData holds first-level conditions, each with a
 * caption, a key and a list of SecondLevelCondition entries, and those entries can nest further
 * through child. Only SecondLevelCondition implements Parcelable; it writes three flags as bytes
 * and then two strings, and reads them back in the same order.
 */
package com.lantania.bdt.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 *
 */
public class ResultProductCondition extends BaseResult {

    public ConditionData data;

    public static class ConditionData {
        public List<FirstLevelCondition> bdtQueryCond;
    }

    public static class FirstLevelCondition {
        public String caption;
        public String key;
        public List<SecondLevelCondition> value;
    }

    public static class SecondLevelCondition implements Parcelable {
        /**
         * Not written to the parcel, so a copy made through CREATOR has child null.
         */
        public List<SecondLevelCondition> child;
        public boolean isSelected = false;
        public boolean isChecked = false;
        public boolean isShow = true;
        public String displayname;
        public String displaycode;

        public SecondLevelCondition(Parcel in) {
            // Reads must follow writeToParcel's order exactly; any nonzero byte means true, so a
            // written 1 reads back as true and 0 as false.
            isSelected = in.readByte() != 0;
            isChecked = in.readByte() != 0;
            isShow = in.readByte() != 0;
            displayname = in.readString();
            displaycode = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isSelected ? 1 : 0));
            dest.writeByte((byte) (isChecked ? 1 : 0));
            dest.writeByte((byte) (isShow ? 1 : 0));
            dest.writeString(displayname);
            dest.writeString(displaycode);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SecondLevelCondition> CREATOR = new Creator<SecondLevelCondition>() {
            @Override
            public SecondLevelCondition createFromParcel(Parcel in) {
                return new SecondLevelCondition(in);
            }

            @Override
            public SecondLevelCondition[] newArray(int size) {
                return new SecondLevelCondition[size];
            }
        };
    }
}
