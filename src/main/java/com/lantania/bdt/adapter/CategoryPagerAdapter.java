/*
 * Builds one StudyArticleListFragment page for each study category. Each page gets its category as
 * a serialized argument, and the category's clfname field is used as the tab title.
 */
package com.lantania.bdt.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lantania.bdt.dto.DTOStudyCategory;
import com.lantania.bdt.fragment.StudyArticleListFragment;

import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private List<DTOStudyCategory> categories;

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only stores the list and does not notify the pager. Until a list is set, getCount reports
     * zero pages.
     */
    public void setCategories(List<DTOStudyCategory> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * Creates a new fragment on each call. The position must fall within the current list.
     */
    @Override
    public Fragment getItem(int position) {
        DTOStudyCategory dtoStudyCategory = categories.get(position);
        Bundle args = new Bundle();
        args.putSerializable("category", dtoStudyCategory);
        Fragment fragment = new StudyArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).clfname;
    }
}
