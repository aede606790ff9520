/*
 * Receives WeChat callbacks for authorisation and sharing, and turns a successful auth code into a
 * server login or an account binding. onResp routes each response: share results are logged and
 * announced through NotificationCenter, while an auth code goes to loginWithWechat. The login
 * reply does one of three things. It opens the phone-binding screen when no one is signed in,
 * calls bindWechat when a user is signed in, or, when no openid comes back, stores the returned
 * session in UserPrefs and opens MainActivity. The activity sets no content view and stays alive
 * during the network calls, finishing itself in every callback path.
 */
package com.lantania.bdt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.activity.BindUserInfoActivity;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.application.ActivityStack;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.application.NotificationCenter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.BindWxRequest;
import com.lantania.bdt.request.WeChatLoginRequest;
import com.lantania.bdt.result.ResultLogin;
import com.lantania.bdt.result.ResultLoginBindWx;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created on the application instance rather than on this activity;
        // handleIntent then parses the launching intent and calls back onResp or onReq.
        wxApi = WXAPIFactory.createWXAPI(BDTApplication.getInstance(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest WeChat callback when the activity is
        // reused instead of recreated.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * 请求回调:微信发送的请求将回调到onReq方法
     * 发送到微信请求的响应结果,将回调到onResp方法
     */
    @Override
    public void onResp(BaseResp resp) {
        // A null category skips the switch, and any category other than the three cases records
        // nothing.
        ShareUtils.ShareCategory shareCategory = ShareUtils.ShareCategory.valueByeCode(resp.transaction);
        //分享
        if (shareCategory != null) {
            switch (shareCategory) {
                case product:
                    MobClickUtil.OnEvent(this, "ProductShareCancel");
                    break;
                case news:
                    MobClickUtil.OnEvent(this, "NewsShareCancel");
                    break;
                case planbook:
                    MobClickUtil.OnEvent(this, "PlanShareCancel");
                    break;
            }
        }
        // errCode 0 is BaseResp.ErrCode.ERR_OK; any other code, such as a user cancel or a denied
        // auth, just closes this screen with no message.
        if (resp.errCode == 0) {
            //授权
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp resp1 = (SendAuth.Resp) resp;
                // The login screen is closed before the network login starts, so neither the
                // failure path nor the success path returns to it.
                ActivityStack.getInstance().finishActivity(LoginActivity.class);
                loginWithWechat(resp1.code);
            } else {
                // A successful response that is not an auth response is treated as a completed
                // share and announced to NotificationCenter observers with code 0 and an empty
                // message.
                NotificationCenter.getInstance().dispatchNotification(NotificationCenter.NotiType.SHARE, 0, "");
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 微信登录
     */
    private void loginWithWechat(String code) {
        WeChatLoginRequest request = new WeChatLoginRequest();
        request.code = code;
        // The stored token is sent even when the user is logged out. The action tells the server
        // which case applies: "1" when logged out and "2" when a user is already signed in.
        request.token = UserPrefs.getUserToken();
        if (UserPrefs.isLoggedOut()) {
            request.action = 1 + "";
        } else {
            request.action = 2 + "";
        }
        HttpRequests.sendRequest(request, ResultLogin.class, new HttpTask.Callback<ResultLogin>() {
            @Override
            public void OnFailed(final ResultLogin result) {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("is_success", false);
                    properties.put("login_mode", "微信");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("Login_Login", properties);
                // Concatenating with "" turns a null msg into the text "null" instead of throwing.
                String msg = result.msg + "";
                ToastUtil.Toast(WXEntryActivity.this, msg);
                finish();
            }

            @Override
            public void OnSuccess(final ResultLogin result) {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("is_success", true);
                    properties.put("login_mode", "微信");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("Login_Login", properties);
                try {
                    JSONObject propertie = new JSONObject();
                    // The signup time put on the analytics profile is the device's current local
                    // time at this login, formatted to the second.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String signup_time = formatter.format(new Date());
                    propertie.put("signup_time", signup_time);
                    SensorsDataAPI.sharedInstance().profileSet(propertie);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The openid is saved and the callBackAction broadcast (type 23) is sent before
                // the branching, so they happen on every successful reply.
                UserPrefs.setWxOpenid(result.data.openid);
                Intent reflshMineIntent = new Intent("callBackAction");
                reflshMineIntent.putExtra("callBackType", 23);
                LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(reflshMineIntent);

                // With a non-empty openid no login data is saved here. A logged-out user goes to
                // BindUserInfoActivity with the WeChat profile, and a signed-in user has the
                // openid bound to the current account.
                if (!TextUtils.isEmpty(result.data.openid)) {
                    if (UserPrefs.isLoggedOut()) {
                        //跳到绑定手机号页面
                        Intent intent = new Intent(WXEntryActivity.this, BindUserInfoActivity.class);
                        intent.putExtra("openId", result.data.openid);
                        intent.putExtra("nickName", result.data.nickName);
                        intent.putExtra("headImgUrl", result.data.headImgUrl);
                        startActivity(intent);
                        finish();
                    } else {
                        //绑定微信
                        bindWechat(result.data.openid, result.data.headImgUrl);
                    }
                } else {
                    // An empty or null openid is treated as a completed login; the returned data
                    // is stored before the LoginAction broadcast, so receivers can read the new
                    // state.
                    UserPrefs.setUserLoginType(Boolean.FALSE);
                    UserPrefs.saveLogin(result.data);
                    UserPrefs.setRealNameState(Boolean.valueOf(result.data.realstate));
                    UserPrefs.setUserSource(result.data.userSource);
                    UserPrefs.setPasswordSet(Boolean.valueOf(result.data.payState));
                    boolean certState = Boolean.valueOf(result.data.certState).booleanValue();
                    boolean isInnner = Boolean.valueOf(result.data.isInnner).booleanValue();

                    // The fee switch is on only for exactly lowercase "true"; null or any other
                    // text turns it off, while the raw value is also stored as it is.
                    UserPrefs.setFeeSwitch("true".equals(result.data.showEye));
                    UserPrefs.setShowEye(result.data.showEye);
                    UserPrefs.setShowCenterTab(result.data.preferential);
                    UserPrefs.setHomeTabName(result.data.preferentialName);
                    UserPrefs.setSupportDeleteUser(result.data.isSupportDelete);
                    UserPrefs.setHomeTabLink(result.data.preferentialUrl);

                    String msg = "登录成功";
                    ToastUtil.Toast( WXEntryActivity.this, msg);
                    Intent reflshIntent = new Intent("LoginAction");
                    // LoginType 2 and callBackType 11 mark this flow's login for the receivers of
                    // these two local broadcasts.
                    reflshIntent.putExtra("Token", result.data.token);
                    reflshIntent.putExtra("LoginType", 2);
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(reflshIntent);
                    Intent reflshMienIntent = new Intent("callBackAction");
                    reflshMienIntent.putExtra("callBackType", 11);
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(reflshMienIntent);

                    Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 绑定微信
     */
    private void bindWechat(final String openid, final String headImgUrl) {
        // The openid goes in the bdb-openid header along with the user token; the avatar URL is
        // stored and the account marked bound only once the server accepts.
        BindWxRequest request = new BindWxRequest();
        request.headers = new HashMap<>();
        request.headers.put("bdb-openid", openid);
        request.token = UserPrefs.getUserToken();
        HttpRequests.sendRequest(request, ResultLoginBindWx.class, new HttpTask.Callback<ResultLoginBindWx>() {
            @Override
            public void OnFailed(ResultLoginBindWx result) {
                ToastUtil.Toast(WXEntryActivity.this, result.msg + "");
                finish();
            }

            @Override
            public void OnSuccess(ResultLoginBindWx result) {
                UserPrefs.setWxBinded(true);
                UserPrefs.setUserIcon(headImgUrl);
                ToastUtil.Toast( WXEntryActivity.this, "绑定成功");
                finish();
            }
        });
    }

}
