/*
 * Shows a team's members, one row each with sort, agent name and creation time text. addMembers
 * keeps the first list it receives and appends later lists into it, refreshing the whole list each
 * time.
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
import com.lantania.bdt.result.ResultQueryTeamMemberList;

import java.util.List;

// 伙伴列表
public class TeamInformationPlayersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ResultQueryTeamMemberList.QueryTeamMemberList> members;
    private LayoutInflater inflater;

    public TeamInformationPlayersAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The first call stores the caller's list object itself, so later calls add into that same
     * list. A null first argument leaves the adapter empty, while a null passed once a list is
     * held makes addAll throw. Adding 10 members and then 10 more shows 20 rows.
     */
    public void addMembers(List<ResultQueryTeamMemberList.QueryTeamMemberList> members) {
        if (this.members == null)
            this.members = members;
        else
            this.members.addAll(members);
        // Refreshes every row, not only the appended range.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlayerHolder playerHolder = (PlayerHolder)holder;
        playerHolder.sortView.setText(members.get(position).sort);
        playerHolder.agentNameView.setText(members.get(position).agentname);
        playerHolder.createTimeView.setText(members.get(position).createtime);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayerHolder(inflater.inflate(R.layout.team_information_players_layout, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    private static class PlayerHolder extends RecyclerView.ViewHolder {
        public TextView sortView;
        public TextView agentNameView;
        public TextView createTimeView;
        public View itemView;

        public PlayerHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            sortView = itemView.findViewById(R.id.text1);
            agentNameView = itemView.findViewById(R.id.text2);
            createTimeView = itemView.findViewById(R.id.text3);
        }
    }
}
