/*
 * Runs the actual share once the user confirms the welcome-code check dialog, passing the share
 * listener's product code and share info to the adapter's shareProduct with the hosting activity,
 * then reports the click.
 */
package com.lantania.bdt.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ShareAfterCheckListener implements View.OnClickListener {
	final ShareClickListener shareListener;

	ShareAfterCheckListener(ShareClickListener shareListener) {
		this.shareListener = shareListener;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		shareListener.adapter.shareProduct(
				shareListener.adapter.activity,
				shareListener.productCode, shareListener.shareInfo);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
