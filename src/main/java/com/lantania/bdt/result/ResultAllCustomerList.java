/*
 * Customer list response with getters and setters for the inherited code, msg and state fields and
 * for its private list of DTOCustomer.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOCustomer;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultAllCustomerList extends BaseResult {

    // 客户列表信息
    private List<DTOCustomer> data;


    /**
     * Reads a field declared in BaseResult; these accessors compile only while those fields stay
     * visible to subclasses.
     */
    public String getCode() {
        return code;
    }

    public List<DTOCustomer> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getState() {
        return state;
    }

    public void setCode(String code) {

        this.code = code;
    }

    public void setData(List<DTOCustomer> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setState(String state) {
        this.state = state;
    }
}
