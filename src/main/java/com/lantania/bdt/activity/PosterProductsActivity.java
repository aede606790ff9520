/*
 * Shows product tabs for one query condition, the one keyed "riskgroup". initView creates the
 * pager adapter with the current riskCondition and links the tabs to the pager. initData requests
 * the product query conditions; the matching entry is passed to the adapter, which is then
 * notified, and the tab mode is set from the resulting tab count. A failure shows the server
 * message as a toast.
 */
package com.lantania.bdt.activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.adapter.ProductConditionPagerAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.ProductQueryRequest;
import com.lantania.bdt.result.ResultProductCondition;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;

public class PosterProductsActivity extends BaseActicity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Assigned from the response entry whose key is "riskgroup" and passed on to the adapter.
     */
    private ResultProductCondition.FirstLevelCondition riskCondition;
    ProductConditionPagerAdapter adapter;

    /**
     * Four tabs or fewer use fixed mode, and more than four scroll, when called with 4.
     */
    private void updateTabMode(int threshold) {
        // if tabs count too small, set fixed mode;
        if (tabLayout.getTabCount() <= threshold) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        ViewUtil.reflexFixed(tabLayout);
    }

    public void loadProductConditions() {
        ProductQueryRequest request = new ProductQueryRequest();
        HttpRequests.sendRequest(request, ResultProductCondition.class, new HttpTask.Callback<ResultProductCondition>() {

            @Override
            public void OnFailed(ResultProductCondition result) {
                ToastUtil.Toast(PosterProductsActivity.this, result.msg);
            }

            @Override
            public void OnSuccess(ResultProductCondition result) {
                // A null result or a null condition list skips both the adapter update and the
                // tab-mode update.
                if (result != null && result.data.bdtQueryCond != null) {
                    for (int i = 0; i < result.data.bdtQueryCond.size(); i++) {
                        // Each matching entry overwrites the previous one. For keys
                        // ["a","riskgroup","riskgroup"] the adapter ends up with the third entry,
                        // after being notified twice.
                        if ("riskgroup".equals(result.data.bdtQueryCond.get(i).key)) {
                            riskCondition = result.data.bdtQueryCond.get(i);
                            adapter.setCondition(riskCondition);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Runs after the loop even when no entry matched, so the mode reflects
                    // whatever tabs the adapter shows.
                    updateTabMode(4);
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadProductConditions();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poster_product;
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.products_tab_layout);
        viewPager = findViewById(R.id.products_view_pager);

        adapter = new ProductConditionPagerAdapter(getSupportFragmentManager(), riskCondition);
        viewPager.setAdapter(adapter);
        // Here the adapter is attached before linking, so setupWithViewPager builds the tabs from
        // it straight away.
        tabLayout.setupWithViewPager(viewPager);
    }
}
