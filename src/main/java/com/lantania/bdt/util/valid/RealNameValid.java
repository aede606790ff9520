/*
 * Real-name verification step, built like the certification step. check() returns
 * UserPrefs.isAlwaysTrue(). doValid() either shows a bottom dialog asking the user to verify their
 * real name, or, when canNextStep is already true, opens AuthenticationActivity directly. Each
 * route into AuthenticationActivity sends the same "source_valid" marker.
 */
package com.lantania.bdt.util.valid;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.AuthenticationActivity;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.widget.BaseBottomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 实名认证检测
 */
public class RealNameValid  extends Valid{
    public static final int SOURCE_PRODUCT = 1000;
    public static final int SOURCE_OTHER = 1001;
    public static final int SOURCE_LOGIN = 1002;

    private BaseActicity activity;

    public RealNameValid(BaseActicity activity, boolean isNeeded){
        super(isNeeded);
        this.activity = activity;
    }

    /**
     * Same as the two-argument form, but also sets the break flag held in Valid.
     */
    public RealNameValid(BaseActicity activity, boolean isNeeded, boolean isBreak){
        super(isNeeded);
        this.activity = activity;
        setBreak(isBreak);
    }

    @Override
    public boolean check() {
        return UserPrefs.isAlwaysTrue();
    }

    @Override
    public void doValid() {
        // The dialog appears only while canNextStep is false, which is its default.
        if(! canNextStep()) {
            new BaseBottomDialog(activity, R.style.custom_dialog_transparent, R.layout.coustom_dialog_certification, 0, 17) {
                @Override
                protected void initView() {
                    ((LinearLayout) findViewById(R.id.ll_img)).setVisibility(View.GONE);
                    TextView tv_tips = findViewById(R.id.tv_remind);
                    tv_tips.setVisibility(View.VISIBLE);
                    // Tells the user they have not verified their real name yet.
                    tv_tips.setText("您还未实名，请先进行实名认证");
                    findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Back closes the dialog and reports the cancellation to SingleCall.
                            cancel();
                            SingleCall.getInstance().handleCancel();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    findViewById(R.id.text_certication).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Confirm closes the dialog and then opens the verification screen
                            // with the source marker.
                            cancel();
                            Intent intent = new Intent(activity, AuthenticationActivity.class);
                            intent.putExtra("source", "source_valid");
                            activity.startActivityWithAnim(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }.show();
        }else {
            // Same intent as the dialog's confirm button, sent without asking.
            Intent intent = new Intent(activity, AuthenticationActivity.class);
            intent.putExtra("source", "source_valid");
            activity.startActivityWithAnim(intent);
        }
    }
}
