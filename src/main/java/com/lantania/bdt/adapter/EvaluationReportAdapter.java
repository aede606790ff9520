/*
 * Binds a list of evaluation reports to swipeable rows, each showing the person's name with a
 * fixed suffix and the creation date. Tapping a row's detail button opens WebViewActivity with
 * that report's resultURL. Tapping delete starts a chain that runs from DeleteClickListener to
 * DeleteConfirmDialog, then to ConfirmClickListener and DeleteCallback. That chain removes the
 * entry from reports and refreshes the list. The helper classes read the public context and
 * reports fields directly, so the list given to the constructor is the one they change.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.result.ResultEvaluationReport;
import com.lantania.bdt.widget.ItemSwipeDelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 测评报告列表适配器
 */
public class EvaluationReportAdapter extends RecyclerView.Adapter<EvaluationReportAdapter.EvaluationViewHolder> {

    public Context context;

    /**
     * Kept by reference, with no copy. DeleteCallback removes items from it after a delete that
     * returns state "0".
     */
    public List<ResultEvaluationReport.EvaluationReport> reports;

    /**
     * Never changed in this class, so every bound row's swipe view gets true.
     */
    private boolean swipeEnabled = true;

    public EvaluationReportAdapter(List<ResultEvaluationReport.EvaluationReport> reports, Context context) {
        this.reports = reports;
        this.context = context;
    }

    @NonNull
    @Override
    public EvaluationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_evaluation, parent, false);
        return new EvaluationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EvaluationViewHolder holder, final int position) {

        holder.swipeView.setSwipeEnable(swipeEnabled);
        // 姓名
        holder.titleView.setText(reports.get(position).evaluationPerson + "的测评报告");
        // 日期
        holder.dateView.setText(reports.get(position).createDate);

        // 详情
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                Intent intent = new Intent(context, WebViewActivity.class);
                // position is captured at bind time, so the URL is read from whatever entry holds
                // that index when the button is tapped.
                intent.putExtra("url", reports.get(position).resultURL);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 删除
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, holder, position));

    }

    /**
     * Looks up each view of item_report_evaluation once, so binding does not repeat findViewById.
     */
    static class EvaluationViewHolder extends RecyclerView.ViewHolder {

        ItemSwipeDelView swipeView;

        TextView titleView;

        TextView dateView;

        TextView statusView;

        LinearLayout optionsLayout;

        TextView deleteButton;

        RelativeLayout detailButton;

        View rootView;


        public EvaluationViewHolder(View view) {
            super(view);
            rootView = view;
            swipeView = view.findViewById(R.id.evaluation_report_isdv);
            titleView = view.findViewById(R.id.evaluation_report_title_tv);
            dateView = view.findViewById(R.id.evaluation_report_date_tv);
            statusView = view.findViewById(R.id.evaluation_report_status_tv);
            optionsLayout = view.findViewById(R.id.evaluation_report_options);
            deleteButton = view.findViewById(R.id.evaluation_report_delete_btn);
            detailButton = view.findViewById(R.id.evaluation_report_detail_btn);
        }
    }
}
