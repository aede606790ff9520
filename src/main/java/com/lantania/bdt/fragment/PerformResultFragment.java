/*
 * Shows one performance summary, a total premium and a policy count, read from a serialized
 * PerformResult in the fragment arguments. Taps on its container pass the result's caption to a
 * CaptionClickListener. onAttach must unpack the arguments before initData runs, because initData
 * dereferences performResult.
 */
package com.lantania.bdt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.widget.scrollPickerView.PerformResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class PerformResultFragment extends BaseFragment {
    /**
     * Argument keys for whoever builds the bundle; both values are read in onAttach.
     */
    public static String PERFORM_RESULT_KEY = "PERFORMRESULT";
    public static String POSITION_KEY = "POSITION";
    private PerformResult performResult;
    private int position;
    private TextView totalPremView;
    private TextView policyCountView;
    private LinearLayout container;
    public void setListener(CaptionClickListener listener) {
        this.listener = listener;
    }

    private CaptionClickListener listener;

    @Override
    protected void initData() {
        totalPremView.setText(performResult.totalPrem);
        // The count is given the suffix 单, so a count of 3 shows as "3单".
        policyCountView.setText(performResult.policyCount + "单");
    }

    @Override
    protected void initListeners() {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(listener != null) {
                    // With no listener set, a tap only records the analytics click.
                    listener.onCaptionClick(performResult.caption);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if(bundle != null){
            // Arguments are unpacked at attach time, before the view is created; without a bundle,
            // performResult stays null and initData would fail on it.
            performResult = (PerformResult) bundle.getSerializable(PERFORM_RESULT_KEY);
            position = bundle.getInt(POSITION_KEY);
        }
    }

    @Override
    protected void initView2() {
        container = (LinearLayout) findView(R.id.ll_container);
        totalPremView = (TextView) findView(R.id.text_total_amount);
        policyCountView = (TextView) findView(R.id.text_inurance_count);
        // A position of 6 is mapped to 1 and 0 to 5; other values pass through unchanged.
        if(position == 6){
            position = 1;
        }
        if(position == 0){
            position = 5;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perform_result;
    }

    public interface CaptionClickListener {
        void onCaptionClick(String caption);
    }
}
