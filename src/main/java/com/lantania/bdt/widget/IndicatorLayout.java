/*
 * A horizontal, scrollable breadcrumb of text tabs where the most recently added tab is
 * highlighted. addTab appends a tab and selects it, and clicking a tab reports its position,
 * removes every tab after it and selects it. Tabs live in a SparseArray keyed 0..n-1, and
 * selectedIndex always equals the last key, so the two must change together; clearTabs resets
 * both.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IndicatorLayout extends HorizontalScrollView
{
    /**
     * Row that holds the inflated tab views in the order they were added; it is the only child of
     * the scroll view.
     */
    private LinearLayout tabContainer;

    public IndicatorLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        tabContainer = new LinearLayout(context);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabContainer, new LayoutParams(-1, -1));
    }

    /**
     * Both the selected position and the key of the last tab, because a selected tab always
     * becomes the last one. It is -1 when there are no tabs.
     */
    private int selectedIndex = -1;
    /**
     * Tabs keyed by position. The loops read tabs.get(i) for i below size(), so keys must stay
     * contiguous from 0.
     */
    private SparseArray<IndicatorTab> tabs = new SparseArray<>(10);

    /**
     * Appends a tab at position selectedIndex + 1 and makes it the selected one. For example, with
     * tabs 0 and 1 present the new tab gets key 2.
     */
    public void addTab(String title, OnClickListener listener)
    {
        selectedIndex++;
        final IndicatorTab tab = new IndicatorTab();
        tab.tabView = LayoutInflater.from(getContext()).inflate(R.layout.indicator_view, null);
        tab.titleView = tab.tabView.findViewById(R.id.tab_title);
        tab.indicatorView = tab.tabView.findViewById(R.id.indicator);
        tab.titleView.setText(title);

        // Clears the highlight on every existing tab before the new one takes the accent colour.
        for (int i = 0; i < tabs.size(); i++)
        {
            tabs.get(i).titleView.setTextColor(getResources().getColor(R.color.textPrimary));
            tabs.get(i).indicatorView.setBackgroundColor(0);
        }
        tab.titleView.setTextColor(getResources().getColor(R.color.colorAccent));
        tab.indicatorView.setBackgroundResource(R.color.colorAccent);
        tab.titleView.setOnClickListener(new OnClickListener()
        {

            @Override @SensorsDataInstrumented public void onClick(View v)
            {
                // The tag is set before the caller's listener runs, so the listener can read the
                // clicked position from v.getTag().
                v.setTag(tab.position);
                listener.onClick(v);
                // Clicking an earlier tab truncates the trail. With tabs 0..3 and a click on tab
                // 1, tabs 2 and 3 are removed from both the row and the map.
                if (tab.position < selectedIndex)
                {
                    for (int i = tab.position + 1; i <= selectedIndex; i++)
                    {
                        tabContainer.removeView(tabs.get(i).tabView);
                        // Removing by key is safe inside this loop because the bounds come from
                        // position and selectedIndex, not from tabs.size().
                        tabs.remove(i);
                    }
                }
                selectedIndex = tab.position;

                for (int i = 0; i < tabs.size(); i++)
                {
                    tabs.get(i).titleView.setTextColor(getResources().getColor(R.color.textPrimary));
                    tabs.get(i).indicatorView.setBackgroundColor(0);
                }
                tab.titleView.setTextColor(getResources().getColor(R.color.colorAccent));
                tab.indicatorView.setBackgroundResource(R.color.colorAccent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(-2, -1);
        tabContainer.addView(tab.tabView, lParams);
        // The position is assigned only after the view is added. The click handler reads it later,
        // so it always sees the final value.
        tab.position = selectedIndex;
        tabs.put(selectedIndex, tab);
    }

    /**
     * Removes every tab view and resets the counter, so the next addTab starts again at key 0.
     */
    public void clearTabs()
    {
        for (int i = 0; i < tabs.size(); i++)
        {
            tabContainer.removeView(tabs.get(i).tabView);
        }
        tabs.clear();
        selectedIndex = - 1;
    }

    public static class IndicatorTab
    {
        public int position = - 1;
        public View indicatorView;
        public TextView titleView;
        public View tabView;
    }
}
