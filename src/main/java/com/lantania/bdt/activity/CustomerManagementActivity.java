/*
 * Shows a paged customer list with pull-to-refresh and load-more, above a reminder area for the
 * current holiday and for customers with birthdays. Each load goes through loadCustomers(page),
 * which sends SaleCustomListRequest for that page. On success it fills the holiday and birthday
 * views, then either replaces the shared customers list (page 0) or appends to it, and moves the
 * pageIndex field forward. Refresh and taps on the no-data view reload page 0, while load-more
 * asks for the page held in pageIndex. Tapping either birthday layout opens
 * BirthdayRemindActivity.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.CustomerListAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.SaleCustomListRequest;
import com.lantania.bdt.result.ResultCustomerManagement;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理
 */
public class CustomerManagementActivity extends BaseActicity implements
        View.OnClickListener {

    // 节假日和生日提醒
    private LinearLayout holidayLayout;
    private LinearLayout birthdayEmptyLayout;
    private LinearLayout birthdayLayout;
    private View remindEmptyView;//提醒列表的空View
    private TextView holidayEmptyText;
    // 节假日名称
    private TextView holidayNameText;
    // 节假日日期
    private TextView holidayDateText;
    // 节假日客户数量
    private TextView holidayNumText;
    // 生日客户数量
    private TextView birthdayNumText;

    private boolean isHoliday;//今天是不是节假日
    private int holidayNum;//节日客户数量
    /**
     * Birthday customer count from the last successful response; above zero shows birthdayLayout
     * with the number, otherwise birthdayEmptyLayout and remindEmptyView.
     */
    private int birthdayCustomNum;

    private XRecyclerView recyclerView;
    private CustomerListAdapter adapter;
    /**
     * The list handed to the adapter in initView; the callbacks clear it and add to it in place,
     * then call notifyDataSetChanged.
     */
    private List<ResultCustomerManagement.DataBean.ListBean> customers = new ArrayList<>();
    /**
     * Next page to ask for on load-more: set to 1 after a page-0 success and raised by one after
     * each later success, e.g. refresh gives 1, a load-more requests 1 and leaves 2.
     */
    public int pageIndex = 0;
    private View noDataView;
    private TextView noDataText;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_management;
    }

    @Override
    protected void initView() {
        holidayLayout = (LinearLayout) findViewById(R.id.holiday_layout);
        birthdayEmptyLayout = (LinearLayout) findViewById(R.id.birthday_empty_layout);
        birthdayLayout = (LinearLayout) findViewById(R.id.birthday_layout);
        remindEmptyView = findViewById(R.id.remind_empty_view);//提醒列表的空View
        holidayEmptyText = (TextView) findViewById(R.id.tv_holiday_empty);
        holidayNameText = (TextView) findViewById(R.id.tv_holiday_name);// 节假日名称
        holidayDateText = (TextView) findViewById(R.id.tv_holiday_date);// 节假日日期
        holidayNumText = (TextView) findViewById(R.id.tv_holiday_num);// 节假日客户数量
        birthdayNumText = (TextView) findViewById(R.id.tv_birthday_num);// 生日客户数量
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_list);
        noDataView =  findViewById(R.id.no_data);
        noDataText = (TextView) findViewById(R.id.no_data_text);
        noDataText.setText("没有数据～");
        // Same id as noDataView, so both fields hold the same view; the failure path shows it
        // through this field.
        emptyView = findViewById(R.id.no_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CustomerListAdapter(this, customers);
        recyclerView.setAdapter(adapter);
        // Header and footer texts must be set after the adapter so XRecyclerView can show the
        // pull-down and loading rows.
        recyclerView.addHeaderView(ViewUtil.getDefaultHeaderView());
        recyclerView.setFootViewText(getString(R.string
                        .customer_refresh_pull_down),
                getString(R.string.customer_refresh_refreshing));
        //下拉刷新和上滚加载
        recyclerView.setLoadingMoreEnabled(true);
        // Refresh always restarts from page 0; load-more passes the field, which already points at
        // the next unloaded page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 刷新
                loadCustomers(0);
            }

            @Override
            public void onLoadMore() {
                // 加载更多
                loadCustomers(pageIndex);
            }
        });

        // Shown only when a load found nothing, so a tap retries from the first page.
        noDataView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //如果报错无数据再点击刷新就重新加载
                loadCustomers(0);
            }
        });
        // pageIndex is still 0 here, so the first load also shows the loading dialog.
        loadCustomers(pageIndex);
    }


    //加载数据 pageIndex加载页数 （0是第一页。。。）
    private void loadCustomers(final int pageIndex) {
        SaleCustomListRequest request = new SaleCustomListRequest();
        request.pageNumber = pageIndex;
        // Only first-page loads show the blocking loading dialog; load-more relies on the list
        // footer.
        if (pageIndex == 0) {
            showLoading("努力加载中...");
        }
        HttpRequests.sendRequest(request, ResultCustomerManagement.class, new HttpTask.Callback<ResultCustomerManagement>() {

            @Override
            public void OnFailed(ResultCustomerManagement result) {
                // Both indicators are stopped because this callback does not know whether a
                // refresh or a load-more started it.
                dismissLoading();
                remindEmptyView.setVisibility(View.VISIBLE);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtil.Toast(CustomerManagementActivity.this, result.msg);
                //判断是否提示无数据了
                if (customers.size() == 0)
                    emptyView.setVisibility(View.VISIBLE);
            }


            @Override
            public void OnSuccess(ResultCustomerManagement result) {
                dismissLoading();
                ResultCustomerManagement.DataBean dataBean = result.getData();
                if (dataBean != null) {
                    ResultCustomerManagement.DataBean.HolidayBean holidayBean = dataBean.getHoliday();
                    // Read even without a holiday bean, but the birthday views below are updated
                    // only when holidayBean is present.
                    birthdayCustomNum = dataBean.getBirthdayCustomNum();//生日客户数量
                    //节假日单位生日控件填数据
                    if (holidayBean != null) {
                        String holidayName = holidayBean.getHolidayName();//节日名字
                        isHoliday = holidayBean.isIsholiday();//是否是节假日
                        holidayNum = holidayBean.getHolidayNum();//节假日地客户数量
                        //生日是否存在单位数字填充
                        if (birthdayCustomNum > 0) {
                            birthdayLayout.setVisibility(View.VISIBLE);
                            birthdayEmptyLayout.setVisibility(View.GONE);
                            remindEmptyView.setVisibility(View.GONE);
                            birthdayNumText.setText("" + birthdayCustomNum);
                        } else {
                            birthdayLayout.setVisibility(View.GONE);
                            birthdayEmptyLayout.setVisibility(View.VISIBLE);
                            remindEmptyView.setVisibility(View.VISIBLE);
                        }
                        //节日是否存在
                        if (TextUtils.isEmpty(holidayName)) {
                            holidayEmptyText.setVisibility(View.VISIBLE);
                        } else {
                            holidayEmptyText.setVisibility(View.GONE);
                            //节日客户是否存在
                            if (holidayNum == 0) {
                                holidayLayout.setVisibility(View.GONE);
                                holidayDateText.setText(holidayBean.getHolidayDate());
                                holidayNameText.setText(holidayBean.getHolidayName());
                            } else {
                                holidayLayout.setVisibility(View.VISIBLE);
                                holidayNameText.setText(holidayBean.getHolidayName());
                                holidayDateText.setText(holidayBean.getHolidayDate());
                                holidayNumText.setText("" + holidayNum);
                            }
                        }
                    }
                    // Hidden here for any non-null data; the page-0 check further down can show it
                    // again because it is the same view as noDataView.
                    emptyView.setVisibility(View.GONE);
                    List<ResultCustomerManagement.DataBean.ListBean> data = dataBean.getList();//获取了列表

                    // A null list leaves the list and the paging state unchanged; the refresh
                    // indicators stop below.
                    if (data != null) {
                        //刷新
                        if (pageIndex == 0) {
                            customers.clear();
                            CustomerManagementActivity.this.pageIndex = 1;
                            recyclerView.refreshComplete();
                        } else {//加载
                            CustomerManagementActivity.this.pageIndex++;
                            recyclerView.loadMoreComplete();
                            //是否加载更多
                            if (data.size() == 0)
                                recyclerView.setNoMore(true);
                        }
                        customers.addAll(data);
                        adapter.notifyDataSetChanged();
                        //noData 是否有数据
                        if (pageIndex == 0 && data.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                    }
                }
                // Covers a null data object or a null list, where the branch above did not stop
                // the refresh or load-more indicators.
                if (dataBean == null || dataBean.getList() == null) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The filled and the empty birthday layouts both lead to the same reminder screen.
            case R.id.birthday_layout:// 生日提醒
            case R.id.birthday_empty_layout:
                startActivity(new Intent(this, BirthdayRemindActivity.class));
                break;
        }
    }

    @Override
    protected void bindListeners() {
        birthdayLayout.setOnClickListener(this);
        birthdayEmptyLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }
}
