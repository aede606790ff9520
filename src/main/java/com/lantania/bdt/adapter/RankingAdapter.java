/*
 * Fills a RecyclerView with ranking rows, each showing a rank badge or number, a name, an amount
 * and, for personal rankings, an organisation. setData replaces the list held in data, and addData
 * appends to it. onBindViewHolder reads the list, picks the rank display from the row's type and
 * position, and picks background and padding from whether the row is first, last or in between.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultRankingList;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表适配器
 */
public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {
    private Context context;
    /**
     * Starts empty so getItemCount and addData work before any data arrives. The second
     * constructor swaps it for the caller's list and leaves context unset.
     */
    private List<ResultRankingList.RankingListData> data = new ArrayList<>();

    public RankingAdapter(Context context) {
        this.context = context;
    }

    public RankingAdapter(List<ResultRankingList.RankingListData> items) {
        this.data = items;
    }

    /**
     * Adds to the same list object held since the constructor or setData, so the caller's list
     * grows too. The argument must not be null, as addAll rejects null.
     */
    public void addData(List<ResultRankingList.RankingListData> items) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(items);
        notifyDataSetChanged();
    }

    public void setData(List<ResultRankingList.RankingListData> items) {
        // Keeps the caller's list object itself; a null argument makes the adapter report zero
        // rows.
        this.data = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder holder, int i) {
        // Hides all three optional views first, so a recycled holder never keeps the badge, number
        // or organisation of the row it showed before.
        holder.rankIcon.setVisibility(View.GONE);
        holder.rankNumber.setVisibility(View.GONE);
        holder.orgText.setVisibility(View.GONE);

        ResultRankingList.RankingListData rankingListData = data.get(i);
        switch (rankingListData.type) {
            // Province and department rankings give badges to the first two rows and a text number
            // to the rest.
            case province:
            case department:
                if (i == 0) {
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.rankIcon.setImageResource(R.drawable.ic_frist);
                } else if (i == 1) {
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.rankIcon.setImageResource(R.drawable.ic_second);
                } else {
                    holder.rankNumber.setVisibility(View.VISIBLE);
                    holder.rankNumber.setText("" + (i + 2));
                }
                break;
            // Personal rankings give badges to the first three rows and number the rest as
            // position plus one, so row 3 reads "4". They also show the organisation name.
            case persional:
                if (i == 0) {
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.rankIcon.setImageResource(R.drawable.ic_crown);
                } else if (i == 1) {
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.rankIcon.setImageResource(R.drawable.ic_frist);
                } else if (i == 2) {
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.rankIcon.setImageResource(R.drawable.ic_second);
                } else {
                    holder.rankNumber.setVisibility(View.VISIBLE);
                    holder.rankNumber.setText("" + (i + 1));
                }
                holder.orgText.setVisibility(View.VISIBLE);
                holder.orgText.setText(rankingListData.orgName);
                break;
        }
        holder.nameText.setText(rankingListData.name);
        holder.amountText.setText(CommonUtil.formatRankingAmount(rankingListData.achievement + "元", 16, 12));

        // The first-row check comes first, so a single row gets the first-row background while the
        // padding below still treats it as the last row.
        if (i == 0) {
            holder.itemView.setBackgroundResource(2131231057);
        } else if (i == data.size() - 1) {
            holder.itemView.setBackgroundResource(2131231054);
        } else {
            holder.itemView.setBackgroundResource(2131099793);
        }

        // Rows stack with no bottom gap, and only the last row gets bottom padding equal to its
        // other sides.
        if (i == data.size() - 1) {
            holder.itemView.setPadding(DipUtil.dip2px(10), DipUtil.dip2px(10), DipUtil.dip2px(10),  DipUtil.dip2px(10));
        } else {
            holder.itemView.setPadding(DipUtil.dip2px(10), DipUtil.dip2px(10), DipUtil.dip2px(10),  0);
        }
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent's context, so this path works even when the context field was
        // never set.
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ranking_item2, viewGroup, false);
        RankingViewHolder holder = new RankingViewHolder(item);
        return holder;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class RankingViewHolder extends RecyclerView.ViewHolder {
        public ImageView rankIcon;
        public TextView rankNumber;
        public TextView nameText;
        public TextView orgText;
        public TextView amountText;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);
            rankIcon = itemView.findViewById(R.id.ranking_icon);
            rankNumber = itemView.findViewById(R.id.ranking_number);
            nameText = itemView.findViewById(R.id.ranking_name);
            orgText = itemView.findViewById(R.id.ranking_org);
            amountText = itemView.findViewById(R.id.ranking_amount);
        }

    }
}
