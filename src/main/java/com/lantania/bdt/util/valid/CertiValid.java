/*
 * One validation step for practice certification. check() returns a UserPrefs flag as is.
 * doValid() picks its path from the canNextStep flag held in Valid. When that flag is false, it
 * shows a bottom dialog prompting certification; back cancels the flow through SingleCall, and
 * confirm opens CertificationActivity. When the flag is true, CertificationActivity opens at once
 * with no dialog.
 */
package com.lantania.bdt.util.valid;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.CertificationActivity;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.widget.BaseBottomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CertiValid extends Valid {
    public static final int SOURCE_PRODUCT = 1000;
    public static final int SOURCE_OTHER = 1001;

    private BaseActicity activity;

    public CertiValid(BaseActicity activity, boolean isNeeded){
        super(isNeeded);
        this.activity = activity;
    }

    @Override
    public boolean check() {
        return UserPrefs.getTrueFlag();
    }

    @Override
    public void doValid() {
        // canNextStep starts false in Valid, so the dialog shows unless setNextStep(true) was
        // called first.
        if(! canNextStep()) {
            new BaseBottomDialog(activity, R.style.custom_dialog_transparent, R.layout.coustom_dialog_certification, 0, 17) {
                @Override
                protected void initView() {
                    ((LinearLayout) findViewById(R.id.ll_img)).setVisibility(View.GONE);
                    // Shows the text prompt that asks the user to complete practice certification
                    // first.
                    TextView tv_tips = findViewById(R.id.tv_remind);
                    tv_tips.setVisibility(View.VISIBLE);
                    tv_tips.setText("请先通过执业认证");
                    findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Closes the dialog first, then tells SingleCall that this run was
                            // cancelled.
                            cancel();
                            SingleCall.getInstance().handleCancel();
                            // Reports the click to Sensors Data after the click has been handled.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    findViewById(R.id.text_certication).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Dismisses the dialog before leaving for the certification screen.
                            cancel();
                            activity.startActivityWithAnim(new Intent(activity, CertificationActivity.class));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }.show();
        }else {
            activity.startActivityWithAnim(new Intent(activity, CertificationActivity.class));
        }
    }
}
