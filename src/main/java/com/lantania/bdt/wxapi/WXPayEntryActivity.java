package com.lantania.bdt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Target for WeChat pay results; it only closes itself and does not read the result.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // The same instance also handles later intents delivered through onNewIntent.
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
        // Every pay result, success, failure or cancel, only closes this screen.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

}
