package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**快速支付
 */

public class ResultFastPay extends BaseResult {

}
