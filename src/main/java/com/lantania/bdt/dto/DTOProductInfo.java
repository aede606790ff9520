/*
 * Product record that can be passed through an Android Parcel. The protected constructor and
 * writeToParcel move thirty-seven fields in one fixed sequence, and CREATOR rebuilds instances
 * from that sequence, so the two lists must stay in step. Only fields in that sequence survive a
 * round trip; any other field comes back null.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品信息类
 */
public class DTOProductInfo implements Parcelable{
	public String parent;
	
	/**
	 * Parcelable factory that Android uses to recreate instances. createFromParcel delegates to
	 * the protected constructor, and newArray returns an array of nulls of the requested size.
	 */
	public static final Creator<DTOProductInfo> CREATOR = new Creator<DTOProductInfo>() {
		@Override
		public DTOProductInfo[] newArray(int size) {
			return new DTOProductInfo[size];
		}
		
		@Override
		public DTOProductInfo createFromParcel(Parcel in) {
			return new DTOProductInfo(in);
		}
	};

	/**
	 * Reads values strictly in the order writeToParcel wrote them. A Parcel carries no field
	 * names, so swapping two reads pairs every later read with the wrong written value. Five
	 * fields are ints (update_id, create_id, id, insurenum, maxbenefit) and use readInt; all the
	 * others use readString. This is the only declared constructor, so callers outside the package
	 * and subclasses get instances through CREATOR.
	 */
	protected DTOProductInfo(Parcel in) {
		update_id = in.readInt();
		parent = in.readString();
		productcode = in.readString();
		ispay = in.readString();
		fee = in.readString();
		contentone = in.readString();
		description = in.readString();
		gpcode = in.readString();
		isnew = in.readString();
		comcode = in.readString();
		update_time = in.readString();
		feature = in.readString();
		create_id = in.readInt();
		isshop = in.readString();
		productname = in.readString();
		id = in.readInt();
		mainflag = in.readString();
		create_time = in.readString();
		excellent = in.readString();
		branchtype = in.readString();
		productlistimg = in.readString();
		prddeftype = in.readString();
		contentthree = in.readString();
		remit = in.readString();
		contenttwo = in.readString();
		productlogo = in.readString();
		isplanbook = in.readString();
		hotflag = in.readString();
		caltype = in.readString();
		tuiguangfei = in.readString();

		// Second block, appended after tuiguangfei. A new field must go in at the same position
		// here and in writeToParcel.
		insurerelationname = in.readString();
		activename = in.readString();
		detailinfo = in.readString();
		insurenum = in.readInt();
		maxbenefit = in.readInt();
		alznhburl = in.readString();
		productArea = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(update_id);
		dest.writeString(parent);
		dest.writeString(productcode);
		dest.writeString(ispay);
		dest.writeString(fee);
		dest.writeString(contentone);
		dest.writeString(description);
		dest.writeString(gpcode);
		dest.writeString(isnew);
		dest.writeString(comcode);
		dest.writeString(update_time);
		dest.writeString(feature);
		dest.writeInt(create_id);
		dest.writeString(isshop);
		dest.writeString(productname);
		dest.writeInt(id);
		dest.writeString(mainflag);
		dest.writeString(create_time);
		dest.writeString(excellent);
		dest.writeString(branchtype);
		dest.writeString(productlistimg);
		dest.writeString(prddeftype);
		dest.writeString(contentthree);
		dest.writeString(remit);
		dest.writeString(contenttwo);
		dest.writeString(productlogo);
		dest.writeString(isplanbook);
		dest.writeString(hotflag);
		dest.writeString(caltype);
		dest.writeString(tuiguangfei);

		dest.writeString(insurerelationname);
		dest.writeString(activename);
		dest.writeString(detailinfo);
		dest.writeInt(insurenum);
		dest.writeInt(maxbenefit);
		dest.writeString(alznhburl);
		dest.writeString(productArea);
	}
	
	/**
	 * 更新id
	 */
	public int update_id;
	
	/**
	 * 产品代码
	 */
	public String productcode;
	/**
	 * 是否付费
	 */
	public String ispay;
	/**
	 * 费用
	 */
	public String fee;
	/**
	 * 内容一
	 */
	public String contentone;
	/**
	 * 产品描述
	 */
	public String description;
	/**
	 * 集团
	 */
	public String gpcode;
	
	/**
	 * 是否是新产品
	 */
	public String isnew;
	/**
	 * 公司代码
	 */
	public String comcode;
	/**
	 * 更新时间
	 */
	public String update_time;
	/**
	 * 产品特点
	 */
	public String feature;
	/**
	 * 创建者
	 */
	public int create_id;
	/**
	 * 是否是商店
	 */
	public String isshop;
	/**
	 * 产品名称
	 */
	public String productname;
	public int id;
	public String mainflag;
	/**
	 * 创建时间
	 */
	public String create_time;
	public String excellent;
	/**
	 * 险种类型
	 */
	public String branchtype;
	/**
	 * 险种logo图片
	 */
	public String productlistimg;
	/**
	 * 产品定义类型
	 */
	public String prddeftype;
	/**
	 * 保留字段
	 */
	public String contentthree;

	/**
	 * 保费
	 */
	public String remit;

	/**
	 * 特点
	 */
	public String contenttwo;
	/**
	 * 险种产品logo图片
	 */
	public String productlogo;
	/**
	 * 是否生成计划书
	 */
	public String isplanbook;

	/**
	 * 险种产品热卖标识
	 */
	public String hotflag;

	/**
	 * 计算类型
	 */
	public String caltype;

	/**
	 * 险种推广费
	 */
	public String tuiguangfei;

	/**
	 * 险种，受益人（身故受益人）
	 */
	public String insurerelationname;

	/**
	 * 活动名称
	 */
	public String activename;

	/**
	 * 险种的详细保障信息
	 */
	public String detailinfo;
	/**
	 * 产品可保险人数
	 */
	public int insurenum;

	/**
	 * 伤残最大保额
	 */
	public int maxbenefit;

	public String alznhburl;

	/**
	 * 险种使用区域
	 */
	public String productArea;
	/**
	 * 投保要求
	 */
	public String benefitText;

	public String registerStatus;

	// 投保须知数据载体
	public DTOInsDetailBtnControl inssuePolicyBtn;
	// 分享按钮数据载体
	public DTOInsDetailBtnControl shareBtn;
	// 计划书按钮数据载体
	public DTOInsDetailBtnControl planBookBtn;


	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
