/*
 * Result holder for a list call: a list of DataBean entries, plus code, msg and state accessors
 * that read and write the fields inherited from BaseResult. Each DataBean exposes getters only for
 * its text fields and its single float, and adds two boolean flags, isCheck and isSelected, that
 * start false and change only through their setters.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/********************************************************************************
 **
 **  功能描述: 调取我的计划书接口 返回结果
 **
 *********************************************************************************/
public class ResultMyProspectus extends BaseResult {

    /**
     * No default list is created, so getData returns null until a list is assigned through setData
     * or otherwise.
     */
    private List<DataBean> data;

    /**
     * These accessors act directly on the code, msg and state fields of BaseResult, so a change
     * through them is seen by any code holding the same object.
     */
    public String getCode() {
        return super.code;
    }

    public List<DataBean> getData() {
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        super.msg = msg;
    }

    public void setState(String state) {
        super.state = state;
    }

    public static class DataBean {

        private String agentcode;
        private String insuresex;
        private String insuresexname;
        private String insureage;
        /**
         * The only numeric field here; a float, so it reads as 0.0 when never assigned, while the
         * others read as null.
         */
        private float firstprem;
        private String pbcode;
        private String create_time;
        private String comshortname;
        private String comname;
        private String productname;
        private String feature;
        private String recipientsname;
        private String productlistimg;
        private String mainflag;
        private String myplanbookurl;



        /**
         * Starts false and changes only through setCheck; it is independent of isSelected.
         */
        private boolean isCheck = false;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Declared after its accessors but works the same way as isCheck: it starts false, and
         * setting one flag never touches the other.
         */
        private boolean isSelected = false;


        public String getAgentcode() {
            return agentcode;
        }

        public String getInsuresex() {
            return insuresex;
        }

        public String getInsuresexname() {
            return insuresexname;
        }

        public String getInsureage() {
            return insureage;
        }

        public float getFirstprem() {
            return firstprem;
        }

        public String getPbcode() {
            return pbcode;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getComshortname() {
            return comshortname;
        }

        public String getComname() {
            return comname;
        }

        public String getProductname() {
            return productname;
        }

        public String getFeature() {
            return feature;
        }

        public String getRecipientsname() {
            return recipientsname;
        }

        public String getProductlistimg() {
            return productlistimg;
        }

        public String getMainflag() {
            return mainflag;
        }

        public String getMyplanbookurl() {
            return myplanbookurl;
        }
    }
}
