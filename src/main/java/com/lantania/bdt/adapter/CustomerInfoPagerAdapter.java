/*
 * Supplies three fixed pages for one customer, each with a fixed title: basic information, insured
 * persons and policies. Pages 1 and 2 get the customer id as the "id" argument when they are
 * created. Page 0 gets no arguments; its data is pushed in later through setCustomerInfo.
 * instantiateItem keeps the fragment actually attached at position 0, which may be one the
 * FragmentManager restored rather than one getItem created, so pushed data reaches the instance on
 * screen.
 */
package com.lantania.bdt.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lantania.bdt.fragment.CustomerInfoFragment;
import com.lantania.bdt.fragment.CustomerInfoFragment2;
import com.lantania.bdt.fragment.CustomerOrderFragment;
import com.lantania.bdt.result.ResultCustomerInfoBase;

public class CustomerInfoPagerAdapter extends FragmentPagerAdapter {


    private CustomerInfoFragment basicInfoFragment;
    private int customerId;

    public CustomerInfoPagerAdapter(FragmentManager fm, int customerId) {
        super(fm);
        this.customerId = customerId;
    }

    /**
     * Works only after page 0 has been instantiated; before that the fragment field is null.
     */
    public void setCustomerInfo(ResultCustomerInfoBase.CustomerInfo customer) {
        basicInfoFragment.setCustomerInfo(customer);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // super.instantiateItem may return an existing fragment found by its tag without calling
        // getItem, so the page 0 reference is taken from its result.
        if (position == 0) {
            basicInfoFragment = (CustomerInfoFragment) item;
        }
        return item;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // Reuses the page 0 fragment if one is already held, so getItem does not replace the
            // instance that setCustomerInfo updates.
            if (basicInfoFragment == null) {
                basicInfoFragment = new CustomerInfoFragment();
            }
            return  basicInfoFragment;
        } else if (position == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", customerId);
            Fragment insuredFragment = new CustomerInfoFragment2();
            insuredFragment.setArguments(bundle);
            return insuredFragment;
        } else if (position == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", customerId);
            Fragment insuredFragment = new CustomerOrderFragment();
            insuredFragment.setArguments(bundle);
            return insuredFragment;
        }
        // Positions above 2 yield null; getCount limits the pager to positions 0 to 2.
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "基本信息";
        } else if (position == 1) {
            return "被保人信息";
        } else if (position == 2) {
            return "保单信息";
        }
        // Any other position falls back to the superclass title.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
