/*
 * Shows a paged vertical list of study articles for one category, fetched over HTTP. The category
 * comes from the fragment arguments in onAttach, and initView2 wires the list, adapter and loading
 * listener, then starts the first load. Pull-to-refresh restarts from page zero, scrolling to the
 * end fetches the next page, and tapping the empty view retries. Each response ends the list's
 * loading state, then either appends articles or shows the server message and reveals the empty
 * view.
 */
package com.lantania.bdt.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.CompanyNewsListAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOStudyCategory;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.NewsListRequest;
import com.lantania.bdt.result.ResultArticleList;
import com.lantania.bdt.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StudyArticleListFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView mRecycleView;
    private LinearLayoutManager mLayoutManager;
    private CompanyNewsListAdapter mAdapter;
    /**
     * Zero-based page number sent with the next request. It advances only after a successful
     * response, so a failed load retries the same page.
     */
    private int page = 0;
    /**
     * Read from the "category" argument. loadArticles dereferences it, so that argument must be
     * present before the first load.
     */
    private DTOStudyCategory category;
    private View emptyView;

    @Override
    protected void initView2() {
        emptyView = findView(R.id.study_article_empty_view);
        mRecycleView = (XRecyclerView) findView(R.id.study_articles_list_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setLoadingMoreEnabled(true);
        mRecycleView.setRefreshProgressStyle(23);
        mAdapter = new CompanyNewsListAdapter(getContext());
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setLoadingListener(this);
        loadArticles();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // Tapping the empty view retries loading
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                loadArticles();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            category = (DTOStudyCategory) args.getSerializable("category");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_list;
    }

    @Override
    public void onRefresh() {
        // Page is reset only when the adapter already holds a list. With a null list, page keeps
        // its value.
        if (mAdapter.getArticleList() != null) {
            mAdapter.getArticleList().clear();
            mAdapter.notifyDataSetChanged();
            page = 0;
        }
        loadArticles();
    }

    @Override
    public void onLoadMore() {
        loadArticles();
    }

    private void loadArticles() {
        NewsListRequest request = new NewsListRequest();
        request.clfcode = "" + category.clfcode;
        // Example: after two successful loads page is 2, so the next scroll to the end requests
        // pageNo "2".
        request.pageNo = "" + page;
        HttpRequests.sendRequest(request, ResultArticleList.class, new HttpTask.Callback<ResultArticleList>() {
            @Override
            public void OnFailed(ResultArticleList result) {
                // Called on both paths so the refresh or load-more indicator stops whatever the
                // outcome.
                mRecycleView.refreshComplete();
                ToastUtil.Toast(getContext(), result.msg);
                // The empty view appears only when no articles are on screen, so a failed later
                // page leaves the existing rows visible.
                if (mAdapter.getArticleList() == null || mAdapter.getArticleList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnSuccess(ResultArticleList result) {
                emptyView.setVisibility(View.GONE);
                page++;
                mRecycleView.refreshComplete();
                // Rows are appended, not replaced. onRefresh clears the old rows first.
                mAdapter.addArticles(result.data.articles);
            }
        });
    }
}
