/*
 * onCreate and onNewIntent both hand the current intent to the SDK, which calls back onResp;
 * onResp forwards a tagged payment result and then finishes, so the screen closes after each
 * response.
 */
package com.lantania.bdt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lantania.bdt.activity.PayActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Target for WeChat pay results: a payment PayActivity started ("hrhb") goes back to it with the
 * outcome; other payments (an H5 page's) only close this screen.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * 请求回调:微信发送的请求将回调到onReq方法
     * 发送到微信请求的响应结果,将回调到onResp方法
     */
    @Override
    public void onResp(BaseResp resp) {
        // The type check comes first, so the PayResp cast runs only for payment responses; a null
        // extData fails the equals check without throwing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && "hrhb".equals(((PayResp) resp).extData)) {
            Intent pay = new Intent(this, PayActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing PayActivity and removes the screens
            // above it, so the result arrives through its onNewIntent rather than a new instance.
            pay.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // This is true only for ERR_OK; a cancel and every error code both arrive as false.
            pay.putExtra("wxpay", resp.errCode == BaseResp.ErrCode.ERR_OK);
            startActivity(pay);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

}
