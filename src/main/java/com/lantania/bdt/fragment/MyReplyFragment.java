/*
 * Pages through the user's feedback replies, three per request, in a list with pull-to-refresh and
 * load-more. loadReplies is the only loader: page 0 comes from refresh or the retry view, and
 * later pages come from nextPage. Each result is handed to the adapter together with its page
 * number. On success the list or the empty layout is shown, depending on what the adapter holds
 * afterwards. On failure both are hidden and the retry view is shown.
 */
package com.lantania.bdt.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.adapter.MyReplyAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.FeedbackReplyRequest;
import com.lantania.bdt.result.ResultMyReply;
import com.lantania.bdt.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class MyReplyFragment extends BaseFragment {
    private XRecyclerView replyRecyclerView;
    private MyReplyAdapter replyAdapter;
    private LinearLayout emptyLayout;
    private View retryView;

    /**
     * Page requested by the next load-more; set to page+1 after each success.
     */
    private int nextPage = 0;

    /**
     * supressProgress only skips showing the progress dialog; dismissProgress still runs in both
     * callbacks.
     */
    public void loadReplies(final int page, boolean supressProgress) {
        if (!supressProgress) {
            showProgress("努力加载中...");
        }

        FeedbackReplyRequest request = new FeedbackReplyRequest();
        request.pageNumber = String.valueOf(page);
        request.pageSize = "3";

        HttpRequests.sendRequest(request, ResultMyReply.class, new HttpTask.Callback<ResultMyReply>() {
            @Override
            public void OnSuccess(ResultMyReply result) {
                dismissProgress();
                replyRecyclerView.loadMoreComplete();
                replyRecyclerView.refreshComplete();

                retryView.setVisibility(View.GONE);

                // Only an empty later page ends paging; an empty page 0 clears the flag and relies
                // on the empty layout instead.
                if ((page > 0) && result.data.size() <= 0) {
                    replyRecyclerView.setNoMore(true);
                } else {
                    replyRecyclerView.setNoMore(false);
                }

                // Advances even when the returned page was empty.
                nextPage = page + 1;

                // The page number is passed along with the rows; the visibility check below reads
                // the adapter's resulting list, not result.data.
                replyAdapter.updateReplies(result.data, page);

                if (replyAdapter.getReplies() == null || replyAdapter.getReplies().size() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    replyRecyclerView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    replyRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnFailed(ResultMyReply result) {
                dismissProgress();
                replyRecyclerView.loadMoreComplete();
                replyRecyclerView.refreshComplete();
                emptyLayout.setVisibility(View.GONE);
                replyRecyclerView.setVisibility(View.GONE);

                retryView.setVisibility(View.VISIBLE);

                ToastUtil.Toast(getActivity(), result.msg);
            }
        });
    }


    @Override
    protected void initView2() {
        emptyLayout = (LinearLayout) findView(R.id.empty_layout);
        retryView = findView(R.id.network_error_view);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry restarts from page 0 and shows the progress dialog, unlike
                // pull-to-refresh.
                loadReplies(0, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        replyRecyclerView = (XRecyclerView) findView(R.id.reply_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        replyRecyclerView.setLayoutManager(linearLayoutManager);
        replyRecyclerView.setLoadingMoreEnabled(true);
        replyRecyclerView.setPullRefreshEnabled(true);

        // Footer texts for the no-more state and the loading state.
        replyRecyclerView.setFootViewText(getString(R.string.no_more),
                getString(R.string.org_list_loading_more));

        replyAdapter = new MyReplyAdapter(getActivity());
        replyRecyclerView.setAdapter(replyAdapter);

        replyRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadReplies(nextPage, true);
            }

            @Override
            public void onRefresh() {
                loadReplies(0, true);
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
    protected int getLayoutId() {
        return R.layout.pg_my_reply_fragment;
    }
}
