/*
 * Callback pair a wheel invokes when its scrolling starts and finishes.
 */
package com.lantania.bdt.widget.datepicker;

public interface WheelScrollListener {
	void onScrollingStarted(WheelViewNew wheel);
	void onScrollingFinished(WheelViewNew wheel);
}
