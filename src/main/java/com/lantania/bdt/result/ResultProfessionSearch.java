/*
 * Result holding a list of job entries, each a DataBean of private fields behind plain getters and
 * setters. Each entry carries its own jobcode and a parentjobcode; no method here looks one up
 * from the other.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 */
public class ResultProfessionSearch extends BaseResult {

    /**
     * isleaf : E
     * isreject : N
     * jobCaption :
     * jobcode : 110102
     * joblevel : 5
     * jobname : 百货从业人员
     * parentjobcode : 110100
     */

    private List<DataBean> data;

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as text; the sample value above is one character, but nothing here restricts it.
         */
        private String isleaf;
        private String isreject;
        private String jobCaption;
        private String jobcode;
        /**
         * The only non-String field: an unset joblevel reads as 0, not null, so 0 cannot be told
         * apart from a missing value.
         */
        private int joblevel;
        private String jobname;
        private String parentjobcode;

        public String getIsleaf() {
            return isleaf;
        }

        public void setIsleaf(String isleaf) {
            this.isleaf = isleaf;
        }

        public String getIsreject() {
            return isreject;
        }

        public void setIsreject(String isreject) {
            this.isreject = isreject;
        }

        public String getJobCaption() {
            return jobCaption;
        }

        public void setJobCaption(String jobCaption) {
            this.jobCaption = jobCaption;
        }

        public String getJobcode() {
            return jobcode;
        }

        public void setJobcode(String jobcode) {
            this.jobcode = jobcode;
        }

        public int getJoblevel() {
            return joblevel;
        }

        public void setJoblevel(int joblevel) {
            this.joblevel = joblevel;
        }

        public String getJobname() {
            return jobname;
        }

        public void setJobname(String jobname) {
            this.jobname = jobname;
        }

        public String getParentjobcode() {
            return parentjobcode;
        }

        public void setParentjobcode(String parentjobcode) {
            this.parentjobcode = parentjobcode;
        }
    }
}
