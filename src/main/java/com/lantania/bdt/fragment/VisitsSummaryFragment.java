/*
 * A screen for writing a visit summary of at most 120 characters and submitting it for a plan. The
 * host must be a TemporaryVisitActivity: the back button and a successful submit both call its
 * hideSummary, and success also hands it the submitted text. setContent supplies the plan id and
 * any earlier text, and it must run after initView2 has bound the views.
 */
package com.lantania.bdt.fragment;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.TemporaryVisitActivity;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.ExecPlanRequest;
import com.lantania.bdt.result.AddCustomPlanResult;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VisitsSummaryFragment extends BaseFragment {

    private TemporaryVisitActivity visitActivity;
    public TextView countView;
    private BDTTitleView titleView;
    public TextView limitView;
    public EditText contentEdit;
    private int planId;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live character count next to the limit label.
                countView.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findView(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                submitSummary();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void initView2() {
        titleView = (BDTTitleView) findView(R.id.tv_title);
        titleView.setBackViewVisible(true);
        titleView.setBackViewRes(R.mipmap.back);
        // The cast fails unless the host activity is a TemporaryVisitActivity.
        visitActivity = (TemporaryVisitActivity) getActivity();
        contentEdit = (EditText) findView(R.id.edt_content);
        countView = (TextView) findView(R.id.text_count);
        limitView = (TextView) findView(R.id.text_limit);
        titleView.setOnClickBackView(new BDTTitleView.BackClickListener() {
            @Override
            public void onBackClick() {
                visitActivity.hideSummary();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_visit_summary;
    }

    public void setContent(String content,int planId) {
        // planId is sent with the next submit; it stays 0 until this runs.
        this.planId = planId;
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
            // Puts the cursor after the prefilled text.
            contentEdit.setSelection(contentEdit.getText().toString().length());
            countView.setText(content.length() + "");
        }
        limitView.setText("/" + 120);
        // The length filter caps typing at 120 characters, matching the "/120" label.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
        // Each call adds one more watcher on top of the one from initListeners; all of them write
        // the same count.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countView.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Keeps the text as submitted, so the success callback hands over that exact text even if the
     * field changes while the request runs.
     */
    String summaryText;

    private void submitSummary() {
        summaryText = contentEdit.getText().toString();
        showProgress("努力加载中");
        // The request carries only the plan id and the summary text.
        ExecPlanRequest request = new ExecPlanRequest();
        request.id = planId;
        request.content = summaryText;
        // Both callbacks dismiss the progress first; failure shows the result's msg and keeps the
        // screen open, while success stores the text on the activity and closes the summary.
        HttpRequests.sendRequest(request, AddCustomPlanResult.class, new HttpTask.Callback<AddCustomPlanResult>() {
            @Override
            public void OnFailed(AddCustomPlanResult resultBean) {
                dismissProgress();
                ToastUtil.Toast(getActivity(), resultBean.msg);
            }

            @Override
            public void OnSuccess(AddCustomPlanResult resultBean) {
                dismissProgress();
                visitActivity.visitSummary = summaryText;
                visitActivity.hideSummary();
            }
        });
    }
}
