/*
 * Holds one form element of the application page: a code and a name, an optional default value
 * and, for select or radio elements, a list of choices, plus a nested enum of element kinds. The
 * class moves between Android components as a Parcelable, so writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 投保界面，在选择险种之后，产品健康告知-产品计划保费各个项
 */
public class DTOApplyElement implements Parcelable {

    /**
     * Constant names keep their exact mixed spelling, so Enum.valueOf on an incoming string
     * matches only when case and spelling are identical, e.g. annualIncome but not annualincome.
     */
    public enum ApplyElementType {
        syrtoinsrelation,
        customname,
        sex,
        idtype,
        idno,
        birthday,
        weight,
        height,
        mobile,
        email,
        city,
        occupation,
        address,
        qq,
        weixin,
        postalcode,
        social,
        syrbenrate,
        syrorder,
        islongeff,
        county,
        effenddate,
        annualIncome,
        incomeSource,
        otherIncome,
        babyHeight,
        babyWeight,
        marriage,
        nationality,
        taxresidents,
        mattingpay,
        bank,
        bankCard,
        bankAccountName,
        bankMobile
    }

    public String pmcode;
    public String pmname;
    /**
     * 缺省值：
     * 表单类型为 text 通常没有此字段或此字段为空；
     * 表单类型为 select 时，此字段有值（datalist 中 default_select 为 1 的 code）；
     * 表单类型为 radio 时，此字段有值（datalist 中唯一元素的 code）
     */
    public String defaultvalue;
    /**
     * 存在于表单类型为 select 或 radio 的数组中。
     */
    public ArrayList<DTOHolderRelation> datalist;

    public DTOApplyElement() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only pmcode and then pmname are written, and the Parcel constructor reads just these two
        // in the same order, so defaultvalue and datalist are not carried across.
        dest.writeString(this.pmcode);
        dest.writeString(this.pmname);
    }

    protected DTOApplyElement(Parcel in) {
        this.pmcode = in.readString();
        this.pmname = in.readString();
    }

    public static final Creator<DTOApplyElement> CREATOR = new Creator<DTOApplyElement>() {
        @Override
        public DTOApplyElement createFromParcel(Parcel source) {
            return new DTOApplyElement(source);
        }

        @Override
        public DTOApplyElement[] newArray(int size) {
            return new DTOApplyElement[size];
        }
    };
}
