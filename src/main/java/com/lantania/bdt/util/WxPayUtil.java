/*
 * Builds a WeChat OpenSDK pay request from order parameters the caller already has and hands it to
 * the WeChat app. Each instance creates and registers its own SDK handle in the constructor. Each
 * pay call first checks that WeChat is installed.
 */
package com.lantania.bdt.util;

import android.widget.Toast;

import com.lantania.bdt.application.BDTApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务端下单返回的参数调起微信，结果回到 wxapi.WXPayEntryActivity
 */
public class WxPayUtil {
    private static final String APP_ID = "YOUR_WX_APP_ID";

    private final IWXAPI api;

    public WxPayUtil() {
        // Uses the application context, so the handle does not keep any Activity alive.
        // registerApp runs here, so every later sendReq from this instance goes out under the same
        // APP_ID.
        api = WXAPIFactory.createWXAPI(BDTApplication.getInstance(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * extData 原样带回支付结果，用来区分支付来源
     */
    public void pay(String partnerId, String prepayId, String nonceStr, String timeStamp,
                    String packageValue, String sign, String extData) {
        // Without WeChat installed, only a short toast is shown and no request is sent, so no pay
        // result will come back for this call.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(BDTApplication.getInstance(), "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.extData = extData;
        api.sendReq(req);
    }
}
