/*
 * Shows a paged achievement ranking in a pull-to-refresh list, with the first row of the first
 * page moved into a header view. Refresh, filter changes, load-more and the initial setup all go
 * through loadRankingList. It builds the request from the current period filter, pageIndex and the
 * host activity's tab data, then fills or appends to the adapter on success. A serial number
 * shared between requests lets only the newest first-page load, and the load-more calls issued
 * after it, update the screen. The host activity must be an AchievementRankingActivity, because
 * the request builder casts to it.
 */
package com.lantania.bdt.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.activity.AchievementRankingActivity;
import com.lantania.bdt.adapter.RankingAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.HonorListRequest;
import com.lantania.bdt.result.ResultRankingList;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.List;

public class AchievementRankingFragment extends BaseFragment implements AchievementRankingActivity.RankingFilterListener,
        XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private TextView topNameView;
    private TextView topAchievementView;
    private RankingAdapter rankingAdapter;
    /**
     * Period filter sent as queryType; onFilterChanged replaces it.
     */
    private String rankingType = "1";
    private List<ResultRankingList.RankingListData> rankingData;
    /**
     * Zero-based page to request next; it advances only after a successful non-empty response, so
     * a failed load-more retries the same page.
     */
    private int pageIndex;
    /**
     * Raised on every first-page request; each callback compares its captured value with this
     * field and drops the response if they differ.
     */
    private int requestSerial;
    private View headerView;

    /**
     * Resets paging and passes handleProgress=true, which shows the progress dialog and makes the
     * success path replace the adapter data instead of appending.
     */
    private void reloadRanking() {
        pageIndex = 0;
        loadRankingList(true, "2", rankingType);
    }

    /**
     * handleProgress controls both the progress dialog and, on success, the choice between setData
     * and addData; period fills queryType and orderByField fills rankType.
     */
    private void loadRankingList(final boolean handleProgress, String orderByField, String period) {
        HonorListRequest honorListRequest = new HonorListRequest();
        // Captured so the callback knows which page it answered even if pageIndex changes in the
        // meantime.
        final int requestedPage = pageIndex;
        // Example: a reload takes serial 3, and a load-more started afterwards also carries 3; if
        // another reload raises the field to 4 first, both older callbacks return early.
        final int serial = pageIndex == 0 ? ++requestSerial : requestSerial;
        honorListRequest.queryType = period;
        honorListRequest.rankType = orderByField;
        honorListRequest.pageNo = pageIndex;
        honorListRequest.token = UserPrefs.getUserToken();
        honorListRequest.basicLawCode = ((AchievementRankingActivity) getActivity()).tabItems[2].rankType;

        // Clears the no-more footer left by the previous filter or the previous last page.
        if (pageIndex == 0) {
            recyclerView.setNoMore(false);
        }

        if (handleProgress) {
            showProgress("努力加载中...");
        }

        HttpRequests.sendRequest(honorListRequest, ResultRankingList.class, new HttpTask.Callback<ResultRankingList>() {
            @Override
            public void OnSuccess(ResultRankingList result) {
                if (serial != requestSerial) {
                    return;
                }
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();

                if (handleProgress) {
                    dismissProgress();
                }

                if (result.data != null && result.data.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    findView(R.id.no_data_layout).setVisibility(View.GONE);
                    // Fewer than 8 rows is taken as the last page; a full page of 8 leaves
                    // load-more enabled.
                    if (result.data.size() < 8) {
                        recyclerView.setNoMore(true);
                    }

                    // On page 0 the first row moves into the header, so 8 returned rows become one
                    // header entry plus 7 list rows.
                    if (requestedPage == 0) {
                        ResultRankingList.RankingListData top = result.data.get(0);
                        result.data.remove(0);

                        topNameView.setText(top.name);
                        topAchievementView.setText(CommonUtil.formatAchievement(top.achievement + "万元", 15, 12));
                    }

                    if (handleProgress) {
                        rankingAdapter.setData(result.data);
                    } else {
                        rankingAdapter.addData(result.data);
                    }

                    // Set from requestedPage rather than incremented, so pageIndex always follows
                    // the page that was just shown.
                    pageIndex = requestedPage + 1;
                } else {
                    // An empty first page hides the list and shows the no-data layout; an empty
                    // later page only ends paging.
                    if (requestedPage == 0) {
                        recyclerView.setVisibility(View.GONE);
                        findView(R.id.no_data_layout).setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                }
            }

            @Override
            public void OnFailed(ResultRankingList result) {
                if (serial != requestSerial) {
                    return;
                }
                // Only progress-driven loads (reloads) clear the adapter and hide the list; a
                // failed load-more keeps the rows already shown.
                if (handleProgress) {
                    dismissProgress();
                    rankingAdapter.setData(null);
                    recyclerView.setVisibility(View.GONE);
                }
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();

                ToastUtil.Toast(getActivity(), result.msg);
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
    public void onLoadMore() {
        loadRankingList(false, "2", rankingType);
    }

    @Override
    public void onFilterChanged(String rankingType, boolean needRefresh) {
        if (!this.rankingType.equals(rankingType)) {
            this.rankingType = rankingType;
            reloadRanking();
        } else {
            if (needRefresh) {
                reloadRanking();
            }
        }
    }

    @Override
    public void onRefresh() {
        reloadRanking();
    }

    @Override
    protected void initView2() {
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ranking_first_header, null);
        topNameView = (TextView) headerView.findViewById(R.id.ranking_name);
        topAchievementView = (TextView) headerView.findViewById(R.id.topAchievement);
        recyclerView.addHeaderView(headerView);

        rankingAdapter = new RankingAdapter(rankingData);
        recyclerView.setAdapter(rankingAdapter);
        recyclerView.setLoadingListener(this);
        // The initial load runs without the progress dialog, so its rows go through addData on the
        // adapter created just above.
        loadRankingList(false, "2", rankingType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pg_achievement_ranking;
    }
}
