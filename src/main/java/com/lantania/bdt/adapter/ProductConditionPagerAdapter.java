/*
 * Supplies one PosterProductFragment per entry of the current condition's value list. Each
 * fragment receives the entry's displaycode as its argument, and the entry's displayname becomes
 * the tab title. setCondition swaps the data and bumps a generation counter. getItemId and
 * getItemPosition use that counter so the pager rebuilds its fragments instead of reusing old
 * ones.
 */
package com.lantania.bdt.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lantania.bdt.fragment.PosterProductFragment;
import com.lantania.bdt.result.ResultProductCondition;

public class ProductConditionPagerAdapter extends FragmentPagerAdapter {

    private ResultProductCondition.FirstLevelCondition condition;

    private int generation;

    public ProductConditionPagerAdapter(FragmentManager fm, ResultProductCondition.FirstLevelCondition condition) {
        super(fm);
        this.condition = condition;
    }

    /**
     * The pager only picks up the new condition after notifyDataSetChanged, which this method does
     * not call.
     */
    public void setCondition(ResultProductCondition.FirstLevelCondition condition) {
        this.condition = condition;
        generation++;
    }

    @Override
    public long getItemId(int position) {
        // Puts the generation in the high 32 bits and the position in the low bits. For example,
        // generation 2 and position 3 give 8589934595, so fragments cached under an earlier
        // generation's ids are not reused.
        return ((long) generation << 32) | position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return condition == null ? 0 : condition.value.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new PosterProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("poster_product_code", condition.value.get(position).displaycode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return condition.value.get(position).displayname;
    }
}
