/*
 * Describes one house-insurance parameter and passes it between components as a Parcelable: its
 * code, name, display style, default value and caption, plus the list of selectable code/name
 * items. The nested HouseDataItem is itself Parcelable. This lets writeToParcel write the list
 * with writeTypedList, and the Parcel constructor rebuilds it with createTypedArrayList and
 * HouseDataItem.CREATOR. The enum names the parameter kinds as lowercase constants.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DTOHouseInfo implements Parcelable {
    public String pmcode; // 参数编码
    public String pmname; // 参数名称
    public String displaystyle; // 展示方式：1.下拉，2.输入，3.单选
    public String defaultvalue; // 默认值,
    public String defaultCaption; // 默认显示文本
    public List<HouseDataItem> datalist; // 参数值,

    /**
     * Constant names are lowercase, so name() returns strings like "structure", and valueOf only
     * matches that exact casing.
     */
    public static enum HouseElementType {
        relationship, // 与被保人关系
        structure, // 建筑结构
        housetype, // 房屋类别
        houselanding, // 房屋楼层
        situation, // 建筑物风险状况
        postalcode, // 邮政编码
    }

    /**
     * Has only a protected Parcel constructor, so code outside this package and its subclasses
     * cannot create one with new.
     */
    public static class HouseDataItem implements Parcelable {
        public String code;
        public String name;

        protected HouseDataItem(Parcel in) {
            code = in.readString();
            name = in.readString();
        }

        public static final Creator<HouseDataItem> CREATOR = new Creator<HouseDataItem>() {
            @Override
            public HouseDataItem createFromParcel(Parcel in) {
                return new HouseDataItem(in);
            }

            @Override
            public HouseDataItem[] newArray(int size) {
                return new HouseDataItem[size];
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pmcode);
        dest.writeString(pmname);
        dest.writeString(displaystyle);
        dest.writeString(defaultvalue);
        dest.writeString(defaultCaption);
        // A null list is written as a -1 length marker, which createTypedArrayList turns back into
        // null; an empty list comes back empty.
        dest.writeTypedList(datalist);
    }

    public static final Creator<DTOHouseInfo> CREATOR = new Creator<DTOHouseInfo>() {
        @Override
        public DTOHouseInfo createFromParcel(Parcel in) {
            return new DTOHouseInfo(in);
        }

        @Override
        public DTOHouseInfo[] newArray(int size) {
            return new DTOHouseInfo[size];
        }
    };

    protected DTOHouseInfo(Parcel in) {
        pmcode = in.readString();
        pmname = in.readString();
        displaystyle = in.readString();
        defaultvalue = in.readString();
        defaultCaption = in.readString();
        datalist = in.createTypedArrayList(HouseDataItem.CREATOR);
    }
}
