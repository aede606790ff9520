/*
 * Handles the confirm button of the delete-confirmation dialog by sending a drop request for the
 * chosen report. The row and dialog are updated later, when DeleteCallback receives the response.
 */
package com.lantania.bdt.adapter;

import android.view.View;

import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.DropEvaluationRequest;
import com.lantania.bdt.result.ResultEvaluationReportDel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ConfirmClickListener implements View.OnClickListener {

    final DeleteConfirmDialog dialog;

    ConfirmClickListener(DeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        DropEvaluationRequest request = new DropEvaluationRequest();
        // The report id is reached through the dialog's DeleteClickListener, using the adapter
        // list and the position captured when that row was bound.
        request.evaluationId = dialog.clickListener.adapter.reports.get(dialog.clickListener.position).id;
        HttpRequests.sendRequest(request, ResultEvaluationReportDel.class, new DeleteCallback(this));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
