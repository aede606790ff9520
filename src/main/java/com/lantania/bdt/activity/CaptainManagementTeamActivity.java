/*
 * Shows the user's team: one request fetches the team, its members and a list of performance
 * results, then fills the header, a member list of at most five rows, a string picker and a
 * looping ViewPager of result fragments. The picker and the pager show the same results, but the
 * pager has an extra copy at each end, so picker index p is pager page p + 1 and each side
 * converts when the other moves. isLeader starts from the intent, is replaced by the response, and
 * decides which screens clicks open and whether the achievement entry works.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.CaptainTeamBottomAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.fragment.PerformResultFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.TeamMineRequest;
import com.lantania.bdt.result.ResultCaptainManagementTeam;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.CircleImageView;
import com.lantania.bdt.widget.scrollPickerView.PerformResult;
import com.lantania.bdt.widget.scrollPickerView.ScrollPickerView;
import com.lantania.bdt.widget.scrollPickerView.StringScrollPicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理团队
 */
public class CaptainManagementTeamActivity extends BaseActicity implements View.OnClickListener {
    /** 业绩ViewPager */
    private ViewPager viewPager;
    /**
     * Created in the success callback, so it stays null until the team request returns; its
     * constructor pads the result list it is given.
     */
    private PerformPagerAdapter pagerAdapter;
    /** 标题 */
    private BDTTitleView titleView;
    /** 团队头像 */
    private CircleImageView avatarView;
    /** 业绩类型选择 */
    private StringScrollPicker performPicker;
    /** 团队名称 */
    private TextView teamNameText;
    /** 我加入的团队*/
    private TextView teamRoleText;
    /** 团队简介 */
    private TextView teamRemarkText;
    /** 团队人数 */
    private TextView memberCountText;
    /** 团队排名 */
    private TextView rankText;
    /** 团队成就 */
    private LinearLayout achievementLayout;
    /** 排行榜入口（类型1） */
    private TextView rankingOneText;
    /** 排行榜入口（类型2） */
    private TextView rankingTwoText;
    /** 排行榜入口（类型3） */
    private LinearLayout rankingThreeLayout;
    /** 团队信息入口 */
    private LinearLayout teamInfoLayout;
    /** 团队信息图标 */
    private ImageView teamInfoIcon;
    /** 管理图标 */
    private ImageView editIcon;
    /** 排行榜入口图标（类型1） */
    private ImageView rankingOneIcon;

    /** 前5名队友 */
    private RecyclerView memberList;
    /**
     * Shows at most the first five entries of premList.
     */
    private CaptainTeamBottomAdapter bottomAdapter;
    /**
     * Holds an empty list until a successful response replaces it with the response's own list.
     */
    private List<ResultCaptainManagementTeam.DataBean.TeamPremBean> premList;
    /** 队长标示 */
    public static String LEADER_EXTRA = "ISLEADER";
    /** 是否是队长 **/
    private boolean isLeader;
    /** teamCode **/
    private String teamCode;

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.pic_viewpager);
        titleView = findViewById(R.id.title_view);
        titleView.setTitleLayBac(R.drawable.team_background);
        titleView.hideStatusBar();
        titleView.setBackViewRes(R.drawable.team_captain_back);

        Intent intent = getIntent();
        // A missing extra counts as leader; this value only holds until loadTeamData's response
        // sets isLeader from the server.
        isLeader = intent.getBooleanExtra(LEADER_EXTRA, true);

        avatarView = findViewById(R.id.avatar_image);

        performPicker = findViewById(R.id.ssp_view);

        teamNameText = findViewById(R.id.team_name_text);
        teamRoleText = findViewById(R.id.team_role_text);
        teamRemarkText = findViewById(R.id.team_remark_text);
        memberCountText = findViewById(R.id.team_member_text);
        rankText = findViewById(R.id.team_ranking_text);
        rankingOneText = findViewById(R.id.ranking_one_text);
        rankingTwoText = findViewById(R.id.ranking_two_text);
        achievementLayout = findViewById(R.id.achievement_layout);
        rankingThreeLayout = findViewById(R.id.ranking_three_layout);
        teamInfoLayout = findViewById(R.id.team_info_layout);
        rankingOneIcon = findViewById(R.id.ranking_one_icon);
        teamInfoIcon = findViewById(R.id.icon_rl);
        editIcon = findViewById(R.id.edit_icon);

        memberList = findViewById(R.id.team_list_rv);
        premList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        memberList.setLayoutManager(linearLayoutManager);
        bottomAdapter = new CaptainTeamBottomAdapter(CaptainManagementTeamActivity.this);
        memberList.setAdapter(bottomAdapter);
        // Picker index p maps to pager page p + 1 because page 0 is the wrap-around copy of the
        // last result; e.g. picking index 0 shows page 1, the first real result.
        performPicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                viewPager.setCurrentItem(position + 1);
            }
        });
        // The analytics event below picks its name from isLeader, which still holds the intent
        // value unless the response has already been handled by then.
        loadTeamData();

        if (isLeader) {
            MobClickUtil.OnEvent(this,"MMyGrpClkCount");
        } else {
            MobClickUtil.OnEvent(this,"MyGrpClkCount");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capitan_managememt_team;
    }

    @Override
    protected void bindListeners() {
        // Only these seven views route clicks to onClick; editIcon gets no listener here.
        teamInfoLayout.setOnClickListener(this);
        rankingOneText.setOnClickListener(this);
        achievementLayout.setOnClickListener(this);
        rankingTwoText.setOnClickListener(this);
        rankingThreeLayout.setOnClickListener(this);
        teamInfoIcon.setOnClickListener(this);
        rankingOneIcon.setOnClickListener(this);
    }

    /**
     * Fetches the team while a loading dialog is shown. On success it fills everything in the
     * order below; on failure it clears the header text and shows the server message.
     */
    public void loadTeamData() {
        TeamMineRequest request = new TeamMineRequest();
        showLoading("努力加载中...");
        HttpRequests.sendRequest(request, ResultCaptainManagementTeam.class, new HttpTask.Callback<ResultCaptainManagementTeam>() {
            @Override
            public void OnSuccess(ResultCaptainManagementTeam team) {
                dismissLoading();
                // A null body only dismisses the loader; the header keeps its layout defaults and
                // no pager is created.
                if (team == null) {
                    return;
                }
                ResultCaptainManagementTeam.DataBean data = team.getData();
                // Leader status and team code come only from a non-null data block; otherwise the
                // intent value of isLeader stays.
                if (data != null ) {
                	if (data.getTeam() != null) {
                		teamCode = data.getTeam().getCodeX();
                	}
					isLeader = data.isLeader();
				}

                // Only the non-leader case changes views; leaders keep whatever the layout sets.
                if (!isLeader) {

                    editIcon.setVisibility(View.INVISIBLE);
                    achievementLayout.setClickable(false);
                    achievementLayout.setEnabled(false);
                    teamRoleText.setText("我加入的团队");
                }

                // Called before the null check because bindTeamInfo returns early on null itself.
                bindTeamInfo(data);
                if (data == null) {
                    return;
                }
                premList = team.getData().getTeamPrem();
                if (premList != null) {
                    // Caps the rows at five, e.g. 8 members show entries 0 to 4; subList is a view
                    // backed by premList, not a copy. The flag is true only for the exact string
                    // "true", so null or "TRUE" give false.
                    if (premList.size() > 5) {
                        bottomAdapter.setTeamData(premList.subList(0,5), "true".equals(data.getIsshowprem()));
                    } else {
                        bottomAdapter.setTeamData(premList,"true".equals(data.getIsshowprem()));
                    }
                    bottomAdapter.notifyDataSetChanged();
                }

                // The picker gets this separate copy, made before the pager adapter pads the
                // response list in place, so it never sees the two wrap-around pages.
                List<PerformResult> dataList = new ArrayList<>();
                for (PerformResult result: team.getData().getPerform().getResultList()){
                    dataList.add(result);
                }

                performPicker.setData(dataList);
                performPicker.autoScrollToPosition(-1,200,null);

                // Receives the response's own list, which the constructor changes; e.g. results
                // [A, B, C] become pages [C, A, B, C, A].
                pagerAdapter = new PerformPagerAdapter(getSupportFragmentManager(), team.getData().getPerform().getResultList());

                viewPager.setAdapter(pagerAdapter);
                // Page 1 is the first real result once the list is padded; with a single result
                // nothing is padded and ViewPager clamps 1 to page 0.
                viewPager.setCurrentItem(1);
            }

            @Override
            public void OnFailed(ResultCaptainManagementTeam team) {
                dismissLoading();
                resetTeamInfo();
                ToastUtil.Toast(CaptainManagementTeamActivity.this, team.msg);
            }
        });

    }

    /**
     * Fills the header from the team block and shows "--" for any empty field; e.g. psnnumber "12"
     * gives "12人", position "3" gives "排名3位", and an empty position gives "排名--位".
     */
    public void bindTeamInfo(ResultCaptainManagementTeam.DataBean team) {
    	if (team == null) {
    		return;
    	}
        ResultCaptainManagementTeam.DataBean.TeamBean teamBean = team.getTeam();
        if (teamBean != null) {
            teamNameText.setText(TextUtils.isEmpty(teamBean.getName()) ? "--" : teamBean.getName());
            memberCountText.setText(TextUtils.isEmpty(teamBean.getPsnnumber()) ? "--人" : teamBean.getPsnnumber() + "人");
            teamRemarkText.setText(TextUtils.isEmpty(teamBean.getRemark()) ? "--" : teamBean.getRemark());
            rankText.setText("排名" + (TextUtils.isEmpty(teamBean.getPosition()) ? "--" : teamBean.getPosition()) + "位");

            // A null URL becomes an empty string before loading; the placeholder fills the view
            // until an image arrives.
            String teamIcon = TextUtils.isEmpty(teamBean.getPicURL()) ? "" : teamBean.getPicURL();
            GlideApp.with(this)
                    .load(teamIcon)
                    .dontAnimate()
                    .placeholder(R.drawable.img_default_team)
                    .into(avatarView);

            // Stores the raw URL, possibly null, so onResume can reload the avatar from
            // preferences.
            UserPrefs.setTeamIcon(teamBean.getPicURL());

            // Only switches to showing the second ranking entry; a false flag leaves both views as
            // the layout set them.
            if (team.isActiveIsEfect()) {
            	rankingTwoText.setVisibility(View.VISIBLE);
                rankingOneIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used on request failure; it writes a bare "--" into every field, without the units that
     * bindTeamInfo adds around count and rank.
     */
    public void resetTeamInfo() {
        teamNameText.setText("--");
        memberCountText.setText("--");
        teamRemarkText.setText("--");
        rankText.setText("--");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar from the stored URL each time the screen returns, so whatever URL is
        // in preferences replaces the one bindTeamInfo loaded.
        String teamIcon = UserPrefs.getTeamIcon();
        GlideApp.with(this)
                .load(teamIcon)
                .dontAnimate()
                .placeholder(R.drawable.img_default_team)
                .into(avatarView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // One intent is filled per branch; ids outside the cases leave it unused, and the tracking
        // call at the end runs for every click.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.team_info_layout:
            case R.id.icon_rl:
            	// Leaders open the team information screen with teamCode, which is null if no team
            	// block has arrived; others open the players screen with no extras.
            	if (isLeader) {
					intent.putExtra("teamCode", teamCode);
					intent.setClass(this, TeamInformationActivity.class);
					startActivityWithAnim(intent);
				} else {
					intent.setClass(this, TeamInformationPlayersActivity.class);
					startActivityWithAnim(intent);
				}
                break;
            case R.id.ranking_one_text:
            case R.id.ranking_one_icon:
                intent.setClass(this,RankingListActivity.class);
                // The ranking screens differ only by this type value: 1 for the first entry and
                // its icon, and 2 and 3 for the other two entries.
                intent.putExtra(RankingListActivity.EXTRA_RANKING_LIST_TYPE, 1);
                startActivityWithAnim(intent);
                break;
            case R.id.ranking_two_text:
                intent.setClass(this,RankingListActivity.class);
                intent.putExtra(RankingListActivity.EXTRA_RANKING_LIST_TYPE, 2);
                startActivityWithAnim(intent);
                break;
            case R.id.ranking_three_layout:
                intent.setClass(this,RankingListActivity.class);
                intent.putExtra(RankingListActivity.EXTRA_RANKING_LIST_TYPE, 3);
                startActivityWithAnim(intent);
                break;
            case R.id.achievement_layout:
            	// Non-leaders get this layout disabled once the response is handled, so they
            	// normally cannot reach this case; teamCode is null until a team block has
            	// arrived.
            	intent.putExtra("teamCode", teamCode);
                intent.setClass(this,AchievementActivity.class);
                startActivityWithAnim(intent);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Pager over the padded result list, with a PerformResultFragment for each page. It also acts
     * as its own page listener: when scrolling stops on an end copy, it jumps to the matching real
     * page, so the pages loop without end.
     */
    private class PerformPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private FragmentManager fragmentManager;
        private List<PerformResult> performList;

        /**
         * The page last reported as selected; onPageScrollStateChanged reads it when the pager
         * goes idle.
         */
        private int currentPosition = 0;
        PerformPagerAdapter(FragmentManager fm, List<PerformResult> performResults) {
            super(fm);
            fragmentManager = fm;
            performList = performResults;
            // 首尾各补一页，实现循环滑动
            if (performList.size() > 1) {
                // For [A, B, C], inserting the last item at the front gives [C, A, B, C]; get(1)
                // is then A, and appending it gives [C, A, B, C, A]. Lists of 0 or 1 results stay
                // unpadded.
                performList.add(0,performList.get(performList.size() - 1));
                performList.add(performList.get(1));
            }
            // The adapter is also the page listener, which is how it learns the selected page.
            viewPager.addOnPageChangeListener(this);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return performList == null ? 0 : performList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putSerializable(PerformResultFragment.PERFORM_RESULT_KEY, performList.get(position));
            args.putInt(PerformResultFragment.POSITION_KEY, position);
            PerformResultFragment itemFragment = new PerformResultFragment();
            itemFragment.setArguments(args);
            itemFragment.setListener(new PerformResultFragment.CaptionClickListener() {
                @Override
                public void onCaptionClick(String caption) {
                	// isLeader is read at tap time, so it reflects the response rather than the
                	// value when the fragment was built.
                	if (!isLeader) {
						return;
					}

                    Intent intent = new Intent();
                    intent.putExtra("teamCode", teamCode);
                    intent.putExtra(AchievementActivity.EXTRA_CAPTION, caption);
                    intent.setClass(CaptainManagementTeamActivity.this,AchievementActivity.class);
                    startActivityWithAnim(intent);
                }
            });
            return itemFragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return performList.get(position).caption;
        }

        // =================== ViewPager 监听 ========================================
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
        	this.currentPosition = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            switch (i) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // When scrolling stops on an end copy, the pager jumps without animation to
                    // the real page: for pages [C, A, B, C, A], page 0 goes to size - 2 = 3 and
                    // page 4 goes to 1. The jump calls onPageSelected at once, so currentPosition
                    // already holds the real page below.
                    if (currentPosition == 0) {
                        viewPager.setCurrentItem(performList.size() - 2, false);
                    } else if (currentPosition == performList.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }

                    // Converts back to a picker index, e.g. page 3 selects picker item 2; this
                    // runs on every idle, not only after a jump.
                    performPicker.setSelectedPosition(currentPosition - 1);
                    break;
                default:
                    break;
            }
        }
    }
}
