/*
 * Base for a tab. It holds the tab's position, assigned by TabGroup.addTab, and a selection flag.
 * Subclasses supply the view and the click wiring, and may override onItemClick, which TabGroup
 * calls when the already selected tab is clicked again.
 */
package com.lantania.bdt.widget.tabwidget;

import android.view.View;

public abstract class TabItem {

	/**
	 * Stays -1 until the item is added to a TabGroup.
	 */
	private int index = -1;
	protected boolean selected = false;
	
	public int getIndex(){
		return index;
	}
	
	public boolean isSelected(){
		return selected;
	}
	
	public void setIndex(int index){
		this.index = index;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}
	
	public abstract View getView();
	public abstract void setClickListener(View.OnClickListener listener);
	public void onItemClick(){};
}
