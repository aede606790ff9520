/*
 * Supplies a wheel with an item count, a view per index, an empty view for positions without data,
 * and data-change observers.
 */
package com.lantania.bdt.widget.datepicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelPagerAdapter {
	
	public int getCount();

	public View getItemView(final int index, View view, final ViewGroup parent);
	
	/**
	 * @return empty view.
	*/
	public View getEmptyView(View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer);
	public void unregisterDataSetObserver(DataSetObserver observer);
}
