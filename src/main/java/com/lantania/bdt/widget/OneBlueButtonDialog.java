/*
 * Shows a centered dialog with a transparent window background, sized to 80% of the screen width,
 * whose message text is fixed when it is created and whose single button closes it through cancel.
 * titleView is public so callers can set the title, but it is assigned only in onCreate, which
 * runs when the dialog is first shown or created, so it is null before then.
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.room.R;

import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// 只有一个按钮的蓝色确认框
public class OneBlueButtonDialog extends Dialog {

    private Button confirmButton;
    public TextView titleView;
    private TextView messageView;

    public OneBlueButtonDialog(@NonNull Context context) {
        super(context, 2131820586);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        setContentView(2131493106);
        // e.g. a 1080px screen gives an 864px wide window; the height wraps the content.
        int width = (int) (ViewUtil.getScreenWidth(getContext()) * 0.8f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView = findViewById(R.id.title);
        messageView = findViewById(com.lantania.bdt.R.id.message);
        messageView.setText(2131755331);
        confirmButton = findViewById(com.lantania.bdt.R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closing through cancel rather than dismiss also fires any cancel listener; the
                // click is then reported to the analytics helper.
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
