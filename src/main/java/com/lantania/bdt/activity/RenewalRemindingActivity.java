/*
 * Shows renewal reminders as three tabs over one pager. Each page is a RenewalRemindingFragment
 * given a status argument equal to its position, 0, 1 or 2. initView must find the widgets before
 * initData sets titles, builds the adapter and links the tabs to the pager, because the adapter
 * reads titles for its count and labels.
 */
package com.lantania.bdt.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.fragment.RenewalRemindingFragment;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.ScrollViewPager;
import com.tencent.qcloud.xiaoshipin.R;

public class RenewalRemindingActivity extends BaseActicity {

	private TabLayout tabLayout;
	private ScrollViewPager viewPager;
	private String[] titles;
	private RenewalPagerAdapter pagerAdapter;

	@Override
	protected int getLayoutId() {
		return 2131492999;
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {
		titles = new String[]{"未到期","宽限期","已到期"};
		pagerAdapter = new RenewalPagerAdapter();
		// With three titles the limit is 2, so once the pages are created all of them stay alive
		// and switching tabs does not recreate them.
		viewPager.setOffscreenPageLimit(titles.length - 1);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected void initView() {
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		ViewUtil.reflexFixed(tabLayout);
		viewPager = (ScrollViewPager) findViewById(R.id.view_pager);
	}

	private class RenewalPagerAdapter extends FragmentPagerAdapter {

		RenewalPagerAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// The adapter calls this only when no fragment exists yet for a position. The status
			// value put in the bundle always equals that position.
			Fragment fragment = new RenewalRemindingFragment();
			Bundle bundle = new Bundle();
			switch (position){
				case 0:
					bundle.putInt(RenewalRemindingFragment.statusKey,0);
					break;
				case 1:
					bundle.putInt(RenewalRemindingFragment.statusKey,1);
					break;
				case 2:
					bundle.putInt(RenewalRemindingFragment.statusKey,2);
					break;
			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

	}
}
