/*
 * Builds one page per study category and passes the category and the isHRHB flag to each page
 * fragment through its arguments. A category with child entries gets a tabbed
 * CategoryTabsFragment; one without gets an ArticleListFragment.
 */
package com.lantania.bdt.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lantania.bdt.fragment.studycenter.ArticleListFragment;
import com.lantania.bdt.fragment.studycenter.CategoryTabsFragment;
import com.lantania.bdt.result.ResultStudyCenterCategory;

import java.util.List;

public class StudyCategoryPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<ResultStudyCenterCategory.StudyCenterCategoryData> categories;
    private boolean isHrhb = false;

    public StudyCategoryPagerAdapter(FragmentManager fm, List<ResultStudyCenterCategory.StudyCenterCategoryData> categories, boolean isHrhb) {
        super(fm);
        fragmentManager = fm;
        this.categories = categories;
        this.isHrhb = isHrhb;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        ResultStudyCenterCategory.StudyCenterCategoryData category = categories.get(position);
        Bundle params = new Bundle();
        // Receiving fragments must read these exact keys, "category" and "isHRHB"; the category
        // goes in as a Serializable.
        params.putSerializable("category", category);
        params.putBoolean("isHRHB", isHrhb);

        Fragment fragment;
        // For example, a null or empty childList gives an ArticleListFragment, and one or more
        // children give a CategoryTabsFragment.
        if (category.childList != null && category.childList.size() > 0) {
            fragment = new CategoryTabsFragment();
        } else {
            fragment = new ArticleListFragment();
        }
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the category's name field.
        return categories.get(position).name;
    }
}
