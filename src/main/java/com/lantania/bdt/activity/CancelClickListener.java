/*
 * Closes the delete-confirmation dialog without deleting anything when its cancel button is
 * tapped, then reports the click to the Sensors Data auto-tracker.
 */
package com.lantania.bdt.activity;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class CancelClickListener implements android.view.View.OnClickListener {
	final DeleteConfirmDialog dialog;

	CancelClickListener(DeleteConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		dialog.cancel();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
