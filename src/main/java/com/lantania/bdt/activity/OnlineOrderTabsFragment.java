/*
 * Shows online orders in five swipeable tabs, each an OrderListFragment given a Type argument,
 * with an optional starting tab read from the fragment arguments. The edit button toggles edit
 * mode on the list currently shown and locks paging while it is on. Each list reports when it
 * becomes empty so paging can be unlocked and the button label reset. A page listener sends an
 * OrderPageView analytics event with the selected tab title.
 */
package com.lantania.bdt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.fragment.BaseFragment;
import com.lantania.bdt.fragment.OrderListFragment;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.widget.ScrollViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineOrderTabsFragment extends BaseFragment {

    /**
     * Argument key for the starting tab index. A value outside 0 to 4, or no value at all, leaves
     * the pager on its first tab.
     */
    public static String checkedNomKey = "CHECKEDNOM";

    private TabLayout tabLayout;
    private ScrollViewPager viewPager;
    private TextView editButton;
    private String[] titles;
    private OnlineOrderPagerAdapter adapter;
    //标记需要选择的位置
    private int initialTab = -1;

    @Override
    protected int getLayoutId() {
        return 2131492968;
    }

    @Override
    protected void initView2() {

        if (null != getArguments()) {
            // If there are no arguments, initialTab stays -1, and the range check in initData then
            // skips the preselection.
            initialTab = getArguments().getInt(checkedNomKey, -1);
        }

        tabLayout = (TabLayout) findView(R.id.home_tab);
        viewPager = (ScrollViewPager) findView(R.id.view_pager);
        editButton = (TextView) findView(R.id.tv_edit);
    }

    @Override
    protected void initData() {

        titles = new String[]{"待完成", "待支付", "待出单", "已出单", "全部订单"};

        adapter = new OnlineOrderPagerAdapter();
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        //设置选中位置
        if (initialTab >= 0 && initialTab < titles.length) {
            // setupWithViewPager has already created the tabs, so getTabAt returns a tab for any
            // index in range. The selection happens before the page listener is attached, so a
            // preselected tab sends no analytics event.
            tabLayout.getTabAt(initialTab).select();
        }

        //渲染数据初始化之后设置埋点
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("first_listname", "线上订单");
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
        // Edit mode works on the shown list; paging stays off while it is on.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup uses the tag FragmentPagerAdapter gives its pages, built from the
                // pager id and the position, because the adapter keeps no references of its own. A
                // page that has not been created yet yields null.
                OrderListFragment list = (OrderListFragment) getChildFragmentManager().findFragmentByTag(
                        "android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
                // If no list is found, editing counts as off, so paging is re-enabled and the
                // label is reset.
                boolean editing = list != null && list.toggleEditMode();
                viewPager.setScrollEnable(!editing);
                editButton.setText(editing ? "完成" : "编辑");
            }
        });
    }

    private class OnlineOrderPagerAdapter extends FragmentPagerAdapter {

        public OnlineOrderPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int i) {
            OrderListFragment fragment = new OrderListFragment();
            Bundle bundle = new Bundle();
            // Tabs 0 to 4 map to Type values 7, 1, 2, 6 and 0. The order is not numeric, so a
            // change to titles needs a matching change here.
            switch (i) {
                case 4:
                    //全部订单的type=0
                    bundle.putInt("Type", 0);
                    break;
                case 3:
                    bundle.putInt("Type", 6);
                    break;
                case 2:
                    bundle.putInt("Type", 2);
                    break;
                case 1:
                    bundle.putInt("Type", 1);
                    break;
                case 0:
                    bundle.putInt("Type", 7);
                    break;
                default:
                    break;
            }
            fragment.setArguments(bundle);
            // When a list becomes empty, paging is unlocked and the label goes back to the edit
            // text, matching the off state set by the edit button. The listener acts on the
            // fragment's shared pager and button no matter which page became empty.
            fragment.setEmptyListener(new OrderListFragment.OnListEmptyListener() {
                @Override
                public void onListEmpty() {
                    viewPager.setScrollEnable(true);
                    editButton.setText("编辑");
                }
            });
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
