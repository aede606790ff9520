/*
 * Hosts three fragments in one container and switches between them from three clickable tab
 * columns, while a TabLayout only mirrors the choice. initView builds the tabs, registers the
 * column clicks and adds or reuses the fragments by tag, starting with the plan fragment shown.
 * onClick then selects the matching tab index and calls showFragment, which hides all three
 * fragments and shows one in a single animated transaction. The three fragment fields are assigned
 * in initView and must be set before any click reaches showFragment.
 */
package com.lantania.bdt.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.fragment.MyProspectusFragment2;
import com.lantania.bdt.fragment.MyProspectusFragment3;
import com.lantania.bdt.fragment.ProspectusFragment;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 产品页面的方案对比页面
 */
public class ProductCompareActivity extends BaseActicity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ProspectusFragment planFragment;
    private MyProspectusFragment3 myPlanFragment;
    private MyProspectusFragment2 compareFragment;
    private View tabPlanView;
    private View tabMyPlanView;
    private View tabCompareView;

    /**
     * Every fragment is hidden first, so only the requested one ends up visible; an argument that
     * is none of the three leaves all of them hidden. The custom animations apply only to the show
     * and hide operations of this transaction.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(com.lantania.bdt.R.anim.fragment_enter
                , com.lantania.bdt.R.anim.fragment_exit);
        transaction.hide(planFragment);
        transaction.hide(myPlanFragment);
        transaction.hide(compareFragment);
        if (fragment == planFragment) {
            transaction.show(planFragment);
        } else if (fragment == myPlanFragment) {
            transaction.show(myPlanFragment);
        } else if (fragment == compareFragment) {
            transaction.show(compareFragment);
        }
        transaction.commit();

    }

    @Override
    @SuppressLint("ResourceType")
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        ViewUtil.reflexFixed(tabLayout);
        tabPlanView = findViewById(R.id.col_plan);
        tabMyPlanView = findViewById(R.id.col_myplan);
        tabCompareView = findViewById(R.id.col_compare);
        tabPlanView.setOnClickListener(this);
        tabMyPlanView.setOnClickListener(this);
        tabCompareView.setOnClickListener(this);

        // The order of these tabs fixes the indices used in onClick: 0 is plan, 1 is my plan and 2
        // is compare.
        tabLayout.addTab(tabLayout.newTab().setText("计划书"));
        tabLayout.addTab(tabLayout.newTab().setText("我的计划"));
        tabLayout.addTab(tabLayout.newTab().setText("方案对比"));

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Looking fragments up by tag reuses any that the FragmentManager restored after the
        // activity was recreated, so a new instance is added only when none exists and the
        // container never holds duplicates.
        planFragment = (ProspectusFragment) manager.findFragmentByTag("plan");
        myPlanFragment = (MyProspectusFragment3) manager.findFragmentByTag("my_plan");
        compareFragment = (MyProspectusFragment2) manager.findFragmentByTag("compare");
        if (planFragment == null) {
            planFragment = new ProspectusFragment();
            transaction.add(R.id.basic_activity_frafment_container, planFragment, "plan");
        }
        if (myPlanFragment == null) {
            myPlanFragment = new MyProspectusFragment3();
            transaction.add(R.id.basic_activity_frafment_container, myPlanFragment, "my_plan");
        }
        if (compareFragment == null) {
            compareFragment = new MyProspectusFragment2();
            transaction.add(R.id.basic_activity_frafment_container, compareFragment, "compare");
        }
        // The starting state shows the plan fragment, matching tab 0.
        transaction.show(planFragment);
        transaction.hide(myPlanFragment);
        transaction.hide(compareFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return 2131492989;
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each column click moves the tab indicator and then swaps the fragment; any other id
        // skips both and only reaches the analytics call below.
        switch (view.getId()) {
            case R.id.col_plan:
                tabLayout.getTabAt(0).select();
                showFragment(planFragment);
                break;
            case R.id.col_myplan:
                tabLayout.getTabAt(1).select();
                showFragment(myPlanFragment);
                break;
            case R.id.col_compare:
                tabLayout.getTabAt(2).select();
                showFragment(compareFragment);
                break;
            default:
                break;
        }
        // The click is reported to the Sensors analytics SDK after the view switch, whatever the
        // id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
