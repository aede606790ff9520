/*
 * Full-screen popup on a transparent window that shows one image (dialog_close) and a dialog_xxoo
 * view. showDialog stores the image, target url and a click callback, then shows the dialog.
 * onCreate runs on the first show and reads those fields, so they must be set before showing.
 * Tapping the image opens the url in WebViewActivity with the user token, runs the callback and
 * dismisses, while dialog_xxoo only dismisses. With the check box ticked, either route first
 * reports a "close" action to the server, and each creation logs a HomePagePopUpView analytics
 * event named by the url.
 */
package com.lantania.bdt.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.RedPacketReturnAlertRequest;
import com.lantania.bdt.result.ResultHomeHongBao;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class RedEnvelopeDialog2 extends Dialog implements View.OnClickListener {
    private View contentView;

    private String url;
    private int imageResId;
    private CheckBox agreeBox;
    private View.OnClickListener clickListener;

    public RedEnvelopeDialog2(Context context) {
        super(context, R.style.dialog_confirm);
    }

    private boolean standalone = true;

    /**
     * Fire-and-forget: both callbacks are empty, so the outcome of the report never reaches the
     * dialog or the user.
     */
    private void reportEvent(String action) {
        RedPacketReturnAlertRequest request = new RedPacketReturnAlertRequest();
        request.action = action;
        HttpRequests.sendRequest(request, ResultHomeHongBao.class, new HttpTask.Callback<ResultHomeHongBao>() {
            @Override
            public void OnSuccess(ResultHomeHongBao result) {

            }

            @Override
            public void OnFailed(ResultHomeHongBao result) {

            }
        });
    }

    /**
     * Fills the fields onCreate reads before calling show(). Showing through a plain show() would
     * leave imageResId at 0 and url null.
     */
    public void showDialog(int imageResId, String url, View.OnClickListener listener) {
        this.clickListener = listener;
        this.imageResId = imageResId;
        this.url = url;
        standalone = false;
        this.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                // With no url, a tap on the image does nothing and the dialog stays open.
                if (TextUtils.isEmpty(url)) {

                } else {
                    if (agreeBox.isChecked()) {
                        reportEvent("close");
                    }
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    // The token parameter is added or overwritten and the result is stored back in
                    // url, so the web page receives the current login token.
                    url = CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
                    intent.putExtra("url", url);
                    getContext().startActivity(intent);
                    // The callback receives the tapped image view and runs after the activity is
                    // started but before the dialog goes away.
                    this.clickListener.onClick(v);
                    dismiss();
                }
                break;
            case R.id.dialog_xxoo:
                if (agreeBox.isChecked()) {
                    reportEvent("close");
                }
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
        // Colour value 0 is fully transparent, so only the layout's own content is visible over
        // the window.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        getWindow().setBackgroundDrawable(colorDrawable);
        getWindow().setContentView(R.layout.wenan_dialog);
        // Stretches the window to the screen size stored in BDTApplication.
        getWindow().setLayout(BDTApplication.screenWidth, BDTApplication.screenHeight);
        this.setCanceledOnTouchOutside(false);
        contentView = findViewById(R.id.wenan_content);
        ImageView xxoo = findViewById(R.id.dialog_xxoo);
        ImageView closeImg = findViewById(R.id.dialog_close);
        closeImg.setOnClickListener(this);
        closeImg.setImageResource(imageResId);
        xxoo.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = closeImg.getLayoutParams();
        // The image takes 76% of the screen width and its height wraps the content. For example, a
        // 1080 px wide screen gives (int) 820.8 = 820 px.
        layoutParams.width = (int) (BDTApplication.screenWidth * .76f);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        closeImg.setLayoutParams(layoutParams);
        agreeBox = findViewById(R.id.uncheck_view);
        View checkLayout = findViewById(R.id.check_layout);
        // A tap anywhere on the row flips the check box state.
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                agreeBox.setChecked(!agreeBox.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        JSONObject jsonObject = new JSONObject();
        try {
            // A null url leaves the name key out of the event, because JSONObject.put removes the
            // key when given a null value.
            jsonObject.put("name", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisUtil.addEvent("HomePagePopUpView", jsonObject);
    }


}
