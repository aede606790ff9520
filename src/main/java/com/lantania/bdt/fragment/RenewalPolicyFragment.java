/*
 * Shows one tab of renewal policies as a paged list with pull-to-refresh and load-more. The tab
 * comes from the fragment arguments: 0 requests type "A" and any other value requests type "B".
 * loadPolicies builds each request from the shared search key and company-code list, and its
 * callback either replaces the list on page 0 or appends rows and advances the page counter. The
 * key and codes are changed by local broadcasts whose receivers are registered in initData and
 * unregistered in onDestroy; most receivers then reload page 0 when the broadcast's "type" extra
 * matches this tab. Page 0 is also reloaded on every onResume.
 */
package com.lantania.bdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.RenewalPolicyAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.RenewalPolicyListRequest;
import com.lantania.bdt.result.ResultOnlineRenewalPolicy;
import com.lantania.bdt.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 续期保单 fragment
 */
public class RenewalPolicyFragment extends BaseFragment {
    private XRecyclerView recyclerView;
    private View errorView, emptyView;
    private RenewalPolicyAdapter adapter;
    //父页面传参的key
    public static String ARG_TAB = "tab_fragment";
    /**
     * Read from the arguments in onCreate. It stays 0, and so type "A", when no arguments were
     * set.
     */
    private int tabType;
    private TextView emptyText;
    //页码
    public int page = 0;
    /**
     * Backing list passed to the adapter; it is cleared and refilled in place and never replaced.
     */
    private List<ResultOnlineRenewalPolicy.DataBean.PolicyListBean> policies = new ArrayList<>();
    private SearchReceiver searchReceiver;
    private ResetSearchReceiver resetSearchReceiver;
    private DeleteResetReceiver deleteResetReceiver;
    /**
     * Search text sent as the query condition, with empty meaning no condition. Every load uses
     * it, including load-more.
     */
    private String searchKey = "";
    private InsureChooseReceiver insureChooseReceiver;
    private ScrollChangeReceiver scrollChangeReceiver;
    /**
     * Company codes sent with every request; the insurer-choice broadcast replaces this list as a
     * whole.
     */
    private ArrayList<String> comCodes = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tabType 父页面传过来的参数 0 代表A 1 代表B
     */
    public static RenewalPolicyFragment newInstance(int tabType) {
        RenewalPolicyFragment fragment = new RenewalPolicyFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable Integer, which onCreate reads back with a cast.
        args.putSerializable(RenewalPolicyFragment.ARG_TAB, tabType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The page parameter hides the field of the same name. Inside the callbacks, page means the
     * requested page, while the field is reached through RenewalPolicyFragment.this. For example,
     * a load-more sent with page 2 appends its rows and moves the field to 3.
     */
    public void loadPolicies(String type, int page, ArrayList<String> comCode) {
        //网络请求的request
        RenewalPolicyListRequest request = new RenewalPolicyListRequest();

        //构建搜索的参数 如果搜索关键字不为空
        if (!TextUtils.isEmpty(searchKey)) {
            // TextUtils.isEmpty treats a null key as empty too, so a search broadcast without a
            // "key" extra leaves the condition unset.
            request.queryCondition = searchKey;
        }
        //设置类型
        request.type = type;
        //设置页码
        request.page = page;
        request.comcode = comCode;

        //加载第一页时先显示加载对话框
        if (page == 0) {
            // Only the first page shows the progress dialog, but both callbacks dismiss it on
            // every response.
            showProgress("努力加载中...");
        }


        //发送请求到服务器
        HttpRequests.sendRequest(request, ResultOnlineRenewalPolicy.class, new HttpTask.Callback<ResultOnlineRenewalPolicy>() {
            @Override
            public void OnFailed(ResultOnlineRenewalPolicy resultCustomer) {
                //关闭加载框
                dismissProgress();
                //停止上拉加载刷新动画
                recyclerView.refreshComplete();
                // Both animations are stopped because either a refresh or a load-more can lead
                // here.
                recyclerView.loadMoreComplete();
                //吐司提示错误信息
                ToastUtil.Toast(getActivity(),resultCustomer.msg);
                //如果此时列表中的数据为0
                if (policies.size() == 0) {
                    //显示错误信息界面
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnSuccess(ResultOnlineRenewalPolicy resultCustomer) {

                //关闭加载对话框
                dismissProgress();

                //隐藏错误信息界面
                errorView.setVisibility(View.GONE);

                //获取解析返回数据
                List<ResultOnlineRenewalPolicy.DataBean.PolicyListBean> policyListBeans = resultCustomer.getData().getPolicyList();


                // A null policy list stops the refresh and load-more animations and returns, so the
                // list and page counter stay as they were.
                if(policyListBeans==null){
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    return;
                }

                // A first-page result replaces the list and sets the counter to 1, so the next
                // load-more asks for page 1.
                if (page == 0) {
                    policies.clear();
                    RenewalPolicyFragment.this.page = 1;
                    recyclerView.refreshComplete();
                } else {
                    RenewalPolicyFragment.this.page++;
                    recyclerView.loadMoreComplete();
                    // An empty later page ends load-more.
                    if (policyListBeans.size() == 0) {
                        recyclerView.setNoMore(true);
                    }
                }

                policies.addAll(policyListBeans);
                //刷新列表
                adapter.notifyDataSetChanged();

                // Uses the requested page: only an empty first page swaps the list for the empty
                // view, while an empty later page leaves the rows shown.
                if (page == 0 && policyListBeans.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        //注册搜索的广播
        IntentFilter filter = new IntentFilter("RenewalSearch");
        searchReceiver = new SearchReceiver();
        // Every receiver registered here on the activity's local broadcast manager is unregistered
        // in onDestroy, whose null checks skip any receiver that was never created.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(searchReceiver, filter);
        //注册重置搜索的广播
        filter = new IntentFilter("RenewalResetSearch");
        resetSearchReceiver = new ResetSearchReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resetSearchReceiver, filter);
        //注册删除时重置搜索的广播
        filter = new IntentFilter("DeleteRenewalResetSearch");
        deleteResetReceiver = new DeleteResetReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(deleteResetReceiver, filter);

        //注册保险公司选择的广播
        IntentFilter ff = new IntentFilter("InsureChoose");
        insureChooseReceiver = new InsureChooseReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(insureChooseReceiver, ff);

        //注册滚动切换的广播
        ff = new IntentFilter("Scroll_change");
        scrollChangeReceiver = new ScrollChangeReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(scrollChangeReceiver, ff);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unboxing throws if the bundle has no value under ARG_TAB.
            tabType = (Integer) getArguments().getSerializable(ARG_TAB);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(searchReceiver);
        }
        if (resetSearchReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resetSearchReceiver);
        }
        if (deleteResetReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deleteResetReceiver);
        }

        if (insureChooseReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(insureChooseReceiver);
        }

        if (scrollChangeReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(scrollChangeReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //按当前tab类型加载第一页
        if (tabType == 0) {
            // Because of this, returning to the screen always shows page 0 with the current search
            // key and company codes.
            loadPolicies("A", 0, comCodes);
        } else {
            loadPolicies("B", 0, comCodes);
        }
    }

    @Override
    protected void initView2() {
        recyclerView = (XRecyclerView) findView(R.id.recycler_view_renewal);
        // emptyView and errorView are looked up from the same id, so they are one view. That view
        // serves as both the error screen and the no-data screen, and its click below retries page
        // 0.
        emptyView = findView(R.id.error_view);
        emptyText = (TextView) findView(R.id.tv_emp_view);
        errorView = findView(R.id.error_view);
        emptyText.setText("没有数据～");

        //实例化recyclerView的适配器
        adapter = new RenewalPolicyAdapter(getActivity(), policies, tabType);

        //设置recyclerView的布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        //设置recyclerView的适配器
        recyclerView.setAdapter(adapter);
        //设置recyclerView加载时的文字提示
        recyclerView.setFootViewText(getString(R.string.loading), getString(R.string.load_no_more));

        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (tabType == 0) {
                    loadPolicies("A", 0, comCodes);
                } else {
                    loadPolicies("B", 0, comCodes);
                }
            }

            @Override
            public void onLoadMore() {
                if (tabType == 0) {
                    // Passes the field, which the last successful load left at the next page to
                    // fetch.
                    loadPolicies("A", page, comCodes);
                } else {
                    loadPolicies("B", page, comCodes);
                }
            }
        });

        //网络错误界面 ---  点击重试
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabType == 0) {
                    loadPolicies("A", 0, comCodes);
                } else {
                    loadPolicies("B", 0, comCodes);
                }


            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_renewal_policy;
    }

    //重置搜索的广播接收器
    private class ResetSearchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The key is cleared even when the type does not match this tab, so this tab's next
            // load also runs without a condition.
            searchKey = "";
            if (intent != null) {
                // A missing type extra counts as tab 0. Only tabs 0 and 1 reload here, although
                // onResume treats any non-zero tab as type "B".
                int currentTabType = intent.getIntExtra("type", 0);
                if (currentTabType == tabType) {
                    if (currentTabType == 0) {
                        loadPolicies("A", 0, comCodes);
                    }
                    if (currentTabType == 1) {
                        loadPolicies("B", 0, comCodes);
                    }
                }
            }
        }
    }

    //删除时重置搜索的广播接收器
    private class DeleteResetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only clears the key without reloading, so the next load of any kind runs without a
            // search condition.
            searchKey = "";
        }
    }

    ;

    //搜索广播接收器
    private class SearchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                int currentTabType = intent.getIntExtra("type", 0);
                // The key is stored before the tab check, so a search meant for the other tab
                // still changes the key this tab uses for its later loads.
                searchKey = intent.getStringExtra("key");
                if (currentTabType == tabType) {
                    if (currentTabType == 0) {
                        loadPolicies("A", 0, comCodes);
                    }
                    if (currentTabType == 1) {
                        loadPolicies("B", 0, comCodes);
                    }
                }
            }
        }
    }


    //保险公司选择广播接收器
    private class InsureChooseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int currentTabType = intent.getIntExtra("type", 0);
                // The codes are also replaced before the tab check. If the broadcast has no
                // "comCode" extra, this yields null, and null is then sent as the company codes.
                comCodes = intent.getStringArrayListExtra("comCode");
                if (currentTabType == tabType) {
                    if (currentTabType == 0) {
                        loadPolicies("A", 0, comCodes);
                    }
                    if (currentTabType == 1) {
                        loadPolicies("B", 0, comCodes);
                    }
                }
            }
        }
    }


    //滚动切换广播接收器
    private class ScrollChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Reloads page 0 of the matching tab without touching the key or the codes.
                int currentTabType = intent.getIntExtra("type", 0);
                if (currentTabType == tabType) {
                    if (currentTabType == 0) {
                        loadPolicies("A", 0, comCodes);
                    }
                    if (currentTabType == 1) {
                        loadPolicies("B", 0, comCodes);
                    }
                }
            }
        }
    }

}
