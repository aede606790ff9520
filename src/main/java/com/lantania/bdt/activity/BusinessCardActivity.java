/*
 * Displays the signed-in agent's business card (name, avatar, QR code and signature text) fetched
 * from the server, and offers calling, messaging, sharing, QR replacement and signature editing.
 * initData wires the click listeners and requests the card with the stored user token. The success
 * callback fills cardData and phoneNumber, which the share, message and call actions read later.
 * The signature editor is a fragment whose container starts hidden and is shown or hidden with
 * animations; the back key closes it before closing the activity. Replacing the QR code starts
 * SetQRCodeActivity for a result, and onActivityResult reloads the image from UserPrefs.
 */
package com.lantania.bdt.activity;

import permissions.dispatcher.PermissionUtils;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.fragment.SetSignatureFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.AgentCardRequest;
import com.lantania.bdt.result.ResultCard;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.valid.Action;
import com.lantania.bdt.util.valid.RealNameValid;
import com.lantania.bdt.util.valid.SingleCall;
import com.lantania.bdt.widget.FullWidthDialog;
import com.lantania.bdt.widget.OptionsDialog;

public class BusinessCardActivity extends BaseActicity implements View.OnClickListener {

    public ImageView avatarView;

    public TextView nameView;

    public ImageView callButton;

    public ImageView messageButton;

    public ImageView qrCodeView;

    public TextView cardTextView;

    public TextView shareButton;

    public TextView qrCodeButton;

    /**
     * This is set only by a successful card response that has data, so it is null until then. The
     * message action and the call action both pass it on.
     */
    private String phoneNumber;

    /**
     * The fragment is found in initView. Its container view is shown and hidden separately, by id,
     * in showSignatureView and hideSignatureView.
     */
    private SetSignatureFragment signatureFragment;

    private ShareUtils shareUtils;

    /**
     * This is null until the card request succeeds with data. Each share option checks it and
     * shows a toast instead of sharing when it is null.
     */
    public ResultCard.DataBean cardData;

    /**
     * The dialog is created on the first share and reused after that.
     */
    private FullWidthDialog shareDialog;

    /**
     * This records whether a call-permission request has already been made from this activity. A
     * later tap with the permission missing and no rationale due then opens the settings dialog
     * instead of requesting again.
     */
    private boolean callPermissionRequested = false;

    private String extraText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card;
    }

    @Override
    protected void initView() {
        avatarView = (ImageView) findViewById(R.id.avatar_image);
        nameView = (TextView) findViewById(R.id.name_text);
        callButton = (ImageView) findViewById(R.id.call_image);
        messageButton = (ImageView) findViewById(R.id.message_image);
        qrCodeView = (ImageView) findViewById(R.id.qr_code_image);
        cardTextView = (TextView) findViewById(R.id.card_text);
        shareButton = (TextView) findViewById(R.id.share_text);
        qrCodeButton = (TextView) findViewById(R.id.qr_code_text);
        shareUtils = new ShareUtils();
        shareUtils.init();
        // The signature editor starts hidden and is revealed only when the card text is tapped.
        findViewById(R.id.signature_fragment).setVisibility(View.GONE);
        signatureFragment = (SetSignatureFragment) getSupportFragmentManager().findFragmentById(R.id.signature_fragment);
    }

    public void onShowLoading() {

    }

    public void onHideLoading() {

    }

    @Override
    protected void initData() {
        callButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        findViewById(R.id.brandtv).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);
        cardTextView.setOnClickListener(this);
        AgentCardRequest request = new AgentCardRequest();
        request.token = UserPrefs.getUserToken();
        showLoading("努力加载中...");
        HttpRequests.sendRequest(request, ResultCard.class, new HttpTask.Callback<ResultCard>() {
            public void OnFailed(ResultCard response) {
                dismissLoading();
                ToastUtil.Toast(BusinessCardActivity.this, response.msg);
            }

            public void OnSuccess(ResultCard response) {
                dismissLoading();
                cardData = response.getData();
                // cardData is assigned before this check, so a response without data sets it to
                // null and leaves every view unchanged.
                if (response.getData() != null) {
                    nameView.setText(response.getData().getRealname());
                    String picture = response.getData().getPicture();
                    String wxcode = response.getData().getWxcode();
                    if (!TextUtils.isEmpty(picture)) {
                        GlideApp.with(BusinessCardActivity.this).load(picture).dontAnimate().placeholder(R.mipmap.icon_headerimage).into(avatarView);
                    }
                    // When a QR code is stored, the button offers to replace it. Otherwise a
                    // placeholder image is shown and the button offers to add one.
                    if (!TextUtils.isEmpty(wxcode)) {
                        GlideApp.with(BusinessCardActivity.this).load(wxcode).dontAnimate().into(qrCodeView);
                        qrCodeButton.setText("更换二维码");
                    } else {
                        qrCodeButton.setText("添加二维码");
                        qrCodeView.setImageResource(R.drawable.bg_qr_code_small);
                    }
                    cardTextView.setText(response.getData().getTextcontent());
                    if (!TextUtils.isEmpty(response.getData().getTextcontent())) {
                        // Any compound drawables are removed so that the only icon on the view is
                        // the inline span appended below.
                        cardTextView.setCompoundDrawables(null, null, null, null);
                        Bitmap bitmap = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.img_qianming);
                        ImageSpan span = new ImageSpan(getApplicationContext(), bitmap);
                        SpannableString spannableString = new SpannableString(" icon");
                        // The span covers indexes 1 to 5 of " icon", which are the four letters of
                        // "icon". The image replaces those letters, and the leading space stays as
                        // a gap between the text and the icon. hideSignatureView builds the same
                        // suffix.
                        spannableString.setSpan(span, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        cardTextView.append(spannableString);
                    }
                    phoneNumber = response.getData().getMobile();
                }
            }
        });
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 102 matches the request code used when starting SetQRCodeActivity below. The new QR
            // code is read from UserPrefs, not from the result intent, and is only applied when
            // one is stored.
            case 102:
                String wxCode = UserPrefs.getWxCode();
                if (!TextUtils.isEmpty(wxCode)) {
                    GlideApp.with(BusinessCardActivity.this).load(wxCode).dontAnimate().into(qrCodeView);
                    qrCodeView.setVisibility(View.VISIBLE);
                    qrCodeButton.setText("更换二维码");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open signature editor, and finishes the activity only when the
        // editor is already hidden.
        if (findViewById(R.id.signature_fragment).getVisibility() == View.VISIBLE) {
            hideSignatureView();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_image:
                // UserPrefs.isCallPermission decides the path. When it is set, the permission is
                // requested directly. When it is not, an OptionsDialog is shown first, and its
                // action requests the permission only if the flag has been set by then.
                if (UserPrefs.isCallPermission()) {
                    // A request is made in three cases: the permission is already held, the system
                    // wants a rationale shown, or no request has been made here yet. Each of these
                    // sets callPermissionRequested. Otherwise the settings dialog is shown. The
                    // actual dialing happens in onCallPhoneGranted.
                    if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.CALL_PHONE)) {
                        ActivityPermissions.requestCallPhone(this);
                        callPermissionRequested = true;
                    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        ActivityPermissions.requestCallPhone(this);
                        callPermissionRequested = true;
                    } else if (!callPermissionRequested) {
                        ActivityPermissions.requestCallPhone(this);
                        callPermissionRequested = true;
                    } else {
                        showPermissionSettingDialog("请打开示例应用的拨打电话权限！");
                    }
                } else {
                    OptionsDialog optionsDialog = new OptionsDialog(this, false, false, true, false, new OptionsDialog.ActionListener() {
                        @Override
                        public void onAction() {
                            if (UserPrefs.isCallPermission()) {
                                ActivityPermissions.requestCallPhone(BusinessCardActivity.this);
                            }
                        }
                    });
                    optionsDialog.show();
                }
                break;
            case R.id.message_image:
                // phoneNumber is still null if the card has not loaded yet.
                CommonUtil.sendMessage(this, phoneNumber);
                break;
            case R.id.qr_code_text:
                Intent intent = new Intent();
                intent.setClass(BusinessCardActivity.this, SetQRCodeActivity.class);
                intent.putExtra("IS_FROM_BUSINESSCARD", true);
                // onActivityResult checks for this request code, 102, to refresh the QR image.
                startActivityForResult(intent, 102);
                break;
            case R.id.share_text:
                // The share dialog is opened through SingleCall with a RealNameValid check added.
                // doCall decides whether and when the action runs.
                SingleCall.getInstance()
                        .addAction(new Action() {
                            @Override
                            public void call() {
                                showShareDialog();
                            }
                        })
                        .addValid(new RealNameValid(BusinessCardActivity.this, true))
                        .doCall();
                break;
            case R.id.brandtv:
                Intent brandIntent = new Intent(this, WebViewActivity.class);
                brandIntent.putExtra("url", UrlConfig.brandPageUrl);
                startActivityWithAnim(brandIntent);
                break;
            case R.id.card_text:
                showSignatureView();
                break;
        }
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new FullWidthDialog(this, BDTApplication.screenWidth, BDTApplication.screenHeight);
        }
        // The content is set and the listeners are attached again on every call, so a reused
        // dialog gets fresh views with handlers.
        shareDialog.setContentView(R.layout.dialog_share);
        LinearLayout wxShare = (LinearLayout) shareDialog.findViewById(R.id.ll_wx_share);
        LinearLayout wxFriendShare = (LinearLayout) shareDialog.findViewById(R.id.ll_wx_friend_share);
        LinearLayout qqShare = (LinearLayout) shareDialog.findViewById(R.id.ll_qq_share);
        LinearLayout cancel = (LinearLayout) shareDialog.findViewById(R.id.ll_cancel);
        wxShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardData != null) {
                    String str = cardData.getSharedef().shareurl;
                    // The link is the server's share URL with its "user" query parameter added, or
                    // replaced, by the current user's code.
                    String shareUrl = CommonUtil.addOrReplaceUrlParam(str, "user", UserPrefs.getUserCode());
                    shareUtils.shareWXin(BusinessCardActivity.this, ShareUtils.ShareType.WEIXIN, shareUrl, cardData.getPicture(), cardData.getSharedef().sharetitle, cardData.getSharedef().sharesecondtitle, ShareUtils.ShareCategory.postcard);
                } else {
                    ToastUtil.Toast(BusinessCardActivity.this, "分享数据为空，无法分享");
                }
                // The dialog is cancelled whether or not sharing started.
                shareDialog.cancel();
            }
        });
        wxFriendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardData != null) {
                    String str = cardData.getSharedef().shareurl;
                    String shareUrl = CommonUtil.addOrReplaceUrlParam(str, "user", UserPrefs.getUserCode());
                    shareUtils.shareWXin(BusinessCardActivity.this, ShareUtils.ShareType.FRIEND, shareUrl, cardData.getPicture(), cardData.getSharedef().sharetitle, cardData.getSharedef().sharesecondtitle, ShareUtils.ShareCategory.postcard);
                } else {
                    ToastUtil.Toast(BusinessCardActivity.this, "分享数据为空，无法分享");
                }
                shareDialog.cancel();
            }
        });

        qqShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardData != null) {
                    String shareUrl = CommonUtil.addOrReplaceUrlParam(cardData.getSharedef().shareurl, "user", UserPrefs.getUserCode());
                    shareUtils.shareQQ(BusinessCardActivity.this, cardData.getSharedef().sharetitle, cardData.getSharedef().sharesecondtitle, shareUrl, cardData.getPicture());
                } else {
                    ToastUtil.Toast(BusinessCardActivity.this, "分享数据为空，无法分享");
                }
                shareDialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.cancel();
            }
        });
        shareDialog.show();
    }

    private void showSignatureView() {
        // restoreSignature runs before the container becomes visible, so the editor already holds
        // its saved state as it animates in.
        signatureFragment.restoreSignature();
        findViewById(R.id.signature_fragment).setVisibility(View.VISIBLE);
        Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.set_signature_show);
        findViewById(R.id.signature_fragment).startAnimation(showAnimation);
    }

    public void hideSignatureView() {
        // This reads the signature saved in UserPrefs. When it is empty, the card text is left as
        // it was.
        String currentUsername = UserPrefs.getQianMing();
        if (!TextUtils.isEmpty(currentUsername)) {
            cardTextView.setText(currentUsername);
            cardTextView.setCompoundDrawables(null, null, null, null);
            Bitmap bitmap = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.img_qianming);
            ImageSpan span = new ImageSpan(getApplicationContext(), bitmap);
            SpannableString spannableString = new SpannableString(" icon");
            spannableString.setSpan(span, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cardTextView.append(spannableString);
        }
        Animation hideAnimation = AnimationUtils.loadAnimation(this, R.anim.set_signature_hide);
        findViewById(R.id.signature_fragment).startAnimation(hideAnimation);
        // The container stays visible while the hide animation runs and is set to GONE 200 ms
        // later, so the animation plays before the view leaves the layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.signature_fragment).setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * After the call permission is granted, this dials the number taken from the loaded card.
     */
    @Override
    public void onCallPhoneGranted() {
        super.onCallPhoneGranted();
        CommonUtil.callPhone(this, phoneNumber);
    }
}
