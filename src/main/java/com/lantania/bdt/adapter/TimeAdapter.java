/*
 * Lists the time-range choices for a team query and marks one row as chosen with a text colour and
 * a visible check icon. The holder finds the name and check views once. onBindViewHolder styles
 * each row against selectedPosition and forwards clicks to OnItemClickListener, an interface that
 * PolicyAdapter also uses. The adapter never changes the selection by itself: the caller decides
 * and calls setSelectedPosition, which rebinds every row.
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
 * 团队查询时间条件适配器
 */
public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeConditionViewHolder> {
    private List<ResultTeamQueryCondition.TeamQueryCondition.timeCondtion> items;
    private OnItemClickListener listener;

    /**
     * Receives the clicked row view and the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Starts at 0, so the first time condition is marked as chosen before any call to
     * setSelectedPosition.
     */
    private int selectedPosition = 0;

    public TimeAdapter(List<ResultTeamQueryCondition.TeamQueryCondition.timeCondtion> items) {
        this.items = items;
    }

    static class TimeConditionViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView nameText;
        private ImageView checkIcon;

        public TimeConditionViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            nameText = itemView.findViewById(2131297412);
            checkIcon = itemView.findViewById(2131297411);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final TimeConditionViewHolder holder, final int position) {
        // 设置选中样式
        int nameColor;
        // Both branches set the colour and the check visibility, since a recycled row may still
        // show the other state.
        if (selectedPosition == position) {
            nameColor = holder.nameText.getResources().getColor(2131100002);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            nameColor = holder.nameText.getResources().getColor(2131099999);
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.nameText.setTextColor(nameColor);
        holder.nameText.setText(items.get(position).name);
        // The listener must be set before any row is clicked, because it is called with no null
        // check. The click is then reported to the Sensors Data analytics SDK.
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
    public TimeAdapter.TimeConditionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493203, viewGroup, false);
        return new TimeAdapter.TimeConditionViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
