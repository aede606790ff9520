/*
 * Lists the articles of one study category in a recycler list that supports pull-to-refresh and
 * load-more. Each request asks for page pageIndex. A non-null response advances the page, appends
 * the returned articles to the adapter and ends either the refresh or the load-more indicator, and
 * it marks that no pages remain when a later page comes back empty. A failure ends both
 * indicators, shows the server's message and shows a tap-to-retry empty view if nothing is listed
 * yet. onAttach reads the category and flag from the fragment arguments.
 */
package com.lantania.bdt.fragment.studycenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.adapter.StudyArticleAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOStudyArticleItem;
import com.lantania.bdt.fragment.BaseFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.StudyCenterListRequest;
import com.lantania.bdt.result.ResultArticleList;
import com.lantania.bdt.result.ResultStudyCenterCategory;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView listView;
    private LinearLayoutManager layoutManager;
    private StudyArticleAdapter adapter;
    private ResultStudyCenterCategory.StudyCenterCategoryData category;
    private View emptyView;

    private LayoutInflater inflater;

    /**
     * Zero-based page to request next. It only advances on a non-null response, so a failed
     * request asks for the same page again.
     */
    private int pageIndex = 0;

    private List<DTOStudyArticleItem> items = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private boolean isHrhb;
    private  List<DTOStudyArticleItem> articles;


    /**
     * The request always uses the current pageIndex. A caller that wants page 0 must reset it
     * first, as onRefresh does.
     */
    private void loadArticles(boolean refresh) {
        StudyCenterListRequest request = new StudyCenterListRequest();
        request.token = UserPrefs.getUserToken();
        request.folderId = category.id;
        request.page = pageIndex;

        HttpRequests.sendRequest(request, ResultArticleList.class, new HttpTask.Callback<ResultArticleList>() {
            @Override
            public void OnSuccess(ResultArticleList resultArticleList) {
                if(resultArticleList!=null){
                    // Any non-null response hides the empty view, even when the page holds no
                    // articles.
                    emptyView.setVisibility(View.GONE);

                    articles = resultArticleList.data.articles;
                    // For example, the first load sends page 0 and leaves pageIndex at 1, so
                    // refreshComplete runs. The next load sends page 1, pageIndex becomes 2 and
                    // the load-more branch runs.
                    pageIndex++;
                    if(pageIndex>1){
                        // A null list is treated the same as an empty page.
                        if(articles==null || articles.size()==0){
                            listView.loadMoreComplete();
                            listView.setNoMore(true);
                        }else{
                            listView.loadMoreComplete();
                        }
                    }else{
                        listView.refreshComplete();
                    }

                    if(articles!=null) {
                        adapter.appendItems(articles);
                    }
                }
            }
            @Override
            public void OnFailed(ResultArticleList resultArticleList) {
                listView.refreshComplete();
                listView.loadMoreComplete();
                ToastUtil.Toast(getActivity(), resultArticleList.msg);
                // The empty view only appears when nothing is listed, so a failed load-more keeps
                // the existing articles on screen.
                if (adapter.getItemList() == null || adapter.getItemList().size() == 0)
                    emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoadMore() {
        loadArticles(false);
    }

    @Override
    protected void initListeners() {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry does not reset pageIndex, so it requests the page that failed.
                loadArticles(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131493173;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The category must be present because loadArticles reads category.id. A missing
            // isHRHB key gives false.
            category = (ResultStudyCenterCategory.StudyCenterCategoryData) bundle.getSerializable("category");
            isHrhb = bundle.getBoolean("isHRHB");
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the adapter's list and resetting pageIndex before loading makes the refreshed
        // page 0 replace the old items instead of being appended to them.
        if(adapter.getItems()!=null){
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
        pageIndex = 0;
        loadArticles(true);
    }

    @Override
    protected void initView2() {
        inflater = LayoutInflater.from(getActivity());

        emptyView = findView(R.id.empty);
        listView = (XRecyclerView) findView(R.id.study_article_list);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);

        listView.setFootViewText(getString(2131755459),getString(2131755458));
        // With load-more enabled, scrolling to the end calls onLoadMore, which fetches the next
        // page.
        listView.setLoadingMoreEnabled(true);
        listView.setRefreshProgressStyle(23);
        // The adapter is built with isHrhb, which onAttach must already have read.
        adapter=new StudyArticleAdapter(getActivity(),isHrhb);
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);
        listView.addHeaderView(ViewUtil.getDefaultHeaderView());
        // The first page is requested as soon as the views and listener are in place.
        loadArticles(true);
    }
}
