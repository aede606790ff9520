/*
 * Builds the insure order POST, which saves or only checks an order depending on saveOrder, and
 * serializes the ApplyRequest list, holder, house, bank and GPS data into one JSON body. Each
 * ApplyRequest and the nested GpsInfo produce a JSON string through getBody, which is parsed back
 * into an object and nested under the order. The class is also Parcelable, so it can be passed
 * between Android components. Only the token, user code, trace id, ApplyRequest list and holder,
 * house and bank info are written to the parcel.
 */
package com.lantania.bdt.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveInsureOrderRequest extends BaseRequest implements Parcelable {
    public List<ApplyRequest> insureInfoList;
    public ApplyRequest.HolderInfo holderInfo;
    public ApplyRequest.HouseInfo houseInfo;
    public ApplyRequest.BankInfo bankInfo;
    /**
     * Goes into the query string, not the body, and comes from this field rather than from
     * UserPrefs.
     */
    public String token;
    public String userCode;
    /**
     * True by default, which chooses saveInsureOrder; false switches getPath to checkInsureOrder
     * with the same body. It is not parcelled, so an unparcelled copy is true again through this
     * initializer.
     */
    public boolean saveOrder = true;
    public String traceId;
    /**
     * Also not parcelled, so an unparcelled copy sends an empty orderGPSBO object.
     */
    public GpsInfo orderGps;

    @Override
    protected String getPath() {
        if (saveOrder) {
            return "/msconsumer/api/insure/saveInsureOrder?token=" + token;
        } else {
            return "/msconsumer/api/insure/checkInsureOrder?token=" + token;

        }
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // insureInfoList must be non-null: only JSONException is caught, so a null list throws
        // NullPointerException out of getBody.
        JSONObject request = new JSONObject();
        try {
            // If any item's body is not valid JSON, the rest of this outer try is skipped.
            // insureInfoList, orderGPSBO, usercode, traceId and holderInfo are then all missing,
            // while houseBO and bank below are still added.
            JSONArray insureArray = new JSONArray();
            for (int i = 0; i < insureInfoList.size(); i++) {
                String body = insureInfoList.get(i).getBody();
                // Parsing the string back into a JSONObject nests each item as an object rather
                // than as an escaped string.
                JSONObject insureObj = new JSONObject(body);
                insureArray.put(insureObj);
            }
            request.put("insureInfoList", insureArray);
            if (orderGps != null) {
                request.put("orderGPSBO", new JSONObject(orderGps.getBody()));
            } else {
                // orderGPSBO is always present, as an empty object when orderGps is null.
                request.put("orderGPSBO", new JSONObject());
            }
            request.put("usercode", userCode);
            request.put("traceId", traceId);
            // holderInfo is likewise always sent, as an empty object when holderInfo is null; if
            // one key fails, the keys already put are kept.
            JSONObject holder = new JSONObject();
            if (holderInfo != null) {
                try {
                    // Several keys differ from their field names: name becomes cusname,
                    // longTermValid islongeff, validPeriod effenddate, regionCode county,
                    // birthHeight babyHeight and birthWeight babyWeight.
                    holder.put("cusname", holderInfo.name);
                    holder.put("sex", holderInfo.sex);
                    holder.put("birthday", holderInfo.birthday);
                    holder.put("idtype", holderInfo.idType);
                    holder.put("islongeff", holderInfo.longTermValid);
                    holder.put("effenddate", holderInfo.validPeriod);
                    holder.put("idno", holderInfo.idNo);
                    holder.put("mobile", holderInfo.mobile);
                    holder.put("email", holderInfo.email);
                    holder.put("occupation", holderInfo.occupationCode);
                    holder.put("occupationname", holderInfo.occupationName);
                    holder.put("address", holderInfo.address);
                    holder.put("county", holderInfo.regionCode);
                    holder.put("qq", holderInfo.qq);
                    holder.put("weixin", holderInfo.weixin);
                    holder.put("height", holderInfo.height);
                    holder.put("weight", holderInfo.weight);
                    holder.put("postalcode", holderInfo.postalCode);
                    holder.put("annualIncome", holderInfo.annualIncome);
                    holder.put("incomeSource", holderInfo.incomeSource);
                    holder.put("otherIncome", holderInfo.otherIncome);
                    holder.put("babyHeight", holderInfo.birthHeight);
                    holder.put("babyWeight", holderInfo.birthWeight);
                    holder.put("marriage", holderInfo.marriage);
                    holder.put("nationality", holderInfo.nationality);
                    holder.put("taxresidents", holderInfo.taxResident);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            request.put("holderInfo", holder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike holderInfo, houseBO is added only when houseInfo is non-null. It is put last in
        // the try, so an exception on any field drops the whole object.
        JSONObject house = new JSONObject();
        if (houseInfo != null) {
            try {
                house.put("relationship", houseInfo.relationship);
                house.put("structure", houseInfo.structure);
                house.put("housetype", houseInfo.houseType);
                house.put("houselanding", houseInfo.landing);
                house.put("situation", houseInfo.situation);
                house.put("postalcode", houseInfo.postalCode);
                request.put("houseBO", house);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject bank = new JSONObject();
        if (bankInfo != null) {
            try {
                bank.put("bankMobile", bankInfo.bankMobile);
                // bankCode is sent as "bank" and bankName as "bankType"; like houseBO, the bank
                // object is omitted entirely when bankInfo is null.
                bank.put("bank", bankInfo.bankCode);
                bank.put("bankType", bankInfo.bankName);
                bank.put("bankCard", bankInfo.bankCard);
                bank.put("bankAccountName", bankInfo.accountName);
                bank.put("mattingpay", bankInfo.mattingPay);
                request.put("bank", bank);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return request.toString();
    }

    /**
     * A BaseRequest whose getBody supplies the orderGPSBO object above; it reports a null path and
     * request type, and gpsType is sent under the lower-case key "gpstype".
     */
    public static class GpsInfo extends BaseRequest {
        public String province;
        public String city;
        public String county;
        public String addr;
        public String lat;
        public String lon;
        public String gpsType;

        @Override
        protected String getPath() {
            return null;
        }

        @Override
        public RequestType getRequestType() {
            return null;
        }

        @Override
        public String getBody() {
            JSONObject request = new JSONObject();
            try {
                request.put("province", province);
                request.put("city", city);
                request.put("county", county);
                request.put("addr", addr);
                request.put("lat", lat);
                request.put("lon", lon);
                request.put("gpstype", gpsType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return request.toString();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values are written; saveOrder and orderGps are left out. Any change here must be
        // mirrored, in the same order, in the Parcel constructor below.
        dest.writeTypedList(insureInfoList);
        dest.writeString(token);
        dest.writeParcelable(this.holderInfo, flags);
        dest.writeString(userCode);
        dest.writeParcelable(this.houseInfo, flags);
        dest.writeParcelable(this.bankInfo, flags);
        dest.writeString(traceId);
    }

    public SaveInsureOrderRequest() {
    }

    // Reads fields in the same order writeToParcel writes them
    protected SaveInsureOrderRequest(Parcel in) {
        // createTypedArrayList needs ApplyRequest to be Parcelable with a CREATOR; a list written
        // as null by writeTypedList reads back as null.
        this.insureInfoList = in.createTypedArrayList(ApplyRequest.CREATOR);
        this.token = in.readString();
        this.holderInfo = (ApplyRequest.HolderInfo) in.readParcelable(ApplyRequest.HolderInfo.class.getClassLoader());
        this.userCode = in.readString();
        this.houseInfo = in.readParcelable(ApplyRequest.HouseInfo.class.getClassLoader());
        this.bankInfo = in.readParcelable(ApplyRequest.BankInfo.class.getClassLoader());
        this.traceId = in.readString();
    }

    public static final Creator<SaveInsureOrderRequest> CREATOR = new Creator<SaveInsureOrderRequest>() {
        @Override
        public SaveInsureOrderRequest createFromParcel(Parcel source) {
            return new SaveInsureOrderRequest(source);
        }

        @Override
        public SaveInsureOrderRequest[] newArray(int size) {
            return new SaveInsureOrderRequest[size];
        }
    };
}
