/*
 * Shows achievement records in a RecyclerView, one row per entry, with agent name, premium,
 * product name and pay date. onCreateViewHolder inflates a row and the view holder finds its text
 * views once. onBindViewHolder fills them and attaches a click listener that opens the policy
 * details screen with that row's order number. The list is held by reference, so callers change it
 * in place and then call refresh to redraw.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.R;

import com.lantania.bdt.activity.PolicyDetailsActivity;
import com.lantania.bdt.result.ResultAchievement;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.AchievementViewHolder> {

    /**
     * Kept as passed in and read directly by getItemCount and every bind, so it must not be null.
     */
    private List<ResultAchievement.Achievement> achievements;
    private Context context;

    public AchievementAdapter(Context context, List<ResultAchievement.Achievement> achievements) {
        this.context = context;
        this.achievements = achievements;
    }

    @NonNull
    @Override
    public AchievementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493202, parent, false);
        return new AchievementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AchievementViewHolder holder, final int position) {
        holder.agentNameText.setText(achievements.get(position).agentname);
        holder.premiumText.setText(achievements.get(position).totalpremuim);
        holder.productNameText.setText(achievements.get(position).productname);
        holder.payDateText.setText(achievements.get(position).paydate);
        // The click reads the list at the position captured here, so it sends the order number of
        // whatever entry sits at that index when the row is tapped.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(context, PolicyDetailsActivity.class);
                intent.putExtra("orderno", achievements.get(position).orderno);
                context.startActivity(intent);
                // The click is reported to the analytics helper after the details screen is
                // started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.rootView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return achievements.size();
    }


    /**
     * Redraws every row after the caller has changed the shared list; no per-item change
     * notifications are sent.
     */
    public void refresh() {
        notifyDataSetChanged();
    }


    static class AchievementViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView agentNameText;
        private TextView payDateText;
        private TextView productNameText;
        private TextView premiumText;

        AchievementViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            agentNameText = itemView.findViewById(com.lantania.bdt.R.id.agent_name);
            payDateText = itemView.findViewById(R.id.time);
            productNameText = itemView.findViewById(com.lantania.bdt.R.id.policy);
            premiumText = itemView.findViewById(com.lantania.bdt.R.id.line_achievement);
        }
    }

}
