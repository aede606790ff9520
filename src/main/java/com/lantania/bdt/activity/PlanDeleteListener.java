/*
 * Receives an item selection from the plan list adapter and opens a delete-confirmation dialog for
 * it. The selected value is passed on unchanged as the id of the plan to delete.
 */
package com.lantania.bdt.activity;

import android.view.Gravity;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.AccessingListAdapter;

class PlanDeleteListener implements AccessingListAdapter.VisitActionListener {
	final VisitPlanListActivity activity;

	PlanDeleteListener(VisitPlanListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int selectedItem) {
		// selectedItem comes from the adapter and later becomes DeletePlanRequest.planId in
		// VisitPlanListActivity.deletePlan.
		new DeleteConfirmDialog(this, activity, R.style.MyDialogStyle, R.layout.dialog_vote_bottom, 0, Gravity.CENTER,
				selectedItem).show();
	}
}
