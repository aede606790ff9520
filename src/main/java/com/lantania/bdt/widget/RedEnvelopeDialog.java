/*
 * Shows a full-screen popup image loaded from a URL, at most once per dialog instance. Tapping the
 * image opens its link in WebViewActivity with the user token attached, and tapping the close icon
 * just dismisses. Skipping the popup, closing it and opening the link each report back through the
 * caller's dismissCallback so the caller can continue its own flow. onCreate runs from the show()
 * in showEnvelope, after the URLs are stored, and reads them to load the image and log the view
 * event; analytics events carry the link URL under "name".
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ImageLoadUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 红包view
 */
public class RedEnvelopeDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener dismissCallback;
    private String imageUrl;
    private String linkUrl;

    private View container;
    /**
     * One-shot flag, cleared on the first real show so later showEnvelope calls go straight to the
     * callback; an empty image URL leaves it set.
     */
    private boolean shouldShow = true;

    public RedEnvelopeDialog(Context context) {
        super(context, 2131820586);
    }

    public void showEnvelope(String imgUrl, String openUrl, View.OnClickListener dismissCallback) {
        this.dismissCallback = dismissCallback;
        // dismissCallback must be non-null since it is invoked directly; when the popup is skipped
        // it receives null instead of a view.
        if (TextUtils.isEmpty(imgUrl) || !shouldShow) {
            this.dismissCallback.onClick(null);
            return;
        }
        this.imageUrl = imgUrl;
        this.linkUrl = openUrl;
        shouldShow = false;

        if (imageUrl == null || imageUrl.isEmpty()) {
            this.dismissCallback.onClick(null);
            return;
        }

        show();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_popup:
                // On close, the caller is notified first, then the event is logged and the dialog
                // dismissed.
                dismissCallback.onClick(v);
                JSONObject closeJsonObject = new JSONObject();
                try {
                    closeJsonObject.put("name", linkUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("HomePagePopUpCloseButtonClick", closeJsonObject);
                dismiss();
                break;
            case R.id.iv_popup:
                // With no link, tapping the image does nothing: no event, no callback, and the
                // dialog stays open.
                if (TextUtils.isEmpty(linkUrl)) {
                    break;
                }
                JSONObject linkJsonObject = new JSONObject();
                try {
                    linkJsonObject.put("name", linkUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("HomePagePopUpPictureClick", linkJsonObject);
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The token is added or replaced just before launch and the result is stored back
                // into linkUrl.
                this.linkUrl = CommonUtil.addOrReplaceUrlParam(linkUrl, "token", UserPrefs.getUserToken());
                intent.putExtra("url", linkUrl);
                getContext().startActivity(intent);
                // The callback runs only after the activity has been started, then the dialog
                // closes.
                dismissCallback.onClick(v);
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setContentView(2131493112);
        // The window covers the screen size cached on the application, and touches outside the
        // content do not cancel it.
        getWindow().setLayout(BDTApplication.screenWidth, BDTApplication.screenHeight);
        setCanceledOnTouchOutside(false);
        container = findViewById(R.id.container);

        ImageView closePopup = findViewById(R.id.iv_close_popup);
        ImageView popup = findViewById(R.id.iv_popup);
        popup.setOnClickListener(this);
        ImageLoadUtil.loadNormalImage(getContext(), imageUrl, popup, 0);
        closePopup.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = popup.getLayoutParams();
        // The image is 76% of the screen width with its height wrapping the loaded image, e.g.
        // 1080px gives 820px after the int cast.
        layoutParams.width = (int) (BDTApplication.screenWidth * 0.76f);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popup.setLayoutParams(layoutParams);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", linkUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged once per creation, when the popup first appears.
        AnalysisUtil.addEvent("HomePagePopUpView", jsonObject);
    }
}
