/*
 * Customer visit screen that lists visit records in an XRecyclerView, reloading the whole list on
 * each onResume and on pull-to-refresh; load-more does nothing because the request has no paging.
 * loadVisitList sends CustomVisitRequest and either replaces the adapter's items or switches to
 * the empty guidance layout. The title's right view and the create-record button both open
 * CustomerActivity with the "SOURCE" extra set to 1, while the other buttons open the plan,
 * add-plan and visit-record screens.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.AccessingListAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.CustomVisitRequest;
import com.lantania.bdt.result.AccessingList;
import com.lantania.bdt.result.CustomVisitResult;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 客户拜访
 */

public class CustomerVisitActivity extends BaseActicity implements View.OnClickListener {

    private BDTTitleView titleView;
    /**
     * Guidance layout shown instead of the list when a load returns no records.
     */
    private LinearLayout emptyLayout;
    private TextView createRecordButton;
    private TextView addPlanButton;
    private TextView planManagementText;
    private TextView visitRecordText;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_visit;
    }

    @Override
    protected void initView() {
        titleView = (BDTTitleView) findViewById(R.id.title_view);
        emptyLayout =(LinearLayout) findViewById(R.id.layout_empty);

        createRecordButton = (TextView) findViewById(R.id.btn_create_visit_record);
        addPlanButton = (TextView) findViewById(R.id.btn_add_visit_plan);
        planManagementText = (TextView) findViewById(R.id.tv_plan_magagement);
        visitRecordText = (TextView) findViewById(R.id.tv_visit_record);

        // The right title action appears only while the list has records, as showEmptyState
        // toggles it.
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(CustomerVisitActivity.this, CustomerActivity.class);
                intent.putExtra("SOURCE", 1);
                startActivity(intent);
            }
        });

        createRecordButton.setOnClickListener(this);
        addPlanButton.setOnClickListener(this);
        planManagementText.setOnClickListener(this);
        visitRecordText.setOnClickListener(this);
        // recyclerView and adapter are declared further down but are assigned here, before any
        // load can use them.
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only pull-to-refresh triggers a load from the list; onLoadMore is left empty.
        recyclerView.setPullRefreshEnabled(true);

        // 设置下拉刷新和加载更多的监听器
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {  // 下拉刷新
                loadVisitList();
            }
            @Override
            public void onLoadMore() {     // 加载更多（没有分页，这里不做处理）
            }
        });
        // The adapter starts empty; items arrive only through replaceItems in loadVisitList.
        adapter = new AccessingListAdapter(this, false);
        recyclerView.setAdapter(adapter);

        // 设置底部加载和加载更多的显示内容
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_rv_loading_more, null);

        // 将底部显示内容设置给FooterView
        recyclerView.setFootView(footerView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

    }

    /**
     * Assigned in initView, then read by the load callbacks and showEmptyState.
     */
    private XRecyclerView recyclerView;
    private AccessingListAdapter adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_visit_plan://添加拜访计划
                startActivity(new Intent(this, AddVisitPlanActivity.class));
                break;
            case R.id.btn_create_visit_record://创建拜访记录
                // Same target and extra as the title's right action.
                Intent intent = new Intent(this, CustomerActivity.class);
                intent.putExtra("SOURCE", 1);
                startActivity(intent);
                break;
            case R.id.tv_plan_magagement:
                startActivity(new Intent(this, PlanManagementActivity.class));
                break;
            case R.id.tv_visit_record:
                startActivity(new Intent(this, VisitRecordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 拉取拜访记录
     */
    private void loadVisitList() {
        // The request carries no paging or filter fields, so each call fetches the full record
        // list.
        CustomVisitRequest request = new CustomVisitRequest();
        // Shown on every load, including the one made each time onResume runs.
        showLoading("努力加载中");
        HttpRequests.sendRequest(request, CustomVisitResult.class, new HttpTask.Callback<CustomVisitResult>() {
            @Override
            public void OnFailed(CustomVisitResult result) {
                // Failure leaves both the list and the empty state as they were and only stops the
                // indicators and shows the message.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                dismissLoading();

                ToastUtil.Toast(CustomerVisitActivity.this, result.msg);
            }

            @Override
            public void OnSuccess(CustomVisitResult result) {
                dismissLoading();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();

                List<AccessingList> data = result.data;
                // A null or empty list shows the guidance layout without clearing the adapter, so
                // earlier items stay in the adapter behind the hidden list.
                if (data != null && data.size() > 0) {
                    showEmptyState(false);
                    adapter.replaceItems(result.data);
                } else {
                    showEmptyState(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadVisitList();
    }

    /**
     * 是否展示无数据引导
     *
     * @param visible true 展示无数据引导，false 展示列表
     */
    private void showEmptyState(boolean visible) {
        // Also hides the title's right action, which is not offered while there are no records.
        if (visible) {
            titleView.setTitleTextRightVisible(false);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setTitleTextRightVisible(true);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
