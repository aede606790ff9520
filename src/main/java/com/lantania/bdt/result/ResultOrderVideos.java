/*
 * Result holder for a list of DataBean records. Gson fills their fields from differently named
 * JSON keys through @SerializedName, and the records can be passed between Android components as
 * Parcelables. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, because CREATOR rebuilds each record from that stream.
 */
package com.lantania.bdt.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultOrderVideos extends BaseResult {
    public List<DataBean> data;

    public ResultOrderVideos() {
    }

    public static class DataBean implements Parcelable {
        /**
         * Gson fills orderNo from the pre_policy_no key; renaming the Java field keeps the
         * mapping, but changing the annotation breaks it.
         */
        @SerializedName("pre_policy_no")
        public String orderNo;
        @SerializedName("applicant_name")
        public String userName;
        @SerializedName("applicant_idcard")
        public String idCard;
        @SerializedName("status")
        public int state;
        @SerializedName("created_at")
        public String time;
        public String uuid;
        public String id;
        public String filesize;

        @SerializedName("vid")
        public String vid;
        public String pic;


        public DataBean() {
        }


        /**
         * The Parcel constructor must read back in exactly this order; for example, time is
         * written fourth and read back fourth, before the int state.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(this.orderNo);
            dest.writeString(this.userName);
            dest.writeString(this.idCard);
            dest.writeString(this.time);
            dest.writeInt(this.state);
            dest.writeString(this.vid);
            dest.writeString(this.pic);
        }

        protected DataBean(Parcel in) {
            this.orderNo = in.readString();
            this.userName = in.readString();
            this.idCard = in.readString();
            this.time = in.readString();
            this.state = in.readInt();
            this.vid = in.readString();
            this.pic = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so 0 is returned.
            return 0;
        }
    }
}
