/*
 * Shows one row per insured person of a single order. The order number comes from the "OrderNo"
 * extra and is shown in the header and sent in an order-details request. On success the rows list
 * is rebuilt from the insured list, and the ArrayAdapter, which wraps rows directly, is notified.
 */
package com.lantania.bdt.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.OrderDetailsRequest;
import com.lantania.bdt.result.ResultOrderDetail;
import com.lantania.bdt.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多被保人订单的保单: 订单号 "OrderNo" 下每个被保人一行
 */
public class MultiPolicyActivity extends BaseActicity {

    /**
     * The ArrayAdapter wraps this exact list, so it is changed in place and never reassigned.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView orderText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_policy;
    }

    @Override
    protected void initView() {
        orderText = findViewById(R.id.tv_multi_order_no);
        ListView listView = findViewById(R.id.multi_policy_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        // If the extra is missing, orderNo is null and string concatenation shows the header
        // ending in the text null.
        final String orderNo = getIntent().getStringExtra("OrderNo");
        orderText.setText("订单号：" + orderNo);
        OrderDetailsRequest request = new OrderDetailsRequest();
        request.orderNo = orderNo;
        showLoading("努力加载中...");
        HttpRequests.sendRequest(request, ResultOrderDetail.class, new HttpTask.Callback<ResultOrderDetail>() {
            @Override
            public void OnSuccess(ResultOrderDetail result) {
                dismissLoading();
                ResultOrderDetail.DataBean data = result.getData();
                // A reply without data or without an insured list dismisses the dialog and leaves
                // the rows as they were, which is empty on the first load.
                if (data == null || data.insureList == null) return;
                rows.clear();
                for (ResultOrderDetail.DataBean.InsureBean insured : data.insureList) {
                    // Each row is the insured name followed by the relation in full-width
                    // parentheses. For example, name A with relation B becomes A（B）.
                    rows.add(insured.getCustomname() + "（" + insured.getRelationname() + "）");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(ResultOrderDetail result) {
                dismissLoading();
                ToastUtil.Toast(MultiPolicyActivity.this, result.msg);
            }
        });
    }
}
