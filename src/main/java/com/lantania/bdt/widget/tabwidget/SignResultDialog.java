/*
 * Centered dialog on a transparent window that shows a result built from four strings given to the
 * constructor. onCreate inflates the layout, wires two closing controls and an earn-more button,
 * then chooses which sections to show based on whether title and amount are empty. Text is applied
 * only in onCreate, so later changes to the fields have no effect once the dialog is created. The
 * one-argument constructor leaves all four strings null, which leads to the branch for an empty
 * title and amount.
 */
package com.lantania.bdt.widget.tabwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SignResultDialog extends Dialog {

    public SignResultDialog(@NonNull Context context) {
        super(context);
    }

    private TextView subtitleView;
    private TextView noteView;
    private TextView amountView;
    private ImageView iconView;

    private String title;
    private String subtitle;
    private String amount;
    private String note;

    public SignResultDialog(Context context, String title,
                            String subtitle, String amount, String note) {
        super(context);
        this.title = title;
        this.subtitle = subtitle;
        this.amount = amount;
        this.note = note;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // A transparent window background means only the layout's own content is drawn, not the
        // default dialog background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_sign_result);
        subtitleView = findViewById(R.id.sub_title);
        amountView = findViewById(R.id.money);
        noteView = findViewById(R.id.content);
        iconView = findViewById(R.id.zb);
        // Both this button and the cancel view close the dialog through cancel(), so a cancel
        // listener also fires. The helper call afterwards records the click for analytics.
        findViewById(R.id.bottom_button).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SignResultDialog.this.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.earn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Logs a named event, then opens the web activity with an address built from
                // UrlConfig.baseUrl and the stored user token as a query parameter; the dialog
                // closes after the activity is started.
                AnalysisUtil.addEvent("EarnmoreClicks");
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/membershipPoint?token=" + UserPrefs.getUserToken());
                getContext().startActivity(intent);
                SignResultDialog.this.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // With neither title nor amount, the scroll view is shown, one view is made INVISIBLE so
        // it keeps its space, and another view and the bottom button are removed with GONE.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(amount)) {
            findViewById(2131297068).setVisibility(View.INVISIBLE);
            findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
            findViewById(2131296577).setVisibility(View.GONE);
            findViewById(R.id.bottom_button).setVisibility(View.GONE);
        } else {
            findViewById(2131296577).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_button).setVisibility(View.VISIBLE);
            // With an amount, the amount and the note are shown. CommonUtil highlights the note's
            // digits, and the icon appears only when the note contains 获得.
            if (!TextUtils.isEmpty(amount)) {
                findViewById(2131298241).setVisibility(View.VISIBLE);
                findViewById(2131298243).setVisibility(View.VISIBLE);
                amountView.setText(amount);
                noteView.setText(CommonUtil.setNumColorAndSize(note, "#FF7D15"));
                if (!TextUtils.isEmpty(note) && note.contains("获得")) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                // The title text itself is never displayed; it only decides whether the subtitle
                // row is shown, and that row is filled with the subtitle.
                if (!TextUtils.isEmpty(title)) {
                    findViewById(2131297068).setVisibility(View.VISIBLE);
                    subtitleView.setText(CommonUtil.setNumColorAndSize(subtitle, "#FF7D15"));
                } else {
                    findViewById(2131297068).setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(title)) {
                findViewById(2131297068).setVisibility(View.GONE);
                findViewById(2131298243).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(subtitle) && subtitle.contains("获得")) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                noteView.setText(CommonUtil.setNumColorAndSize(subtitle, "#FF7D15"));
            }
        }
    }
}
