/*
 * Lists time conditions as a single-choice list with the same row layout and colours as the
 * premium condition list. The row at selectedIndex shows a check icon and highlighted text. A tap
 * passes the row and its bound position to the listener set with setListener. The caller then
 * chooses whether to call setSelected, which stores the new index and redraws all rows.
 */
package com.lantania.bdt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultPerformQueryConddition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TimeConditionAdapter extends RecyclerView.Adapter<TimeConditionAdapter.TimeConditionViewHolder> {

    private List<ResultPerformQueryConddition.Conddition.timeCondtion> conditions;
    private ItemClickListener listener;
    /**
     * Defaults to 0, so the first time condition appears checked before any selection is made.
     */
    private int selectedIndex = 0;

    public TimeConditionAdapter(List<ResultPerformQueryConddition.Conddition.timeCondtion> conditions) {
        this.conditions = conditions;
    }


    @Override
    public void onBindViewHolder(@NonNull TimeConditionViewHolder holder, final int position) {
        int titleColor;
        if (selectedIndex == position) {
            titleColor = holder.nameText.getResources().getColor(2131100002);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            titleColor = holder.nameText.getResources().getColor(2131099999);
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.nameText.setTextColor(titleColor);
        holder.nameText.setText(conditions.get(position).name);
        // The listener field is read at tap time, so setListener must be called before rows can be
        // tapped. Each rebind replaces the previous click listener on the reused row.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onItemClick(holder.rootView, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.rootView.setTag(position);
    }


    @NonNull
    @Override
    public TimeConditionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout and view ids as the premium condition list.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493203, parent, false);
        return new TimeConditionViewHolder(view);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }


    public void setSelected(int selected) {
        selectedIndex = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list is not null-checked, so a null list passed to the constructor fails on the
        // first count.
        return conditions.size();
    }


    static class TimeConditionViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView nameText;
        private ImageView checkIcon;

        public TimeConditionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.tv_condition);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }
    }
}
