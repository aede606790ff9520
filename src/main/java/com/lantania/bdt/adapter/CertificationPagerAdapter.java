/*
 * Supplies certification pages, each a new CertificationFragment whose arguments carry the source
 * string and the page index as the certification method. getCount returns 1, so only page 0 is
 * ever created.
 */
package com.lantania.bdt.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lantania.bdt.fragment.certification.CertificationFragment;

public class CertificationPagerAdapter extends FragmentPagerAdapter {

    private String source;

    public CertificationPagerAdapter(FragmentManager fm, String source) {
        super(fm);
        this.source = source;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("souce", source);
        // The page index is used as the method number, so page 0 passes method 0.
        bundle.putInt("certiMethod", position);
        Fragment fragment = new CertificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Returns fixed titles for pages 0 and 1 and the default title for any other index.
        if (position == 0) {
            return "认证方式一";
        } else if (position == 1) {
            return "认证方式二";
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return 1;
    }
}
