/*
 * Hosts a tabbed pager whose pages come from PlanOrderPagerAdapter, inside a screen with a title
 * bar. initView links the TabLayout to the ViewPager and then installs the adapter. bindListeners
 * makes the title bar's back button finish the activity.
 */
package com.lantania.bdt.activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.adapter.PlanOrderPagerAdapter;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.BDTTitleView;

public class BusinessManagementActivity extends BaseActicity {

    private BDTTitleView titleView;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private PlanOrderPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_management;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_page);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewUtil.reflexFixed(tabLayout);
        titleView = (BDTTitleView) findViewById(R.id.title_view);
        // The tabs are linked before the adapter is set. TabLayout follows adapter changes on a
        // linked pager, so the tabs are built when setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new PlanOrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void bindListeners() {
        titleView.setOnClickBackView(new BDTTitleView.BackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
