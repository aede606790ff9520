/*
 * Pay result whose data is a single DTOWxPay object.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOWxPay;
import com.lantania.bdt.http.BaseResult;

public class ResultWxPay extends BaseResult {
    public DTOWxPay data;



}
