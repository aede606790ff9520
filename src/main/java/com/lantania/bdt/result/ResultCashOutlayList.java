package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

//{
//		"data": [
//		{
//		"billNo": "1809280000000000000",
//		"amount": "1.00",
//		"createTime": "2017-09-28 14:54:42",
//		"failMsg": "000000",
//		"result": "提现申请已提交,预计24小时内处理完毕",
//		"title": "转入微信钱包"
//		}
//		],
//		"state": "true",
//		"code": "0",
//		"msg": "success"
//		}
public class ResultCashOutlayList extends BaseResult{

    /**
     * Withdrawal history; failMsg holds a code string, and result is the status text shown to the
     * user.
     */
    public List<CashOutlayList> data;

    public static class CashOutlayList{
        public String billNo;
        public String amount;
        public String createTime;
        public String failMsg;
        public String result;
        public String title;
    }
}
