/*
 * Shows greeting-card categories as tabs over a ViewPager. initView reads the BirthdayCustom
 * parcel and the "type" extra, builds the pager adapter with the parcel, then requests the
 * categories. On success the categories go to the adapter, and "holiday" opens on the second page.
 * A failed request is ignored and the pager stays as first built.
 */
package com.lantania.bdt.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.adapter.PostCardCategoryPagerAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.GreetingCardRequest;
import com.lantania.bdt.result.BirthdayCustom;
import com.lantania.bdt.result.ResultPostCard;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PostCardActivity extends BaseActicity implements View.OnClickListener {
    private ViewPager viewPager;
    private PostCardCategoryPagerAdapter adapter;
    private TabLayout tabLayout;
    private BirthdayCustom birthdayCustom;
    /**
     * The "type" extra from the launching Intent, compared with "holiday" once the categories
     * arrive.
     */
    private String type;

    private void loadPostCards() {
        //查询贺卡
        GreetingCardRequest request = new GreetingCardRequest();
        HttpRequests.sendRequest(request, ResultPostCard.class, new HttpTask.Callback<ResultPostCard>() {
            @Override
            public void OnSuccess(ResultPostCard result) {
                adapter.setCategories(result.data);
                // The size check makes sure page 1 exists. With 3 categories a holiday launch
                // opens the second page; with 1 category it stays on page 0.
                if (type.equals("holiday") && result.data.size() > 1) {
                    //如果是节日操作的话，default page == 1
                    viewPager.setCurrentItem(1);
                }

                // Called only after the categories have been handed to the adapter, so it acts on
                // the tabs that exist by then.
                ViewUtil.reflexFixed(tabLayout);
            }

            @Override
            public void OnFailed(ResultPostCard result) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_card;
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.category_tabs);
        viewPager = findViewById(R.id.category_view_pager);
        // The link is made before the adapter is set; TabLayout.setupWithViewPager listens for
        // adapter changes and fills the tabs when the adapter is attached.
        tabLayout.setupWithViewPager(viewPager);
        birthdayCustom = getIntent().getParcelableExtra("data");
        type = getIntent().getStringExtra("type");
        // The parcel from the "data" extra is given to the adapter once, here; loadPostCards later
        // supplies only the categories.
        adapter = new PostCardCategoryPagerAdapter(getSupportFragmentManager(), birthdayCustom);
        viewPager.setAdapter(adapter);

        loadPostCards();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
