/*
 * Draws a ranking list as one joined card. The first row gets its own background, the last row
 * gets another background plus bottom padding, and middle rows get a plain background. Each row
 * shows the rank, the name, the organisation and the achievement; the achievement gets a "万元"
 * suffix and is then formatted by CommonUtil.formatAchievement. setRankings replaces the data and
 * addRankings extends it, and both redraw the whole list.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultRankingList;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;

import java.util.ArrayList;
import java.util.List;

public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.RankingViewHolder> {
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    private List<ResultRankingList.RankingListData> rankings;
    private Context context;

    public static class RankingViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView rankView;
        public TextView nameView;
        public TextView orgView;
        public TextView achievementView;

        public RankingViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.ranking_root);
            rankView = view.findViewById(R.id.rank_view);
            nameView = view.findViewById(2131297828);
            achievementView = view.findViewById(R.id.achievement_view);
            orgView = view.findViewById(R.id.org_view);
        }
    }

    public RankingListAdapter(Context context, List<ResultRankingList.RankingListData> rankings) {
        this.rankings = rankings;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends a page of rankings and creates the backing list on first use; the incoming list must
     * not be null because addAll reads it. A full notifyDataSetChanged also rebinds the old last
     * row, which must lose its last-row background and padding.
     */
    public void addRankings(List<ResultRankingList.RankingListData> rankings) {
        if(this.rankings == null) {
            this.rankings = new ArrayList<>();
        }
        this.rankings.addAll(rankings);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(2131493348, viewGroup, false);
        return new RankingViewHolder(itemView);
    }

    /**
     * Keeps the given list by reference; null is allowed and shows zero rows.
     */
    public void setRankings(List<ResultRankingList.RankingListData> rankings) {
        this.rankings = rankings;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder viewHolder, int i) {
        ResultRankingList.RankingListData data = rankings.get(i);
        // The first-row check runs first, so a list with one row gets the first-row background and
        // still gets the last-row padding below.
        if (i == 0) {
            viewHolder.rootView.setBackgroundResource(2131231057);
        } else if (i == rankings.size() - 1) {
            viewHolder.rootView.setBackgroundResource(2131231054);
        } else {
            viewHolder.rootView.setBackgroundResource(2131099793);
        }

        // Only the last row has bottom padding, so rows stack with no gaps and the card closes
        // with 10dp at the bottom.
        if (i == rankings.size() - 1) {
            viewHolder.rootView.setPadding(DipUtil.dip2px(10), DipUtil.dip2px(10),
                    DipUtil.dip2px(10), DipUtil.dip2px(10));
        } else {
            viewHolder.rootView.setPadding(DipUtil.dip2px(10), DipUtil.dip2px(10),
                    DipUtil.dip2px(10), 0);
        }

        viewHolder.rankView.setText(data.rank);
        viewHolder.nameView.setText(data.name);
        viewHolder.orgView.setText(data.orgName);
        // The unit is appended before formatting, so an achievement of 12.5 is passed as "12.5万元".
        viewHolder.achievementView.setText(CommonUtil.formatAchievement(data.achievement + "万元",
                15, 12));

    }

    @Override
    public int getItemCount() {
        if (rankings == null) {
            return 0;
        } else {
            return rankings.size();
        }
    }
}
