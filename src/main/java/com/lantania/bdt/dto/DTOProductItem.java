/*
 * Risk item of a product, passed through an Android Parcel. writeToParcel emits eight fields, the
 * protected constructor reads them back in the same order, and CREATOR is the entry point that
 * calls that constructor.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class DTOProductItem implements Parcelable {

	public static final Creator<DTOProductItem> CREATOR = new Creator<DTOProductItem>() {
		@Override
		public DTOProductItem[] newArray(int size) {
			return new DTOProductItem[size];
		}

		@Override
		public DTOProductItem createFromParcel(Parcel in) {
			return new DTOProductItem(in);
		}
	};

	/**
	 * Three fields are ints (id, createuser, updateuser) and are read with readInt. Moving any
	 * read out of the write order misaligns every later field.
	 */
	protected DTOProductItem(Parcel in) {
		riskitemname = in.readString();
		productcode = in.readString();
		createtime = in.readString();
		riskitemurl = in.readString();
		id = in.readInt();
		createuser = in.readInt();
		updatetime = in.readString();
		updateuser = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(riskitemname);
		dest.writeString(productcode);
		dest.writeString(createtime);
		dest.writeString(riskitemurl);
		dest.writeInt(id);
		dest.writeInt(createuser);
		dest.writeString(updatetime);
		dest.writeInt(updateuser);
	}

	/**
	 * 项目名称
	 */
	public String riskitemname;
	/**
	 * 产品代码
	 */
	public String productcode;
	/**
	 * 创建时间
	 */
	public String createtime;
	/**
	 * 项目URL（图片）
	 */
	public String riskitemurl;
	/**
	 * 项目ID
	 */
	public int id;
	/**
	 * 创建用户
	 */
	public int createuser;
	/**
	 * 更新时间
	 */
	public String updatetime;
	/**
	 * 更新用户
	 */
	public int updateuser;

	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
