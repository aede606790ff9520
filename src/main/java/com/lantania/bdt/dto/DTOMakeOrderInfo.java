/*
 * Holds the holder (tb*) and insured (bb*) data entered for an order, together with their
 * relation, and passes it between components as a Parcelable. The data covers names, licences,
 * sex, birth dates, contacts, regions, addresses and jobs. The Parcel order differs from the field
 * declaration order. writeToParcel and the Parcel constructor both follow the same 32-string
 * sequence, so a new field must be added at the same position in both.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息
 */

public class DTOMakeOrderInfo implements Parcelable {
    public String tbName; // 投保人名字
    public String tbLicenceType; // 投保人证件类型
    public String tbLicenceName; // 投保人证件名称
    public String tbLicenceNo; // 投保人证件号
    public String tbSexType; // 投保人性别 0-男；1-女；2-其他
    public String tbSexName; // 投保人性别名称
    public String tbBirth; // 投保人出生日期 yyyy-MM-dd
    public String tbPhoneNo; // 投保人手机号码
    public String tbEmail; // 投保人邮箱（选填）;
    public String bbName; // 被保人名字
    public String bbLicenceType; // 被保人证件类型
    public String bbLicenceName; // 被保人证件名称
    public String bbLicenceNo; // 被保人证件号
    public String bbSexType; // 被保人性别 0-男；1-女；2-其他
    public String bbSexName; // 被保人性别名称
    public String bbBirth; // 被保人出生日期 yyyy-MM-dd
    public String bbPhoneNo; // 被保人手机号码
    public String bbEmail; // 被保人邮箱（选填）;
    public String relationType; // 与被保人关系  1-本人投保,您自己（家庭版需要）
    // 2-父子 3-父女 4-母子 5-母女
    // 6-配偶 7-同事 8-朋友 9-师生
    // 10-其他亲属 11-未知关系
    public String relationName; // 与被保人关系名称
    public String tbProvince; // 投保人省
    public String tbCity; // 投保人市
    public String tbRegion; // 投保人区
    public String tbAddress; // 投保人详细地址
    public String bbProvince; // 被保人省
    public String bbCity; // 被保人市
    public String bbRegion; // 被保人区
    public String bbAddress; // 被保人详细地址
    // 职业
    public String tbJobCode; // 投保人职业code
    public String tbJobName; // 投保人职业名称
    public String bbJobCode; // 被保人职业code
    public String bbJobName; // 被保人职业名称

    /**
     * Reads tb* and bb* contact data, their regions and jobs, the relation, and then the two
     * detail addresses, in that order.
     */
    protected DTOMakeOrderInfo(Parcel in) {
        tbName = in.readString();
        tbLicenceType = in.readString();
        tbLicenceName = in.readString();
        tbLicenceNo = in.readString();
        tbSexType = in.readString();
        tbSexName = in.readString();
        tbBirth = in.readString();
        tbPhoneNo = in.readString();
        tbEmail = in.readString();
        bbName = in.readString();
        bbLicenceType = in.readString();
        bbLicenceName = in.readString();
        bbLicenceNo = in.readString();
        bbSexType = in.readString();
        bbSexName = in.readString();
        bbBirth = in.readString();
        bbPhoneNo = in.readString();
        bbEmail = in.readString();
        tbProvince = in.readString();
        tbCity = in.readString();
        tbRegion = in.readString();
        bbProvince = in.readString();
        bbCity = in.readString();
        bbRegion = in.readString();
        tbJobCode = in.readString();
        tbJobName = in.readString();
        bbJobCode = in.readString();
        bbJobName = in.readString();
        relationType = in.readString();
        relationName = in.readString();
        // If writeToParcel dropped relationName, this line would put tbAddress's value into
        // relationName's slot. tbAddress would then receive bbAddress, and bbAddress would have no
        // string left to read.
        tbAddress = in.readString();
        bbAddress = in.readString();
    }

    public static final Creator<DTOMakeOrderInfo> CREATOR = new Creator<DTOMakeOrderInfo>() {
        @Override
        public DTOMakeOrderInfo createFromParcel(Parcel in) {
            return new DTOMakeOrderInfo(in);
        }

        @Override
        public DTOMakeOrderInfo[] newArray(int size) {
            return new DTOMakeOrderInfo[size];
        }
    };

    /**
     * Used when a form starts empty; every field stays null until assigned.
     */
    public DTOMakeOrderInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The holder block of nine strings goes first, then the insured block of nine, as the 10th
        // to 18th strings.
        dest.writeString(tbName);
        dest.writeString(tbLicenceType);
        dest.writeString(tbLicenceName);
        dest.writeString(tbLicenceNo);
        dest.writeString(tbSexType);
        dest.writeString(tbSexName);
        dest.writeString(tbBirth);
        dest.writeString(tbPhoneNo);
        dest.writeString(tbEmail);
        dest.writeString(bbName);
        dest.writeString(bbLicenceType);
        dest.writeString(bbLicenceName);
        dest.writeString(bbLicenceNo);
        dest.writeString(bbSexType);
        dest.writeString(bbSexName);
        dest.writeString(bbBirth);
        dest.writeString(bbPhoneNo);
        dest.writeString(bbEmail);
        // Regions are written here, after both contact blocks, while the detail addresses that go
        // with them are written last; the constructor follows the same split.
        dest.writeString(tbProvince);
        dest.writeString(tbCity);
        dest.writeString(tbRegion);
        dest.writeString(bbProvince);
        dest.writeString(bbCity);
        dest.writeString(bbRegion);
        // Job code and name pairs follow the regions, holder before insured, matching the reads of
        // tbJobCode through bbJobName.
        dest.writeString(tbJobCode);
        dest.writeString(tbJobName);
        dest.writeString(bbJobCode);
        dest.writeString(bbJobName);
        // The relation pair comes before the addresses, so tbAddress is the 31st string and
        // bbAddress the 32nd.
        dest.writeString(relationType);
        dest.writeString(relationName);
        dest.writeString(tbAddress);
        dest.writeString(bbAddress);
    }
}
