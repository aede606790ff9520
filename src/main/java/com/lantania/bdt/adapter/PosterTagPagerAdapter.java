/*
 * Creates one page per tag in the current recommendation. Each page is a new PosterTagFragment
 * that receives the tag, the agent name, the agent phone and the fixed type "more". The page count
 * is zero until a recommendation is present, and setRecommend swaps it in and refreshes the pages.
 */
package com.lantania.bdt.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lantania.bdt.fragment.PosterTagFragment;
import com.lantania.bdt.result.DTOPosterRecommend;

public class PosterTagPagerAdapter extends FragmentPagerAdapter {

    private DTOPosterRecommend recommend;

    public PosterTagPagerAdapter(FragmentManager fm, DTOPosterRecommend recommend) {
        super(fm);
        this.recommend = recommend;
    }

    public void setRecommend(DTOPosterRecommend recommend) {
        this.recommend = recommend;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a recommendation set, getTagList must not return null, since its size gives the
        // page count.
        return recommend == null ? 0 : recommend.getTagList().size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new PosterTagFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", recommend.getTagList().get(position));
        bundle.putString("name", recommend.getAgentName());
        bundle.putString("phone", recommend.getPhone());
        bundle.putString("type", "more");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Page titles are the tag strings themselves, in the same order as the pages.
        return recommend.getTagList().get(position);
    }
}
