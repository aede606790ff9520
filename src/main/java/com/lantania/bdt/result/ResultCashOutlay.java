package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

//{
//	code : 0
//	state : true,
//	msg : 请求成功,
//	data :
//	{
//		cost:，//手续费
//		amount//到账金额，扣除手续费后
//	}
//}
public class ResultCashOutlay extends BaseResult {

    public CashOutlay data;

    /**
     * amount is what arrives after cost is deducted, both kept as strings.
     */
    public static class CashOutlay {
        public String cost;
        public String amount;
    }
}
