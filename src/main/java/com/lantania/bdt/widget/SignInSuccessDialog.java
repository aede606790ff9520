/*
 * Shows a centered sign-in success dialog on a transparent window, with a caller-set title and
 * message, and closes it when the confirm text is tapped, reporting that tap to the SensorsData
 * tracker.
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantania.bdt.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SignInSuccessDialog extends Dialog {

    private TextView confirmView;
    private TextView messageView;
    private TextView titleView;


    public SignInSuccessDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Works only after onCreate has run, which happens on the first show(); before that
     * messageView is still null, and setTitleText has the same requirement.
     */
    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_sign_in_success_layout);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // cancel() dismisses the dialog and fires any cancel listener; the click is then
                // passed to the analytics helper.
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
