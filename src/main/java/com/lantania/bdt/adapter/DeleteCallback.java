/*
 * Receives the server's answer to a report deletion. It reaches the list through the chain from
 * this callback to the confirm listener, the dialog, the delete listener and finally the adapter.
 */
package com.lantania.bdt.adapter;

import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.result.ResultEvaluationReportDel;
import com.lantania.bdt.util.ToastUtil;

class DeleteCallback implements HttpTask.Callback<ResultEvaluationReportDel>{

    final ConfirmClickListener listener;

    DeleteCallback(ConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnFailed(ResultEvaluationReportDel resultEvaluationReportDel) {
        ToastUtil.Toast(listener.dialog.clickListener.adapter.context, resultEvaluationReportDel.msg);
        listener.dialog.cancel();
    }

    @Override
    public void OnSuccess(ResultEvaluationReportDel resultEvaluationReportDel) {
        // Only state "0" removes the row and refreshes the list. Any other state still counts as
        // success but shows no toast, leaves the list unchanged, and just dismisses the dialog.
        if (resultEvaluationReportDel.state.equals("0")) {
            ToastUtil.Toast(listener.dialog.clickListener.adapter.context, resultEvaluationReportDel.msg);
            listener.dialog.clickListener.holder.swipeView.close();
            listener.dialog.clickListener.adapter.reports.remove(listener.dialog.clickListener.position);
            listener.dialog.clickListener.adapter.notifyDataSetChanged();
        }
        listener.dialog.cancel();
    }
}
