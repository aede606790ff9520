/*
 * Binds one row layout to one of three ranking lists, chosen by the mode fixed at construction.
 * Mode 1 shows agent rank rows with policy count and premium, mode 2 shows vote rows with a score
 * and medal icons for the top three, and mode 3 shows team rows with an optional premium. Callers
 * feed pages through the matching setter, which keeps or appends to the list and stores the rank
 * to highlight. getItemCount and onBindViewHolder then read only the list for the current mode.
 * Every row uses the same holder, so each bind shows or hides the columns its mode needs.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultMemberRank;
import com.lantania.bdt.result.ResultMemberVotes;
import com.lantania.bdt.result.ResultQueryTeamPrem;

import java.util.List;

public class MemberRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context ;
    /**
     * Only the list matching mode is ever counted or bound; the other two stay null unless their
     * setters are called.
     */
    private List<ResultMemberRank.MemberRank.ResultList> rankList;
    private List<ResultMemberVotes.MemberVotesInfo.Items> votesList;
    private List<ResultQueryTeamPrem.QueryTeamPrem.ResultList> teamPremList;
    /**
     * Set once in the constructor: 1, 2 and 3 select the rank, vote and team layouts, and any
     * other value makes the adapter report zero rows.
     */
    private int mode;
    /**
     * Rank text of the row to tint with theme_normal, compared by string equality with each row's
     * sort (modes 1 and 3) or sn (mode 2) value.
     */
    private String highlightSort;
    /**
     * Used in mode 3 only, to decide whether the team premium column is shown.
     */
    private boolean showPremium;

    public MemberRankAdapter(Context context,int mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    /**
     * The first call keeps the passed list object itself; later calls append their rows into that
     * same object, so successive pages accumulate and the first caller's list grows too.
     * highlightSort is replaced on every call, and the whole list is redrawn.
     */
    public void setRankList(List<ResultMemberRank.MemberRank.ResultList> rankList, String highlightSort) {
        if (this.rankList == null){
           this.rankList = rankList;
        }else {
            this.rankList.addAll(rankList);
        }
        this.highlightSort = highlightSort;
        notifyDataSetChanged();
    }

    public void setVotesList(List<ResultMemberVotes.MemberVotesInfo.Items> votesList,String highlightSort) {
        if (this.votesList == null){
            this.votesList = votesList;
        }else {
            this.votesList.addAll(votesList);
        }
        this.highlightSort = highlightSort;
        notifyDataSetChanged();
    }

    /**
     * Same append rule as setRankList; it also replaces the showPremium flag, which then applies
     * to every row, not only the new ones.
     */
    public void setTeamPremList(List<ResultQueryTeamPrem.QueryTeamPrem.ResultList> teamPremList,boolean showPremium,String highlightSort) {
        if (this.teamPremList == null){
            this.teamPremList = teamPremList;
        }else {
            this.teamPremList.addAll(teamPremList);
        }
        this.showPremium = showPremium;
        this.highlightSort = highlightSort;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never reached before the first setter
        // call for the current mode.
        if (mode == 1){
            return rankList == null ? 0 : rankList.size();
        }else if (mode == 2){
            return votesList == null ? 0 : votesList.size();
        }else if (mode == 3){
            return teamPremList == null ? 0 : teamPremList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder viewHolder = (MemberViewHolder) holder;
        // Mode 1 hides the score and team columns; sortView shows the rank number as text.
        if (mode == 1){
            viewHolder.policyNumView.setVisibility(View.VISIBLE);
            viewHolder.premiumView.setVisibility(View.VISIBLE);
            viewHolder.scoreView.setVisibility(View.GONE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.teamNameView.setVisibility(View.GONE);
            viewHolder.sortView.setText(rankList.get(position).sort);
            viewHolder.nameView.setText(rankList.get(position).agentName);
            viewHolder.policyNumView.setText(rankList.get(position).policyNum);
            viewHolder.premiumView.setText(rankList.get(position).totalPrem);
            // Rows ranked 1 to 3 are never tinted. With highlightSort "5", the row whose sort is
            // "5" gets theme_normal; with "2", every row stays white. Because of parseInt, a
            // non-empty highlightSort has to be numeric text.
            if (highlightSort != null && !TextUtils.isEmpty(highlightSort) && Integer.parseInt(highlightSort) > 3  && highlightSort.equals(rankList.get(position).sort)){
                viewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_normal));
            }else {
                viewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }else if (mode == 2){
            // Mode 2 shows name and score; the displayed rank comes from sn rather than sort.
            viewHolder.policyNumView.setVisibility(View.GONE);
            viewHolder.premiumView.setVisibility(View.GONE);
            viewHolder.scoreView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.teamNameView.setVisibility(View.GONE);
            viewHolder.nameView.setText(votesList.get(position).name);
            viewHolder.scoreView.setText(votesList.get(position).score);
            // Ranks "1" to "3" replace the number with the label_01 to label_03 images; any other
            // sn shows as text. Every branch sets both the icon and the text visibility, so a
            // recycled row never shows both.
            if ("1".equals(votesList.get(position).sn)){
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
                viewHolder.rankIcon.setImageResource(R.drawable.label_01);
                viewHolder.sortView.setVisibility(View.GONE);
            }else if ("2".equals(votesList.get(position).sn)){
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
                viewHolder.sortView.setVisibility(View.GONE);
                viewHolder.rankIcon.setImageResource(R.drawable.label_02);
            }else if ("3".equals(votesList.get(position).sn)){
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
                viewHolder.sortView.setVisibility(View.GONE);
                viewHolder.rankIcon.setImageResource(R.drawable.label_03);
            }else {
                viewHolder.rankIcon.setVisibility(View.GONE);
                viewHolder.sortView.setVisibility(View.VISIBLE);
                viewHolder.sortView.setText(votesList.get(position).sn);
            }
            // Unlike modes 1 and 3, there is no above-3 check here, so a top-three voter's row can
            // be tinted too.
            if (highlightSort != null && !TextUtils.isEmpty(highlightSort) && highlightSort.equals(votesList.get(position).sn)){
                viewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_normal));
            }else {
                viewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }else if (mode == 3){
            // Mode 3 shows the team name in place of the agent name. The premium visibility set
            // here is then overridden by showPremium below.
            viewHolder.policyNumView.setVisibility(View.GONE);
            viewHolder.premiumView.setVisibility(View.VISIBLE);
            viewHolder.scoreView.setVisibility(View.GONE);
            viewHolder.nameView.setVisibility(View.GONE);
            viewHolder.teamNameView.setVisibility(View.VISIBLE);
            viewHolder.sortView.setText(teamPremList.get(position).sort);
            viewHolder.teamNameView.setText(teamPremList.get(position).teamname);
            viewHolder.premiumView.setText(teamPremList.get(position).totalPrem);
            if (showPremium){
                viewHolder.premiumView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.premiumView.setVisibility(View.GONE);
            }

            // Same highlight rule as mode 1, matched against the team's sort value.
            if (highlightSort != null && !TextUtils.isEmpty(highlightSort) && Integer.parseInt(highlightSort) > 3  && highlightSort.equals(teamPremList.get(position).sort)){
                viewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_normal));
            }else {
                viewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every mode shares item_member_rank, so viewType is ignored.
        return new MemberViewHolder(inflater.inflate(R.layout.item_member_rank,parent,false));
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the adapter positions.
        return position;
    }

    /**
     * Caches the row's views once per inflated layout, so binding does no view lookups.
     */
    private static class MemberViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView rankIcon;
        public TextView sortView;
        public TextView nameView;
        public TextView policyNumView;
        public TextView premiumView;
        public TextView teamNameView;
        public TextView scoreView;
        public LinearLayout rowLayout;

        public MemberViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            rankIcon = itemView.findViewById(R.id.imr_rank_icon);
            sortView = itemView.findViewById(R.id.imr_rank_sort);
            nameView = itemView.findViewById(R.id.imr_agent_name);
            policyNumView = itemView.findViewById(R.id.imr_agent_policy_num);
            premiumView = itemView.findViewById(R.id.imr_agent_premium);
            teamNameView = itemView.findViewById(R.id.imr_team_name);
            scoreView = itemView.findViewById(R.id.imr_agent_score);
            rowLayout = itemView.findViewById(R.id.imr_row_layout);
        }

    }
}
