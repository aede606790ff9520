/*
 * Opens the delete-confirmation dialog for one report row when its delete button is tapped. It
 * holds the adapter, view holder and bound position, and the dialog's button listeners later read
 * these through it.
 */
package com.lantania.bdt.adapter;

import android.view.Gravity;
import android.view.View;

import com.lantania.bdt.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class DeleteClickListener implements View.OnClickListener {

    final  EvaluationReportAdapter adapter;
    final EvaluationReportAdapter.EvaluationViewHolder holder;
    final  int position;

    DeleteClickListener(EvaluationReportAdapter adapter, EvaluationReportAdapter.EvaluationViewHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The layout passed here must contain every id that DeleteConfirmDialog.initView looks up,
        // or those lookups return null.
        DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(this, adapter.context,
                R.style.ConfirmDialog, R.layout.item_logout, 0, Gravity.CENTER);
        deleteDialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
