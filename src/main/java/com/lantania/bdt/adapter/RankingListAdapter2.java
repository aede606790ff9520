/*
 * Shows ranking rows (rank, name, achievement) as one block. The first row gets a top background,
 * the last row a bottom background plus bottom padding, and middle rows a plain colour.
 * setRankings replaces the list and appendRankings adds to it, and both redraw the whole list. A
 * null list counts as empty.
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
import com.lantania.bdt.result.ResultRankingList.RankingListData;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;

import java.util.ArrayList;
import java.util.List;

public class RankingListAdapter2 extends RecyclerView.Adapter<RankingListAdapter2.RankingViewHolder> {

    private List<RankingListData> rankings;

    private Context context;

    private LayoutInflater inflater;

    public RankingListAdapter2(Context context, List<RankingListData> rankings) {
        this.rankings = rankings;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Adds into the current list object, which may be the caller's own list from the constructor
     * or setRankings; a list is created only when none is set.
     */
    public void appendRankings(List<RankingListData> list) {
        if (rankings == null) {
            rankings = new ArrayList<>();
        }
        rankings.addAll(list);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.layout_ranking_list_item, viewGroup, false);
        RankingViewHolder viewHolder = new RankingViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder viewHolder, int i) {
        RankingListData item = rankings.get(i);
        // With a single row, index 0 is also the last index, so that row takes the first-row
        // background but the last-row padding.
        if (i == 0) {
            viewHolder.rootView.setBackgroundResource(R.drawable.ranking_top_first_background);
        } else if (i == rankings.size() - 1) {
            viewHolder.rootView.setBackgroundResource(R.drawable.ranking_top_last_background);
        } else {
            viewHolder.rootView.setBackgroundResource(R.color.colorBackground);
        }

        // Rows are spaced by their 10dp top padding; only the last row adds 10dp at the bottom to
        // close the block.
        if (i == rankings.size() - 1) {
            viewHolder.rootView.setPadding(DipUtil.dip2px(10), DipUtil.dip2px(10),
                    DipUtil.dip2px(10), DipUtil.dip2px(10));
        } else {
            viewHolder.rootView.setPadding(DipUtil.dip2px(10), DipUtil.dip2px(10),
                    DipUtil.dip2px(10), 0);
        }

        viewHolder.rankView.setText(item.rank);
        viewHolder.nameView.setText(item.name);
        // The unit "万元" is appended to the achievement before the text goes to
        // CommonUtil.formatAchievement.
        viewHolder.achievementView.setText(CommonUtil.formatAchievement((item.achievement + "万元"), 15, 12));
    }

    /**
     * Keeps the given reference as is; if it is null, getItemCount reports 0 and appendRankings
     * later starts a new list.
     */
    public void setRankings(List<RankingListData> rankings) {
        this.rankings = rankings;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rankings == null ? 0 : rankings.size();
    }

    public static class RankingViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        private TextView rankView;
        private TextView nameView;

        private TextView achievementView;

        RankingViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.v_ranking_item);
            rankView = itemView.findViewById(R.id.tv_rank);
            nameView = itemView.findViewById(R.id.tv_name);
            achievementView = itemView.findViewById(R.id.tv_achievement);
        }
    }
}
