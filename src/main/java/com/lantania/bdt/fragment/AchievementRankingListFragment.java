/*
 * Shows a paged achievement ranking in an XRecyclerView, with the first entry of the first page
 * lifted into a header view. Loads start from initView2, pull-to-refresh, scrolling to the end,
 * and filter changes from the hosting activity. All of them go through loadRankingList, which
 * reads and advances the shared pageIndex. A serial counter is bumped on each first-page request,
 * and callbacks from requests superseded by a later reload drop themselves.
 */
package com.lantania.bdt.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.lantania.bdt.activity.AchievementRankingActivity;
import com.lantania.bdt.adapter.RankingListAdapter3;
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

public class AchievementRankingListFragment extends BaseFragment implements XRecyclerView.LoadingListener, AchievementRankingActivity.RankingFilterListener {

    private XRecyclerView recyclerView;
    private RankingListAdapter3 rankingAdapter;

    private View headerView;
    private TextView topNameView;
    private TextView topAmountView;
    private TextView topCountView;

    /**
     * Next page to request. It advances only after a non-empty successful page, so a failed
     * load-more retries the same page.
     */
    private int pageIndex = 0;
    private int requestSerial;
    /**
     * Current filter value from onFilterChanged; it is sent as the request's queryType.
     */
    private String rankType = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_achievement_friend;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initView2() {
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        rankingAdapter = new RankingListAdapter3(getActivity(), null);
        recyclerView.setAdapter(rankingAdapter);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_friend_ranking_header, null);
        topNameView = (TextView) headerView.findViewById(R.id.tv_top_name);
        topAmountView = (TextView) headerView.findViewById(R.id.tv_top_amount);
        topCountView = (TextView) headerView.findViewById(R.id.tv_top_count);
        recyclerView.addHeaderView(headerView);

        recyclerView.setLoadingListener(this);

        // The initial load passes showLoading false, so no progress dialog appears and its first
        // page is appended through addRankings rather than replacing the rows.
        loadRankingList(false, "1", rankType);
    }

    /**
     * The reset to page 0 gives the next request a new serial, which invalidates any request still
     * in flight.
     */
    private void reloadFirstPage() {
        pageIndex = 0;
        loadRankingList(true, "1", rankType);
    }

    /**
     * Every caller passes a fixed "1" as rankType and the field rankType as queryType. pageIndex
     * is captured as requestedPage because the field can change before the callback runs.
     */
    private void loadRankingList(final boolean showLoading, final String rankType, final String queryType) {
            final HonorListRequest request = new HonorListRequest();
        final int requestedPage = this.pageIndex;
        // Example: a load-more sent under serial 3 is still pending when a refresh bumps the
        // serial to 4; its response sees 3 != 4 and returns without touching the list.
        final int serial = this.pageIndex == 0 ? ++requestSerial : requestSerial;
        request.queryType = queryType;
        request.rankType = rankType;
        request.pageNo = this.pageIndex;
        request.token = UserPrefs.getUserToken();

        // A new first page clears any earlier no-more state so loading more works again.
        if (this.pageIndex == 0) {
            recyclerView.setNoMore(false);
        }

        if (showLoading) {
            showProgress("努力加载中...");
        }

        HttpRequests.sendRequest(request, ResultRankingList.class, new HttpTask.Callback<ResultRankingList>() {
            @Override
            public void OnFailed(ResultRankingList rankingList) {
                if (serial != requestSerial) {
                    return;
                }
                // Only a reload with progress empties and hides the list on failure; a failed
                // load-more keeps the rows already shown.
                if (showLoading) {
                    dismissProgress();
                    rankingAdapter.setRankings(null, queryType);
                    recyclerView.setVisibility(View.GONE);
                }
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();

                ToastUtil.Toast(getActivity(), rankingList.msg);
            }

            @Override
            public void OnSuccess(ResultRankingList rankingList) {
                if (serial != requestSerial) {
                    return;
                }
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                if (showLoading) {
                    dismissProgress();
                }

                List<ResultRankingList.RankingListData> datas = rankingList.data;
                if (datas != null && datas.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    findView(R.id.tv_rank_hint).setVisibility(View.GONE);

                    // Fewer than 8 rows marks the last page. The count is taken before the header
                    // entry is removed, so a first page of exactly 8 shows 7 rows plus the header
                    // and still allows loading more.
                    if (rankingList.data.size()<8){
                        recyclerView.setNoMore(true);
                    }

                    // The top entry moves into the header and is removed from the list so it isn't
                    // shown twice; its amount gets the 万元 unit appended before formatting.
                    if (requestedPage == 0) {

                        final ResultRankingList.RankingListData topData = rankingList.data.get(0);
                        rankingList.data.remove(0);
                        topNameView.setText(topData.name);
                        topAmountView.setText(CommonUtil.formatAchievement(topData.achievement + "万元" , 15, 12));
                        queryType.equals("1");

                    }

                    // A reload replaces the adapter's rows; any other load appends them.
                    if (showLoading) {
                        rankingAdapter.setRankings(rankingList.data, queryType);
                    }
                    else {
                        rankingAdapter.addRankings(rankingList.data, queryType);
                    }

                    pageIndex = requestedPage + 1;
                }
                else {
                    // An empty first page swaps the list for the tv_rank_hint view, while an empty
                    // later page only stops further loading.
                    if (requestedPage == 0) {
                        recyclerView.setVisibility(View.GONE);
                        findView(R.id.tv_rank_hint).setVisibility(View.VISIBLE);
                    }
                    else {
                        recyclerView.setNoMore(true);
                    }
                }
            };
        });
    }

    @Override
    public void onRefresh() {
        reloadFirstPage();
    }

    @Override
    public void onLoadMore() {
        loadRankingList(false, "1", rankType);
    }

    /**
     * Reloads from page 0 when the filter value differs from the current one, or when it is the
     * same but the date changed; otherwise nothing is requested.
     */
    @Override
    public void onFilterChanged(String queryType, boolean isDateChanged) {
        if (!rankType.equals(queryType)) {
            rankType = queryType;
            reloadFirstPage();
        }
        else {
            if (isDateChanged) {
                reloadFirstPage();
            }
        }
    }

}
