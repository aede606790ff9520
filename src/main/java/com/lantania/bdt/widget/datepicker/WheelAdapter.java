package com.lantania.bdt.widget.datepicker;

/**
 * Supplies a wheel's items as strings, plus their maximum length.
 */
public interface  WheelAdapter {

	/**
	 * @return item counts.
     */
	int getItemsCount();

	/**
	 *
	 * @param index item index
	 * @return item String
     */
	String getItem(int index);

	/**
	 *
	 * @return the Max Length in Cells.
     */
	int getMaxLength();

}
