/*
 * Horizontal row of TabItem objects that allows one selection at a time. addTab numbers each tab
 * by insertion order and registers a click handler. It places the tab's view directly with equal
 * weights in mode 0, or inside a horizontally scrolling inner row in mode 1. Clicks and selectTab
 * mark the new tab, clear the previous one and notify the listener. Clicking the tab that is
 * already selected calls its onItemClick instead. Tab widths are fixed when each tab is added, so
 * setTabWidth and setTabMode must come before addTab.
 */
package com.lantania.bdt.widget.tabwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lantania.bdt.R;
import com.lantania.bdt.util.DipUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TabGroup extends LinearLayout {
	public interface OnTabSelectListener{
		public void onTabSelected(int index);
	}

	private OnTabSelectListener listener = null;
	private int selectedIndex = -1;
	/**
	 * Keys are the indices 0, 1, 2... handed out by addTab, so get(index) finds a tab by position;
	 * the capacity of 4 only sizes the initial array.
	 */
	private SparseArray<TabItem> tabs = new SparseArray<>(4);
	/**
	 * 0 places the tabs in this layout with equal weights; 1 places them in the scroll view's
	 * inner row. For any other value, tabs are registered but their views are added nowhere.
	 */
	private int mode = 0;
	private int tabWidth = 0;

	private HorizontalScrollView scrollView;
	private LinearLayout container;

	public TabGroup(Context context,@Nullable AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabGroup);
		// Reads the first attribute of the TabGroup styleable, falling back to 0 when it is
		// absent.
		mode = typedArray.getInt(0,0);
		setOrientation(HORIZONTAL);

		if (mode == 1) {
			scrollView = new HorizontalScrollView(getContext());
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(scrollView,params);
			// setFillViewport stretches the inner row to at least the scroll view's width when the
			// tabs are narrower than it.
			scrollView.setFillViewport(true);
			scrollView.setHorizontalScrollBarEnabled(false);
			container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scrollView.addView(container,params1);
		}
	}

	public void addTab(TabItem tab) {
		// The index is the tab count before insertion, so the first tab gets 0 and append always
		// receives an increasing key.
		tab.setIndex(tabs.size());
		tabs.append(tabs.size(), tab);
		// A tab that is added already selected becomes the current selection without any callback.
		if (tab.isSelected()) {
			selectedIndex = tab.getIndex();
		}
		tab.setClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (tab.isSelected()) {
					tab.onItemClick();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				if (mode == 1) {
					// Tabs after index 2 scroll right by 1.2 tab widths, and the rest scroll left
					// by the same amount. For example, a tabWidth of 200 gives 200 + 40 = 240
					// pixels; with a tabWidth of 0 the view does not move.
					if (tab.getIndex() > 2) {
						scrollView.smoothScrollBy(tabWidth + tabWidth / 5, 0);
					} else {
						scrollView.smoothScrollBy(-tabWidth - tabWidth / 5, 0);
					}
				}
				selectTab(tab.getIndex(), true);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		if(mode == 0){
			LayoutParams params = new LayoutParams(0,
					LayoutParams.MATCH_PARENT);
			params.weight = 1;
			params.setMargins(DipUtil.dip2px(0), 0, DipUtil.dip2px(0), 0);
			addView(tab.getView(),params);
		}

		if (mode == 1 && container != null) {
			LayoutParams params;
			// tabWidth is read at the moment the tab is added; setting it later only changes the
			// scroll distance used in the click handler.
			if (tabWidth != 0) {
				params = new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
			} else {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			container.addView(tab.getView(), params);
		}
	}

	public TabItem getTab(int index) {
		return tabs.get(index);
	}

	public void selectTab(int index, boolean doCallBack) {
		// For an index with no tab, no tab's flag changes, but selectedIndex is still updated and
		// the listener is still called.
		if (tabs.get(index) != null) {
			if(tabs.get(index).isSelected()){
				return;
			}
			tabs.get(index).setSelected(true);
			// The new tab is marked before the previous one is cleared; while selectedIndex is -1
			// there is no previous tab to clear.
			if (selectedIndex != -1) {
				tabs.get(selectedIndex).setSelected(false);
			}
		}
		selectedIndex = index;
		// Passing doCallBack false lets callers change the selection in code without notifying the
		// listener.
		if (listener != null && doCallBack) {
			listener.onTabSelected(index);
		}
	}

	public TabItem getSelectedItem() {
		if (selectedIndex != -1)
			return tabs.get(selectedIndex);
		else
			return null;
	}

	public void setOnTabSelectListener(TabGroup.OnTabSelectListener listener) {
		this.listener = listener;
	}

	public void setTabMode(int mode) {
		this.mode = mode;
		// Builds the scroll view and inner row the same way the constructor does; tabs added
		// afterwards go into the new inner row.
		if (mode == 1) {
			scrollView = new HorizontalScrollView(getContext());
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(scrollView,params);
			scrollView.setFillViewport(true);
			scrollView.setHorizontalScrollBarEnabled(false);
			container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scrollView.addView(container,params1);
		}
	}

	public void setTabWidth(int tabWidth) {
		this.tabWidth = tabWidth;
	}
}
