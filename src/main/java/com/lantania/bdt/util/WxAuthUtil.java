/*
 * Requests WeChat login authorisation through a static API handle that is created and registered
 * with APP_ID when the class first loads. BDTApplication must therefore exist before first use.
 */
package com.lantania.bdt.util;

import com.lantania.bdt.application.BDTApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxAuthUtil {
    private static final String APP_ID = "YOUR_WX_APP_ID";

    // 初始化 IWXAPI
    private static IWXAPI mApi = WXAPIFactory.createWXAPI(BDTApplication.getInstance(), APP_ID, true);

    static {
        //把app_id注册到微信中
        mApi.registerApp(APP_ID);
    }

    public static void reqAuth(){
        if(!mApi.isWXAppInstalled()){
            ToastUtil.Toast(BDTApplication.getInstance(), "请先安装微信App");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope. The fixed state value is returned in the auth response so
        // the response can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "baodaibang";
        mApi.sendReq(req);
    }
}
