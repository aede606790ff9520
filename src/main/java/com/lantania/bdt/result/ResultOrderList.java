/*
 * Response whose data pairs the order list with a server time string. Both come back through
 * getters exactly as stored, and systemtime stays unparsed text.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOOrderList;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 我的订单 (agent/queryMyOrder)
 */
public class ResultOrderList extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DTOOrderList> orderList;
        /** 服务器时间, 用于计算订单剩余支付时间 */
        private String systemtime;

        public List<DTOOrderList> getOrderList() {
            return orderList;
        }

        public String getSystemtime() {
            return systemtime;
        }
    }
}
