/*
 * A BaseBottomDialog subclass that asks the user to confirm deleting one plan. It holds the plan
 * id and the PlanDeleteListener that created it, so the confirm listener can reach the list
 * activity through listener.activity. initView hides the layout's usual button row and shows a
 * single prompt text. It then wires the cancel and confirm buttons to CancelClickListener and
 * ConfirmDeleteClickListener.
 */
package com.lantania.bdt.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.widget.BaseBottomDialog;

class DeleteConfirmDialog extends BaseBottomDialog {
	final PlanDeleteListener listener;
	final int planId;

	DeleteConfirmDialog(PlanDeleteListener listener, Context context, int theme, int resource, int type, int style,
	                    int planId) {
		super(context, theme, resource, type, style);
		this.listener = listener;
		this.planId = planId;
	}

	@Override
	protected void initView() {
		// The same dialog layout also carries a button row, which this confirmation does not use.
		LinearLayout shouldHide = (LinearLayout) findViewById(R.id.layoutButtons);
		shouldHide.setVisibility(View.GONE);

		TextView textView = (TextView) findViewById(R.id.supportText);
		textView.setVisibility(View.VISIBLE);
		textView.setText("确定删除该计划");

		findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
		findViewById(R.id.btn_confirm).setOnClickListener(new ConfirmDeleteClickListener(this));

	}
}
