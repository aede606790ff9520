/*
 * Collects a search keyword. The input is prefilled from the "content" extra. The keyboard search
 * action or the search button returns the trimmed text as "key" with RESULT_OK, and cancel
 * finishes without setting a result. A "hint" extra equal to "customer" switches the hint to a
 * customer-name prompt.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.bdt.R;

/**
 * 搜索输入页: 带入 "content", 确认后以 "key" 返回输入的关键字
 */
public class OnlineRenewalSearchActivity extends BaseActicity {

    private EditText searchInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_renewal_search;
    }

    @Override
    protected void initView() {
        searchInput = findViewById(R.id.et_search_key);
        searchInput.setText(getIntent().getStringExtra("content"));
        if ("customer".equals(getIntent().getStringExtra("hint"))) {
            searchInput.setHint("请输入客户姓名");
        }
    }

    @Override
    protected void bindListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other editor actions return false, so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    returnKey();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnKey();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED, which
                // OnlineRenewalPolicyActivity ignores.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void returnKey() {
        Intent data = new Intent();
        // Trimmed, so input of only spaces comes back as an empty string, which the renewal page
        // treats as clearing the search.
        data.putExtra("key", searchInput.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
