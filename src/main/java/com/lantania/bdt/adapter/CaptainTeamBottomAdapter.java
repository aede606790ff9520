/*
 * Renders ranked team rows, one per TeamPremBean in list order. The host passes the list and the
 * showPrem flag together through setTeamData, then refreshes the view. onBindViewHolder picks a
 * rank icon from the row position, shows the team name, and shows or hides the premium amount and
 * its label according to that flag.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultCaptainManagementTeam;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部小队排名适配器
 */

public class CaptainTeamBottomAdapter extends RecyclerView.Adapter<CaptainTeamBottomAdapter.TeamBottomViewHolder> {

    private LayoutInflater inflater;
    /**
     * Replaced wholesale by setTeamData and may become null there; getItemCount then reports 0
     * rows.
     */
    private List<ResultCaptainManagementTeam.DataBean.TeamPremBean> teamPrems = new ArrayList<>();
    /**
     * When false, the premium text and its label are hidden on every row.
     */
    private boolean showPrem;
    private Context context;

    public CaptainTeamBottomAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @NonNull
    @Override
    public TeamBottomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TeamBottomViewHolder viewHolder = new TeamBottomViewHolder(
                inflater.inflate(R.layout.captain_team_bottom_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TeamBottomViewHolder holder, int position) {
        // The icon comes from the row position, so the list must already be in rank order; only
        // positions 0 to 4 get an icon set here.
        if (position == 0) {
            holder.rankIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.index));
        } else if (position == 1) {
            holder.rankIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.plan_two));
        } else if (position == 2) {
            holder.rankIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.plan_thr));
        } else if (position == 3) {
            holder.rankIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.plan_fou));
        } else if (position == 4) {
            holder.rankIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.plan_five));
        }
        // A null or empty team name shows as "--".
        holder.nameText.setText(TextUtils.isEmpty(teamPrems.get(position).getTeamname()) ? "--" : teamPrems.get(position).getTeamname());
        if (showPrem) {
            holder.premText.setVisibility(View.VISIBLE);
            holder.premLabel.setVisibility(View.VISIBLE);
            // The "元" suffix is added only in the non-empty branch: "1200" shows as "1200元", while
            // null or "" shows "--".
            holder.premText.setText(TextUtils.isEmpty(teamPrems.get(position).getTotalPrem()) ? "--" : teamPrems.get(position).getTotalPrem() + "元");
        } else {
            holder.premText.setVisibility(View.GONE);
            holder.premLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the list by reference and sends no change notification, so the caller refreshes
     * afterwards.
     */
    public void setTeamData(List<ResultCaptainManagementTeam.DataBean.TeamPremBean> teamPrems, boolean showPrem) {
        this.teamPrems = teamPrems;
        this.showPrem = showPrem;
    }


    @Override
    public int getItemCount() {
        // Null-safe, so a null list yields 0 rows and onBindViewHolder is never reached.
        return teamPrems != null ? teamPrems.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class TeamBottomViewHolder extends RecyclerView.ViewHolder {
        public ImageView rankIcon;
        public TextView nameText;
        public TextView premText;
        public TextView premLabel;

        public TeamBottomViewHolder(View itemView) {
            super(itemView);
            this.rankIcon = (ImageView) itemView.findViewById(R.id.ranking_icon);
            this.nameText = (TextView) itemView.findViewById(R.id.ranking_team_name);
            this.premText = (TextView) itemView.findViewById(R.id.ranking_team_number);
            this.premLabel = (TextView) itemView.findViewById(R.id.ranking_team_unit);
        }
    }
}
