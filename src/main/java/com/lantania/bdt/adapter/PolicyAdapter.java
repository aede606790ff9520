/*
 * Lists the policy filter choices for a team query and marks one row as chosen by text colour and
 * a check icon. It shares TimeAdapter's row layout, view ids and click listener interface. A row
 * click only forwards the view and position to the listener. The selection mark changes only when
 * the caller calls setSelectedPosition, which rebinds every row.
 */
package com.lantania.bdt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.result.ResultTeamQueryCondition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 团队查询适配器
 */
public class PolicyAdapter extends RecyclerView.Adapter<PolicyAdapter.PolicyConditionViewHolder> {
    private List<ResultTeamQueryCondition.TeamQueryCondition.policyCondition> conditions;
    /**
     * Must be set through setOnItemClickListener before any row is clicked, because onClick calls
     * it without a null check.
     */
    private TimeAdapter.OnItemClickListener listener;
    /**
     * Starts at 0, so the first condition is shown as chosen until told otherwise.
     */
    private int selectedPosition = 0;

    public PolicyAdapter(List<ResultTeamQueryCondition.TeamQueryCondition.policyCondition> conditions) {
        this.conditions = conditions;
    }

    @Override
    public void onBindViewHolder(@NonNull final PolicyConditionViewHolder holder, final int position) {
        // 设置选中样式
        int nameColor;
        // Both branches set the colour and the icon visibility, since a recycled row may still
        // carry the other state.
        if (selectedPosition == position) {
            nameColor = holder.nameText.getResources().getColor(2131100002);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            nameColor = holder.nameText.getResources().getColor(2131099999);
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.nameText.setTextColor(nameColor);
        holder.nameText.setText(conditions.get(position).name);
        // The handler captures the position at bind time and passes it, together with the row
        // view, to the listener. It then reports the click to the Sensors Data analytics SDK.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // 通知回调
                listener.onItemClick(holder.rootView, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.rootView.setTag(position);
    }

    @NonNull
    @Override
    public PolicyConditionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493203, viewGroup, false);
        return new PolicyConditionViewHolder(view);
    }

    public void setOnItemClickListener(TimeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    static class PolicyConditionViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView nameText;
        private ImageView checkIcon;

        public PolicyConditionViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            nameText = itemView.findViewById(2131297412);
            checkIcon = itemView.findViewById(2131297411);
        }
    }

}
