/*
 * Result holding a list of DataBean entries, with explicit accessors for the inherited code, state
 * and msg values and for data. Each DataBean keeps nine private strings; most have a getter and a
 * setter, while title and secondTitle have getters only.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 回访管理
 */
public class ResultReturnManagement extends BaseResult {


    /**
     * secondTitle : 预交机制名称
     * holder_name : 该产品的投保人的姓名
     * orderno : 订单运单号
     * productname :  产品名称
     * totalpremuim : 总保费
     * insure_name : 产品的被保人
     * url : 产品订单详情链接
     * createtime : 创建日期  肯能包含 有些没有
     * title: 回访消息的主内容
     */

    private List<DataBean> data;

    /**
     * Works on the field inherited from BaseResult, so reads here and in BaseResult see one value.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the list reference itself; null until setData runs.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * secondTitle and title have getters but no setters, so outside code cannot assign them
         * through this class.
         */
        private String secondTitle;
        private String holder_name;
        private String orderno;
        private String productname;
        /**
         * A total kept as text; any sum or comparison needs parsing by the caller first.
         */
        private String totalpremuim;
        private String insure_name;
        /**
         * Stored as given; no URL check happens here.
         */
        private String url;
        private String createtime;

        private String title;

        public String getTitle() {
            return title;
        }

        public String getSecondTitle() {
            return secondTitle;
        }

        public String getHolder_name() {
            return holder_name;
        }

        public void setHolder_name(String holder_name) {
            this.holder_name = holder_name;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getTotalpremuim() {
            return totalpremuim;
        }

        public void setTotalpremuim(String totalpremuim) {
            this.totalpremuim = totalpremuim;
        }

        public String getInsure_name() {
            return insure_name;
        }

        public void setInsure_name(String insure_name) {
            this.insure_name = insure_name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
