/*
 * Business card response. getData yields a DataBean with the holder's real name, sex, ID number,
 * contact handles, a picture, free text, a rank code and a sharedef block of DTOShareInfo share
 * settings. Every field is private and paired with a getter and setter, and all values except
 * sharedef are strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOShareInfo;
import com.lantania.bdt.http.BaseResult;

//	{
//	msg: ,　返回信息
//	code : ,返回编码     成功200
//	state :       true false
//	data: {
//	realname : 姓名
//	sex : ,性别
//	certno : ，身份证号
//	wxcode : 微信号
//	qq : qq号
//	email : ,邮箱
//	mobile : ,手机号
//	picture : ,二维码
//	textcontent : ,文本内容
//	rank : ，会员等级：0，普通；1，职级；2，队伍；3，团险；
//	sharedef：{
//	view : 0/1,
//	shareImg:图片地址  ,
//	shareInfo : 文本信息
//	}
public class ResultCard extends BaseResult {

    /**
     * Null until set, so getData can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Rank code kept as a string; the sample above lists 0 ordinary, 1 rank, 2 team and 3
         * group insurance.
         */
        private String rank;
        private String sex;
        /**
         * Share settings which, per the sample, hold a view flag of 0 or 1, an image address and
         * share text.
         */
        private DTOShareInfo sharedef;
        private String mobile;
        /**
         * ID number text; nothing here checks its format.
         */
        private String certno;
        private String textcontent;
        private String qq;
        /**
         * Per the sample above, this carries a QR code image.
         */
        private String picture;
        private String realname;
        private String email;
        private String wxcode;

        /**
         * Returns the raw rank string without mapping it to a level.
         */
        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * Returns the nested share object itself, so changes made to it show up in this DataBean.
         */
        public DTOShareInfo getSharedef() {
            return sharedef;
        }

        public void setSharedef(DTOShareInfo sharedef) {
            this.sharedef = sharedef;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCertno() {
            return certno;
        }

        public void setCertno(String certno) {
            this.certno = certno;
        }

        public String getTextcontent() {
            return textcontent;
        }

        public void setTextcontent(String textcontent) {
            this.textcontent = textcontent;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getWxcode() {
            return wxcode;
        }

        public void setWxcode(String wxcode) {
            this.wxcode = wxcode;
        }

    }
}
