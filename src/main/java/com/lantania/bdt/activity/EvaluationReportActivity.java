/*
 * Shows a paged list of evaluation reports in an XRecyclerView with pull-to-refresh and load-more.
 * Every fetch goes through loadReports, which relies on the list, adapter and views created in
 * initView. A request for page 1 replaces the list, and later pages append to it. The page field
 * holds the next page to ask for. The callbacks switch between the list, the empty view and the
 * error view, and tapping the error view starts again from page 1.
 */
package com.lantania.bdt.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.EvaluationReportAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.EvaluationListRequest;
import com.lantania.bdt.result.ResultEvaluationReport;
import com.lantania.bdt.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class EvaluationReportActivity extends BaseActicity {
    private XRecyclerView recyclerView;
    private List<ResultEvaluationReport.EvaluationReport> reportList;
    private EvaluationReportAdapter reportAdapter;
    /**
     * Next page number for load-more. A successful first page moves it to 2, and each later
     * non-empty page moves it up by one. Failures and empty pages leave it unchanged.
     */
    private int page = 1;
    private final int pageSize = 1;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private String reportType = "8";

    @Override
    protected void initData() {
        loadReports(page);
    }

    /**
     * pageNo is the page being fetched. The callbacks compare it with 1 to decide between
     * replacing the list and appending to it, independently of the page field.
     */
    private void loadReports(int pageNo) {
        EvaluationListRequest request = new EvaluationListRequest();
        request.pageIndex = String.valueOf(pageNo);
        request.pageSize = reportType;
        showLoading("努力加载中");
        HttpRequests.sendRequest(request, ResultEvaluationReport.class, new HttpTask.Callback<ResultEvaluationReport>() {
            @Override
            public void OnFailed(ResultEvaluationReport result) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                dismissLoading();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtil.Toast(getApplication(), result.msg);
                // On failure the list is emptied and the adapter is notified, and the error
                // view is shown in place of the empty view.
                reportList.clear();
                reportAdapter.notifyDataSetChanged();
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

            }

            @Override
            public void OnSuccess(ResultEvaluationReport result) {
                dismissLoading();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                if (result.data != null) {
                    // Trace: refresh fetches page 1, clears the list and sets page to 2. Load-more
                    // then fetches page 2. If that returns three items, page becomes 3; if it
                    // returns none, setNoMore stops further load-more and page stays 2.
                    if (pageNo == 1) {
                        reportList.clear();
                        recyclerView.refreshComplete();
                        page = 2;
                    } else {
                        if (result.data.size() == 0) {
                            recyclerView.setNoMore(true);
                        } else {
                            page++;
                            recyclerView.loadMoreComplete();
                        }
                    }
                }
                // Appends only when result.data is present.
                if (result.data != null) {
                    reportList.addAll(result.data);
                }
                reportAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                // Only an empty first page swaps the list for the empty view. An empty later page
                // keeps the already loaded items visible.
                if (pageNo == 1 && (result.data == null || result.data.size() == 0)) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131492932;
    }

    @Override
    protected void initView() {
        reportList = new ArrayList<>();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        errorView = findViewById(R.id.errorView);
        loadingView = findViewById(R.id.loadingView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh always asks for page 1, while load-more asks for the stored next page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadReports(1);
            }

            @Override
            public void onLoadMore() {
                loadReports(page);
            }
        });
        recyclerView.setPullRefreshEnabled(true);
        reportAdapter = new EvaluationReportAdapter(reportList, this);
        recyclerView.setAdapter(reportAdapter);
        // Retrying from the error view behaves like a pull-to-refresh, restarting at page 1.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                loadReports(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void bindListeners() {

    }
}
