/*
 * Declares the same start and finish scrolling callbacks as the other listener.
 */
package com.lantania.bdt.widget.datepicker;

public interface WheelScrollNewListener {
	void onScrollingStarted(WheelViewNew wheel);
	void onScrollingFinished(WheelViewNew wheel);
}
