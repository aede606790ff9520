/*
 * Pay result whose data holds one qrcode string.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultWxCodePay extends BaseResult {

    public DTOQrCode data;

    public static class DTOQrCode {
        public String qrcode;


    }

}
