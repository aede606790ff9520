/*
 * Handles the confirm button of the delete-confirmation dialog. It asks the owning plan list
 * activity to delete the dialog's plan, then dismisses the dialog and records the click for
 * analytics.
 */
package com.lantania.bdt.activity;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ConfirmDeleteClickListener implements android.view.View.OnClickListener {
	final DeleteConfirmDialog dialog;

	ConfirmDeleteClickListener(DeleteConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		dialog.listener.activity.deletePlan(dialog.planId);
        dialog.cancel();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
