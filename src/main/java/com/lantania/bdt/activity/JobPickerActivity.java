/*
 * Reuses the job tree browser while insuring. It takes the product, company and plan codes from
 * the launching intent, hides the insurer selector, and returns the chosen leaf job to the caller
 * under "JOB" instead of showing a toast.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.view.View;

import com.lantania.bdt.dto.DTOJob;

/**
 * 投保时选择职业: 按产品/计划/公司取职业, 选中末级职业后以 "JOB" 返回
 */
public class JobPickerActivity extends JobCategoryActivity {

    public static final String EXTRA_PRODUCT_CODE = "product_code";
    public static final String EXTRA_COM_CODE = "com_code";
    public static final String EXTRA_PLANS_CODE = "plans_code";

    @Override
    protected void initData() {
        productCode = getIntent().getStringExtra(EXTRA_PRODUCT_CODE);
        comCode = getIntent().getStringExtra(EXTRA_COM_CODE);
        planCode = getIntent().getStringExtra(EXTRA_PLANS_CODE);
        // 公司由产品决定, 不可切换
        companyText.setVisibility(View.GONE);
        // The codes must be assigned before this call, because the parent's initData sends the
        // first job request with them.
        super.initData();
    }

    @Override
    protected void onJobPicked(DTOJob job) {
        Intent data = new Intent();
        data.putExtra("JOB", job);
        setResult(RESULT_OK, data);
        finish();
    }
}
