/*
 * Result holder for one order record: a DataBean that groups nested beans for the product, policy,
 * holder, insured person, order state, house details and share link, plus lists of insured people,
 * benefits entries and extra products. The top-level code, msg and state accessors pass through to
 * the fields inherited from BaseResult. Inside DataBean some members are private with accessors
 * and others are public fields with none, so code reading this object must use both styles. Any
 * nested object or list can be null when absent, since nothing here creates defaults.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/********************************************************************************
 **
 **  功能描述: 调取订单详情接口 返回结果
 **
 *********************************************************************************/
public class ResultOrderDetail extends BaseResult {

    /**
     * Null until setData runs or the field is otherwise assigned; getData returns it directly.
     */
    private DataBean data;

    /**
     * Reads the inherited code field; the getters and setters for code, msg and state all act on
     * BaseResult's own fields, so a change through one is seen by any code holding the same
     * object.
     */
    public String getCode() {
        return super.code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return super.msg;
    }

    public String getState() {
        return super.state;
    }

    public void setCode(String code) {
        super.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        super.msg = msg;
    }

    public void setState(String state) {
        super.state = state;
    }

    /**
     * Aggregate for the whole order: one nested bean for each party and section, plus lists for
     * several insured people, benefits entries and extra products.
     */
    public static class DataBean {

        /**
         * Private with a getter and setter, as are insurance, policy, holder, insure and share;
         * order has only a getter.
         */
        private String benefittypename;
        private InsuranceBean insurance;
        private PolicyBean policy;
        private HolderBean holder;
        private InsureBean insure;
        /**
         * Only a getter is declared, so outside code cannot assign it through an accessor.
         */
        private OrderBean order;
        /**
         * Primitive, so false when not set; the fields from here down to extraproductList are
         * public with no accessors.
         */
        public boolean needCardFlag;
        public String avMessage;
        public String avStyle;
        public String av_state;
        /**
         * A single HouseBean, public and without accessors; null when absent.
         */
        public HouseBean house;

        /**
         * Separate from the single insure bean: both use InsureBean, but nothing here keeps them
         * in step, so one can be set while the other is null.
         */
        public List<InsureBean> insureList;

        /**
         * Null when absent rather than empty, since no default list is created.
         */
        public List<BenefitsBean> benefits;

        /**
         * Null when absent rather than empty; no default list is created.
         */
        public List<ExtraInsBean> extraproductList;
        private ShareBean share;

        public String getBenefittypename() {
            return benefittypename;
        }

        public void setBenefittypename(String benefittypename) {
            this.benefittypename = benefittypename;
        }

        /**
         * Returns the private share bean, a ShareBean tied to this DataBean; null when absent.
         */
        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }



        /**
         * Returns the nested bean as stored, so changes made to it show up in this DataBean; null
         * if never set.
         */
        public InsuranceBean getInsurance() {
            return insurance;
        }

        public void setInsurance(InsuranceBean insurance) {
            this.insurance = insurance;
        }



        public PolicyBean getPolicy() {
            return policy;
        }

        public void setPolicy(PolicyBean policy) {
            this.policy = policy;
        }

        public HolderBean getHolder() {
            return holder;
        }

        public void setHolder(HolderBean holder) {
            this.holder = holder;
        }

        public InsureBean getInsure() {
            return insure;
        }

        public void setInsure(InsureBean insure) {
            this.insure = insure;
        }

        public OrderBean getOrder() {
            return order;
        }



        /**
         * Product and pricing section; duty and dutyName are public, while the rest are private
         * with accessors.
         */
        public static class InsuranceBean {
            public String duty;
            public String dutyName;

            private String comname;
            private String productname;
            /**
             * A double, so an unset value reads as 0.0; binary floating point may not hold decimal
             * amounts exactly, as with 0.1, so round before display.
             */
            private double totalpremuim;
            private String customname;
            /**
             * Held as text; its allowed values are not checked here.
             */
            private String payflag;
            private String apitype;
            private String plansname;
            private String planscode;
            /**
             * A string only; no URL form check happens here.
             */
            private String apitypeurl;
            private String productcode;
            /**
             * Kept as a plain string; no date parsing or format check happens here.
             */
            private String insuranceDate;

            public String getComname() {
                return comname;
            }

            public void setComname(String comname) {
                this.comname = comname;
            }

            public String getProductname() {
                return productname;
            }

            public void setProductname(String productname) {
                this.productname = productname;
            }

            public double getTotalpremuim() {
                return totalpremuim;
            }

            public void setTotalpremuim(double totalpremuim) {
                this.totalpremuim = totalpremuim;
            }

            public String getCustomname() {
                return customname;
            }

            public void setCustomname(String customname) {
                this.customname = customname;
            }

            public String getPayflag() {
                return payflag;
            }

            public void setPayflag(String payflag) {
                this.payflag = payflag;
            }

            public String getApitype() {
                return apitype;
            }

            public void setApitype(String apitype) {
                this.apitype = apitype;
            }

            public String getPlanscode() {
                return planscode;
            }

            public void setPlanscode(String planscode) {
                this.planscode = planscode;
            }

            public String getPlansname() {
                return plansname;
            }

            public void setPlansname(String plansname) {
                this.plansname = plansname;
            }

            public String getApitypeurl() {
                return apitypeurl;
            }

            public void setApitypeurl(String apitypeurl) {
                this.apitypeurl = apitypeurl;
            }

            public String getProductcode() {
                return productcode;
            }

            public void setProductcode(String productcode) {
                this.productcode = productcode;
            }

            public String getInsuranceDate() {
                return insuranceDate;
            }

            public void setInsuranceDate(String insuranceDate) {
                this.insuranceDate = insuranceDate;
            }
        }

        /**
         * Policy section: state, number, order number and start and end dates, all kept as strings
         * with no parsing and no check that startdate comes before enddate.
         */
        public static class PolicyBean {

            /**
             * Separate from OrderBean.state and from the inherited state of the top-level result;
             * nothing here links the three.
             */
            private String state;
            private String policyno;
            private String enddate;
            private String orderno;
            private String startdate;

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getPolicyno() {
                return policyno;
            }

            public void setPolicyno(String policyno) {
                this.policyno = policyno;
            }

            public String getEnddate() {
                return enddate;
            }

            public void setEnddate(String enddate) {
                this.enddate = enddate;
            }

            public String getOrderno() {
                return orderno;
            }

            public void setOrderno(String orderno) {
                this.orderno = orderno;
            }

            public String getStartdate() {
                return startdate;
            }

            public void setStartdate(String startdate) {
                this.startdate = startdate;
            }
        }

        /**
         * Holder section: identity, contact and personal fields as strings; InsureBean repeats
         * these and adds relation and relationname.
         */
        public static class HolderBean {

            private String idtype;
            /**
             * Kept as a String, so leading zeros survive that a numeric type would drop; for
             * example, 0012 stays 0012.
             */
            private String idno;
            private String mobile;
            private String email;
            private String customname;
            private String address;
            private String sex;
            /**
             * A string with no parsing or format check; an age, if needed, must be worked out by
             * the caller.
             */
            private String birthday;

            public String getIdtype() {
                return idtype;
            }

            public void setIdtype(String idtype) {
                this.idtype = idtype;
            }

            public String getIdno() {
                return idno;
            }

            public void setIdno(String idno) {
                this.idno = idno;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getCustomname() {
                return customname;
            }

            public void setCustomname(String customname) {
                this.customname = customname;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }
        }

        /**
         * Same personal fields as HolderBean plus relation and relationname; used both for the
         * single insure field and for the entries of insureList.
         */
        public static class InsureBean {

            private String idtype;
            /**
             * Set independently of relation; nothing here keeps the two consistent.
             */
            private String relationname;
            private String relation;
            private String idno;
            private String mobile;
            private String sex;
            private String email;
            private String customname;
            private String address;
            private String birthday;

            public String getIdtype() {
                return idtype;
            }

            public void setIdtype(String idtype) {
                this.idtype = idtype;
            }

            public String getRelationname() {
                return relationname;
            }

            public void setRelationname(String relationname) {
                this.relationname = relationname;
            }

            public String getRelation() {
                return relation;
            }

            public void setRelation(String relation) {
                this.relation = relation;
            }

            public String getIdno() {
                return idno;
            }

            public void setIdno(String idno) {
                this.idno = idno;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getCustomname() {
                return customname;
            }

            public void setCustomname(String customname) {
                this.customname = customname;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }
        }

        /**
         * Holds state and statename as two independent strings; statename is not derived from
         * state here.
         */
        public static class OrderBean {

            private String state;
            private String statename;

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getStatename() {
                return statename;
            }

            public void setStatename(String statename) {
                this.statename = statename;
            }
        }

        /**
         * Public string fields only, with no accessors; reached through DataBean.house, which may
         * be null.
         */
        public static class HouseBean {
            public String houselanding;
            public String housetype;
            public String postalcode;
            public String relationship;
            public String situation;
            public String structure;
        }

        /**
         * Public fields only; unlike InsuranceBean, totalpremuim is a String here, so arithmetic
         * needs parsing first, and Double.parseDouble throws on non-numeric text.
         */
        public static class ExtraInsBean {

            public String productcode;
            public String productname;
            public String payflag;
            public String totalpremuim;
            public String apitype;
            public String insuranceDate;
            public String apitypeurl;
        }

        /**
         * Entry of the benefits list; every field, including syrbenrate and syrorder, is a String,
         * so any numeric use needs parsing first, and comparing them as strings puts "10" before
         * "9".
         */
        public static class BenefitsBean {

            private String idno;
            private String syrbenrate;
            private String syrbbrrelaname;
            private String idtype;
            private String effenddate;
            private String birthday;
            private String syrbbrrela;
            private String syrorder;
            private String sex;
            private String customname;
            /**
             * Also a String, not a boolean; compare its text rather than testing it as true or
             * false.
             */
            private String islongeff;

            public String getIdno() {
                return idno;
            }

            public void setIdno(String idno) {
                this.idno = idno;
            }

            public String getSyrbenrate() {
                return syrbenrate;
            }

            public void setSyrbenrate(String syrbenrate) {
                this.syrbenrate = syrbenrate;
            }

            public String getSyrbbrrelaname() {
                return syrbbrrelaname;
            }

            public void setSyrbbrrelaname(String syrbbrrelaname) {
                this.syrbbrrelaname = syrbbrrelaname;
            }

            public String getIdtype() {
                return idtype;
            }

            public void setIdtype(String idtype) {
                this.idtype = idtype;
            }

            public String getEffenddate() {
                return effenddate;
            }

            public void setEffenddate(String effenddate) {
                this.effenddate = effenddate;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getSyrbbrrela() {
                return syrbbrrela;
            }

            public void setSyrbbrrela(String syrbbrrela) {
                this.syrbbrrela = syrbbrrela;
            }

            public String getSyrorder() {
                return syrorder;
            }

            public void setSyrorder(String syrorder) {
                this.syrorder = syrorder;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getCustomname() {
                return customname;
            }

            public void setCustomname(String customname) {
                this.customname = customname;
            }

            public String getIslongeff() {
                return islongeff;
            }

            public void setIslongeff(String islongeff) {
                this.islongeff = islongeff;
            }
        }

        /**
         * A non-static inner class, so each instance is tied to an enclosing DataBean and cannot
         * be created from a static context without one; the other nested beans are static.
         */
        public class ShareBean {
            public String link;
            public String title;
        }

    }
}
