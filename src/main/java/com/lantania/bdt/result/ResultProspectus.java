/*
 * Result holding a list of product entries, with explicit getters and setters over the code, state
 * and msg values inherited from BaseResult as well as over data. Each DataBean keeps fourteen
 * string fields; most have a getter and a setter, while comname and comshortname have getters
 * only.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 */
public class ResultProspectus extends BaseResult {

    private List<DataBean> data;

    /**
     * Reads and writes the inherited code field directly, so this pair and BaseResult always see
     * the same value.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Same pattern for state, and below for msg: no separate copy is kept in this class.
     */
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
     * Returns the stored list reference; null until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * comname and comshortname have getters but no setter, so outside code can read them but
         * cannot assign them through this class.
         */
        private String comname;

        public String getComname() {
            return comname;
        }

        public String getComshortname() {
            return comshortname;
        }

        private String comshortname;
        private String contentone;
        private String contentthree;
        private String contenttwo;
        private String feature;
        /**
         * fee and tuiguangfei are separate strings; nothing converts either to a number, so
         * arithmetic on them needs parsing by the caller.
         */
        private String fee;
        /**
         * hotflag and isnew are text values; nothing here checks what they contain.
         */
        private String hotflag;
        private String isnew;
        /**
         * Stored as given; no URL check or encoding happens in this class.
         */
        private String planbookmakeurl;
        private String productcode;
        private String productlistimg;
        private String productname;
        private String tuiguangfei;

        public String getContentone() {
            return contentone;
        }

        public void setContentone(String contentone) {
            this.contentone = contentone;
        }

        public String getContentthree() {
            return contentthree;
        }

        public void setContentthree(String contentthree) {
            this.contentthree = contentthree;
        }

        public String getContenttwo() {
            return contenttwo;
        }

        public void setContenttwo(String contenttwo) {
            this.contenttwo = contenttwo;
        }

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getHotflag() {
            return hotflag;
        }

        public void setHotflag(String hotflag) {
            this.hotflag = hotflag;
        }

        public String getIsnew() {
            return isnew;
        }

        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }

        public String getPlanbookmakeurl() {
            return planbookmakeurl;
        }

        public void setPlanbookmakeurl(String planbookmakeurl) {
            this.planbookmakeurl = planbookmakeurl;
        }

        public String getProductcode() {
            return productcode;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public String getProductlistimg() {
            return productlistimg;
        }

        public void setProductlistimg(String productlistimg) {
            this.productlistimg = productlistimg;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getTuiguangfei() {
            return tuiguangfei;
        }

        public void setTuiguangfei(String tuiguangfei) {
            this.tuiguangfei = tuiguangfei;
        }
    }
}
