/*
 * Tab item that marks selection by text size and weight. When selected, the title is 15dp and bold
 * over a blue divider; when unselected, it is 14dp and normal with a transparent divider. setTitle
 * returns the item itself, so creation, titling and TabGroup.addTab can be chained.
 */
package com.lantania.bdt.widget.tabwidget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lantania.bdt.R;

public class ProductTabItem extends TabItem {

	private View view;
	private TextView titleView;
	private Context mContext;
	private View divider;

	public ProductTabItem(Context context) {
		mContext = context;
		view = LayoutInflater.from(context).inflate(R.layout.product_tab_item_view, null);
		titleView = (TextView) view.findViewById(R.id.content);
		divider = view.findViewById(R.id.divider);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setClickListener(View.OnClickListener listener) {
		view.setOnClickListener(listener);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (selected) {
			// The size is given in dip units, so it scales with screen density. In TabGroup mode 1
			// with no fixed tabWidth, the tab wraps its content, so its width can change when the
			// size changes.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			divider.setBackgroundResource(R.color.blue_0032FA);
		} else {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			divider.setBackgroundResource(R.color.transparent);
			titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
	}

	/**
	 * Returns this to allow chained calls, for example new ProductTabItem(ctx).setTitle(text).
	 */
	public ProductTabItem setTitle(String title) {
		titleView.setText(title);
		return this;
	}

}
