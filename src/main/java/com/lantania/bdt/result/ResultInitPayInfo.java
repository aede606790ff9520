/*
 * Carries one DTOInitPayInfo in its public data field.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOInitPayInfo;
import com.lantania.bdt.http.BaseResult;

/**
 * 判断用什么方式支付
 */

public class ResultInitPayInfo extends BaseResult {

    public DTOInitPayInfo data;

}
