package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

//	{
//	data : {
//	is_enough : true/false  返回值： true代表健晗币数量够, false代表健晗币数量不够
//	,
//	is_view : true/false  返回值： true代表可见  false代表不可见
//	},
//	code : 0,
//	state : true,
//	msg :
//	}

public class ResultCheckCoin extends BaseResult {
    public DTOCoinState data;

    public static class DTOCoinState {
        /**
         * Both are primitives, so missing keys read as false.
         */
        public boolean is_enough;
        public boolean is_view;
    }

}
