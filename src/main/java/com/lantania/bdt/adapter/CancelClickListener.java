/*
 * Handles the cancel button of the delete-confirmation dialog. It closes the swiped row that
 * opened the dialog, dismisses the dialog, then reports the click to the analytics helper.
 */
package com.lantania.bdt.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class CancelClickListener implements View.OnClickListener {

    final DeleteConfirmDialog dialog;

    CancelClickListener(DeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.clickListener.holder.swipeView.close();
        dialog.cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
