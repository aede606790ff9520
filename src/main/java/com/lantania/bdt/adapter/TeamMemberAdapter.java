/*
 * Lists a leader's team members with their name, join time, mobile number, policy count and total
 * premium. Tapping a row opens PlayerInformationActivity with the member's agent code and, as the
 * team code, the source string given to the constructor. The adapter holds the list by reference,
 * and refresh redraws every row after the caller has changed it.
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

import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.PlayerInformationActivity;
import com.lantania.bdt.result.ResultQueryTeamMemberForLeaderList;
import com.lantania.bdt.widget.NumberEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.MemberViewHolder> {

    private List<ResultQueryTeamMemberForLeaderList.QueryTeamMemberForLeaderList> members;
    private Context context;
    /**
     * Passed on unchanged as the team code for each member detail screen.
     */
    private String source;

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView nameView;
        private TextView createTimeView;
        private NumberEditText mobileView;
        private TextView policyNumView;
        private TextView premiumView;

        MemberViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = itemView.findViewById(2131299124);
            createTimeView = itemView.findViewById(R.id.time);
            mobileView = itemView.findViewById(2131299120);
            policyNumView = itemView.findViewById(2131297353);
            premiumView = itemView.findViewById(2131297359);
        }
    }

    public TeamMemberAdapter(Context context, List<ResultQueryTeamMemberForLeaderList.QueryTeamMemberForLeaderList> members, String source) {
        this.context = context;
        this.members = members;
        this.source = source;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493288, viewGroup, false);
        MemberViewHolder holder = new MemberViewHolder(view);
        return holder;
    }

    /**
     * For callers that change the shared list in place, this redraws all rows.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder viewHolder, final int i) {
        viewHolder.nameView.setText(members.get(i).agentname);
        // Shows the creation time followed by a fixed joined suffix.
        viewHolder.createTimeView.setText(members.get(i).createTime + " 加入");
        viewHolder.mobileView.setText(members.get(i).mobile);
        // The counts go through String.valueOf so they are shown as text; an int passed straight
        // to setText would be read as a string resource id.
        viewHolder.policyNumView.setText(String.valueOf(members.get(i).policynonum));
        viewHolder.premiumView.setText(String.valueOf(members.get(i).totalpremuim));
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayerInformationActivity.class);
                // Looks up the member at the position captured when the row was bound.
                intent.putExtra(PlayerInformationActivity.MEMBER_CODE_EXTRA, members.get(i).agent_code);
                intent.putExtra(PlayerInformationActivity.TEAM_CODE_EXTRA, source);
                ((BaseActicity)context).startActivityWithAnim(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.rootView.setTag(i);
    }

    @Override
    public int getItemCount() {
        // The constructor's list must not be null, since its size is read directly.
        return members.size();
    }


}
