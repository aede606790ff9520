/*
 * Shows insurance policies for the state code passed in the arguments, sorted by the first pinyin
 * letter of each name. initView2 sets up a pull-to-refresh list, an alphabet SideBar that jumps to
 * a letter's first item, and error and empty placeholders that retry the load, then starts the
 * first load. Each loadPolicies call sends one request. On success it assigns sort letters, sorts
 * with PolicyComparator and passes the list to the adapter, showing the empty view only when no
 * items remain. On failure it shows the error and empty views and a toast.
 */
package com.lantania.bdt.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.PolicyManagementAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.AgentPolicyListRequest;
import com.lantania.bdt.result.ResultPolicyManagement;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.ConnectList.SideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 保单管理
 */
public class PolicyManagementFragment extends BaseFragment {
    private XRecyclerView recyclerView;

    /**
     * Argument key for the int policy state code that initView2 reads and each request sends as
     * state.
     */
    public static String stateKey = "STATE";

    private PolicyManagementAdapter adapter;

    /**
     * Policy state filter taken from the arguments; getInt gives 0 when the key is absent.
     */
    private int type;
    private SideBar sideBar;
    private View errorView;

    private View emptyView;
    private PolicyComparator comparator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_policy_management;
    }

    /**
     * 根据名称的拼音首字母设置排序字母
     */
    private List<ResultPolicyManagement.PolicyManagement> assignSortLetters(List<ResultPolicyManagement.PolicyManagement> dataList) {
        // Changes each item in place and returns the same list.
        for (int i = 0; i < dataList.size(); i++) {
            //汉字转换成拼音
            String letterSpell = CommonUtil.converterToFirstSpell(dataList.get(i).name);
            // An empty conversion result puts the item under #.
            if (letterSpell.isEmpty()) {
                dataList.get(i).sortLetters = "#";
            } else {
                // Only the first converted character counts: a result of "zs" gives "Z", while one
                // starting with a digit or symbol falls through to #.
                String sortString = letterSpell.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    dataList.get(i).sortLetters = sortString.toUpperCase();
                } else {
                    dataList.get(i).sortLetters = "#";
                }
            }
        }
        return dataList;
    }

    /**
     * 加载保单列表
     */
    private void loadPolicies(boolean isPull) {
        // Pull loads, including the first one from initView2, skip the progress dialog; only the
        // retry taps show it.
        if (!isPull) {
            showProgress("努力加载中...");
        }
        AgentPolicyListRequest request = new AgentPolicyListRequest();
        request.state = type;
        HttpRequests.sendRequest(request, ResultPolicyManagement.class, new HttpTask.Callback<ResultPolicyManagement>() {
            @Override
            public void OnFailed(final ResultPolicyManagement response) {
                dismissProgress();
                // refreshComplete is called in both branches so the pull-to-refresh indicator
                // always stops.
                recyclerView.refreshComplete();
                // On failure the side bar is hidden, both placeholders become visible and the
                // server message is shown as a toast.
                sideBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.Toast(getActivity(), response.msg);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnSuccess(final ResultPolicyManagement response) {
                dismissProgress();
                errorView.setVisibility(View.GONE);
                recyclerView.refreshComplete();
                sideBar.setVisibility(View.VISIBLE);

                // A new list is filled before sorting, so the adapter gets its own list object
                // rather than response.data itself.
                List<ResultPolicyManagement.PolicyManagement> list = new ArrayList<>();
                list.addAll(assignSortLetters(response.data));

                // Resulting order is @ first, then A to Z, then # last; items with the same letter
                // keep their server order because Collections.sort is stable.
                Collections.sort(list, comparator);

                adapter.setItems(list);

                // Checks the adapter's items after setItems, so an empty response shows the empty
                // view while the side bar stays visible.
                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initView2() {

        type = getArguments().getInt(stateKey);

        recyclerView = (XRecyclerView) findView(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setPullRefreshEnabled(true);
        // Pull-to-refresh reloads the whole list; load more is a no-op.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPolicies(true);
            }

            @Override
            public void onLoadMore() {

            }
        });

        adapter = new PolicyManagementAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.view_foot, null);
        recyclerView.setFootView(footView);


        sideBar = (SideBar) findView(R.id.sidebar);
        TextView dialog = (TextView) findView(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // A result of -1 means no item has that letter, and the list stays where it
                    // is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        // Adds one to the adapter position to skip the list's refresh header row,
                        // so a match at item 0 scrolls to list position 1.
                        recyclerView.scrollToPosition(position + 1);
                    }
                }
            }
        });

        errorView = findView(R.id.rl_load_failed);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadPolicies(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Assigned before the first loadPolicies call at the end of this method, so OnSuccess
        // always has a comparator to sort with.
        comparator = new PolicyComparator();

        emptyView = findView(R.id.rl_empty_view);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadPolicies(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The first load passes true, so no progress dialog covers the screen; since initView2
        // runs once per inflated view, this is the only automatic load.
        loadPolicies(true);
    }

    /**
     * Left empty, so BaseFragment's calls to initData on view re-creation and after login do not
     * reload this list.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    public class PolicyComparator implements Comparator<ResultPolicyManagement.PolicyManagement> {
        @Override
        public int compare(ResultPolicyManagement.PolicyManagement o1, ResultPolicyManagement.PolicyManagement o2) {
            // Equal letters compare as 0, so items within a letter group keep their relative
            // order.
            if (o1.sortLetters.equals(o2.sortLetters)) {
                return 0;
            }
            // @ always sorts first and # last: comparing "B" with "#" returns -1, and "#" with "A"
            // returns 1.
            if (o1.sortLetters.equals("@")
                    || o2.sortLetters.equals("#")) {
                return -1;
            } else if (o1.sortLetters.equals("#")
                    || o2.sortLetters.equals("@")) {
                return 1;
            } else {
                // Any other letters use plain String order, so "A" sorts before "B" and "Z".
                return o1.sortLetters.compareTo(o2.sortLetters);
            }
        }
    }
}
