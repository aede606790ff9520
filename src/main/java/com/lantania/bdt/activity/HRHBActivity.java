/*
 * Shows one of four tool sections, chosen by the group_type extra, each made of entries that open
 * other screens. Every entry goes through onClick, which sends logged-out users to LoginActivity
 * and otherwise maps the tapped view to a target activity or web page. Each onResume reloads
 * business-management data. That reload refreshes the stored team flag, the isLeader field used by
 * the team entry, and the renewal and policy badge counts.
 */
package com.lantania.bdt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.BusinessManageRequest;
import com.lantania.bdt.result.DTOBusinessManage;
import com.lantania.bdt.result.ResultBusinessManage;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HRHBActivity extends BaseActicity implements View.OnClickListener {

    private BDTTitleView titleView;

    private View workbenchView;
    private View businessView;
    private View exhibitionView;
    private View commonToolsView;
    /**
     * Section selector from the group_type extra: 1 to 4 each pick a section, while -1 (the
     * default) or any other value picks none.
     */
    private int groupType = -1;
    /**
     * Set from the latest business-management response and passed to the captain team screen;
     * stays false until a response with data arrives.
     */
    private boolean isLeader = false;
    /**
     * From the have_callback extra; decides whether the return-management row is visible.
     */
    private boolean haveCallback = false;

    private TextView renewNumberText;
    private TextView policyNumberText;

    private void setBadgeCount(int num, TextView textView) {
        // Examples: 150 shows 99+, 42 shows 42, 5 shows " 5 " padded with spaces. A count of 0 or
        // less hides the badge with INVISIBLE, which keeps its layout space.
        if (num > 99) {
            //  消息条数超过99可显示99+，
            textView.setVisibility(View.VISIBLE);
            textView.setText("99+");
        } else if (num > 9) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(num + "");
        } else if (num > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(" " + num + " ");
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends the user's token; both callbacks dismiss the loading indicator.
     */
    private void loadBusinessManage() {
        BusinessManageRequest request = new BusinessManageRequest();
        request.token = UserPrefs.getUserToken();

        HttpRequests.sendRequest(request, ResultBusinessManage.class, new HttpTask.Callback<ResultBusinessManage>() {
            @Override
            public void OnFailed(ResultBusinessManage result) {
                dismissLoading();
            }

            @Override
            public void OnSuccess(ResultBusinessManage result) {
                dismissLoading();
                // A null result or null data leaves the stored team flag, isLeader and the badges
                // as they were.
                if (result != null) {
                    if (result.getData() != null) {
                        // The team flag is kept in UserPrefs rather than a field, and onClick
                        // reads it there to pick the team screen.
                        UserPrefs.setHaveTeam(result.getData().isHaveTeam());
                        isLeader = result.getData().isLeader();
                        updateBadges(result.getData());
                    }
                }
            }
        });
    }

    private void updateBadges(DTOBusinessManage data) {
        // Both counts arrive as strings; Integer.parseInt throws NumberFormatException on null,
        // empty or non-numeric text.
        setBadgeCount(Integer.parseInt(data.getHxRenewNumber()), renewNumberText);
        setBadgeCount(Integer.parseInt(data.getPolicyNumber()), policyNumberText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hrhb;
    }

    @Override
    protected void initView() {
        groupType = getIntent().getIntExtra("group_type", -1);
        haveCallback = getIntent().getBooleanExtra("have_callback", false);
        titleView = (BDTTitleView) findViewById(R.id.title_view);
        workbenchView = findViewById(R.id.ll_workbench);
        businessView = findViewById(R.id.ll_business);
        exhibitionView = findViewById(R.id.ll_exhibition);
        commonToolsView = findViewById(R.id.ll_common_tools);
        // Only the chosen section is titled and made visible. With any value other than 1 to 4,
        // the title and sections stay as the layout defines them.
        switch (groupType) {
            case 1:
                titleView.setTitleText("工作台");
                workbenchView.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleView.setTitleText("业务管理");
                businessView.setVisibility(View.VISIBLE);
                break;
            case 3:
                titleView.setTitleText("展业工具");
                exhibitionView.setVisibility(View.VISIBLE);
                break;
            case 4:
                titleView.setTitleText("常用工具");
                commonToolsView.setVisibility(View.VISIBLE);
                break;
        }
        renewNumberText = (TextView) findViewById(R.id.tv_online_renewal_number);
        policyNumberText = (TextView) findViewById(R.id.tv_collection_number);
    }

    @Override
    protected void bindListeners() {
        // Listeners are set on the entries of every section, whichever section is visible, and all
        // of them share this activity's onClick.
        findViewById(R.id.rl_sign_in).setOnClickListener(this);
        findViewById(R.id.rl_customer_visit).setOnClickListener(this);
        findViewById(R.id.ll_collection).setOnClickListener(this);
        findViewById(R.id.ll_prospectus).setOnClickListener(this);
        findViewById(R.id.ll_online_risk_calculation).setOnClickListener(this);
        findViewById(R.id.ll_order_video).setOnClickListener(this);
        findViewById(R.id.ll_my_exam).setOnClickListener(this);
        findViewById(R.id.ll_customer_manager).setOnClickListener(this);
        findViewById(R.id.rl_commissions_query).setOnClickListener(this);
        findViewById(R.id.ll_online_renewal_policy).setOnClickListener(this);
        findViewById(R.id.ll_renewal_reminding).setOnClickListener(this);
        findViewById(R.id.ll_management_team).setOnClickListener(this);
        findViewById(R.id.ll_customer_management).setOnClickListener(this);
        findViewById(R.id.ll_return_management).setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the row's space in the layout when have_callback is
        // false.
        if (haveCallback) {
            findViewById(R.id.rl_return_management).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_return_management).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.tv_poster).setOnClickListener(this);
        findViewById(R.id.ll_business_card).setOnClickListener(this);
        findViewById(R.id.ll_fittrack).setOnClickListener(this);
        findViewById(R.id.ll_job_category).setOnClickListener(this);
        findViewById(R.id.ll_disabled).setOnClickListener(this);
        findViewById(R.id.ll_online_calculator).setOnClickListener(this);
        findViewById(R.id.ll_ai_robot).setOnClickListener(this);
        findViewById(R.id.ll_evaluation_report).setOnClickListener(this);
        findViewById(R.id.ll_claims).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A single intent is reused: the switch sets its target class and extras.
        Intent intent = new Intent();
        // Logged-out users go to login whatever they tapped; the click is still tracked before
        // returning.
        if (UserPrefs.isLoggedOut()) {
            intent.setClass(this, LoginActivity.class);
            startActivityWithAnim(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.rl_sign_in:
                intent.setClass(this, SignInActivity.class);
                break;
            case R.id.rl_customer_visit:
                intent.setClass(this, CustomerVisitActivity.class);
                break;
            case R.id.ll_collection:
                intent.setClass(this, CollectionActivity.class);
                break;
            case R.id.ll_prospectus:
                intent.setClass(this, MyProspectusActivity.class);
                break;
            case R.id.ll_online_risk_calculation:
                intent.setClass(this, QuickInsuranceActivity.class);
                break;
            case R.id.ll_order_video:
                intent.setClass(this, OrderVideosActivity.class);
                break;
            case R.id.ll_my_exam:
                intent.setClass(this, MyExamActivity.class);
                break;
            case R.id.ll_customer_manager:
                intent.setClass(this, CustomerManagerActivity.class);
                break;
            case R.id.rl_commissions_query:
                // The commission-search and renewal-reminder entries also log a click event when
                // they open.
                MobClickUtil.OnEvent(HRHBActivity.this, "commission_search_click_nums");
                intent.setClass(this, CommissionsQueryActivity.class);
                break;
            case R.id.ll_online_renewal_policy:
                intent.setClass(this, OnlineRenewalPolicyActivity.class);
                break;
            case R.id.ll_renewal_reminding:
                intent.setClass(this, RenewalRemindingActivity.class);
                MobClickUtil.OnEvent(this, "renewal_warning_click_nums");
                break;
            // The team screen depends on the team flag stored by the last business-management
            // load, and only the captain screen receives isLeader.
            case R.id.ll_management_team:
                if (UserPrefs.isHaveTeam()) {
                    intent.setClass(this, CaptainManagementTeamActivity.class);
                    intent.putExtra(CaptainManagementTeamActivity.LEADER_EXTRA, isLeader);
                } else {
                    intent.setClass(this, NormalManagementTeamActivity.class);
                }
                break;
            case R.id.ll_customer_management:
                intent.setClass(this, CustomerManagementActivity.class);
                break;
            case R.id.ll_return_management:
                intent.setClass(this, ReturnManagementActivity.class);
                break;
            case R.id.tv_poster:
                intent.setClass(this, PosterActivity.class);
                break;
            case R.id.ll_business_card:
                intent.setClass(this, BusinessCardActivity.class);
                break;
            // The three web entries read their URLs from UserPrefs. The AI robot entry reads its
            // URL from the aiRobot preferences file, falling back to an empty string.
            case R.id.ll_fittrack:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", UserPrefs.getFittrackUrl());
                break;
            case R.id.ll_disabled:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", UserPrefs.getDisabledUrl());
                break;
            case R.id.ll_online_calculator:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", UserPrefs.getCalculatorUrl());
                break;
            case R.id.ll_job_category:
                intent.setClass(this, JobCategoryActivity.class);
                break;
            case R.id.ll_ai_robot:
                SharedPreferences aiRobotUrl = getSharedPreferences("aiRobot", Context.MODE_PRIVATE);
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", aiRobotUrl.getString("aiRobot", ""));
                break;
            case R.id.ll_evaluation_report:
                intent.setClass(this, EvaluationReportActivity.class);
                break;
            case R.id.ll_claims:
                intent.setClass(this, ClaimsActivity.class);
                break;
        }
        // The intent is started only when the package manager resolves it to an activity.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityWithAnim(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reloading on each resume refreshes the badges and the team flag after returning from a child
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadBusinessManage();
    }
}
