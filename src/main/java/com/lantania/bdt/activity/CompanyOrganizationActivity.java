/*
 * Lists company organizations in a two-column grid and opens a search screen over the same data.
 * initView builds the grid and its adapter, then requests the list. On success the whole response
 * is kept in organization, so the title bar's right button can pass it to
 * CompanyOrganizationSearchActivity under ORGANIZATION_EXTRA_KEY. A failed load shows emptyView,
 * and tapping it repeats the request. The back button on the title bar finishes the activity.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.CompanyOrganizationAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.CompanyListRequest;
import com.lantania.bdt.result.ResultCompanyOrganization;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 组织
 */
public class CompanyOrganizationActivity extends BaseActicity {
    /**
     * The search activity reads the organization data back with this same key, so both screens
     * must agree on it.
     */
    public static String ORGANIZATION_EXTRA_KEY = "COMPANYORGANIZATION";
    private View emptyView;
    private BDTTitleView titleView;
    private CompanyOrganizationAdapter adapter;
    private GridLayoutManager layoutManager;
    private XRecyclerView recyclerView;
    /**
     * Holds the last successful response. It stays null until the first load succeeds, and in that
     * case the search screen is started with a null extra.
     */
    private ResultCompanyOrganization organization;


    /**
     * Sends a CompanyListRequest. On success it stores the response and passes its data to the
     * adapter; on failure it shows the server message and the retry view.
     */
    private void loadOrganization() {
        showLoading("努力加载中...");
        HttpTask.Callback<ResultCompanyOrganization> callback = new HttpTask.Callback<ResultCompanyOrganization>() {
            @Override
            public void OnFailed(ResultCompanyOrganization resultCompanyOrganization) {
                ToastUtil.Toast(CompanyOrganizationActivity.this, resultCompanyOrganization.msg);
                dismissLoading();
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnSuccess(ResultCompanyOrganization resultCompanyOrganization) {
                dismissLoading();
                emptyView.setVisibility(View.GONE);
                organization = resultCompanyOrganization;
                adapter.addOrganizations(resultCompanyOrganization.data);
                // The grid redraws only after this notification, once the adapter holds the new
                // data.
                adapter.notifyDataSetChanged();
            }
        };
        HttpRequests.sendRequest(new CompanyListRequest(), ResultCompanyOrganization.class, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_orgainzation;
    }

    @Override
    protected void initView() {
        titleView = (BDTTitleView) findViewById(R.id.title_view);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        // A span count of 2 lays the items out two per row.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is turned off, so tapping the empty view after a failure is the only way
        // to reload.
        recyclerView.setPullRefreshEnabled(false);
        adapter = new CompanyOrganizationAdapter(this);
        recyclerView.setAdapter(adapter);

        // Loading starts only after the adapter is attached, since OnSuccess writes into it.
        loadOrganization();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindListeners() {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadOrganization();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleView.setOnClickBackView(new BDTTitleView.BackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(CompanyOrganizationActivity.this, CompanyOrganizationSearchActivity.class);
                // Passes the full response as a Serializable extra; the search screen reads it
                // with getSerializableExtra under the same key.
                intent.putExtra(ORGANIZATION_EXTRA_KEY, organization);
                startActivityWithAnim(intent);
            }
        });
    }
}
