/*
 * Opens the welcome-code settings screen through the adapter's activity when the user accepts the
 * prompt shown for an empty welcome code, then reports the click to the analytics tracker.
 */
package com.lantania.bdt.adapter;

import android.view.View;

import com.lantania.bdt.activity.SetWelcomeCodeActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class WelcomeCodeClickListener implements View.OnClickListener {
	final ShareClickListener shareListener;

	WelcomeCodeClickListener(ShareClickListener shareListener) {
		this.shareListener = shareListener;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		shareListener.adapter.activity.startActivityWithAnim(shareListener.adapter.activity, SetWelcomeCodeActivity.class, null);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
