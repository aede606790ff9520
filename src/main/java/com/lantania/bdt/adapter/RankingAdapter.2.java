package com.lantania.bdt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.result.ResultRankingList;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {
    private List<ResultRankingList.RankingListData> items;

    public RankingAdapter(List<ResultRankingList.RankingListData> items) {
        this.items = items;
    }

    /**
     * Adds to the same list object held since the constructor or setItems, so the caller's list
     * grows too. The argument must not be null, as addAll rejects null.
     */
    public void appendItems(List<ResultRankingList.RankingListData> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<ResultRankingList.RankingListData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class RankingViewHolder extends RecyclerView.ViewHolder {

        public TextView rankText;
        public TextView nameText;
        public TextView achievementText;

        public RankingViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            rankText = itemView.findViewById(2131299018);
            nameText = itemView.findViewById(2131298753);
            achievementText = itemView.findViewById(2131298931);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder holder, int position) {
        holder.rankText.setText(items.get(position).rank);
        holder.nameText.setText(items.get(position).name);
        holder.achievementText.setText(CommonUtil.formatAchievement(items.get(position).achievement + "万元", 15, 12));


        // The first row takes the top background and the last row the bottom one. With a single
        // item, position 0 wins here, but the padding below still treats it as the last row.
        if (position == 0) {
            holder.itemView.setBackgroundResource(2131231057);
        } else if (position == items.size() - 1) {
            holder.itemView.setBackgroundResource(2131231054);
        } else {
            holder.itemView.setBackgroundResource(2131099793);
        }

        // Only the last row gets bottom padding, 10dp on every side. Other rows have none at the
        // bottom so they join the next row.
        if (position == items.size() - 1) {
            holder.itemView.setPadding(DipUtil.dip2px(10), DipUtil.dip2px(10), DipUtil.dip2px(10),  DipUtil.dip2px(10));
        } else {
            holder.itemView.setPadding(DipUtil.dip2px(10), DipUtil.dip2px(10), DipUtil.dip2px(10),  0);
        }
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493214, parent, false);
        return new RankingViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list, from the constructor or setItems, counts as empty.
        return items == null ? 0 : items.size();
    }
}
