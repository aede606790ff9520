/*
 * Lists return-visit orders in a list with pull-to-refresh and load-more. loadList(0) fetches the
 * first page and replaces the items, and later pages are requested by pageIndex and appended. Two
 * views show emptiness: empty appears after a failed load that leaves no items and reloads on tap,
 * and emptyLy appears after a successful load that leaves the list empty.
 */
package com.lantania.bdt.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.adapter.ReturnManagementListAdapter;
import com.lantania.bdt.request.HuiFangOrderListRequest;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.result.ResultReturnManagement;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class ReturnManagementActivity extends BaseActicity {
    private XRecyclerView recyclerView;
    private ReturnManagementListAdapter listAdapter;
    private View empty;
    private LinearLayout emptyLy;
    /**
     * Next page to request on load more. A refresh asks for page 0 and resets this to 1, and each
     * successful later page adds one, so pages go 0, 1, 2. A failed load leaves it unchanged, so
     * the same page is asked for again.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return 2131493000;
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.lv);
        empty = findViewById(R.id.empty);
        emptyLy = (LinearLayout) findViewById(R.id.ll_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadList(0);
            }
            @Override
            public void onLoadMore() {
                loadList(pageIndex);
            }
        });

        listAdapter = new ReturnManagementListAdapter(this);
        recyclerView.setAdapter(listAdapter);
        // Loads page 0 as soon as the view is set up, since initData does nothing.
        loadList(0);

        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadList(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisUtil.addEvent("ReturnVisitPageView");
    }

    /**
     * Both callbacks end the refresh and load-more spinners so the list can trigger them again.
     */
    private void loadList(int pageNo) {
        HuiFangOrderListRequest r = new HuiFangOrderListRequest();
        r.pageNo = pageNo;
        HttpRequests.sendRequest(r, ResultReturnManagement.class, new HttpTask.Callback<ResultReturnManagement>() {

            @Override
            public void OnFailed(ResultReturnManagement r) {
                emptyLy.setVisibility(View.GONE);
                ToastUtil.Toast(ReturnManagementActivity.this, r.getMsg());
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                dismissLoading();
                if (listAdapter.getItems() == null || listAdapter.getItems().size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void OnSuccess(ResultReturnManagement r) {
                // The choice depends on the requested page, not on pageIndex: page 0 replaces the
                // items and any other page appends.
                if (pageNo == 0) {
                    pageIndex = 1;
                    listAdapter.setItems(r.getData());
                } else {
                    pageIndex++;
                    listAdapter.addItems(r.getData());
                }
                empty.setVisibility(View.GONE);
                dismissLoading();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // No-more is set only when a page comes back empty while items are already shown,
                // for example a third request that returns 0 rows after 20 are listed. An empty
                // first page shows emptyLy instead.
                if (r.getData().size() == 0 && listAdapter.getItems().size() != 0) {
                    recyclerView.setNoMore(true);
                }
                if (listAdapter.getItems() == null || listAdapter.getItems().size() == 0) {
                    emptyLy.setVisibility(View.VISIBLE);
                } else {
                    emptyLy.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

    }
}
