/*
 * Shows offline orders in five swipeable tabs, each a PolicyManagementFragment that receives a
 * state argument. initData builds the titles first and then the adapter, because getCount and
 * getPageTitle read titles. It then binds the tab bar to the pager and adds a page listener that
 * sends an OrderPageView analytics event naming the selected tab. initData uses the views found in
 * initView2, so it depends on that call coming first.
 */
package com.lantania.bdt.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.fragment.BaseFragment;
import com.lantania.bdt.fragment.PolicyManagementFragment;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.widget.ScrollViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineOrderTabsFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ScrollViewPager viewPager;
    private String[] titles;
    private OfflineOrderPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return 2131492982;
    }

    @Override
    protected void initView2() {

        tabLayout = (TabLayout) findView(2131298505);
        viewPager = (ScrollViewPager) findView(2131299231);
    }

    @Override
    protected void initData() {

        titles = new String[]{"待审核", "审核中", "已退回", "待结算", "已结算"};

        adapter = new OfflineOrderPagerAdapter();
        // A limit of titles.length - 1, here 4, keeps all five pages alive, so switching tabs does
        // not rebuild their lists.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
        //渲染数据初始化之后设置埋点

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The listener is attached after the adapter is set, so the first page shown fires
                // no event. Only later selections are reported, with second_listname set to the
                // title at the selected index.
                JSONObject properties = new JSONObject();
                try {
                    properties.put("first_listname", "线下订单");
                    properties.put("second_listname", titles[position]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("OrderPageView", properties);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    private class OfflineOrderPagerAdapter extends FragmentPagerAdapter {

        public OfflineOrderPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = new PolicyManagementFragment();
            Bundle bundle = new Bundle();
            // The state is the position plus one, so tab 0 gets 1 and tab 4 gets 5. With getCount
            // at five, the default branch is not reached; if it were, the bundle would carry no
            // state.
            switch (i) {
                case 0:
                    bundle.putInt(PolicyManagementFragment.stateKey, 1);
                    break;
                case 1:
                    bundle.putInt(PolicyManagementFragment.stateKey, 2);
                    break;
                case 2:
                    bundle.putInt(PolicyManagementFragment.stateKey, 3);
                    break;
                case 3:
                    bundle.putInt(PolicyManagementFragment.stateKey, 4);
                    break;
                case 4:
                    bundle.putInt(PolicyManagementFragment.stateKey, 5);
                    break;
                default:
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
