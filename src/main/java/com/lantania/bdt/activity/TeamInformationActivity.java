/*
 * Shows a team leader's view of one sales team: a header with avatar, name, remark and head count,
 * a member list, and two drop-down filter panels, one for join time and one for policies. At
 * startup loadConditions and loadTeamInfo run side by side. When the conditions arrive they fill
 * the filter lists and post a handler message that starts the first member load. Picking a filter
 * entry stores its code in timeCode or policyCode, closes the panel and reloads the members with
 * those codes. Both panels slide through one shared animator field, so only one slide runs at a
 * time.
 */
package com.lantania.bdt.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.PolicyAdapter;
import com.lantania.bdt.adapter.TeamMemberAdapter;
import com.lantania.bdt.adapter.TimeAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.TeamInfoRequest;
import com.lantania.bdt.request.TeamMemberListRequest;
import com.lantania.bdt.request.TeamQueryConditionRequest;
import com.lantania.bdt.result.ResultQueryTeamMemberForLeaderList;
import com.lantania.bdt.result.ResultTeamInfomation;
import com.lantania.bdt.result.ResultTeamQueryCondition;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.CircleImageView;
import com.lantania.bdt.widget.CustomRecyclerView;
import com.lantania.bdt.widget.DividerDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 代理人信息subview -- 我的销售团队
 */
public class TeamInformationActivity extends BaseActicity implements View.OnClickListener {
    private BDTTitleView titleView;
    //加入时间筛选面板
    private LinearLayout timeFilterPanel;
    //保单筛选面板
    private LinearLayout policyFilterPanel;
    //网格数据
    private XRecyclerView memberList;
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView remarkText;
    private TextView countText;
    private ImageView editButton;
    //选取加入时间
    private TextView timeFilterText;
    private TextView policyFilterText;
    private CustomRecyclerView timeList;
    private CustomRecyclerView policyList;
    private View emptyView;
    private View errorView;
    private View loadingView;
    /**
     * Shared by both panels' slide animations. A toggle that arrives while it is running still
     * changes the arrow and colour but skips the slide.
     */
    private ValueAnimator animator;
    /**
     * Recomputed from the panel's visibility on every toggle, then read by the animation and its
     * end listener to choose the direction and whether to hide the panel.
     */
    private boolean timeFilterShown = false;
    private boolean policyFilterShown = false;
    /**
     * Read from the intent in initView, then sent with every member request and passed to the
     * member adapter.
     */
    private String teamCode;
    /**
     * Filter codes sent with each member request; both start as "T" until an entry is picked in
     * the matching panel.
     */
    private String timeCode = "T";
    private String policyCode = "T";
    /**
     * Refilled in place by setMembers rather than reassigned, so the list passed to
     * TeamMemberAdapter in initMemberList is the one that gets filled.
     */
    private List<ResultQueryTeamMemberForLeaderList.QueryTeamMemberForLeaderList> members = new ArrayList<>();
    /**
     * Receives the message posted once the filter conditions load, and starts the first member
     * request.
     */
    ActivityHandler handler = new ActivityHandler(this);
    private int pageIndex = 1;
    //筛选加入时间字段
    public List<ResultTeamQueryCondition.TeamQueryCondition.timeCondtion> timeConditions = new ArrayList<>();
    //筛选保单字段
    public List<ResultTeamQueryCondition.TeamQueryCondition.policyCondition> policyConditions = new ArrayList<>();

    /**
     * 切换加入时间筛选面板
     */
    @SuppressLint("WrongConstant")
    private void toggleTimeFilter() {
        // A hidden or gone panel means this toggle opens it, which gives an up arrow and the
        // highlight colour; a visible panel means it closes, which restores the down arrow and the
        // normal colour.
        timeFilterShown = timeFilterPanel.getVisibility() != View.VISIBLE;
        if (!timeFilterShown) {
            timeFilterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_cat_arrow_down, 0);
            timeFilterText.setTextColor(getResources().getColor(R.color.font_color_1));
        } else {
            timeFilterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_cat_arrow_up, 0);
            timeFilterText.setTextColor(getResources().getColor(R.color.font));
        }
        animateTimeFilter();
    }

    /**
     * 加入时间筛选面板的展开/收起动画
     */
    @SuppressLint("WrongConstant")
    private void animateTimeFilter() {
        // Because both panels share this animator, a toggle made while either slide runs returns
        // here and the list does not move.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // The panel is made visible before it slides in, so the opening motion can be seen.
        if (timeFilterShown) {
            timeFilterPanel.setVisibility(View.VISIBLE);
        }
        // The slide distance is the member list's height. Opening moves timeList from -height to
        // 0, and closing moves it from 0 to -height. For example, with a 900 px list, opening
        // starts the filter list 900 px above where it comes to rest.
        int height = memberList.getHeight();
        int fromY = 0;
        int toY = 0;
        if (timeFilterShown) {
            fromY = -height;
            toY = 0;
        } else {
            fromY = 0;
            toY = -height;
        }
        animator = ObjectAnimator.ofFloat(timeList, "TranslationY", fromY, toY);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300).start();
        animator.addListener(new AnimatorListenerAdapter() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The panel is hidden only after the upward slide ends, so the closing motion
                // stays on screen.
                if (!timeFilterShown) {
                    timeFilterPanel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取筛选条件
     */
    private void loadConditions() {
        TeamQueryConditionRequest request = new TeamQueryConditionRequest();
        // On success this loading dialog stays open; the member request started through the
        // handler calls dismissLoading when it finishes.
        showLoading("努力加载中");
        HttpRequests.sendRequest(request, ResultTeamQueryCondition.class,
                new HttpTask.Callback<ResultTeamQueryCondition>() {
                    @Override
                    public void OnFailed(ResultTeamQueryCondition result) {
                        dismissLoading();
                        ToastUtil.Toast(TeamInformationActivity.this, result.msg);
                    }

                    @Override
                    public void OnSuccess(ResultTeamQueryCondition result) {
                        // Both lists are the same objects the filter adapters were built on in
                        // initTimeList and initPolicyList, so a notify is enough to show them.
                        addTimeConditions(result.data.timeCondtion);
                        setPolicyConditions(result.data.policyCondition);
                        timeList.getAdapter().notifyDataSetChanged();
                        memberList.getAdapter().notifyDataSetChanged();
                        // The member load is started through the handler, not called directly.
                        // handleMessage matches arg1 10000 and calls loadTeamMembers(0, 0), so
                        // that first load shows no inline loading view.
                        Message message = new Message();
                        message.arg1 = 10000;
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * 获取团队成员列表
     */
    private void loadTeamMembers(final int pageIndex, int ac) {
        // ac decides whether the inline loading view appears: 1 or 2 shows it, and any other value
        // (0 from the handler) leaves it hidden. Filter picks pass 2.
        if (loadingView != null && (ac == 1 || ac == 2)) {
            loadingView.setVisibility(View.VISIBLE);
        }
        TeamMemberListRequest request = new TeamMemberListRequest();
        // Each request carries the current teamCode, timeCode and policyCode, so a newly picked
        // filter takes effect on this call.
        request.teamCode = teamCode;
        request.time = timeCode;//筛选时间
        request.policyNumber = policyCode;//筛选保单
        HttpRequests.sendRequest(request, ResultQueryTeamMemberForLeaderList.class,
                new HttpTask.Callback<ResultQueryTeamMemberForLeaderList>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void OnFailed(ResultQueryTeamMemberForLeaderList result) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        ToastUtil.Toast(getApplication(), result.msg);
                        dismissLoading();
                        // On failure the list is emptied and the error view replaces the empty
                        // view. refreshComplete and loadMoreComplete end any pending XRecyclerView
                        // indicators.
                        members.clear();
                        memberList.getAdapter().notifyDataSetChanged();
                        memberList.refreshComplete();
                        memberList.loadMoreComplete();
                        errorView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }

                    @SuppressLint("WrongConstant")
                    @Override
                    public void OnSuccess(ResultQueryTeamMemberForLeaderList result) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        if (errorView != null) {
                            errorView.setVisibility(View.GONE);
                        }
                        // The response replaces the whole list rather than being appended to it.
                        setMembers(result.data, pageIndex);
                        dismissLoading();
                        // Load-more is turned on only when the result has members; an empty result
                        // shows the empty view and keeps paging off.
                        if (members.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            memberList.setLoadingMoreEnabled(false);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            memberList.setLoadingMoreEnabled(true);
                        }
                    }
                }
        );
    }

    /**
     * 网络请求 - 获取团队信息
     */
    private void loadTeamInfo() {
        TeamInfoRequest request = new TeamInfoRequest();
        showLoading("努力加载中");
        HttpRequests.sendRequest(request, ResultTeamInfomation.class,
                new HttpTask.Callback<ResultTeamInfomation>() {
                    @Override
                    public void OnFailed(ResultTeamInfomation result) {
                        dismissLoading();
                        ToastUtil.Toast(TeamInformationActivity.this, result.msg);
                    }

                    @Override
                    public void OnSuccess(ResultTeamInfomation result) {
                        // Fills the header from the response, with the default head shown while
                        // the picture loads.
                        GlideApp.with(TeamInformationActivity.this)
                                .load(result.data.picture)
                                .dontAnimate()
                                .placeholder(R.mipmap.user_head_df)
                                .into(avatarImage);
                        nameText.setText(result.data.name);
                        remarkText.setText(result.data.remark);
                        countText.setText(result.data.teamPersonCount + "人");
                        // The picture URL is saved so onResume can reload the avatar from
                        // UserPrefs each time the screen returns.
                        UserPrefs.setTeamIcon(result.data.picture);
                    }
                }
        );

    }

    /**
     * 筛选加入时间更新
     */
    private void addTimeConditions(List<ResultTeamQueryCondition.TeamQueryCondition.timeCondtion> resultConditions) {
        timeConditions.addAll(resultConditions);
    }

    /**
     * 初始化筛选窗
     */
    private void initTimeList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter is built on the timeConditions field itself, so items added later by
        // addTimeConditions appear once notifyDataSetChanged runs.
        final TimeAdapter adapter = new TimeAdapter(timeConditions);
        adapter.setOnItemClickListener(new TimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The row is marked selected, the panel is closed and the label is updated. The
                // code is stored before the reload because loadTeamMembers reads timeCode when it
                // builds its request.
                adapter.setSelectedPosition(pos);
                toggleTimeFilter();
                updateTimeText(pos);
                timeCode = timeConditions.get(pos).code;
                //重新进行网络请求
                loadTeamMembers(0, 2);
                memberList.scrollToPosition(0);
            }
        });
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        timeList.setLayoutManager(layoutManager);
        timeList.setAdapter(adapter);
        timeList.setOnClickListener(this);
        // Releasing a touch on the filter list also toggles the panel, which closes it while it is
        // open.
        timeList.setOnTouchUpListener(new CustomRecyclerView.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                toggleTimeFilter();
            }
        });
    }

    /**
     * Clears and refills the same list object that was passed to PolicyAdapter, so the panel holds
     * exactly the latest conditions.
     */
    private void setPolicyConditions(List<ResultTeamQueryCondition.TeamQueryCondition.policyCondition> resultConditions) {
        policyConditions.clear();
        policyConditions.addAll(resultConditions);
    }

    /**
     * 管理保单列表
     */
    private void initPolicyList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        final PolicyAdapter adapter = new PolicyAdapter(policyConditions);
        // PolicyAdapter uses TimeAdapter's click listener type.
        adapter.setOnItemClickListener(new TimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                adapter.setSelectedPosition(pos);
                togglePolicyFilter();
                updatePolicyText(pos);
                policyCode = policyConditions.get(pos).code;
                //重新进行网络请求
                loadTeamMembers(0, 2);
                memberList.scrollToPosition(0);
                // Picking a policy also closes the time panel if it is showing, so the two panels
                // are not left open together.
                if (timeFilterPanel.getVisibility() == View.VISIBLE) {
                    toggleTimeFilter();
                }
            }
        });
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        policyList.setLayoutManager(layoutManager);
        policyList.setAdapter(adapter);
        policyList.setOnClickListener(this);
        policyList.setOnTouchUpListener(new CustomRecyclerView.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                togglePolicyFilter();
            }
        });
    }

    /**
     * 初始化团队成员列表
     */
    private void initMemberList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        memberList.setLayoutManager(layoutManager);
        // The adapter receives members and teamCode, so initView must read teamCode from the
        // intent before calling this.
        TeamMemberAdapter adapter = new TeamMemberAdapter(this, members, teamCode);
        memberList.setAdapter(adapter);
        //设置行间距
        DividerDecoration decoration = new DividerDecoration(this, 1);
        // The divider is 1 dp converted to pixels, in the divider_line colour.
        decoration.setDividerStyle(DipUtil.dip2px(1.0F), getResources().getColor(R.color.divider_line), 0.0F, 0.0F);
        memberList.addItemDecoration(decoration);
        memberList.setFootViewText(getString(R.string.refresh_hint), getString(R.string.refresh_hint2));
        // Pull-to-refresh stays off. Load-more starts off and is turned on by a non-empty member
        // result.
        memberList.setPullRefreshEnabled(false);
        memberList.setLoadingMoreEnabled(false);

    }

    /**
     * 切换保单筛选面板
     */
    @SuppressLint("WrongConstant")
    private void togglePolicyFilter() {
        // Same rule as toggleTimeFilter, applied to the policy panel and its header text.
        policyFilterShown = policyFilterPanel.getVisibility() != View.VISIBLE;
        if (!policyFilterShown) {
            policyFilterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_cat_arrow_down, 0);
            policyFilterText.setTextColor(getResources().getColor(R.color.font_color_1));
        } else {
            policyFilterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_cat_arrow_up, 0);
            policyFilterText.setTextColor(getResources().getColor(R.color.font));
        }
        animatePolicyFilter();
    }

    /**
     * 保单筛选面板的展开/收起动画
     */
    @SuppressLint("WrongConstant")
    private void animatePolicyFilter() {
        // Returns early while either panel is sliding, since the animator field is shared.
        if (animator != null && animator.isRunning()) {
            return;
        }
        if (policyFilterShown) {
            policyFilterPanel.setVisibility(View.VISIBLE);
        }
        int height = memberList.getHeight();
        int fromY = 0;
        int toY = 0;
        if (policyFilterShown) {
            fromY = -height;
            toY = 0;
        } else {
            fromY = 0;
            toY = -height;
        }
        // Slides policyList between minus the member list's height and 0, over 300 ms at constant
        // speed.
        animator = ObjectAnimator.ofFloat(policyList, "TranslationY", fromY, toY);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300).start();
        animator.addListener(new AnimatorListenerAdapter() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (!policyFilterShown) {
                    policyFilterPanel.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateTimeText(int pos) {
        // Position 0 gets a fixed label for the unfiltered entry; any other position shows that
        // condition's name, e.g. picking position 2 shows timeConditions.get(2).name.
        if (pos == 0) {
            timeFilterText.setText("全部时间");
        } else {
            timeFilterText.setText(timeConditions.get(pos).name);
        }
    }

    /**
     * Replaces the shared list in place and notifies the adapter.
     */
    private void setMembers(List<ResultQueryTeamMemberForLeaderList.QueryTeamMemberForLeaderList> members, int pageIndex) {
        this.members.clear();
        this.members.addAll(members);
        memberList.getAdapter().notifyDataSetChanged();
    }

    private void updatePolicyText(int pos) {
        // Same rule as updateTimeText: position 0 shows the fixed all-policies label.
        if (pos == 0) {
            policyFilterText.setText("全部保单");
        } else {
            policyFilterText.setText(policyConditions.get(pos).name);
        }
    }

    @Override
    protected void initData() {
        // Conditions and team info are requested together; the member list waits for the
        // conditions through the handler.
        loadConditions();
        loadTeamInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_information;
    }

    @Override
    protected void initView() {
        titleView = (BDTTitleView) findViewById(R.id.activity_team_information_title);
        titleView.setTitleLayBac(R.drawable.theme_page_title);
        titleView.hideStatusBar();
        titleView.setBackViewRes(R.mipmap.back_w);
        MobClickUtil.OnEvent(this, "MGrpInfCount");
        if (getIntent() != null) {
            // getStringExtra gives null when the extra is absent, and that null is then sent as
            // the team code.
            teamCode = getIntent().getStringExtra("teamCode");
        }
        avatarImage = (CircleImageView) findViewById(R.id.activity_team_information_avatar);
        nameText = (TextView) findViewById(R.id.activity_team_information_name);
        remarkText = (TextView) findViewById(R.id.activity_team_information_remark);
        countText = (TextView) findViewById(R.id.activity_team_information_count);
        editButton = (ImageView) findViewById(R.id.activity_team_information_edit);
        timeFilterPanel = (LinearLayout) findViewById(R.id.filter_panel);
        policyFilterPanel = (LinearLayout) findViewById(R.id.filter_panel2);
        memberList = (XRecyclerView) findViewById(R.id.activity_team_information_list);
        timeFilterText = (TextView) findViewById(R.id.activity_team_information_join_time);
        policyFilterText = (TextView) findViewById(R.id.activity_team_information_policy);
        timeList = (CustomRecyclerView) findViewById(R.id.activity_team_information_sort_list);
        policyList = (CustomRecyclerView) findViewById(R.id.activity_team_information_sort_list2);
        emptyView = findViewById(R.id.empty_data_view);
        errorView = findViewById(R.id.empty_data_error_view);
        loadingView = findViewById(R.id.empty_data_loading_view);
        // The edit-member row shares onClick with the edit button, and both open
        // EditTeamInformationActivity.
        findViewById(R.id.activity_team_information_edit_member).setOnClickListener(this);
        // The three lists are set up after every view above is bound, because they use those
        // fields.
        initTimeList();
        initPolicyList();
        initMemberList();
    }

    @Override
    protected void bindListeners() {
        editButton.setOnClickListener(this);
        timeFilterText.setOnClickListener(this);
        policyFilterText.setOnClickListener(this);
        // Clicks on a panel's own background close it without animation in onClick.
        timeFilterPanel.setOnClickListener(this);
        policyFilterPanel.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_team_information_edit:
            case R.id.activity_team_information_edit_member://编辑团队信息
                startActivityWithAnim(new Intent(TeamInformationActivity.this, EditTeamInformationActivity.class));
                break;
            case R.id.activity_team_information_join_time:
                toggleTimeFilter();
                // Toggling the time panel hides the policy panel at once, without a slide.
                policyFilterPanel.setVisibility(View.GONE);
                if (policyFilterText.getCompoundDrawables().equals(R.mipmap.ico_cat_arrow_down)) {
                    policyFilterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_cat_arrow_up, 0);
                    policyFilterText.setTextColor(getResources().getColor(R.color.font));
                } else {
                    policyFilterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_cat_arrow_down, 0);
                    policyFilterText.setTextColor(getResources().getColor(R.color.font_color_1));
                }
                break;
            case R.id.activity_team_information_policy:
                togglePolicyFilter();
                timeFilterPanel.setVisibility(View.GONE);
                if (timeFilterText.getCompoundDrawables().equals(R.mipmap.ico_cat_arrow_down)) {
                    timeFilterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_cat_arrow_up, 0);
                    timeFilterText.setTextColor(getResources().getColor(R.color.font));
                } else {
                    timeFilterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_cat_arrow_down, 0);
                    timeFilterText.setTextColor(getResources().getColor(R.color.font_color_1));
                }
                break;
            case R.id.filter_panel:
                // A click on the panel background closes it at once and restores the down arrow.
                // timeFilterShown is left as it is because the next toggle recomputes it from
                // visibility.
                timeFilterPanel.setVisibility(View.GONE);
                timeFilterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_cat_arrow_down, 0);
                timeFilterText.setTextColor(getResources().getColor(R.color.font_color_1));
                break;
            case R.id.filter_panel2:
                policyFilterPanel.setVisibility(View.GONE);
                policyFilterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_cat_arrow_down, 0);
                policyFilterText.setTextColor(getResources().getColor(R.color.font_color_1));
                break;
        }
        // Reports every click to Sensors Analytics, whichever view it came from.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the member adapter and reloads the avatar from the URL that loadTeamInfo
        // saved, so a picture stored in UserPrefs shows each time the screen resumes.
        TeamMemberAdapter adapter = (TeamMemberAdapter) memberList.getAdapter();
        adapter.refresh();
        String url = UserPrefs.getTeamIcon();
        GlideApp.with(this)
                .load(url)
                .dontAnimate()
                .placeholder(R.mipmap.user_head_df)
                .into(avatarImage);
    }

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a finished
     * activity alive. If the activity has already been collected, the message is dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<TeamInformationActivity> activityRef;

        ActivityHandler(TeamInformationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TeamInformationActivity activity = activityRef.get();
            if (activity != null) {
                // Only a message with arg1 10000, as posted by loadConditions, starts the member
                // load.
                if (msg.arg1 == 10000) {
                    activity.loadTeamMembers(0, 0);
                }
            }
        }
    }
}
