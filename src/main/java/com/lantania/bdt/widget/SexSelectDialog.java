/*
 * Shows a bottom sheet with male, female and cancel options. Picking a sex passes the matching
 * entry from the list given to setSexList to the registered listener, then dismisses. Both the
 * listener and the list must be set before a tap, otherwise taps are only tracked. Entries are
 * matched by their name string, not by position.
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultSex;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SexSelectDialog extends Dialog implements View.OnClickListener {

    private OnSexSelectListener listener;
    private List<ResultSex.DataBean> sexList;

    public SexSelectDialog(Context context) {
        super(context, 2131820586);
    }

    public void setOnSexSelectListener(OnSexSelectListener listener) {
        this.listener = listener;
    }

    public void setSexList(List<ResultSex.DataBean> sexList) {
        this.sexList = sexList;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // If either is missing, no option closes the dialog, not even cancel.
        if (listener == null || sexList == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.male:
                // Every entry whose name equals the male label is passed on, so duplicates call
                // the listener more than once and a list without one calls it not at all; the
                // dialog closes in both cases.
                for (int i = 0; i < sexList.size(); i++) {
                    if ("男".equals(sexList.get(i).getName())) {
                        listener.onSexSelected(sexList.get(i));
                    }
                }
                dismiss();
                break;
            case R.id.female:
                for (int i = 0; i < sexList.size(); i++) {
                    if ("女".equals(sexList.get(i).getName())) {
                        listener.onSexSelected(sexList.get(i));
                    }
                }
                dismiss();
                break;

            // Both of these only close the dialog, without notifying the listener.
            case R.id.cancel:
            case R.id.bottom_unit:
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
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Pinned to the bottom of the screen at full width, with its height wrapping the content.
        window.setGravity(Gravity.BOTTOM);
        setContentView(2131493418);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(2131821138);
        TextView female = findViewById(R.id.female);
        TextView male = findViewById(R.id.male);
        View bottomUnit = findViewById(R.id.bottom_unit);
        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        bottomUnit.setOnClickListener(this);
        female.setOnClickListener(this);
        male.setOnClickListener(this);
    }

    /**
     * Receives the chosen entry exactly as it is stored in the list.
     */
    public interface OnSexSelectListener {
        void onSexSelected(ResultSex.DataBean sex);
    }
}
