/*
 * Two-page pager whose titles array sets the page count and tab titles; position 0 builds
 * MyProspectusFragment and any other position builds OrderListFragment2.
 */
package com.lantania.bdt.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lantania.bdt.fragment.MyProspectusFragment;
import com.lantania.bdt.fragment.OrderListFragment2;

public class PlanOrderPagerAdapter extends FragmentPagerAdapter {
    private static final String[] titles = {"计划书", "历史订单"};

    public PlanOrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Delegates to the base class unchanged, as does instantiateItem below.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result;
        // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
        // position yet, so creating a new instance here is expected.
        if (position == 0) {
            result = new MyProspectusFragment();
        } else {
            result = new OrderListFragment2();
        }
        return result;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
