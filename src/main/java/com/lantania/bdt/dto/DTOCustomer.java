/*
 * Holds one customer record in private fields, with public getters and mostly matching setters,
 * and moves it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor form a pair: both walk the same fixed field sequence, using writeInt for the five
 * int fields and writeString for the rest. Any field added, removed or reordered in one must
 * change identically in the other. DTOCustomerList holds lists of these objects.
 */
package com.lantania.bdt.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class DTOCustomer implements Parcelable {


    /**
     * Fields are private and outside code reaches them through the accessors below. A new field
     * also needs a matching slot in both Parcel methods.
     */
    private String address;
    private String agentcode;
    private String birthday;
    private String caption;
    private String city;
    /**
     * The int fields default to 0 when never set, and a Parcel round trip keeps that 0, so 0
     * cannot be told apart from an unset value.
     */
    private int create_id;
    private String create_time;
    private String customcode;
    private String customname;
    private String customstate;
    private String email;
    private String expiredate;
    private int expirepolicynum;
    private int id;
    private String idno;
    private String idtype;
    private String mobile;
    private String occupation;
    private String occupationname;
    private String cityname;
    private String provincename;
    private String picture;
    private int policynum;
    private String province;
    private String qq;
    private String sex;
    private String source;
    private String state;
    private String statename;
    private int update_id;
    private String update_time;
    private String weixin;
    /**
     * String fields start null, and Parcel writeString and readString carry null through
     * unchanged, so getters may return null after a round trip.
     */
    private String sortLetters;


    /**
     * Getters return the stored value directly with no defaulting, so callers must handle null
     * strings and 0 ints themselves.
     */
    public String getAddress() {
        return address;
    }

    public String getAgentcode() {
        return agentcode;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCaption() {
        return caption;
    }

    public String getCity() {
        return city;
    }

    public String getCityname() {
        return cityname;
    }

    public int getCreate_id() {
        return create_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCustomcode() {
        return customcode;
    }

    public String getCustomname() {
        return customname;
    }

    public String getCustomstate() {
        return customstate;
    }

    public String getEmail() {
        return email;
    }

    public String getExpiredate() {
        return expiredate;
    }

    public int getExpirepolicynum() {
        return expirepolicynum;
    }

    public int getId() {
        return id;
    }

    public String getIdno() {
        return idno;
    }

    public String getIdtype() {
        return idtype;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOccupationname() {
        return occupationname;
    }

    public String getPicture() {
        return picture;
    }

    public int getPolicynum() {
        return policynum;
    }

    public String getProvince() {
        return province;
    }

    public String getProvincename() {
        return provincename;
    }

    public String getQq() {
        return qq;
    }

    public String getSex() {
        return sex;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getSource() {
        return source;
    }

    public String getState() {
        return state;
    }

    public String getStatename() {
        return statename;
    }

    public int getUpdate_id() {
        return update_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getWeixin() {
        return weixin;
    }

    /**
     * Setters assign without validation or trimming. There are none for caption, cityname and
     * provincename; within this class those fields are assigned only in the Parcel constructor.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgentcode(String agentcode) {
        this.agentcode = agentcode;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreate_id(int create_id) {
        this.create_id = create_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCustomcode(String customcode) {
        this.customcode = customcode;
    }

    public void setCustomname(String customname) {
        this.customname = customname;
    }

    public void setCustomstate(String customstate) {
        this.customstate = customstate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpiredate(String expiredate) {
        this.expiredate = expiredate;
    }

    public void setExpirepolicynum(int expirepolicynum) {
        this.expirepolicynum = expirepolicynum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setOccupationname(String occupationname) {
        this.occupationname = occupationname;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPolicynum(int policynum) {
        this.policynum = policynum;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    public void setUpdate_id(int update_id) {
        this.update_id = update_id;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    /**
     * Returning 0 marks the contents as holding no file descriptors, which fits because every
     * field is a String or an int.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes strings and ints in a fixed order that differs from the declaration order, e.g.
        // birthday, then update_id, then expirepolicynum. The Parcel constructor reads back by
        // position, not by name, so a swapped or dropped line shifts every later field into the
        // wrong slot.
        dest.writeString(this.birthday);
        dest.writeInt(this.update_id);
        dest.writeInt(this.expirepolicynum);
        dest.writeString(this.occupation);
        dest.writeString(this.city);
        dest.writeString(this.source);
        dest.writeString(this.expiredate);
        dest.writeString(this.agentcode);
        dest.writeString(this.update_time);
        dest.writeString(this.province);
        dest.writeInt(this.create_id);
        dest.writeInt(this.policynum);
        dest.writeInt(this.id);
        dest.writeString(this.state);
        dest.writeString(this.customcode);
        dest.writeString(this.email);
        dest.writeString(this.qq);
        dest.writeString(this.address);
        dest.writeString(this.create_time);
        dest.writeString(this.customstate);
        dest.writeString(this.sex);
        dest.writeString(this.mobile);
        dest.writeString(this.statename);
        dest.writeString(this.idno);
        dest.writeString(this.picture);
        dest.writeString(this.idtype);
        dest.writeString(this.weixin);
        dest.writeString(this.customname);
        dest.writeString(this.sortLetters);
        dest.writeString(this.occupationname);
        // City and province are written a second time here. The constructor also reads them twice
        // at the matching positions, so the second reads overwrite the first with the same data.
        // Removing only one side misaligns every field after it.
        dest.writeString(this.city);
        dest.writeString(this.province);
        dest.writeString(this.cityname);
        dest.writeString(this.provincename);
        dest.writeString(this.caption);
    }

    /**
     * The no-argument constructor leaves every String null and every int 0, to be filled through
     * the setters.
     */
    public DTOCustomer() {
    }

    /**
     * Reads fields by position in the order writeToParcel wrote them. Each readInt must sit
     * exactly where a writeInt was, e.g. the second and third reads are update_id and
     * expirepolicynum.
     */
    protected DTOCustomer(Parcel in) {
        this.birthday = in.readString();
        this.update_id = in.readInt();
        this.expirepolicynum = in.readInt();
        this.occupation = in.readString();
        this.city = in.readString();
        this.source = in.readString();
        this.expiredate = in.readString();
        this.agentcode = in.readString();
        this.update_time = in.readString();
        this.province = in.readString();
        this.create_id = in.readInt();
        this.policynum = in.readInt();
        this.id = in.readInt();
        this.state = in.readString();
        this.customcode = in.readString();
        this.email = in.readString();
        this.qq = in.readString();
        this.address = in.readString();
        this.create_time = in.readString();
        this.customstate = in.readString();
        this.sex = in.readString();
        this.mobile = in.readString();
        this.statename = in.readString();
        this.idno = in.readString();
        this.picture = in.readString();
        this.idtype = in.readString();
        this.weixin = in.readString();
        this.customname = in.readString();
        this.sortLetters = in.readString();
        this.occupationname = in.readString();
        // These second reads of city and province match the repeated writes near the end of
        // writeToParcel, which keeps cityname, provincename and caption aligned.
        this.city = in.readString();
        this.province = in.readString();
        this.cityname = in.readString();
        this.provincename = in.readString();
        this.caption = in.readString();
    }

    /**
     * Android looks up this public static final CREATOR field by name to rebuild objects.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the given size.
     */
    public static final Parcelable.Creator<DTOCustomer> CREATOR = new Parcelable.Creator<DTOCustomer>() {
        @Override
        public DTOCustomer createFromParcel(Parcel source) {
            return new DTOCustomer(source);
        }

        @Override
        public DTOCustomer[] newArray(int size) {
            return new DTOCustomer[size];
        }
    };
}
