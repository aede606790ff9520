/*
 * Shows a paged achievement ranking in an XRecyclerView, with a header that displays the top
 * entry. Pull-to-refresh, filter changes from the hosting AchievementRankingActivity and load-more
 * all go through loadRanking, which sends an HonorListRequest and fills the adapter in its
 * callback. Each refresh resets page to 0 and increments requestSerial, so responses to requests
 * sent before the latest refresh are dropped. page only advances when a non-empty page arrives.
 * The first row of page 0 moves into the header instead of the list.
 */
package com.lantania.bdt.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.activity.AchievementRankingActivity;
import com.lantania.bdt.adapter.RankingListAdapter2;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.HonorListRequest;
import com.lantania.bdt.result.ResultRankingList;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.qcloud.xiaoshipin.R;

/**
 * 成就排行榜
 */

public class AchievementRankingFragment2 extends BaseFragment implements
        XRecyclerView.LoadingListener, AchievementRankingActivity.RankingFilterListener {

    private XRecyclerView recyclerView;
    private RankingListAdapter2 adapter;
    /**
     * Zero-based number of the next page to request. It is reset to 0 on refresh and set to the
     * received page plus one after a non-empty success.
     */
    private int page = 0;
    /**
     * Generation counter for refreshes. Each page-0 request increments it, and each callback
     * compares its captured value so that a response from an older generation is ignored.
     * Load-more requests reuse the current value, so a refresh made while one is in flight
     * discards it.
     */
    private int requestSerial;
    /**
     * Current filter, sent as the request's queryType; onFilterChanged replaces it.
     */
    private String rankType = "1";
    private View headerView;
    private TextView topName, topAchievement;

    @Override
    protected int getLayoutId() {
        return 2131493161;
    }

    @Override
    protected void initView2() {
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankingListAdapter2(getActivity(), null);
        recyclerView.setAdapter(adapter);
        headerView = LayoutInflater.from(getActivity()).inflate(2131493192, null);
        topName = (TextView) headerView.findViewById(2131298798);
        topAchievement = (TextView) headerView.findViewById(2131298797);
        recyclerView.addHeaderView(headerView);
        recyclerView.setLoadingListener(this);
        // The first load passes false for showProgress, so no spinner is shown and the rows are
        // appended to the empty adapter rather than set.
        loadRanking(false, "3", rankType);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onFilterChanged(String filterType, boolean refresh) {
        // A new filter always reloads from page 0; the same filter reloads only when the caller
        // asks for a refresh.
        if (!rankType.equals(filterType)) {
            rankType = filterType;
            refreshRanking();
        } else if (refresh) {
            refreshRanking();
        }
    }

    @Override
    public void onRefresh() {
        refreshRanking();
    }

    @Override
    public void onLoadMore() {
        loadRanking(false, "3", rankType);
    }

    private void refreshRanking() {
        page = 0;
        loadRanking(true, "3", rankType);
    }

    private void loadRanking(final boolean showProgress, String basicLaw, String queryType) {
        HonorListRequest request = new HonorListRequest();
        final int requestedPage = page;
        // Example: with requestSerial at 2, a refresh sends serial 3, and a load-more sent
        // afterwards also carries 3. If a filter change then sends 4, both responses tagged 3
        // return early.
        final int serial = page == 0 ? ++requestSerial : requestSerial;
        request.queryType = queryType;
        request.rankType = basicLaw;
        request.pageNo = page;
        request.token = UserPrefs.getUserToken();
        // Assumes the host is an AchievementRankingActivity with at least four tab items; index 3
        // supplies the basicLawCode.
        request.basicLawCode = ((AchievementRankingActivity) getActivity()).tabItems[3].rankType;
        // Re-enables load-more for a fresh list, because an earlier short page may have set
        // no-more.
        if (page == 0)
            recyclerView.setNoMore(false);
        if (showProgress)
            showProgress("努力加载中...");
        HttpRequests.sendRequest(request, ResultRankingList.class, new HttpTask.Callback<ResultRankingList>() {

            @Override
            public void OnSuccess(ResultRankingList data) {
                if (serial != requestSerial) {
                    return;
                }
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                if (showProgress)
                    dismissProgress();
                // An empty first page hides the list and shows the empty view; an empty later page
                // only stops further load-more.
                if (data.data == null || data.data.size() <= 0) {
                    if (requestedPage == 0) {
                        recyclerView.setVisibility(View.GONE);
                        findView(2131297852).setVisibility(View.VISIBLE);
                    } else
                        recyclerView.setNoMore(true);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    findView(2131297852).setVisibility(View.GONE);
                    // Fewer than 8 rows is taken as the last page, so load-more stops; for
                    // example, 5 rows on page 2 ends paging.
                    if (data.data.size() < 8) {
                        recyclerView.setNoMore(true);
                    }
                    // The top-ranked row of page 0 is shown in the header and removed from the
                    // list, so the list starts at the second entry.
                    if (requestedPage == 0) {
                        ResultRankingList.RankingListData firstRankingData = data.data.get(0);
                        data.data.remove(0);
                        topAchievement.setText(CommonUtil.formatAchievement(firstRankingData.achievement + "万元", 15, 12));
                        topName.setText(firstRankingData.name);
                    }
                    // Loads that show the spinner (refreshes) replace the adapter content; the
                    // others append to it.
                    if (showProgress)
                        adapter.setRankings(data.data);
                    else
                        adapter.appendRankings(data.data);
                    page = requestedPage + 1;
                }
            }

            @Override
            public void OnFailed(ResultRankingList data) {
                if (serial != requestSerial) {
                    return;
                }
                // Only a refresh clears and hides the list on failure. A failed load-more keeps
                // the rows already shown and leaves page unchanged, so the same page is requested
                // again.
                if (showProgress) {
                    dismissProgress();
                    adapter.setRankings(null);
                    recyclerView.setVisibility(View.GONE);
                }
                ToastUtil.Toast(getActivity(), data.msg);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
    }
}
