/*
 * Shows one visit record passed as the serializable extra "AccessingList". initView reads the
 * record and finds the views, and initData fills them. When the plan text is empty, the plan
 * value, its label and its divider are hidden. A missing record leaves every view as laid out.
 */
package com.lantania.bdt.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lantania.bdt.result.AccessingList;
import com.tencent.qcloud.xiaoshipin.R;

/**
 * 拜访明细
 */
public class VisitDetailsActivity extends BaseActicity {
    private AccessingList accessingList;
    private TextView customNameView;//姓名
    private TextView planContentView;//计划
    private TextView visitTimeView;//日期
    private TextView startTimeView;//开始时间
    private TextView endTimeView;//结束时间
    private TextView contentView;//内容

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit_details;
    }

    @Override
    protected void initView() {
        // Read before initData runs; null when the extra is absent, which initData checks.
        accessingList = (AccessingList) getIntent().getSerializableExtra("AccessingList");
        customNameView = (TextView) findViewById(R.id.tv_custom_name);
        planContentView = (TextView) findViewById(R.id.tv_plan_content);
        visitTimeView = (TextView) findViewById(R.id.tv_visit_time);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        if(accessingList != null){
            customNameView.setText(accessingList.custom_name);
            planContentView.setText(accessingList.plan_content);
            visitTimeView.setText(accessingList.visitTime);
            startTimeView.setText(accessingList.start_time);
            endTimeView.setText(accessingList.end_time);
            contentView.setText(accessingList.content);
            // Hiding the label and divider together with the value keeps an empty plan row from
            // appearing on screen.
            if (TextUtils.isEmpty(accessingList.plan_content)) {
                planContentView.setVisibility(View.GONE);
                findViewById(R.id.tv_plan_tag).setVisibility(View.GONE);
                findViewById(R.id.v_plan_line).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void bindListeners() {
    }
}
