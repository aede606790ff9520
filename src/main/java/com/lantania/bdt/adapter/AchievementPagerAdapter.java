/*
 * Supplies four ranking pages to a ViewPager, taking the tab titles from the titles array and
 * creating one fragment type per tab in getItem. updateFilter passes a new query to a page that
 * already exists. It rebuilds the tag FragmentPagerAdapter gives the fragments it adds, looks the
 * fragment up in the same FragmentManager, and calls it only if it implements the activity's
 * RankingFilterListener.
 */
package com.lantania.bdt.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lantania.bdt.activity.AchievementRankingActivity;
import com.lantania.bdt.fragment.AchievementRankingFragment;
import com.lantania.bdt.fragment.AchievementRankingFragment2;
import com.lantania.bdt.fragment.AchievementRankingListFragment;
import com.lantania.bdt.fragment.RankingListFragment;

public class AchievementPagerAdapter extends FragmentPagerAdapter {

    private ViewPager viewPager;

    private FragmentManager fragmentManager;

    /**
     * The pager id is kept because fragment tags contain it, and the manager must be the one this
     * adapter adds fragments to.
     */
    public AchievementPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        this.viewPager = viewPager;
        fragmentManager = fm;
    }

    // Tag under which FragmentPagerAdapter adds its fragments
    private static String makeFragmentTag(int viewId, long id){
        // For pager id 7 and page 2 this yields "android:switcher:7:2". getItemId is not
        // overridden here, so the id is the page position, which is why updateFilter passes
        // position.
        return "android:switcher:" + viewId + ":" + id;
    }

    public void updateFilter(String query, int position, boolean badResponse) {
        Fragment fragment = fragmentManager.findFragmentByTag(makeFragmentTag(viewPager.getId(), position));
        // A page that has not been created yet, or one that does not implement the listener, is
        // skipped, so the filter does not reach it.
        if (fragment != null && fragment instanceof AchievementRankingActivity.RankingFilterListener) {
            AchievementRankingActivity.RankingFilterListener listener = (AchievementRankingActivity.RankingFilterListener) fragment;
            listener.onFilterChanged(query, badResponse);
        }
    }

    @Override
    public int getCount() {
        // The page count comes from the titles array. getItem handles only positions 0 to 3 and
        // returns null for any other, so a new title needs a matching case.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new RankingListFragment();
                break;
            case 1:
                fragment = new AchievementRankingListFragment(); // 省分
                break;
            case 2:
                fragment = new AchievementRankingFragment(); // 城市
                break;
            case 3:
                fragment = new AchievementRankingFragment2(); // 营业部
                break;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    private String[] titles = new String[]{"个人排行", "省分排行", "城分排行", "营业部排行"};
}
