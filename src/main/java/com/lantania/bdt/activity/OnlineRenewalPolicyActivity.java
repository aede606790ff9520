/*
 * Hosts two renewal policy list fragments as tabs in one container, showing one at a time. It
 * tells the visible list about searches and insurer filters through local broadcasts. currentTab
 * indexes tabs and is attached as "type" to every broadcast, so receivers can tell which list is
 * meant. The search box opens OnlineRenewalSearchActivity, and its returned key becomes a
 * "RenewalSearch" or "RenewalResetSearch" broadcast. The insurer grid, filled by initData, sends
 * "InsureChoose" with the selected codes when confirmed.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.CompanySelectAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.fragment.RenewalPolicyFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.RenewalPolicyCompanyRequest;
import com.lantania.bdt.result.ResultOnlineRenewalPolicyCompany;
import com.lantania.bdt.util.ToastUtil;

/**
 * 在线续保: A/B 两个保单列表, 可按关键字搜索、按保险公司筛选 (通过广播通知当前列表)
 */
public class OnlineRenewalPolicyActivity extends BaseActicity implements View.OnClickListener {

    /**
     * Matched in onActivityResult to recognise the reply from the search page.
     */
    private static final int REQUEST_SEARCH = 1;

    /**
     * The index doubles as the type passed to RenewalPolicyFragment.newInstance and as the "type"
     * extra in broadcasts.
     */
    private final Fragment[] tabs = new Fragment[2];
    private TextView[] tabTexts;
    private TextView searchText;
    private View companyPanel;
    private RecyclerView companyList;
    private CompanySelectAdapter companyAdapter;
    /**
     * Starts at 0 to match initView, which always leaves tab 0 shown and tab 1 hidden.
     */
    private int currentTab = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_renewal_policy;
    }

    @Override
    protected void initView() {
        tabTexts = new TextView[]{findViewById(R.id.tv_renewal_tab_a), findViewById(R.id.tv_renewal_tab_b)};
        searchText = findViewById(R.id.tv_renewal_search);
        companyPanel = findViewById(R.id.renewal_company_panel);
        companyList = findViewById(R.id.renewal_company_list);
        // Insurers are laid out three per row.
        companyList.setLayoutManager(new GridLayoutManager(this, 3));
        companyAdapter = new CompanySelectAdapter(this);
        // After the activity is recreated, the fragment manager restores fragments by tag. Looking
        // them up first avoids adding a second pair into the container. If either one is missing,
        // both are created fresh.
        tabs[0] = getSupportFragmentManager().findFragmentByTag("renewal_tab_0");
        tabs[1] = getSupportFragmentManager().findFragmentByTag("renewal_tab_1");
        if (tabs[0] == null || tabs[1] == null) {
            tabs[0] = RenewalPolicyFragment.newInstance(0);
            tabs[1] = RenewalPolicyFragment.newInstance(1);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.renewal_container, tabs[0], "renewal_tab_0")
                    .add(R.id.renewal_container, tabs[1], "renewal_tab_1")
                    .hide(tabs[1])
                    .commit();
        } else {
            // Restored fragments may come back in any visibility. This resets them to tab 0,
            // matching the fresh value of currentTab.
            getSupportFragmentManager().beginTransaction().show(tabs[0]).hide(tabs[1]).commit();
        }
    }

    @Override
    protected void bindListeners() {
        tabTexts[0].setOnClickListener(this);
        tabTexts[1].setOnClickListener(this);
        searchText.setOnClickListener(this);
        findViewById(R.id.tv_renewal_company).setOnClickListener(this);
        findViewById(R.id.tv_renewal_company_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        HttpRequests.sendRequest(new RenewalPolicyCompanyRequest(), ResultOnlineRenewalPolicyCompany.class,
                new HttpTask.Callback<ResultOnlineRenewalPolicyCompany>() {
                    @Override
                    public void OnSuccess(ResultOnlineRenewalPolicyCompany result) {
                        if (result.getData() != null && result.getData().getCompany() != null) {
                            companyAdapter.setCompanies(result.getData().getCompany());
                            // The adapter is attached only once insurers have arrived. The confirm
                            // handler uses getAdapter() != null to tell whether the list ever
                            // loaded.
                            companyList.setAdapter(companyAdapter);
                        }
                    }

                    @Override
                    public void OnFailed(ResultOnlineRenewalPolicyCompany result) {
                        ToastUtil.Toast(OnlineRenewalPolicyActivity.this, result.msg);
                    }
                });
    }

    private void selectTab(int tab) {
        // Re-selecting the visible tab does nothing.
        if (tab == currentTab) return;
        // The hide uses the old currentTab, so the field must be updated only after this
        // transaction is built.
        getSupportFragmentManager().beginTransaction().hide(tabs[currentTab]).show(tabs[tab]).commit();
        currentTab = tab;
        tabTexts[0].setSelected(tab == 0);
        tabTexts[1].setSelected(tab == 1);
    }

    private void broadcast(Intent intent) {
        // Stamped at send time, so each broadcast names the tab that is visible when it is sent.
        intent.putExtra("type", currentTab);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_renewal_tab_a) {
            selectTab(0);
        } else if (id == R.id.tv_renewal_tab_b) {
            selectTab(1);
        } else if (id == R.id.tv_renewal_search) {
            Intent intent = new Intent(this, OnlineRenewalSearchActivity.class);
            // Passes the current search text so the search page opens with it prefilled.
            intent.putExtra("content", searchText.getText().toString());
            startActivityForResult(intent, REQUEST_SEARCH);
        } else if (id == R.id.tv_renewal_company) {
            companyPanel.setVisibility(companyPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_renewal_company_confirm) {
            companyPanel.setVisibility(View.GONE);
            // With no adapter the insurer list never loaded, so there is nothing to filter by and
            // no broadcast is sent.
            if (companyList.getAdapter() != null)
                broadcast(new Intent("InsureChoose").putStringArrayListExtra("comCode", companyAdapter.getSelectedCodes()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            String key = data.getStringExtra("key");
            searchText.setText(key);
            // An empty or missing key clears the search; any other key searches. For example, ""
            // sends RenewalResetSearch and "abc" sends RenewalSearch with key abc. In both cases
            // the key is also shown in the search box.
            broadcast(new Intent(key == null || key.isEmpty() ? "RenewalResetSearch" : "RenewalSearch").putExtra("key", key));
        }
    }
}
