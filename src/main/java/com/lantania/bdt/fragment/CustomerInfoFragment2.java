/*
 * Loads the insured persons of one policy holder into an ExpandableListView, with a retry view on
 * failure and an empty view when nothing comes back. The holder id is read from the fragment
 * arguments in onAttach, initData starts the first load, and tapping the retry view repeats the
 * same request.
 */
package com.lantania.bdt.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.CustomerInsuredExpandableAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.HolderInsuredsRequest;
import com.lantania.bdt.result.ResultCustomerInfoCustomerList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 客户信息页面
 */

public class CustomerInfoFragment2 extends BaseFragment {
    /**
     * Holder id read from the "id" argument; getInt yields 0 when the key is absent.
     */
    private int customerId;
    private ExpandableListView expandableListView;
    private CustomerInsuredExpandableAdapter adapter;
    private View errorView, emptyView;


    @Override
    protected int getLayoutId() {
        return R.layout.fg_customer_info;
    }

    @Override
    protected void initView2() {
        expandableListView = (ExpandableListView) findView(R.id.expandableListView);
        adapter = new CustomerInsuredExpandableAdapter();
        expandableListView.setAdapter(adapter);
        // Returning false lets the list expand and collapse as usual; the listener only reports
        // the click to analytics.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(expandableListView, view, i);
                return false;
            }
        });

        // errorView is the tappable view with id empty_view and acts as the retry control, while
        // emptyView is the text shown for an empty result.
        errorView = findView(R.id.empty_view);
        emptyView = findView(R.id.empty_text);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadCustomerInfo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        loadCustomerInfo();
    }

    private void loadCustomerInfo() {
        HolderInsuredsRequest request = new HolderInsuredsRequest();
        request.holderId = customerId;
        request.token = UserPrefs.getUserToken();
        // Every load, retries included, shows a progress dialog that both callbacks dismiss.
        showProgress("正在加载中");
        HttpRequests.sendRequest(request, ResultCustomerInfoCustomerList.class, new HttpTask.Callback<ResultCustomerInfoCustomerList>() {
            @Override
            public void OnSuccess(ResultCustomerInfoCustomerList data) {
                // Any success hides the retry view left visible by an earlier failure.
                errorView.setVisibility(View.GONE);
                dismissProgress();
                // A null result or a null list is treated as empty.
                if (data == null || data.data == null || data.data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // Only a non-empty list replaces the adapter's insureds; an empty result
                    // leaves earlier rows in place.
                    emptyView.setVisibility(View.GONE);
                    adapter.setInsureds(data.data);
                }
            }

            @Override
            public void OnFailed(ResultCustomerInfoCustomerList data) {
                dismissProgress();
                // Failure shows only the retry view; the adapter and empty view keep their current
                // state.
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach, which Android runs before the view is created, so customerId is set
        // before the first load.
        customerId = getArguments().getInt("id");
    }

    @Override
    protected void initListeners() {

    }
}
