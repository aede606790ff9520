/*
 * Creates one page per postcard category, each a new PostCardGridFragment that receives the
 * category under "category" and the shared BirthdayCustom under "data". Page titles come from the
 * category names, and the page count is zero until setCategories supplies a list.
 */
package com.lantania.bdt.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lantania.bdt.dto.DTOPostCardCategory;
import com.lantania.bdt.fragment.PostCardGridFragment;
import com.lantania.bdt.result.BirthdayCustom;

import java.util.List;

public class PostCardCategoryPagerAdapter extends FragmentPagerAdapter {

    private List<DTOPostCardCategory> categories;
    private FragmentManager fragmentManager;
    private BirthdayCustom birthdayCustom;

    public PostCardCategoryPagerAdapter(FragmentManager fm, BirthdayCustom birthdayCustom) {
        super(fm);
        fragmentManager = fm;
        this.birthdayCustom = birthdayCustom;
    }

    public void setCategories(List<DTOPostCardCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The list must be set before any page is built; the pager asks only for positions below
        // getCount.
        DTOPostCardCategory category = categories.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        bundle.putParcelable("data", birthdayCustom);
        Fragment fragment = new PostCardGridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }
}
