/*
 * Shows one tab per child of the category passed in the arguments, and one article list page per
 * tab inside a shared container. A page is created only when its tab is first selected. It is
 * added under the tag "tabfragment" plus the tab index so it can be found again, and it is tracked
 * through a weak reference. Selecting a tab hides every tracked page and shows the selected one.
 * Each tab stores its index as its tag, and the listener uses that index to find the page.
 */
package com.lantania.bdt.fragment.studycenter;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.fragment.BaseFragment;
import com.lantania.bdt.result.ResultStudyCenterCategory;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CategoryTabsFragment extends BaseFragment {

    private TabLayout tabLayout;
    /**
     * Weak references let a page that the fragment manager discards be skipped instead of kept
     * alive. An entry can therefore return null.
     */
    private List<WeakReference<ArticleListFragment>> fragmentRefs = new ArrayList<>();

    private ResultStudyCenterCategory.StudyCenterCategoryData category;

    /**
     * Compares by identity, so a restored page that is already listed is not added a second time.
     */
    private boolean isTracked(ArticleListFragment fragment) {
        for (WeakReference<ArticleListFragment> ref : fragmentRefs) {
            if (ref != null && ref.get() == fragment) {
                return true;
            }
        }
        return false;
    }

    private void showTab(int index) {
        // The tag lookup finds pages that showTab created earlier and pages the fragment manager
        // recreated after a restore.
        ArticleListFragment fragment = (ArticleListFragment) getChildFragmentManager().findFragmentByTag("tabfragment"+index);
        if (fragment == null) {
            fragment = new ArticleListFragment();
            fragmentRefs.add(new WeakReference<ArticleListFragment>(fragment));
            Bundle bundle = new Bundle();
            // The page receives only its child category, so it reads isHRHB with its default of
            // false.
            bundle.putSerializable("category", category.childList.get(index));
            fragment.setArguments(bundle);
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment, "tabfragment"+index)
                    .commit();
        }

        // Hide every created tab page, then show the selected one
        for (WeakReference<ArticleListFragment> ref : fragmentRefs) {
            if (ref != null && ref.get() != null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .hide(ref.get())
                        .commit();
            }
        }
        // The new page is also in the list and was hidden above. Transactions run in the order
        // they are committed, and the show is committed last, so the selected page ends up
        // visible.
        getChildFragmentManager().beginTransaction().show(fragment).commit();
    }

    @Override
    protected void initView2() {
        // The arguments must carry a category. A null or empty childList leaves the tab bar empty
        // and shows no page.
        category = (ResultStudyCenterCategory.StudyCenterCategoryData) getArguments().getSerializable("category");

        tabLayout = (TabLayout) findView(R.id.study_category_tabs);
        ViewUtil.reflexFixed(tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the child index that was set when the tab was added.
                showTab((Integer) tab.getTag());
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        if (category.childList != null && category.childList.size() > 0) {
            // Pages restored by the fragment manager are tracked before the first tab is added
            // and selected, so the hide loop covers them.
            for (int i = 0; i < category.childList.size(); ++i) {
                ArticleListFragment restored = (ArticleListFragment) getChildFragmentManager().findFragmentByTag("tabfragment"+i);
                if (restored != null && !isTracked(restored)) {
                    fragmentRefs.add(new WeakReference<ArticleListFragment>(restored));
                }
            }
            for (int i = 0; i < category.childList.size(); ++i) {
                ResultStudyCenterCategory.StudyCenterCategoryData child = category.childList.get(i);
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(child.name);
                tab.setTag(i);
                tabLayout.addTab(tab);
            }
            // Adding the first tab to an empty TabLayout already selects it, so page 0 is shown
            // during the loop above. This select then reaches onTabReselected, which does nothing.
            tabLayout.getTabAt(0).select();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return 2131493174;
    }
}
