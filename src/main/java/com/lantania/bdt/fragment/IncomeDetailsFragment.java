/*
 * Shows income detail records in a pull-to-refresh list that loads more pages as it scrolls.
 * initView2 builds the list and requests page 1. A refresh asks for page 1 again, and load-more
 * asks for pageIndex, which only a successful response advances. The adapter receives each page's
 * data together with its page number.
 */
package com.lantania.bdt.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.AssetDetailsAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.IncomeDetailRequest;
import com.lantania.bdt.result.ResultMyAssetsDetail;
import com.lantania.bdt.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class IncomeDetailsFragment extends BaseFragment {
    private TextView emptyView;
    private XRecyclerView recyclerView;
    private AssetDetailsAdapter adapter;
    /**
     * The next page to request on load-more. It becomes pageNo + 1 only on success, so a failed
     * load retries the same page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Only page 1 shows the blocking progress. Both callbacks end the refresh and load-more
     * states, so the list stops its indicator either way.
     */
    private void loadDetails(final int pageNo) {
        if (pageNo == 1) {
            showProgress("努力加载中...");
        }
        IncomeDetailRequest request = new IncomeDetailRequest();
        request.pageNo = pageNo;
        request.pageSize=pageSize;
        HttpRequests.sendRequest(request, ResultMyAssetsDetail.class, new HttpTask.Callback<ResultMyAssetsDetail>() {
            @Override
            public void OnFailed(ResultMyAssetsDetail result) {
                dismissProgress();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtil.Toast(getActivity(), result.msg);
            }

            @Override
            public void OnSuccess(ResultMyAssetsDetail result) {
                dismissProgress();
                pageIndex = pageNo + 1;
                adapter.replaceOrAppendDetails(result.data, pageNo);
                adapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // The empty view is hidden once the adapter holds any items.
                if (adapter.getDetails() != null && adapter.getDetails().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // An empty page after items already exist ends paging. For example, pages 1 and 2
                // return 20 items each, then an empty page 3 sets no-more.
                if (result.data.size() <= 0 && adapter.getDetails().size() > 0) {
                    recyclerView.setNoMore(true);
                }

            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initView2() {
        emptyView = (TextView) findView(R.id.emptyTextV);
        recyclerView = (XRecyclerView) findView(R.id.rlvDetails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDetails(1);
            }
            @Override
            public void onLoadMore() {
                loadDetails(pageIndex);
            }
        });
        adapter = new AssetDetailsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // This is the initial load; pageIndex also starts at 1.
        loadDetails(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income_assets;
    }
}
