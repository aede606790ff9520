package com.lantania.bdt.widget.datepicker;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps views removed from a WheelViewNew layout so they can be reused. Real item views and empty
 * views for out-of-range slots are cached in separate lists.
 */
public class WheelRecycler {

	// Cached items
	private List<View> itemViews;

	// Cached empty items
	private List<View> emptyItemViews;

	private WheelViewNew wheel;

	/**
	 * Constructor
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	public WheelRecycler(WheelViewNew wheel) {
		this.wheel = wheel;
	}

	/**	
	 * @return first view
	 */
	private View pollFirstView(List<View> views) {
		// Takes the oldest cached view out of the list. Returns null when the list is null or
		// empty.
		if (views != null && views.size() > 0) {
			View view = views.get(0);
			views.remove(0);
			return view;
		}
		return null;
	}

	/**
	 * add view, creating the list if needed.
	 * 
	 * @param view
	 *            the view to add
	 * @param cacheViews
	 *            the list to add to, may be null
	 * @return the list containing the view
	 */
	private List<View> addToList(View view, List<View> cacheViews) {
		if (cacheViews == null) {
			cacheViews = new LinkedList<View>();
		}
		cacheViews.add(view);
		return cacheViews;
	}

	/**
	 * Adds view to some cache
	 * 
	 * @param view
	 *            the view to cache
	 * @param index
	 *            the item index of the view
	 */
	private void recycleView(View view, int index) {
		int count = wheel.getViewAdapter().getCount();
		// An out-of-range index is an empty slot only on a non-cyclic wheel. A cyclic wheel wraps
		// it into a real item instead.
		if ((index < 0 || index >= count) && !wheel.isCyclic()) {
			// empty items
			emptyItemViews = addToList(view, emptyItemViews);
		} else {
			// Adds count until the index is non-negative, then takes the remainder. For example,
			// with count 12, index -13 becomes -1, then 11.
			while (index < 0) {
				index = count + index;
			}
			index %= count;
			// items
			itemViews = addToList(view, itemViews);
		}
	}

	/**
	 * Clears all views
	 */
	public void clearAll() {
		if (itemViews != null) {
			itemViews.clear();
		}
		if (emptyItemViews != null) {
			emptyItemViews.clear();
		}
	}

	/**
	 * Recycles items from specified layout. There are saved only items not included to specified range. All the
	 * cached items are removed from original layout.
	 * 
	 * @param layout
	 *            the layout containing items to be cached
	 * @param firstItem
	 *            the number of first item in layout
	 * @param range
	 *            the range of current wheel items
	 * @return the new value of first item number
	 */
	public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
		int index = firstItem;
		// i only advances when a child is kept, because removeViewAt shifts the next child into
		// slot i. index advances for every child visited, so it always holds that child's item
		// number.
		for (int i = 0; i < layout.getChildCount();) {
			if (!range.contains(index)) {
				recycleView(layout.getChildAt(i), index);
				layout.removeViewAt(i);
				// Only removals at the head of the layout move the first item number forward by
				// one.
				if (i == 0) { // first item
					firstItem++;
				}
			} else {
				i++; // go to next item
			}
			index++;
		}
		return firstItem;
	}
	
	
	/**
	 * Gets empty item view from the cache.
	 * 
	 * @return the empty item view or null
	 */
	public View getEmptyItem() {
		return pollFirstView(emptyItemViews);
	}

	/**
	 * Gets item view from the cache.
	 * 
	 * @return the cached view or null
	 */
	public View getCachedItem() {
		return pollFirstView(itemViews);
	}
}
