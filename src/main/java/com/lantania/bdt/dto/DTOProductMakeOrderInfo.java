/*
 * Bundles the product and plan values that an order needs and carries them between components as a
 * Parcelable. writeToParcel and the protected constructor move fifteen fields in one fixed order,
 * including the calElements Bundle of calculation inputs. clone copies all seventeen fields into a
 * fresh instance. The public no-arg constructor leaves everything null or 0 for callers to fill
 * in.
 */
package com.lantania.bdt.dto;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * orderType        订单类型
 * source           数据来源
 * planscode        方案代码
 * productcode      产品代码
 * 其他需要传递给计算模块的参数
 */
public class DTOProductMakeOrderInfo implements Parcelable {
    public static final Creator<DTOProductMakeOrderInfo> CREATOR = new Creator<DTOProductMakeOrderInfo>() {
        @Override
        public DTOProductMakeOrderInfo[] newArray(int size) {
            return new DTOProductMakeOrderInfo[size];
        }

        @Override
        public DTOProductMakeOrderInfo createFromParcel(Parcel parcel) {
            return new DTOProductMakeOrderInfo(parcel);
        }
    };

    public String productcode;
    public String productName;
    public String insureperiodName;
    /**
     * 订单类型
     */
    public String ordertype;
    public String source;
    public String planscode;
    public String fycrate;
    public String fyc;
    public String isshowJob;
    public String insurerelationname;
    public String planname;
    public String calType;
    public Bundle calElements;
    public int insurenum;
    public int maxbenefit;
    /**
     * Stored as a String here, unlike the boolean field of the same name in DTOProductDetail.
     */
    public String isDead;
    public String benefitText;
    public DTOProductMakeOrderInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(productcode);
        parcel.writeString(ordertype);
        parcel.writeString(source);
        parcel.writeString(planscode);
        parcel.writeString(fycrate);
        parcel.writeString(fyc);
        parcel.writeString(isshowJob);
        parcel.writeString(insurerelationname);
        parcel.writeString(planname);
        parcel.writeString(calType);
        parcel.writeBundle(calElements);
        parcel.writeInt(insurenum);
        parcel.writeInt(maxbenefit);
        parcel.writeString(isDead);
        parcel.writeString(benefitText);
    }
    /**
     * Reads the fifteen values in exactly the order writeToParcel wrote them. calElements sits
     * between calType and insurenum, so moving it in one method alone misreads the two ints and
     * the two strings that follow.
     */
    protected DTOProductMakeOrderInfo(Parcel in){
        productcode = in.readString();
        ordertype = in.readString();
        source = in.readString();
        planscode = in.readString();
        fycrate = in.readString();
        fyc = in.readString();
        isshowJob = in.readString();
        insurerelationname = in.readString();
        planname = in.readString();
        calType = in.readString();
        calElements = in.readBundle();
        insurenum = in.readInt();
        maxbenefit = in.readInt();
        isDead = in.readString();
        benefitText = in.readString();
    }

    /**
     * Builds a new instance by hand instead of calling super.clone(). insurenum, maxbenefit and
     * benefitText are copied along with the other fields.
     */
    @Override
    public DTOProductMakeOrderInfo clone() {
        DTOProductMakeOrderInfo poi = new DTOProductMakeOrderInfo();

        poi.productcode = productcode;
        poi.productName = productName;
        poi.insureperiodName = insureperiodName;
        poi.ordertype = ordertype;
        poi.source = source;
        poi.planscode = planscode;
        poi.planname = planname;
        poi.fycrate = fycrate;
        poi.fyc = fyc;
        poi.isDead = isDead;
        poi.isshowJob = isshowJob;
        poi.insurerelationname = insurerelationname;

        poi.calType = calType;
        poi.insurenum = insurenum;
        poi.maxbenefit = maxbenefit;
        poi.benefitText = benefitText;


        // A new Bundle is made even when calElements is null, so a clone of an instance with no
        // inputs gets an empty Bundle rather than null. Entries are copied key by key with
        // putParcelable. The Bundle itself is separate, but its values are the same objects: if
        // key a maps to object X in the original, it maps to X in the clone too.
        Bundle newBundle = new Bundle();
        if (calElements != null) {
            Bundle oldBundle = calElements;

            for (String key : oldBundle.keySet()) {
                newBundle.putParcelable(key, oldBundle.getParcelable(key));
            }
        }

        // 赋值算保费等的参数
        poi.calElements = newBundle;

        return poi;
    }
}
