/*
 * Shows a ranking screen whose four main tabs match the four pages of a ViewPager one to one, with
 * a second tab group choosing a monthly or yearly time filter. Selecting a main tab moves the
 * pager, and swiping the pager selects the matching tab and records currentPage, so the two stay
 * in step. Three of the main tabs open a popup whose buttons set the sub-ranking of the current
 * page in tabItems and update the header. Every filter change goes through
 * pagerAdapter.updateFilter with the shared timeType and a page index. The time-tab listener reads
 * pagerAdapter, which initView assigns only after registering that listener.
 */
package com.lantania.bdt.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.lantania.bdt.adapter.AchievementPagerAdapter;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.tabwidget.TabDotItem;
import com.lantania.bdt.widget.tabwidget.TabGroup;
import com.lantania.bdt.widget.tabwidget.TabIconItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class AchievementRankingActivity extends BaseActicity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private BDTTitleView titleView;
	private String shareUrl;
	/**
	 * "1" selects the monthly filter and "2" the yearly one; only the time-tab listener changes
	 * it.
	 */
	private String timeType = "1";

	/**
	 * The intent extra decides the starting page; initView overwrites this default, with null when
	 * the extra is missing.
	 */
	private String rankingType = "4";

	private TabGroup mainTabGroup;
	private TabGroup timeTabGroup;

	private LinearLayout contentLayout;
	private TextView headerText;
	private AppBarLayout appBarLayout;

	private AchievementPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	/**
	 * Index of the page on screen, kept by onPageSelected; onClick and the time filter use it to
	 * decide which page a change applies to.
	 */
	private int currentPage = 0;

	/**
	 * One entry per main tab and pager page, indexed by position; it holds the sub-ranking chosen
	 * in the popup for that page, so its title can be shown again when the tab is reselected.
	 */
	public RankingTab[] tabItems = new RankingTab[] { 
			new RankingTab(),
			new RankingTab(), 
			new RankingTab(), 
			new RankingTab(), };

	public static class RankingTab {
		public String rankType = "ALL";
		public String title = "综合排名";
	}

	/**
	 * Created on first use and reused by later popups.
	 */
	PopupWindow popupWindow;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_achievemnet_ranking;
	}

	@Override
	protected void initData() {

	}

	/**
	 * Places the popup just below the anchor view: with the view at window position (40, 300) and
	 * 120 px tall, the popup's top-left corner lands at (40, 420). The three choice buttons send
	 * their clicks to onClick.
	 */
	private void showRankingPopup(Context context, View view, @LayoutRes int layoutRes, String type) {
		View contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
		contentView.findViewById(R.id.bt_zongheChoiceCt).setOnClickListener(this);
		contentView.findViewById(R.id.bt_ziyingChoiceCt).setOnClickListener(this);
		contentView.findViewById(R.id.bt_chuangtuanChoiceCt).setOnClickListener(this);

		if (popupWindow == null) {
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A background together with outside-touchable lets a tap outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		popupWindow.setOutsideTouchable(true);

		int[] arrayOfInt = new int[2];
		view.getLocationInWindow(arrayOfInt);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, arrayOfInt[0], arrayOfInt[1] + view.getHeight());
	}

	@Override
	protected void initView() {
		rankingType = getIntent().getStringExtra("rankingtype");
		shareUrl = getIntent().getStringExtra("rankShareUrl");

		appBarLayout = (AppBarLayout) findViewById(com.yanzhenjie.album.R.id.app_bar_layout);
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

			@Override
			public void onOffsetChanged(AppBarLayout paramAnonymousAppBarLayout, int paramAnonymousInt) {
			}
		});

		contentLayout = (LinearLayout) findViewById(R.id.content);
		headerText = (TextView) findViewById(R.id.text);

		titleView = (BDTTitleView) findViewById(R.id.titleView);
		titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {

			@Override
			public void onRightClick() {
				if (!TextUtils.isEmpty(shareUrl)) {
					DialogUtil.showChooseShareLayout(
							AchievementRankingActivity.this,
							"示例公司营销战绩荣誉榜 ", "强者PK，谁与争锋", true, "icon_share_rank",
							shareUrl);
				}

				MobClickUtil.OnEvent(AchievementRankingActivity.this,
						"achievement_ranking_share_nums");
			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		mainTabGroup = (TabGroup) findViewById(R.id.achievementTabGroup);
		timeTabGroup = (TabGroup) findViewById(R.id.timeTabGroup);

		final TabIconItem topItem = new TabIconItem(this, "个人排行") {
			@Override
			public void onItemClick() {
				showRankingPopup(AchievementRankingActivity.this, getView(), R.layout.popup_ranking_choice, null);
			}
		};
		final TabIconItem secondItem = new TabIconItem(this, "省分排行");
		final TabIconItem cityItem = new TabIconItem(this, "城分排行") {
			@Override
			public void onItemClick() {
				showRankingPopup(AchievementRankingActivity.this, getView(), R.layout.popup_ranking_choice, null);
			}
		};

		TabIconItem threeItem = new TabIconItem(this, "营业部排行") {
			@Override
			public void onItemClick() {
				showRankingPopup(AchievementRankingActivity.this, getView(), R.layout.popup_ranking_choice, null);
			}
		};

		mainTabGroup.addTab(topItem);
		mainTabGroup.addTab(secondItem);
		mainTabGroup.addTab(cityItem);
		mainTabGroup.addTab(threeItem);

		// Selects the first tab without notification, since no listener is attached yet.
		mainTabGroup.selectTab(0, false);

		mainTabGroup.setOnTabSelectListener(new TabGroup.OnTabSelectListener() {

			@Override
			public void onTabSelected(int position) {
				TabIconItem item = (TabIconItem) mainTabGroup.getSelectedItem();
				// The second tab has no sub-ranking popup, so its icon and the header area are
				// hidden. For the other tabs the header shows the title last chosen for that page
				// in tabItems.
				if (position == 1) {
					item.setIconVisible(false);
					contentLayout.setVisibility(View.INVISIBLE);
				} else {
					contentLayout.setVisibility(View.VISIBLE);
					headerText.setText(tabItems[position].title);
				}

				viewPager.setCurrentItem(position, true);
			}
		});

		final TabDotItem monthItem = new TabDotItem(this, "本月排行");
		final TabDotItem yearItem = new TabDotItem(this, "本年累计");
		timeTabGroup.addTab(monthItem);
		timeTabGroup.addTab(yearItem);
		timeTabGroup.selectTab(0, false);

		timeTabGroup.setOnTabSelectListener(new TabGroup.OnTabSelectListener() {

			@Override
			public void onTabSelected(int position) {
				if (position == 0) {
					timeType = "1";
				} else {
					timeType = "2";
				}

				// Passes false for immediately, whereas the popup choices in onClick pass true.
				pagerAdapter.updateFilter(timeType, currentPage, false);
			}
		});

		pagerAdapter = new AchievementPagerAdapter(getSupportFragmentManager(),
				viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);

		// Maps the intent's rankingType onto a page: "4" gives 0, "1" gives 1, "2" gives 2 and "3"
		// gives 3. Any other value, including null, leaves the pager on its first page.
		if ("4".equals(rankingType)) {
			viewPager.setCurrentItem(0);
		} else if ("1".equals(rankingType)) {
			viewPager.setCurrentItem(1);
		} else if ("2".equals(rankingType)) {
			viewPager.setCurrentItem(2);
		} else if ("3".equals(rankingType)) {
			viewPager.setCurrentItem(3);
		}
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab strip in step with swipes. currentPage must be updated here before any
		// popup choice or time change reads it.
		mainTabGroup.selectTab(position, true);
		currentPage = position;
		pagerAdapter.updateFilter(timeType, position, false);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Each choice sets rankType and title for the current page only, refreshes the header,
		// asks the adapter to reapply the filter with immediately set to true, and then closes the
		// popup.
		switch (v.getId()) {
			case R.id.bt_zongheChoiceCt:      //综合排名
				tabItems[currentPage].rankType = "ALL";
				tabItems[currentPage].title = "综合排名";
				headerText.setText("综合排名");
				pagerAdapter.updateFilter(timeType, currentPage, true);
				popupWindow.dismiss();
				break;
			case R.id.bt_ziyingChoiceCt:      //自营排名
				tabItems[currentPage].rankType = "AN";
				tabItems[currentPage].title = "自营排名";
				headerText.setText("自营排名");
				pagerAdapter.updateFilter(timeType, currentPage, true);
				popupWindow.dismiss();
				break;
			case R.id.bt_chuangtuanChoiceCt:   //创团排名
				tabItems[currentPage].rankType = "C";
				tabItems[currentPage].title = "创团排名";
				headerText.setText("创团排名");
				pagerAdapter.updateFilter(timeType, currentPage, true);
				popupWindow.dismiss();
				break;

		}

		// Reports the click to the analytics SDK after it has been handled.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Callback shape for a filter change, carrying the time filter value and whether it applies at
	 * once.
	 */
	public interface RankingFilterListener {
		public void onFilterChanged(String timeType, boolean immediately);
	}

}
