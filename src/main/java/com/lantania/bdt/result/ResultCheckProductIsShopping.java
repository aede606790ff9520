package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

//{
//	code : 0,
//	state : true,
//	msg :
//	data : true/fasle      true表示该险种可购买     false表示该险种不可购买
//	}

public class ResultCheckProductIsShopping extends BaseResult {
    
    /**
     * Boxed, so it is null when absent; unboxing it without a check throws.
     */
    public Boolean data;
}
