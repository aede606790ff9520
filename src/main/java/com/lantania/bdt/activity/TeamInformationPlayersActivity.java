/*
 * Shows the user's team: a header with avatar, name, remark, leader name, leader phone and head
 * count, followed by a member list. initView starts loadTeamInfo, and its success handler passes
 * the returned team code to loadTeamMembers, so members are requested only after the team info
 * arrives. Tapping the leader's phone starts a call through CommonUtil unless the number is empty.
 */
package com.lantania.bdt.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.TeamInformationPlayersAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.TeamInfoRequest;
import com.lantania.bdt.request.TeamMemberListRequest2;
import com.lantania.bdt.result.ResultQueryTeamMemberList;
import com.lantania.bdt.result.ResultTeamInfomation;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.CircleImageView;
import com.lantania.bdt.widget.NumberEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 代理人信息subview -- 查看团队信息
 */
public class TeamInformationPlayersActivity extends BaseActicity {
    private BDTTitleView titleView;
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView remarkText;
    private TextView countText;
    private TextView leaderNameText;
    private NumberEditText leaderPhoneText;
    private XRecyclerView memberList;
    /**
     * Created in initView and filled by loadTeamMembers.
     */
    private TeamInformationPlayersAdapter adapter;


    /**
     * @info 团队信息
     */
    private void loadTeamInfo() {
        // On success this dialog stays open, and loadTeamMembers shows it again and dismisses it
        // when the member request ends. On failure the chain stops here and no member request is
        // made.
        showLoading("努力加载中...");
        HttpRequests.sendRequest(new TeamInfoRequest(),
                ResultTeamInfomation.class,
                new HttpTask.Callback<ResultTeamInfomation>() {
                    @Override
                    public void OnFailed(ResultTeamInfomation result) {
                        dismissLoading();
                        ToastUtil.Toast(TeamInformationPlayersActivity.this, result.msg);
                    }

                    @Override
                    public void OnSuccess(ResultTeamInfomation result) {
                        // Both the placeholder and the error image are the default head.
                        GlideApp.with(TeamInformationPlayersActivity.this)
                                .load(result.data.picture)
                                .placeholder(R.mipmap.user_head_df)
                                .error(R.mipmap.user_head_df)
                                .into(avatarImage);
                        nameText.setText(result.data.name);
                        remarkText.setText(result.data.remark);
                        leaderNameText.setText(result.data.leaderName);
                        leaderPhoneText.setText(result.data.leaderMobile);
                        countText.setText(result.data.teamPersonCount + "人");
                        // The team code comes from this response rather than from the intent, so
                        // the member list is for the team returned here.
                        loadTeamMembers(result.data.code);
                    }
                });
    }


    private void loadTeamMembers(String teamCode) {
        showLoading("努力加载中...");
        TeamMemberListRequest2 request = new TeamMemberListRequest2();
        request.teamCode = teamCode;
        HttpRequests.sendRequest(request,
                ResultQueryTeamMemberList.class,
                new HttpTask.Callback<ResultQueryTeamMemberList>() {
                    @Override
                    public void OnFailed(ResultQueryTeamMemberList result) {
                        // A failure only dismisses the dialog and shows the server message; the
                        // list is left as it was.
                        dismissLoading();
                        ToastUtil.Toast(TeamInformationPlayersActivity.this, result.msg);
                    }

                    @Override
                    public void OnSuccess(ResultQueryTeamMemberList result) {
                        dismissLoading();
                        // The dialog is dismissed before the members are handed to the adapter.
                        adapter.addMembers(result.data);
                    }
                }
        );
    }

    /**
     * Left empty, because loading starts from initView instead.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_information_players;
    }

    @Override
    protected void initView() {
        titleView = (BDTTitleView) findViewById(R.id.activity_team_information_title);
        titleView.setTitleLayBac(R.drawable.theme_page_title);
        titleView.hideStatusBar();
        titleView.setBackViewRes(R.mipmap.back_w);
        avatarImage = (CircleImageView) findViewById(R.id.activity_team_information_players_avatar);
        nameText = (TextView) findViewById(R.id.activity_team_information_players_name);
        remarkText = (TextView) findViewById(R.id.activity_team_information_players_remark);
        countText = (TextView) findViewById(R.id.activity_team_information_players_count);
        leaderNameText = (TextView) findViewById(R.id.activity_team_information_players_leader_name);
        leaderPhoneText = (NumberEditText) findViewById(
                R.id.activity_team_information_players_leader_phone);
        memberList = (XRecyclerView) findViewById(R.id.activity_team_information_players_list);
        // 布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        memberList.setLayoutManager(manager);
        // 下拉刷新禁用
        memberList.setPullRefreshEnabled(false);
        // 适配器
        adapter = new TeamInformationPlayersAdapter(this);
        memberList.setAdapter(adapter);
        // 脚标
        View footView = LayoutInflater.from(this).inflate(R.layout.item_common_none, null);
        memberList.setFootView(footView);
        // The first request fires at the end of initView, once every view it fills has been bound.
        loadTeamInfo();
        MobClickUtil.OnEvent(this, "GrpInfCount");
    }

    @Override
    protected void bindListeners() {
        leaderPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The number is read back from the NumberEditText. An empty value shows a toast
                // and returns early.
                String phone = leaderPhoneText.getString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.Toast(TeamInformationPlayersActivity.this, "电话为空");
                    // Tracking is also called on the early return, so every tap is reported.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CommonUtil.callPhone(TeamInformationPlayersActivity.this, phone);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
