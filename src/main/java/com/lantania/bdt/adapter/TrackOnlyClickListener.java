/*
 * Button handler for the share-restriction alert; it only reports the click to the analytics
 * tracker and starts no navigation or sharing.
 */
package com.lantania.bdt.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class TrackOnlyClickListener implements View.OnClickListener {
	final ShareClickListener shareListener;

	TrackOnlyClickListener(ShareClickListener shareListener) {
		this.shareListener = shareListener;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
