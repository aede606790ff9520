/*
 * Shows a paged ranking list. On the first page, the first entry returned is taken out and shown
 * in a header above the rows. loadRankingList builds each request from pageIndex, rank type "4",
 * the selected filter and the host's first tab's rankType. Its callback fills the header and
 * adapter and advances pageIndex. onRefresh resets to page 0 and replaces the rows, onLoadMore
 * appends, and filter changes from the host activity trigger a refresh. requestSerial makes
 * responses from a load superseded by a newer page-0 request be ignored.
 */
package com.lantania.bdt.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.activity.AchievementRankingActivity;
import com.lantania.bdt.adapter.RankingListAdapter;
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

/**
 * Description: 排行榜列表Fragment
 */

public class RankingListFragment extends BaseFragment implements
        XRecyclerView.LoadingListener, AchievementRankingActivity.RankingFilterListener {
    private RankingListAdapter adapter;
    private TextView orgNameText;
    private TextView achievementText;
    private TextView rankNameText;
    private XRecyclerView recyclerView;
    private View headerView;

    /**
     * Zero-based page to request next. It is set only after a successful response, to one past the
     * page that was requested.
     */
    private int pageIndex = 0;
    /**
     * Bumped for each page-0 request, while later pages reuse the current value. Any response
     * whose serial no longer matches comes from a superseded load and is dropped.
     */
    private int requestSerial;
    private String selectedType = "1";

    @Override
    protected int getLayoutId() {
        return com.lantania.bdt.R.layout.fragment_achievement_ranking_list;
    }

    @Override
    protected void initView2() {
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);

        LinearLayoutManager mLayoutManager =
            new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new RankingListAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);

        headerView = LayoutInflater.from(getActivity()).inflate(com.lantania.bdt.R.layout.header_ranking_list, null);
        rankNameText = (TextView) headerView.findViewById(com.lantania.bdt.R.id.rankName);
        achievementText = (TextView) headerView.findViewById(com.lantania.bdt.R.id.achievement);
        orgNameText = (TextView) headerView.findViewById(com.lantania.bdt.R.id.orgName);
        recyclerView.addHeaderView(headerView);

        recyclerView.setLoadingListener(this);
        // The list stays hidden until the first response. This first load passes showDialog false,
        // so its rows are appended through addRankings, not set.
        recyclerView.setVisibility(View.GONE);
        loadRankingList(false, "4", selectedType);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    private void loadRankingList(final boolean showDialog, String rankNo, String coreFlag) {
        HonorListRequest request = new HonorListRequest();
        final int requestedPage = pageIndex;
        // For example, a refresh while page 2 is loading bumps requestSerial from 3 to 4. The
        // page-2 response, tagged 3, is then ignored.
        final int serial = pageIndex == 0 ? ++requestSerial : requestSerial;
        request.queryType = coreFlag;
        request.rankType = rankNo;
        request.pageNo = pageIndex;
        request.token = UserPrefs.getUserToken();
        // The cast needs an AchievementRankingActivity host with at least one tab item.
        request.basicLawCode =
                ((AchievementRankingActivity) getActivity()).tabItems[0].rankType;
        // A first-page load turns load-more back on, since an earlier short or empty page may have
        // switched it off.
        if (pageIndex == 0) {
            recyclerView.setNoMore(false);
        }
        if (showDialog) showProgress("努力加载中...");
        HttpRequests.sendRequest(request, ResultRankingList.class,
                new HttpTask.Callback<ResultRankingList>() {

                    @Override
                    public void OnSuccess(ResultRankingList result) {
                        if (serial != requestSerial) {
                            return;
                        }
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        if (showDialog) dismissProgress();
                        final List<ResultRankingList.RankingListData> list = result.data;
                        // No rows on page 0 swaps the list for the empty view. On a later page it
                        // only stops further loading. pageIndex is not advanced in either case.
                        if (list == null || list.size() <= 0) {
                            if (requestedPage == 0) {
                                recyclerView.setVisibility(View.GONE);
                                findView(com.lantania.bdt.R.id.empty_view).setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setNoMore(true);
                            }
                            return;
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        findView(com.lantania.bdt.R.id.empty_view).setVisibility(View.GONE);
                        // A page with fewer than 8 rows ends paging until the next page-0 load.
                        if (list.size() < 8) {
                            recyclerView.setNoMore(true);
                        }

                        // The first row of page 0 is removed from the data and shown in the
                        // header, so the adapter never lists it. A page 0 with one row leaves no
                        // rows under the header.
                        if (requestedPage == 0) {
                            ResultRankingList.RankingListData me = result.data.get(0);
                            result.data.remove(0);
                            rankNameText.setText(me.name);
                            achievementText.setText(CommonUtil.formatAchievement(me.achievement + "万元", 15, 12));
                            orgNameText.setText(me.orgName);
                        }
                        // showDialog is true only for onRefresh, so refreshes replace the rows
                        // while the initial load and load-more append them.
                        if (showDialog) {
                            adapter.setRankings(result.data);
                        } else {
                            adapter.addRankings(result.data);
                        }
                        pageIndex = requestedPage + 1;
                    }

                    @Override
                    public void OnFailed(ResultRankingList result) {
                        if (serial != requestSerial) {
                            return;
                        }
                        // On failure, a refresh clears the rows and hides the list, while a failed
                        // initial or load-more call keeps what is shown. pageIndex is unchanged,
                        // so the same page is requested next time.
                        if (showDialog) {
                            dismissProgress();
                            adapter.setRankings(null);
                            recyclerView.setVisibility(View.GONE);
                        }
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        ToastUtil.Toast(getActivity(), result.msg);
                    }
                });
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadRankingList(true, "4", selectedType);
    }

    @Override
    public void onLoadMore() {
        loadRankingList(false, "4", selectedType);
    }

    @Override
    public void onFilterChanged(String changedFiltersText, boolean reload) {
        if (!selectedType.equals(changedFiltersText)) {
            selectedType = changedFiltersText;
            onRefresh();
        } else if (reload) {
            onRefresh();
        }
    }
}
