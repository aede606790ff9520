/*
 * Builds the JSON body for one insured entry of an application and carries the same data between
 * Android components as a Parcelable. getBody lets Gson serialize the plain fields, then adds the
 * parts Gson skips: the product's factor Bundle and the rider list, whose factor Bundles are
 * flattened into string maps. In a parcel, each nested string-only part travels as one JSON string
 * through JsonPart and creator, while ProductElements writes its JSON and then its Bundle. Reads
 * and writes must keep the same field order, because a Parcel is read back by position.
 */
package com.lantania.bdt.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantania.bdt.dto.DTOElement;
import com.lantania.bdt.dto.DTOExtraInfo;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 投保单里的一个被保人 (SaveInsureOrderRequest.insureInfoList 的元素), 以及投保人、房屋、银行信息。
 * 字段名即 JSON 键名; Bundle 形式的投保要素转成 {key: value}
 */
public class ApplyRequest implements Parcelable {

    /**
     * One Gson instance is shared by getBody and every parcel read and write; it maps fields by
     * name and skips transient fields.
     */
    private static final Gson GSON = new Gson();

    public InsuredPerson insuredPerson;
    public ProductElements product;
    /** 附加险 (含 Bundle, 在 getBody 里单独转换) */
    public transient ArrayList<DTOExtraInfo> extraInfos;
    public String relationCode;
    public String relationName;
    public String benefitType;
    public List<ApplyInsuredInfo> beneficiaries;
    public String isHolder;
    public String isMinor;
    public String serialNumber;

    public ApplyRequest() {
    }

    public String getBody() {
        // Gson leaves null fields out by default, so a null product has no product key, and the
        // check below avoids calling getAsJsonObject on a missing member.
        JsonObject body = GSON.toJsonTree(this).getAsJsonObject();
        if (product != null) {
            // values is transient, so it is added here by hand as a flat map under the product
            // object.
            body.getAsJsonObject("product").add("values", bundleToJson(product.values));
        }
        if (extraInfos != null) {
            JsonArray extras = new JsonArray();
            // Each rider is rebuilt field by field so its factor Bundle can go through
            // bundleToJson; fields not listed here are not sent.
            for (DTOExtraInfo extra : extraInfos) {
                JsonObject e = new JsonObject();
                e.addProperty("productcode", extra.productcode);
                e.addProperty("productName", extra.productName);
                e.addProperty("fycrate", extra.fycrate);
                e.addProperty("fyc", extra.fyc);
                e.addProperty("calType", extra.calType);
                e.add("extraElements", bundleToJson(extra.extraElements));
                extras.add(e);
            }
            body.add("extraInfos", extras);
        }
        return body.toString();
    }

    /** 投保要素 Bundle (值为 DTOElement) 转成 {key: value} */
    private static JsonObject bundleToJson(Bundle bundle) {
        JsonObject obj = new JsonObject();
        // A null Bundle gives an empty object, so the values key is still sent.
        if (bundle == null) return obj;
        for (String key : bundle.keySet()) {
            Object v = bundle.get(key);
            // A DTOElement entry sends its value field, any other entry sends its string form, and
            // a null entry is added as JSON null. Example: a Bundle holding amount as a DTOElement
            // and years as the int 20 gives amount as that element's value and years as the string
            // 20.
            obj.addProperty(key, v instanceof DTOElement ? ((DTOElement) v).value : (v == null ? null : String.valueOf(v)));
        }
        return obj;
    }

    protected ApplyRequest(Parcel in) {
        // The class loaders let readParcelable find each part's CREATOR; the read order below must
        // match writeToParcel exactly.
        insuredPerson = in.readParcelable(InsuredPerson.class.getClassLoader());
        product = in.readParcelable(ProductElements.class.getClassLoader());
        // A null list written by writeTypedList comes back as null, not as an empty list.
        extraInfos = in.createTypedArrayList(DTOExtraInfo.CREATOR);
        relationCode = in.readString();
        relationName = in.readString();
        benefitType = in.readString();
        beneficiaries = in.createTypedArrayList(ApplyInsuredInfo.CREATOR);
        isHolder = in.readString();
        isMinor = in.readString();
        serialNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the data, so readParcelable can find the
        // matching CREATOR.
        dest.writeParcelable(insuredPerson, flags);
        dest.writeParcelable(product, flags);
        dest.writeTypedList(extraInfos);
        dest.writeString(relationCode);
        dest.writeString(relationName);
        dest.writeString(benefitType);
        dest.writeTypedList(beneficiaries);
        dest.writeString(isHolder);
        dest.writeString(isMinor);
        dest.writeString(serialNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ApplyRequest> CREATOR = new Creator<ApplyRequest>() {
        @Override
        public ApplyRequest createFromParcel(Parcel source) {
            return new ApplyRequest(source);
        }

        @Override
        public ApplyRequest[] newArray(int size) {
            return new ApplyRequest[size];
        }
    };

    /** 只含字符串字段的部分: 以 JSON 写入 Parcel */
    abstract static class JsonPart implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Gson uses the runtime class, so each subclass's own fields are written as one
            // string, which creator reads back.
            dest.writeString(GSON.toJson(this));
        }
    }

    /**
     * Builds a CREATOR that parses the JSON string written by JsonPart back into cls with Gson;
     * newArray uses reflection because a generic array cannot be created directly.
     */
    static <T> Creator<T> creator(final Class<T> cls) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return GSON.fromJson(source.readString(), cls);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(cls, size);
            }
        };
    }

    /** 投保人 */
    public static class HolderInfo extends JsonPart {
        public String name;
        public String sex;
        public String birthday;
        public String idType;
        public String idTypeName;
        public String idNo;
        public String longTermValid;
        public String validPeriod;
        public String mobile;
        public String email;
        public String occupationCode;
        public String occupationName;
        public String address;
        public String regionCode;
        public String regionName;
        public String postalCode;
        public String qq;
        public String weixin;
        public String height;
        public String weight;
        public String annualIncome;
        public String incomeSource;
        public String incomeSourceName;
        public String otherIncome;
        public String birthHeight;
        public String birthWeight;
        public String marriage;
        public String marriageName;
        public String nationality;
        public String nationalityName;
        public String taxResident;

        public static final Creator<HolderInfo> CREATOR = creator(HolderInfo.class);
    }

    /** 被保人 */
    public static class InsuredPerson extends JsonPart {
        public String name;
        public String sex;
        public String birthday;
        public String idType;
        public String idTypeName;
        public String idNo;
        public String longTermValid;
        public String validPeriod;
        public String mobile;
        public String email;
        public String occupationCode;
        public String occupationName;
        public String address;
        public String regionCode;
        public String regionName;
        public String postalCode;
        public String qq;
        public String weixin;
        public String height;
        public String weight;
        public String socialInsurance;
        public String annualIncome;
        public String incomeSource;
        public String incomeSourceName;
        public String otherIncome;
        public String birthHeight;
        public String birthWeight;
        /**
         * The marital status key here is maritalStatus, while HolderInfo uses marriage, so values
         * cannot be copied between the two classes by field name.
         */
        public String maritalStatus;
        public String marriageName;
        public String nationality;
        public String nationalityName;
        public String taxResident;

        public static final Creator<InsuredPerson> CREATOR = creator(InsuredPerson.class);
    }

    /** 受益人 */
    public static class ApplyInsuredInfo extends JsonPart {
        /**
         * Beneficiary keys differ from InsuredPerson's, for example jobCode and effectiveDate, so
         * values cannot be copied across by name.
         */
        public String relationCode;
        public String relation;
        public String name;
        public String sex;
        public String birthday;
        public String idType;
        public String idTypeName;
        public String idNo;
        public String longTerm;
        public String effectiveDate;
        public String mobile;
        public String email;
        public String jobCode;
        public String jobName;
        public String address;
        public String regionCode;
        public String regionName;
        public String postalCode;
        public String qq;
        public String weixin;
        public String height;
        public String weight;
        public String benefitOrder;
        public String orderName;
        public String benefitRate;
        public String social;

        public static final Creator<ApplyInsuredInfo> CREATOR = creator(ApplyInsuredInfo.class);
    }

    /** 投保人房屋信息 */
    public static class HouseInfo extends JsonPart {
        public String relationship;
        public String relationshipName;
        public String structure;
        public String structureName;
        public String houseType;
        public String houseTypeName;
        public String landing;
        public String landingName;
        public String situation;
        public String postalCode;

        public static final Creator<HouseInfo> CREATOR = creator(HouseInfo.class);
    }

    /** 续期扣款银行信息 */
    public static class BankInfo extends JsonPart {
        public String bankCode;
        public String bankName;
        public String bankCard;
        public String accountName;
        public String bankMobile;
        public String mattingPay;

        public static final Creator<BankInfo> CREATOR = creator(BankInfo.class);
    }

    /** 主险的产品要素 */
    public static class ProductElements implements Parcelable {
        public String productCode;
        public String plansCode;
        public String orderType;
        public String source;
        public String fyc;
        public String fycRate;
        /** 计算保费的要素, key 为要素代码, 值为 DTOElement */
        public transient Bundle values;

        public ProductElements() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // JSON goes first and the Bundle second, the order createFromParcel reads them in;
            // transient keeps values out of the JSON.
            dest.writeString(GSON.toJson(this));
            dest.writeBundle(values);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ProductElements> CREATOR = new Creator<ProductElements>() {
            @Override
            public ProductElements createFromParcel(Parcel source) {
                // Gson builds the object with the no-argument constructor and fills the string
                // fields; values is set afterwards from the Bundle that follows.
                ProductElements elements = GSON.fromJson(source.readString(), ProductElements.class);
                // DTOElement's class loader lets the Bundle rebuild the element objects stored in
                // it.
                elements.values = source.readBundle(DTOElement.class.getClassLoader());
                return elements;
            }

            @Override
            public ProductElements[] newArray(int size) {
                return new ProductElements[size];
            }
        };
    }
}
