/*
 * Shows a three-column grid of posters, either for a given tag or, when no tag was passed, the
 * recommended set. loadPosterTags sends a PosterListRequest with the tag, fills PosterGridAdapter,
 * and passes along the agent name and phone from the arguments on each success. Without a tag, the
 * initial load and pull-to-refresh also ask the host PosterActivity to reload its recommendation,
 * and the retry view does so whenever the host is present. Load-more is disabled, so each load
 * replaces the whole grid.
 */
package com.lantania.bdt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.PosterActivity;
import com.lantania.bdt.adapter.PosterGridAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.PosterListRequest;
import com.lantania.bdt.result.DTOPosterRecommend;
import com.lantania.bdt.result.ResultPosterTag;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PosterTagFragment extends BaseFragment {
    /**
     * Poster tag from the arguments; when it is null, the request carries a null tag and the
     * recommended grid is shown.
     */
    private String tag;
    private XRecyclerView recyclerView;
    private PosterGridAdapter adapter;
    private DTOPosterRecommend recommend;
    private View emptyView;
    private View errorView;
    /**
     * Host activity, which is null when there were no arguments or after onDetach; every call to
     * it checks for null.
     */
    private PosterActivity activity;
    private String name,phone;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_poster_recyclerview_layout;
    }

    @Override
    protected void initView2() {
        recyclerView = (XRecyclerView) findView(R.id.rv_poster_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Only pull-to-refresh is enabled, so the empty onLoadMore below is not expected to fire.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        adapter = new PosterGridAdapter(getContext(), layoutManager);
        recyclerView.setAdapter(adapter);
        if (recommend != null) {
            adapter.setRecommend(recommend);
        }
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A tagged grid reloads only its posters; the recommended grid also refreshes the
                // host's recommendation first.
                if (tag != null) {
                    //专栏海报

                    loadPosterTags();
                } else {
                    //推荐海报
                    if (activity != null) {
                        activity.loadPosterRecommend();
                    }
                    loadPosterTags();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
        emptyView = findView(R.id.empty_text);
        errorView = findView(R.id.empty_view);
        // The view with id empty_view is the retry control. Whenever the host is present, it
        // reloads the host's recommendation, with or without a tag.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (activity != null) {
                    activity.loadPosterRecommend();
                }
                loadPosterTags();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void initData() {
        if (tag != null) {
            //专栏海报

            loadPosterTags();
        } else {
            //推荐海报
            if (activity != null) {
                activity.loadPosterRecommend();
            }
            loadPosterTags();
        }
    }

    @Override
    protected void initListeners() {

    }

    private void loadPosterTags() {
        PosterListRequest request = new PosterListRequest();
        request.tag = tag;
        HttpRequests.sendRequest(request, ResultPosterTag.class, new HttpTask.Callback<ResultPosterTag>() {
            @Override
            public void OnSuccess(ResultPosterTag data) {
                dismissProgress();
                recyclerView.refreshComplete();
                errorView.setVisibility(View.GONE);
                // Agent details are reapplied on every success, before the posters are set.
                adapter.setAgent(name, phone);
                // An empty or null list only shows the empty text; posters already in the adapter
                // stay as they were.
                if (data.getData() == null || data.getData().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    adapter.setPosters(data.getData());
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnFailed(ResultPosterTag data) {
                dismissProgress();
                recyclerView.refreshComplete();
                // Failure shows the retry view and hides the empty text so the two states do not
                // overlap.
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Without arguments, tag, name, phone and activity all stay null.
        if (bundle == null) return;
        tag = bundle.getString("tag");
        name = bundle.getString("name");
        phone=bundle.getString("phone");
        activity = (PosterActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
