/*
 * Shows news categories as tabs over a ViewPager and loads the category list from the server.
 * initView binds the tab strip to the pager and attaches an empty CategoryPagerAdapter before it
 * calls loadCategories, so the success callback has an adapter to fill. A failed request shows the
 * server message and reveals emptyView, and tapping that view sends the same request again. The
 * loading indicator shown at the start of each request is dismissed in both callback branches.
 */
package com.lantania.bdt.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.adapter.CategoryPagerAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.FoldersRequest;
import com.lantania.bdt.result.ResultNewsCategory;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 公司新闻
 */
public class CompanyNewsActivity extends BaseActicity {

    private View emptyView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CategoryPagerAdapter pagerAdapter;

    @Override
    protected void initData() {
    }

    /**
     * Sends one FoldersRequest per call. On success the adapter's categories are replaced with the
     * response data; on failure only the empty view changes, and the tabs keep whatever they
     * showed before.
     */
    private void loadCategories() {
        showLoading("努力加载中...");
        HttpTask.Callback<ResultNewsCategory> callback = new HttpTask.Callback<ResultNewsCategory>() {
            @Override
            public void OnFailed(ResultNewsCategory resultInitConfig) {
                ToastUtil.Toast(CompanyNewsActivity.this, resultInitConfig.msg);
                dismissLoading();
                // The empty view stays visible until a later request succeeds, and it is the only
                // way to retry from this screen.
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnSuccess(ResultNewsCategory resultInitConfig) {
                dismissLoading();
                emptyView.setVisibility(View.GONE);
                pagerAdapter.setCategories(resultInitConfig.data);
                // The pager and the tab layout bound to it rebuild their pages and tabs from the
                // new categories only after this notification.
                pagerAdapter.notifyDataSetChanged();
            }
        };
        HttpRequests.sendRequest(new FoldersRequest(), ResultNewsCategory.class, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_news;
    }

    @Override
    protected void initView() {
        emptyView = findViewById(R.id.empty_view);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.tabs_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewUtil.reflexFixed(tabLayout);
        // The tabs are bound before the adapter is set. setupWithViewPager's default auto-refresh
        // then picks up the adapter once it is attached, along with later data changes.
        tabLayout.setupWithViewPager(viewPager);
        // The adapter gets this activity's fragment manager, so the category pages are fragments
        // hosted by this activity.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The request must start only after pagerAdapter exists, because OnSuccess writes straight
        // into it.
        loadCategories();
    }

    @Override
    protected void bindListeners() {
        // emptyView is assigned in initView, which must have run before this listener is set.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadCategories();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
