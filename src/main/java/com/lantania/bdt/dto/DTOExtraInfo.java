/*
 * Carries one product's code, name, commission rate and amount, calculation type and a Bundle of
 * per-element extras, and moves them between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same six-field order. clone gives a copy whose extras
 * Bundle is new but whose Parcelable values are shared with the source.
 */
package com.lantania.bdt.dto;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 额外信息
 */

public class DTOExtraInfo implements Parcelable {
    public String productcode;// 产品编码
    public String productName;// 产品名称
    public String fycrate;// 分佣比例-团队分佣
    public String fyc;// 分佣金额
    public String calType; // 产品类型（12位编码）
    public Bundle extraElements; // 产品额外信息，key为元素id，value为对应信息的parcel对象（parcel对象中可包含parcel对象）

    public DTOExtraInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productcode);
        dest.writeString(productName);
        dest.writeString(fycrate);
        dest.writeString(fyc);
        dest.writeString(calType);
        // Written last, so the Parcel constructor must read the Bundle last too; a null Bundle is
        // written as a marker that readBundle turns back into null.
        dest.writeBundle(extraElements);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DTOExtraInfo> CREATOR = new Creator<DTOExtraInfo>() {
        @Override
        public DTOExtraInfo createFromParcel(Parcel source) {
            return new DTOExtraInfo(source);
        }

        @Override
        public DTOExtraInfo[] newArray(int size) {
            return new DTOExtraInfo[size];
        }
    };

    protected DTOExtraInfo(Parcel in) {
        productcode = in.readString();
        productName = in.readString();
        fycrate = in.readString();
        fyc = in.readString();
        calType = in.readString();
        extraElements = in.readBundle();
    }

    @Override
    public DTOExtraInfo clone() {
        DTOExtraInfo extraInfo = new DTOExtraInfo();
        extraInfo.productcode = productcode;
        extraInfo.productName = productName;
        extraInfo.fycrate = fycrate;
        extraInfo.fyc = fyc;
        extraInfo.calType = calType;
        // The copy always gets a fresh Bundle, so it is empty rather than null when extraElements
        // is null, and adding keys to it leaves the source untouched.
        Bundle tmpBundle = new Bundle();
        if (null != extraElements) {
            for (String key : extraElements.keySet()) {
                // Only the Bundle is new: each value is fetched as a Parcelable and put by
                // reference, so changing a value object shows in both copies.
                tmpBundle.putParcelable(key, extraElements.getParcelable(key));
            }
        }
        extraInfo.extraElements = tmpBundle;
        return extraInfo;
    }
}
