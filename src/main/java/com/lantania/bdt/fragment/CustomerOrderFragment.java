/*
 * Loads the policy documents of one holder into an ExpandableListView through OrderInfoAdapter,
 * reusing the customer info layout with its retry and empty views. The holder id is read from the
 * arguments in onAttach, initData sends the first HolderPolicyListRequest, and tapping the retry
 * view sends it again.
 */
package com.lantania.bdt.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.exrecycleradapter.OrderInfoAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.HolderPolicyListRequest;
import com.lantania.bdt.result.ResultCustomerInfoOrderInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 客户-单据信息
 */

public class CustomerOrderFragment extends BaseFragment {
    private ExpandableListView expandableListView;
    private OrderInfoAdapter adapter;
    private View errorView, emptyView;
    /**
     * Holder id from the "id" argument, sent as holderId; it is 0 when the key is absent.
     */
    private int customerId;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_customer_info;
    }

    @Override
    protected void initView2() {
        expandableListView = (ExpandableListView) findView(R.id.expandableListView);
        adapter = new OrderInfoAdapter();
        expandableListView.setAdapter(adapter);
        // In the shared layout, the view with id empty_view is the retry control and empty_text is
        // the empty message.
        errorView = findView(R.id.empty_view);
        emptyView = findView(R.id.empty_text);
        // Returning false keeps the default expand and collapse; the listener only records the
        // click.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(expandableListView, view, i);
                return false;
            }
        });

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                loadOrderInfo();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void initData() {
        loadOrderInfo();
    }

    private void loadOrderInfo() {
        HolderPolicyListRequest request = new HolderPolicyListRequest();
        request.holderId = customerId;
        request.token = UserPrefs.getUserToken();
        // A progress dialog is shown for every load and dismissed in both callbacks.
        showProgress("正在加载中");
        HttpRequests.sendRequest(request, ResultCustomerInfoOrderInfo.class, new HttpTask.Callback<ResultCustomerInfoOrderInfo>() {
            @Override
            public void OnSuccess(ResultCustomerInfoOrderInfo data) {
                errorView.setVisibility(View.GONE);
                dismissProgress();
                // A null data list is treated as empty.
                if (data.data == null || data.data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    // Only a non-empty list replaces the adapter's orders; an empty result leaves
                    // earlier rows untouched.
                    adapter.setOrders(data.data);
                }
            }

            @Override
            public void OnFailed(ResultCustomerInfoOrderInfo data) {
                // Failure shows the retry view and leaves the list and empty view as they were.
                errorView.setVisibility(View.VISIBLE);
                dismissProgress();
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before the view exists, so holderId is set by the time initData loads.
        customerId = getArguments().getInt("id");
    }
}
