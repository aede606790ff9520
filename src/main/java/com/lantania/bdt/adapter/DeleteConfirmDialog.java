/*
 * Shows a confirmation prompt for deleting one evaluation report. It reuses a shared layout by
 * hiding one section and showing the prompt text, then wires the cancel and confirm buttons.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.widget.BaseBottomDialog;

class DeleteConfirmDialog extends BaseBottomDialog {
    final DeleteClickListener clickListener;
    DeleteConfirmDialog(DeleteClickListener clickListener, Context context, int themeId, int layoutId, int width, int gravity) {
        super(context, themeId, layoutId, width, gravity);
        this.clickListener = clickListener;
    }

    @Override
    protected void initView() {
        LinearLayout l = findViewById(R.id.linearLayout_2);
        l.setVisibility(View.GONE);
        TextView v = findViewById(R.id.textView17);
        v.setVisibility(View.VISIBLE);
        v.setText("你确定删除该报告?");
        findViewById(R.id.delete_cancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.delete_comfirm).setOnClickListener(new ConfirmClickListener(this));
    }
}
