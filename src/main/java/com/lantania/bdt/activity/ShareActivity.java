/*
 * Lets the user share a link to a chat or to the friend feed, carrying either the account's name
 * and phone or hand-entered ones. initView reads the share parameters from intent extras, shows
 * the stored phone and, when UserPrefs.isAlwaysTrue() holds, loads the real name and mobile from
 * the server. Tab clicks swap the field contents and store typed values, and onPause stores them
 * too. share() validates the fields, URL-encodes name and phone into the link and hands it to
 * ShareUtils. The share result arrives through the NotificationCenter listener, which is
 * registered in initView and removed in onDestroy.
 */
package com.lantania.bdt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.application.NotificationCenter;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.MyHomeRequest;
import com.lantania.bdt.result.ResultMine;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.NumberEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareActivity extends BaseActicity implements OnClickListener, NotificationCenter.NotificationListener {
    private RelativeLayout defaultTab;
    private RelativeLayout customTab;
    private TextView defaultTabText;
    private View defaultTabBackground;
    private TextView customTabText;
    private View customTabBackground;
    private EditText nameEdit;
    private NumberEditText phoneEdit;
    private Button shareButton;
    /**
     * 默认信息
     */
    private boolean useDefaultInfo = true;
    /**
     * Server values from loadUserInfo, put back into the fields when returning to the default tab;
     * mobile starts as the stored phone.
     */
    private String realName;
    private String mobile;
    private ShareUtils.ShareCategory shareCategory;
    private String shareUrl;
    /**
     * 分享标题
     */
    private String shareTitle;
    /**
     * 分享辅助标题
     */
    private String shareSecondTitle;
    /**
     * 分享的商品图
     */
    private String sharePic;
    /**
     * 分享的位置
     */
    private int shareType = 0;
    /**
     * 分享工具类
     */
    private ShareUtils shareUtils;
    private String productId;
    /**
     * Written only when switching back to the default tab, as a snapshot of what was typed.
     */
    private String editedName;
    private String editedPhone;
    /**
     * 是否是本地图片
     */
    private boolean isLocalPic = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        shareUtils = new ShareUtils();
        shareUtils.init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //这个URL可能为空
            shareUrl = bundle.getString("shareUrl");
            sharePic = bundle.getString("sharePic");
            shareTitle = bundle.getString("shareTitle");
            shareSecondTitle = bundle.getString("shareSecondTitle");
            shareType = bundle.getInt("shareType");
            // A missing extra becomes ""; share() skips analytics when the resulting category is
            // null.
            shareCategory = ShareUtils.ShareCategory.valueByeCode(bundle.getString("shareCategory", ""));
            productId = bundle.getString("productId", "");
            isLocalPic = bundle.getBoolean("isLocalPic", false);
        }

        defaultTab = findViewById(R.id.default_tab);
        customTab = findViewById(R.id.custom_tab);
        defaultTabText = findViewById(R.id.default_info_text);
        defaultTabBackground = findViewById(R.id.default_info_background);
        customTabText = findViewById(R.id.medify_text);
        customTabBackground = findViewById(R.id.medify_background);
        nameEdit = findViewById(R.id.user_name);
        phoneEdit = findViewById(R.id.user_phone);
        mobile = UserPrefs.getUserPhone();
        phoneEdit.setText(mobile);
        shareButton = findViewById(R.id.ok);
        //默认状态，姓名和手机号不可编辑
        nameEdit.setEnabled(false);
        phoneEdit.setEnabled(false);
        //只有实名了才请求用户信息
        if (UserPrefs.isAlwaysTrue()) {
            loadUserInfo();
        }
        // Needed for onShare to receive the share result; the matching removal is in onDestroy.
        NotificationCenter.getInstance().addListener(this);
    }

    @Override
    protected void bindListeners() {
        customTab.setOnClickListener(this);
        defaultTab.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        if (!UserPrefs.getTrueFlag()) {
            // performClick runs onClick at once, and since useDefaultInfo starts true, this
            // switches to the custom tab and fills the fields from stored values.
            customTab.performClick();
        }
    }

    private void loadUserInfo() {
        MyHomeRequest request = new MyHomeRequest();
        request.token = UserPrefs.getUserToken();
        // Failure is ignored: the phone field keeps the stored phone and realName stays unset.
        HttpRequests.sendRequest(request, ResultMine.class, new Callback<ResultMine>() {
            @Override
            public void OnSuccess(ResultMine result) {
                realName = result.getData().getRealname();
                mobile = result.getData().getMobile();
                nameEdit.setText(realName);
                phoneEdit.setText(mobile);
            }

            @Override
            public void OnFailed(ResultMine result) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.default_tab:
                if (useDefaultInfo) {
                    return;
                }
                useDefaultInfo = true;
                defaultTabText.setTextColor(getResources().getColor(R.color.colorAccent));
                defaultTabBackground.setBackgroundResource(R.color.colorAccent);
                customTabText.setTextColor(getResources().getColor(R.color.font_a3));
                customTabBackground.setBackgroundResource(com.tencent.qcloud.xiaoshipin.R.color.white);
                nameEdit.setEnabled(false);
                phoneEdit.setEnabled(false);
                // Typed values are saved to UserPrefs before the fields are overwritten with the
                // server's realName and mobile.
                editedName = nameEdit.getText().toString();
                editedPhone = phoneEdit.getString();
                UserPrefs.setRealNameInfo(editedName);
                UserPrefs.setDefinePhone(editedPhone);
                nameEdit.setText(realName);
                phoneEdit.setText(mobile);
                break;
            case R.id.custom_tab:
                if (!useDefaultInfo) {
                    return;
                }
                useDefaultInfo = false;
                defaultTabText.setTextColor(getResources().getColor(R.color.font_a3));
                defaultTabBackground.setBackgroundResource(com.tencent.qcloud.xiaoshipin.R.color.white);
                customTabText.setTextColor(getResources().getColor(R.color.colorAccent));
                customTabBackground.setBackgroundResource(R.color.colorAccent);
                nameEdit.setEnabled(true);
                phoneEdit.setEnabled(true);
                // Custom mode fills the editable fields from UserPrefs.getDefineName() and
                // getDefinePhone().
                nameEdit.setText(UserPrefs.getDefineName());
                phoneEdit.setText(UserPrefs.getDefinePhone());
                break;
            case R.id.ok:
                share();
                break;
        }
    }

    private void share() {
        // A null or empty link stops here, before any analytics event is sent.
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtil.Toast(this, "分享链接为空,无法分享");
            return;
        }

        if (shareCategory != null) {
            // Only the product, news and planbook categories send an analytics event; the product
            // event also carries productId.
            switch (shareCategory) {
                case product:
                    MobClickUtil.OnEvent(this, "ProductShare", "ProductId", productId);
                    break;
                case news:
                    MobClickUtil.OnEvent(this, "NewsShare");
                    break;
                case planbook:
                    MobClickUtil.OnEvent(this, "PlanShare");
                    break;
            }
        }

        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getString();
        // All spaces are removed from the whole link before parameters are added.
        String newShareUrl = shareUrl.replace(" ", "");
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice.
            name = URLEncoder.encode(name, "UTF-8");
            phone = URLEncoder.encode(phone, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Custom mode checks the encoded values. Digits encode unchanged, so an 11-digit phone
        // still has length 11.
        if (!useDefaultInfo) {
            if (TextUtils.isEmpty(name)) {
                ToastUtil.Toast(this, "姓名不能为空");
                return;
            }

            if (TextUtils.isEmpty(phone)) {
                ToastUtil.Toast(this, "手机号不能为空");
                return;
            }

            if (phone.length() != 11) {
                ToastUtil.Toast(this, "手机号格式不正确");
                return;
            }

            if (newShareUrl.startsWith("https://open.weixin.qq.com")) {
                // Links with this fixed prefix carry their parameters percent-encoded inside
                // another URL ("%3D" is an encoded "="), so the "null" placeholders are replaced
                // in place. Encoded values contain no '$' or '\', so replaceAll's replacement
                // syntax leaves them intact. Custom info sets userstate to 1.
                newShareUrl = newShareUrl.replaceAll("userstate%3D" + "null", "userstate%3D" + "1").replaceAll("username%3D" + "null", "username%3D" + name).replaceAll("userphone%3D" + "null", "userphone%3D" + phone);
            } else {
                // Other links get each parameter added or replaced through CommonUtil.
                newShareUrl = CommonUtil.addOrReplaceUrlParam(newShareUrl, "userstate", "1");
                newShareUrl = CommonUtil.addOrReplaceUrlParam(newShareUrl, "username", name);
                newShareUrl = CommonUtil.addOrReplaceUrlParam(newShareUrl, "userphone", phone);
            }
            if (shareType == 0) {
                //群聊
                shareUtils.shareWXin(this, ShareUtils.ShareType.WEIXIN, newShareUrl, isLocalPic, sharePic, shareTitle, shareSecondTitle, shareCategory);
            } else if (shareType == 1) {
                //朋友圈
                shareUtils.shareWXin(this, ShareUtils.ShareType.FRIEND, newShareUrl, isLocalPic, sharePic, shareTitle, shareSecondTitle, shareCategory);
            }
        } else {
            // Default mode needs isAlwaysTrue and skips the field checks, sending whatever the
            // fields show with userstate 0.
            if (!UserPrefs.isAlwaysTrue()) {//未实名认证
                ToastUtil.Toast(this, "还未实名认证，请前往认证");
                return;
            }
            if (newShareUrl.startsWith("https://open.weixin.qq.com")) {
                newShareUrl = newShareUrl.replaceAll("userstate%3D" + "null", "userstate%3D" + "0").replaceAll("username%3D" + "null", "username%3D" + name).replaceAll("userphone%3D" + "null", "userphone%3D" + phone);
            } else {
                newShareUrl = CommonUtil.addOrReplaceUrlParam(newShareUrl, "userstate", "0");
                newShareUrl = CommonUtil.addOrReplaceUrlParam(newShareUrl, "username", name);
                newShareUrl = CommonUtil.addOrReplaceUrlParam(newShareUrl, "userphone", phone);
            }
            // Same target mapping as the custom branch: 0 goes to the chat target, 1 to the friend
            // feed.
            if (shareType == 0) {
                shareUtils.shareWXin(this, ShareUtils.ShareType.WEIXIN, newShareUrl, isLocalPic, sharePic, shareTitle, shareSecondTitle, shareCategory);
            } else if (shareType == 1) {
                shareUtils.shareWXin(this, ShareUtils.ShareType.FRIEND, newShareUrl, isLocalPic, sharePic, shareTitle, shareSecondTitle, shareCategory);
            }
        }
    }

    @Override
    public void onNormal(int status, String msg) {
    }

    @Override
    public void onShare(int status, String msg) {
        // Status 0 means success and closes the screen; any other status only shows a failure
        // toast and stays.
        if (status == 0) {
            ToastUtil.Toast(this, "分享成功");
            finish();
        } else {
            ToastUtil.Toast(this, "分享失败");
        }
    }

    @Override
    public void onPay(int status, String msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only hand-entered values are saved on pause, so the custom tab shows them the next time
        // the screen opens.
        if (!useDefaultInfo) {
            //退出时记录手动输入的信息，下次进来直接展示
            UserPrefs.setRealNameInfo(nameEdit.getText().toString());
            UserPrefs.setDefinePhone(phoneEdit.getString());
        }
    }
}
