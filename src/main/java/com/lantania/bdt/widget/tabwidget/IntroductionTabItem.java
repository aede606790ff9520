/*
 * Tab item backed by an inflated layout that holds a title text and a divider. TabGroup drives it
 * through getView, setClickListener and setSelected. Selection shows a red title and a red
 * divider; deselection shows a dark title and a transparent divider.
 */
package com.lantania.bdt.widget.tabwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lantania.bdt.R;

public class IntroductionTabItem extends TabItem{

	private View view;
	private TextView titleView;
	private Context mContext;
	private View divider;
	public IntroductionTabItem(Context context) {
		mContext = context;
		// Inflated with no parent, so the root view's layout params come from the container that
		// adds it, such as TabGroup.addTab.
		view = LayoutInflater.from(context).inflate(R.layout.introduction_tab_item_view,null);
		titleView = (TextView) view.findViewById(R.id.content);
		divider= view.findViewById(R.id.divider);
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
		// The base class records the flag first; TabGroup reads it through isSelected to decide
		// whether a click is a reselection.
		super.setSelected(selected);
		if (selected) {
			titleView.setTextColor(mContext.getResources().getColor(R.color.text_bg_red));
			divider.setBackgroundResource(R.color.text_bg_red);
		}else{
			titleView.setTextColor(mContext.getResources().getColor(R.color.text_bg_dark));
			divider.setBackgroundResource(android.R.color.transparent);
		}
	}
	public void setTitle(String title){
		titleView.setText(title);
	}

}
