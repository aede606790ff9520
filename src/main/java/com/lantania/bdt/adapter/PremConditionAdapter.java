/*
 * Lists premium conditions as a single-choice list. The selected row gets one text colour and a
 * visible check icon; other rows get another colour and no icon. Taps go to the ItemClickListener
 * set through setListener, with the row and its position. The adapter does not change the
 * selection itself, so the caller calls setSelected, which redraws every row.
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

public class PremConditionAdapter extends RecyclerView.Adapter<PremConditionAdapter.PremConditionViewHolder> {

    private List<ResultPerformQueryConddition.Conddition.premCondition> items;
    private ItemClickListener listener;
    /**
     * Starts at 0, so the first condition shows as checked until setSelected is called.
     */
    private int selectedIndex = 0;

    public PremConditionAdapter(List<ResultPerformQueryConddition.Conddition.premCondition> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull PremConditionAdapter.PremConditionViewHolder holder, final int position) {
        int titleColor;
        if (selectedIndex == position) {
            titleColor = holder.nameText.getResources().getColor(2131100002);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            titleColor = holder.nameText.getResources().getColor(2131099999);
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.nameText.setTextColor(titleColor);
        holder.nameText.setText(items.get(position).name);
        // The listener is read at tap time, so it must be set before any row is tapped; the
        // position passed is the one captured at bind.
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
    public PremConditionAdapter.PremConditionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for sizing but not attached; RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493203, parent, false);
        return new PremConditionAdapter.PremConditionViewHolder(view);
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
        // The list is read directly, so it must be non-null from construction.
        return items.size();
    }


    static class PremConditionViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView nameText;
        private ImageView checkIcon;

        public PremConditionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.tv_condition);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }
    }
}
