package com.lantania.bdt.widget.datepicker;

/**
 * Notified when a WheelView starts and stops a scroll.
 */
public interface WheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
