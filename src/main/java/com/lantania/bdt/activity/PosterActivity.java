/*
 * Shows recommended posters grouped into tabs over a ViewPager. initView links the tabs to the
 * pager and creates the adapter. initData requests recommendations with the stored user token.
 * When the response carries a tag list it is handed to the adapter through setRecommend, and then
 * the tab mode is chosen from the number of tabs.
 */
package com.lantania.bdt.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.adapter.PosterTagPagerAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.PosterRecommendRequest;
import com.lantania.bdt.result.DTOPosterRecommend;
import com.lantania.bdt.result.ResultPosterRecommend;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PosterActivity extends BaseActicity implements View.OnClickListener {
    private ViewPager viewPager;
    private PosterTagPagerAdapter adapter;
    private TabLayout tabLayout;
    private DTOPosterRecommend recommend;

    /**
     * Tab counts at or below the threshold use fixed mode, spreading the tabs across the width;
     * larger counts scroll. With threshold 4, four tabs are fixed and five scroll.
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

    public void loadPosterRecommend() {
        showLoading("正在加载数据");
        PosterRecommendRequest request = new PosterRecommendRequest();
        // The request carries the user token read from UserPrefs.
        request.token = UserPrefs.getUserToken();
        HttpRequests.sendRequest(request, ResultPosterRecommend.class, new HttpTask.Callback<ResultPosterRecommend>() {
            @Override
            public void OnSuccess(ResultPosterRecommend r) {
                dismissLoading();

                // When data is null the method returns after hiding the loading indicator, and the
                // tab mode is not updated.
                if (r.getData() == null) {
                    return;
                }

                // A null tag list leaves the adapter as it was, but the tab mode is still
                // recalculated below.
                if (r.getData().getTagList() != null) {
                    adapter.setRecommend(r.getData());
                }

                updateTabMode(4);
            }

            @Override
            public void OnFailed(ResultPosterRecommend result) {
                // A failure only hides the loading indicator; no message is shown.
                dismissLoading();
            }
        });
    }

    @Override
    protected void initData() {
        loadPosterRecommend();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poster;
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.child_tabs);
        viewPager = findViewById(R.id.child_view_pager);
        tabLayout.setupWithViewPager(viewPager);
        adapter = new PosterTagPagerAdapter(getSupportFragmentManager(), recommend);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
        }
        // Reports each click to the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
