/*
 * Lists insurers page by page with endless scrolling, and opens an insurer's insuring page in
 * WebViewActivity when its row is clicked. initData loads the first page, and the scroll listener
 * asks for another whenever the last row is visible. loadCompanies appends each page to the shared
 * companies list that the inline adapter reads. The loading and noMore flags drop requests made
 * while one is in flight or after an empty page has arrived.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.QuickInsureRequest;
import com.lantania.bdt.result.DTOQuickIns;
import com.lantania.bdt.result.ResultQuickIns;
import com.lantania.bdt.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速投保: 分页列出保险公司, 点击进入该公司的投保页面
 */
public class QuickInsuranceActivity extends BaseActicity {

    private final List<DTOQuickIns> companies = new ArrayList<>();
    private ListView listView;
    private BaseAdapter adapter;
    /**
     * Index of the next page to request, starting at 0. It advances only after a non-empty page.
     */
    private int page = 0;
    /**
     * True while a page request is outstanding; both callbacks reset it.
     */
    private boolean loading = false;
    /**
     * Once an empty page has arrived this becomes true, and nothing in this class clears it, so no
     * further pages are requested.
     */
    private boolean noMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_insurance;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.quick_insurance_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return companies.size();
            }

            @Override
            public Object getItem(int position) {
                return companies.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates only when there is no recycled row to reuse.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_quick_insurance, parent, false);
                }
                DTOQuickIns company = companies.get(position);
                ((TextView) convertView.findViewById(R.id.tv_quick_name)).setText(company.getComname());
                ((TextView) convertView.findViewById(R.id.tv_quick_desc)).setText(company.getDesc());
                ImageView logo = convertView.findViewById(R.id.iv_quick_logo);
                // Glide.with(logo) ties the image load to the view, so a recycled row's new load
                // replaces its old one.
                Glide.with(logo).load(company.getComlogo()).into(logo);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = companies.get(position).getInsureurl();
                // Rows without an insuring URL ignore clicks.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(QuickInsuranceActivity.this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到底部加载下一页
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadCompanies();
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadCompanies();
    }

    private void loadCompanies() {
        // Skips the request while one is in flight or after the data has run out.
        if (loading || noMore) return;
        loading = true;
        QuickInsureRequest request = new QuickInsureRequest();
        request.setPage(page);
        HttpRequests.sendRequest(request, ResultQuickIns.class, new HttpTask.Callback<ResultQuickIns>() {
            @Override
            public void OnSuccess(ResultQuickIns result) {
                loading = false;
                // A null or empty page marks the end of the data.
                if (result.getData() == null || result.getData().isEmpty()) {
                    noMore = true;
                } else {
                    companies.addAll(result.getData());
                    // Incremented only on a non-empty page, so after a failure the next scroll
                    // asks for the same page again.
                    page++;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void OnFailed(ResultQuickIns result) {
                loading = false;
                ToastUtil.Toast(QuickInsuranceActivity.this, result.msg);
            }
        });
    }
}
