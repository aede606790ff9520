/*
 * Response listing companies, each with a code and a name taken from the JSON, plus two
 * client-only flags that are changed only through setters. Gson skips transient fields by default.
 * As a result, check and select are never read from or written to JSON, and they start false on
 * each parsed instance.
 */
package com.lantania.bdt.result;

import com.google.gson.annotations.SerializedName;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 在线续保可选的保险公司 (renewalpolicy/queryRenewalPolicyCompany)
 */
public class ResultOnlineRenewalPolicyCompany extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CompanyBean> company;

        public List<CompanyBean> getCompany() {
            return company;
        }

        public static class CompanyBean {
            /**
             * Maps the JSON key "code" onto the field codeX, which is why the getter is getCodeX
             * rather than getCode.
             */
            @SerializedName("code")
            private String codeX;
            private String name;
            /** 客户端状态: check 为当前勾选, select 为已确认的选择 */
            private transient boolean check;
            private transient boolean select;

            public String getCodeX() {
                return codeX;
            }

            public String getName() {
                return name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
