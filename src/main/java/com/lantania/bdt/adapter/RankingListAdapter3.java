/*
 * Renders a ranking list as rows showing rank, name and an achievement figure with a fixed unit
 * suffix. setRankings replaces the list and addRankings extends it. Both also set rankType, which
 * decides whether each row's extra view is shown, and both refresh every row. Row backgrounds and
 * padding depend on position, so the first and last rows get their own edge images.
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

public class RankingListAdapter3 extends RecyclerView.Adapter<RankingListAdapter3.RankingViewHolder> {

    private List<ResultRankingList.RankingListData> rankings;

    private Context context;

    private LayoutInflater inflater;

    private String rankType;

    public RankingListAdapter3(Context context, List<ResultRankingList.RankingListData> rankings) {
        this.rankings = rankings;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the current list, creating an empty ArrayList first if the list is null. If the
     * list came from the constructor or from setRankings, the caller's own list object is the one
     * extended.
     */
    public void addRankings(List<ResultRankingList.RankingListData> rankings, String type) {
        if (this.rankings == null) {
            this.rankings = new ArrayList<>();
        }
        this.rankType = type;
        this.rankings.addAll(rankings);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_ranking_list1, parent, false);
        RankingViewHolder rankingViewHolder = new RankingViewHolder(view);
        return rankingViewHolder;
    }

    /**
     * Stores the list by reference, with no copy. Passing null makes getItemCount return 0.
     */
    public void setRankings(List<ResultRankingList.RankingListData> rankings, String type) {
        this.rankings = rankings;
        this.rankType = type;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder holder, int position) {
        ResultRankingList.RankingListData data = rankings.get(position);
        // Index 0 gets the first-row image, the last index gets the last-row image, and other rows
        // get plain white. With a single row, index 0 is both first and last, and the first branch
        // wins.
        if (position == 0) {
            holder.rootView.setBackgroundResource(R.mipmap.bg_ranking_frist);
        } else if (position == (rankings.size() - 1)) {
            holder.rootView.setBackgroundResource(R.mipmap.bg_ranking_last);
        } else {
            holder.rootView.setBackgroundResource(R.color.white);
        }

        // Only the last row keeps 10dp bottom padding, and every other row uses 0. For example,
        // with three rows only index 2 is padded at the bottom.
        if (position == rankings.size() - 1) {
            holder.rootView.setPadding(DipUtil.dip2px(10), DipUtil.dip2px(10), DipUtil.dip2px(10), DipUtil.dip2px(10));
        } else {
            holder.rootView.setPadding(DipUtil.dip2px(10), DipUtil.dip2px(10), DipUtil.dip2px(10), 0);
        }
        holder.rankView.setText(data.rank);
        holder.nameView.setText(data.name);

        // rankType must be set through addRankings or setRankings before binding, or this throws.
        // extraView is hidden for other types and shown again for type "1", so recycled rows match the type.
        if (!rankType.equals("1")) {
            holder.extraView.setVisibility(View.GONE);
        } else {
            holder.extraView.setVisibility(View.VISIBLE);
        }

        // Because of the concatenation, a null achievement appears as "null" followed by the unit
        // before it is formatted.
        CharSequence data1 = CommonUtil.formatAchievement(data.achievement + "万元",
                15, 12);
        holder.achievementView.setText(data1);
    }

    @Override
    public int getItemCount() {
        // Returns 0 while the list is null, until addRankings or setRankings supplies one.
        return rankings == null ? 0 : rankings.size();
    }

    public static class RankingViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView rankView;

        public TextView nameView;

        public TextView achievementView;

        public TextView extraView;

        public RankingViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.ranking_item_root);
            nameView = view.findViewById(R.id.ranking_name_hunter);
            achievementView = view.findViewById(R.id.ranking_achievement);
            extraView = view.findViewById(R.id.ranking_extra);
            rankView = view.findViewById(R.id.ranking_rank);
        }
    }
}
