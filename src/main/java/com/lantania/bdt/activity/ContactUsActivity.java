/*
 * Shows the customer service phone, email, QQ and WeChat details taken from UserPrefs and opens
 * the matching channel when a row is tapped. Phone taps go through the call permission flow, and
 * the number is dialled only in onCallPhoneGranted. QQ taps launch a QQ chat URL if that app is
 * installed, and WeChat taps show a QR code dialog.
 */
package com.lantania.bdt.activity;

import permissions.dispatcher.PermissionUtils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.OptionsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ContactUsActivity extends BaseActicity implements View.OnClickListener {
    private LinearLayout phoneLayout;
    private LinearLayout qqLayout;
    private LinearLayout weixinLayout;
    private TextView phoneText, emailText, qqText, weixinText;
    /**
     * Records that the call permission was requested in this instance, so a later tap with no
     * grant and no rationale shows the settings prompt instead of asking again.
     */
    private boolean callPermissionRequested = false;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }
    
    @Override
    protected void initData() {
    }
    
    @Override
    protected void initView() {
        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        qqLayout = (LinearLayout) findViewById(R.id.qq_layout);
        weixinLayout = (LinearLayout) findViewById(R.id.wx_layout);
        phoneText = (TextView) findViewById(R.id.phone_text);
        qqText = (TextView) findViewById(R.id.qq_text);
        emailText = (TextView) findViewById(R.id.mail_text);
        weixinText = (TextView) findViewById(R.id.wx_text);
        qqText.setText(UserPrefs.getCustomerServiceQq());
        phoneText.setText(UserPrefs.getCustomerServiceMobile());
        emailText.setText(UserPrefs.getCustomerServiceEmail());
        weixinText.setText(UserPrefs.getCustomerServiceWeixin());
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_layout:
            case R.id.phone_text:
                // 打电话
                if (UserPrefs.isCallPermission()) {
                    // When permission is already granted, the else branch still calls
                    // requestCallPhone, because dialling happens only in onCallPhoneGranted.
                    if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.CALL_PHONE)) {
                        // 未授权
                        if (PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                            ActivityPermissions.requestCallPhone(this);
                            callPermissionRequested = true;
                        } else {
                            // With no rationale due, the first tap requests the permission; a
                            // repeat tap in this instance asks the user to enable it in settings
                            // instead.
                            if (!callPermissionRequested) {
                                ActivityPermissions.requestCallPhone(this);
                                callPermissionRequested = true;
                            } else {
                                showPermissionSettingDialog("请打开云帆通的拨打电话权限！");
                            }
                        }
                    } else {
                        // 已授权
                        ActivityPermissions.requestCallPhone(this);
                        callPermissionRequested = true;
                    }
                } else {
                    OptionsDialog dialog = new OptionsDialog(this, false, false, true, false,
                            new OptionsDialog.ActionListener() {
                                @Override
                                public void onAction() {
                                    if (UserPrefs.isCallPermission()) {
                                        ActivityPermissions.requestCallPhone(ContactUsActivity.this);
                                    }
                                }
                            });
                    dialog.show();
                }
                break;
            case R.id.qq_layout:
                String qqnum = UserPrefs.getCustomerServiceQq();
                if (TextUtils.isEmpty(qqnum)) {
                    ToastUtil.Toast(this, "客服QQ为空");
                    break;
                }
                if (!CommonUtil.isQQClientAvailable(ContactUsActivity.this)) {
                    ToastUtil.Toast(this, "请确保您的手机已安装了手机QQ");
                    break;
                }
                // The QQ number is appended as the uin of a mqqwpa chat URL and opened with
                // ACTION_VIEW, but only once it is non-empty and QQ is installed.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqnum;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                break;
            case R.id.wx_layout:
                DialogUtil.showWeixinQrCode(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    protected void bindListeners() {
        phoneLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        phoneText.setOnClickListener(this);
    }
    
    @Override
    public void onCallPhoneGranted() {
        super.onCallPhoneGranted();
        // The service number is checked only here, after the grant; an empty value shows a toast
        // instead of dialling.
        String mobile = UserPrefs.getCustomerServiceMobile();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.Toast(this, "客服电话为空");
            return;
        }
        CommonUtil.callPhone(this, mobile);
    }
    
    /**
     * Denial and never-ask-again take no action here; the next phone tap decides what to do.
     */
    @Override
    public void onCallPhoneDenied() {
    }
    
    @Override
    public void onCallPhoneNeverAskAgain() {
    }
}
