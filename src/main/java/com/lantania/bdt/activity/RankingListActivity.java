/*
 * Shows one of three rankings chosen by an integer intent extra: member premium (1), member likes
 * (2) or team premium (3). initView binds every view, switches the header and visible panels to
 * fit the chosen type, starts that type's network load, then builds the list and its adapter. Each
 * load shows a loading dialog and sends one request. On success it fills the "my rank" row and the
 * top-three podium, and hands the rows after the top three to the shared MemberRankAdapter. It
 * then tells the StickyNavLayout how many rows the list holds. On failure it closes the dialog and
 * toasts the server message.
 */
package com.lantania.bdt.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.MemberRankAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.MemberRankRequest;
import com.lantania.bdt.request.TeamPremRequest;
import com.lantania.bdt.request.WorldCupMemberVotesRequest;
import com.lantania.bdt.result.ResultMemberRank;
import com.lantania.bdt.result.ResultMemberVotes;
import com.lantania.bdt.result.ResultQueryTeamPrem;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.CircleImageView;
import com.lantania.bdt.widget.StickyNavLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class RankingListActivity extends BaseActicity {

    /**
     * Intent extra key read in initView. Callers put 1, 2 or 3 under it. The field is public,
     * static and not final, so any code can reassign the key before the extra is read.
     */
    public static String EXTRA_RANKING_LIST_TYPE = "RANKINGLISTTYPE";
    // 1:队员保费排行,2:队员点赞排行,3:团队保费排行
    private int rankingType;

    /**
     * Column header labels above the list. The switch in initView shows or hides each of them so
     * the headers match the chosen ranking.
     */
    private TextView headerLabel;
    private TextView memberLabel;
    private TextView policyLabel;
    private TextView premLabel;// 保费
    private TextView votesLabel;
    private TextView teamLabel;

    /**
     * The layout holds two alternative header panels. voteLayout is the single-row summary for the
     * likes ranking. memberLayout holds the personal rank row and the podium for both premium
     * rankings.
     */
    private BDTTitleView titleView;
    private StickyNavLayout stickyNavLayout;
    private LinearLayout voteLayout;
    private TextView votesPositionText;
    private CircleImageView votesAvatar;
    private TextView votesNameText;
    private TextView votesText;

    /**
     * Fields from memberLayout down to thirdPrem are filled only by the two premium loads.
     * loadMemberVotes never touches them.
     */
    private RelativeLayout memberLayout;
    private CircleImageView myAvatar;
    private TextView myRankLabel;
    private TextView myRankSuffix;
    private TextView myPositionText;
    /**
     * Podium slots for ranks one to three. Each slot has an avatar, a person name, a team name, a
     * policy count with its unit, and a premium. The premium loads pick either the person name or
     * the team name for each slot.
     */
    private CircleImageView firstAvatar;
    private TextView firstName;
    private TextView firstTeamName;
    private TextView firstPolicyNum;
    private TextView firstPolicyUnit;
    private TextView firstPrem;
    private CircleImageView secondAvatar;
    private TextView secondName;
    private TextView secondTeamName;
    private TextView secondPolicyNum;
    private TextView secondPolicyUnit;
    private TextView secondPrem;
    private CircleImageView thirdAvatar;
    private TextView thirdName;
    private TextView thirdTeamName;
    private TextView thirdPolicyNum;
    private TextView thirdPolicyUnit;
    private TextView thirdPrem;

    /**
     * Rows after the top three are shown here. It stays hidden until a load callback decides there
     * is something to list.
     */
    private XRecyclerView recyclerView;
    private MemberRankAdapter rankAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking_list2;
    }

    @Override
    protected void initView() {
        // A missing extra falls back to 1, so the member premium ranking is the default.
        rankingType = getIntent().getIntExtra(EXTRA_RANKING_LIST_TYPE, 1);
        titleView = (BDTTitleView) findViewById(R.id.title_title_view);
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.nav_ranking_list);
        // 点赞排行
        voteLayout = (LinearLayout) findViewById(R.id.layout_vote_ranking);
        // 队员保费排行,团队保费排行
        memberLayout = (RelativeLayout) findViewById(R.id.layout_member_rank);

        headerLabel = (TextView) findViewById(2131298125);
        memberLabel = (TextView) findViewById(2131298116);


        policyLabel = (TextView) findViewById(2131298117);
        premLabel = (TextView) findViewById(R.id.tv_member_tab6);

        votesLabel = (TextView) findViewById(2131298127);
        teamLabel = (TextView) findViewById(2131298126);
        votesPositionText = (TextView) findViewById(2131298132);
        votesAvatar = (CircleImageView) findViewById(R.id.img_member_tab6);
        votesNameText = (TextView) findViewById(2131298131);
        votesText = (TextView) findViewById(R.id.tv_member_tab11);
        myAvatar = (CircleImageView) findViewById(R.id.img_member_avatar);
        myRankLabel = (TextView) findViewById(R.id.tv_member_my_rank1);
        myRankSuffix = (TextView) findViewById(R.id.tv_member_my_rank2);
        myPositionText = (TextView) findViewById(R.id.tv_member_my_position);

        firstAvatar = (CircleImageView) findViewById(R.id.img_member_first_tab);
        firstName = (TextView) findViewById(R.id.tv_member_tab2);
        firstTeamName = (TextView) findViewById(2131297891);
        firstPolicyNum = (TextView) findViewById(2131297889);
        firstPolicyUnit = (TextView) findViewById(2131297890);
        firstPrem = (TextView) findViewById(2131297892);

        secondAvatar = (CircleImageView) findViewById(R.id.img_member_second_tab);
        secondName = (TextView) findViewById(2131299092);
        secondTeamName = (TextView) findViewById(2131299095);
        secondPolicyNum = (TextView) findViewById(2131299093);
        secondPolicyUnit = (TextView) findViewById(2131299094);
        secondPrem = (TextView) findViewById(2131299096);

        thirdAvatar = (CircleImageView) findViewById(R.id.img_member_third_tab);
        thirdName = (TextView) findViewById(2131298628);
        thirdTeamName = (TextView) findViewById(2131298631);
        thirdPolicyNum = (TextView) findViewById(R.id.tv_member_tab13);
        thirdPolicyUnit = (TextView) findViewById(2131298630);
        thirdPrem = (TextView) findViewById(R.id.tv_member_tab15);

        recyclerView = (XRecyclerView) findViewById(R.id.rv_member_tab_list);

        // Each case sets a title, picks the header panel and column labels, starts exactly one
        // load, and reports an event key through MobClickUtil. The default case starts no load, so
        // the screen keeps its layout defaults. The loads run before rankAdapter is assigned
        // further down, and their success callbacks use rankAdapter. This depends on HttpRequests
        // delivering the response after initView has returned.
        switch (rankingType) {
            case 1:
                titleView.setTitleText("队员保费排行榜");
                // Premium ranking for members: policy and premium columns shown, likes and team
                // columns hidden.
                voteLayout.setVisibility(View.GONE);
                memberLayout.setVisibility(View.VISIBLE);
                policyLabel.setVisibility(View.VISIBLE);
                premLabel.setVisibility(View.VISIBLE);
                votesLabel.setVisibility(View.GONE);
                teamLabel.setVisibility(View.GONE);
                memberLabel.setVisibility(View.VISIBLE);
                loadMemberRank();
                MobClickUtil.OnEvent(this,"GrpInPolCount");
                break;
            case 2:
                titleView.setTitleText("队员点赞排行榜");
                // Likes ranking: the votes panel replaces memberLayout, and only the member and
                // votes column labels stay visible.
                voteLayout.setVisibility(View.VISIBLE);
                memberLayout.setVisibility(View.GONE);
                policyLabel.setVisibility(View.GONE);
                premLabel.setVisibility(View.GONE);
                votesLabel.setVisibility(View.VISIBLE);
                teamLabel.setVisibility(View.GONE);
                memberLabel.setVisibility(View.VISIBLE);
                loadMemberVotes();
                MobClickUtil.OnEvent(this,"GrpInPraCount");
                break;
            case 3:
                titleView.setTitleText("团队保费排行榜");
                // Team ranking: memberLayout is reused for teams, so the member label gives way to
                // the team label and the policy column is hidden.
                voteLayout.setVisibility(View.GONE);
                memberLayout.setVisibility(View.VISIBLE);
                policyLabel.setVisibility(View.GONE);
                premLabel.setVisibility(View.VISIBLE);
                votesLabel.setVisibility(View.GONE);
                teamLabel.setVisibility(View.VISIBLE);
                memberLabel.setVisibility(View.GONE);
                loadTeamPrem();

                MobClickUtil.OnEvent(this,"GrpOutPolCount");
                break;
            default:

                break;
        }

        // The list is vertical, and pull-to-refresh is turned off because each screen loads once.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(false);
        // The adapter receives the same rankingType chosen above. The load callbacks then call the
        // setter that matches that type: setRankList, setVotesList or setTeamPremList.
        rankAdapter = new MemberRankAdapter(this, rankingType);
        recyclerView.setAdapter(rankAdapter);
        // The no-data footer is inflated without a parent and attached as the list's foot view.
        View foot = LayoutInflater.from(this).inflate(R.layout.view_nodata, null);
        recyclerView.setFootView(foot);
        // The list starts hidden. Only loadMemberVotes (with a non-empty result) and the
        // more-than-three branches of the premium loads make it visible.
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Empty hooks. All setup and loading happen in initView.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void bindListeners() {
    }

    /**
     * 加载团队保费排行榜
     */
    private void loadTeamPrem() {
        // Every showLoading here is matched by dismissLoading in both OnSuccess and OnFailed, so
        // the dialog closes on either outcome.
        showLoading("努力加载中...");
        TeamPremRequest request = new TeamPremRequest();
        HttpRequests.sendRequest(request, ResultQueryTeamPrem.class, new HttpTask.Callback<ResultQueryTeamPrem>() {
            @Override
            public void OnSuccess(ResultQueryTeamPrem data) {
                dismissLoading();
                // TextUtils.isEmpty already returns true for null, so the null test only repeats
                // it. An empty or missing position means the user's team has no rank. In that case
                // the number and its suffix are hidden and only a message stays.
                if (data.data.position == null || TextUtils.isEmpty(data.data.position)) {
                    myRankLabel.setText("我的团队还没出单>_<~~");
                    myPositionText.setVisibility(View.GONE);
                    myRankSuffix.setVisibility(View.GONE);
                } else {
                    myRankLabel.setText("我的团队排在第");
                    myPositionText.setText(data.data.position);
                    myRankSuffix.setVisibility(View.VISIBLE);
                }

                // Glide loads the user's own picture. default_photo shows while loading and also
                // replaces a failed or missing image.
                GlideApp.with(RankingListActivity.this).load(data.data.currentPicture)
                        .placeholder(R.drawable.default_photo)
                        .error(R.drawable.default_photo)
                        .into(myAvatar);

                // With a null or empty list, the method returns before the top-three block or the
                // list is made visible. Those views keep whatever state the layout gave them,
                // while the user's own rank row above is already filled.
                if (data.data.resultList == null) {
                    return;
                }
                if (data.data.resultList.size() == 0) {
                    return;
                }
                // Team mode shows the team-name text in every podium slot and hides the
                // person-name text. The size branches below then fill only the slots that have
                // data.
                firstName.setVisibility(View.GONE);
                firstTeamName.setVisibility(View.VISIBLE);
                secondName.setVisibility(View.GONE);
                secondTeamName.setVisibility(View.VISIBLE);
                thirdName.setVisibility(View.GONE);
                thirdTeamName.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_tab_top_three).setVisibility(View.VISIBLE);
                // The branches fill podium slots by list size. A size of 1 fills slot one, 2 fills
                // slots one and two, and 3 fills all three. Any larger size also fills all three
                // and sends the rest to the list. Slots with no data keep the text and images the
                // layout gave them.
                if (data.data.resultList.size() == 1) {
                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(0).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(firstAvatar);
                    firstTeamName.setText(data.data.resultList.get(0).teamname);
                    // Team rows carry no policy count here, so the number and its unit are hidden
                    // in every team slot.
                    firstPolicyNum.setVisibility(View.GONE);
                    firstPolicyUnit.setVisibility(View.GONE);
                    // totalPrem is joined to the currency suffix by string concatenation. A value
                    // of 1200 shows as "1200元".
                    firstPrem.setText(data.data.resultList.get(0).totalPrem + "元");
                    // isshowprem is a string. Boolean.parseBoolean returns true only for "true" in
                    // any letter case, so null or any other text hides the premium.
                    if (Boolean.parseBoolean(data.data.isshowprem)) {
                        firstPrem.setVisibility(View.VISIBLE); // 此处判断顺利通过 可见
                    } else {
                        firstPrem.setVisibility(View.GONE); // 不可见
                    }
                } else if (data.data.resultList.size() == 2) {
                    // Two teams: slots one and two are filled the same way as the single-team
                    // case, and slot three is left untouched.
                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(0).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(firstAvatar);
                    firstTeamName.setText(data.data.resultList.get(0).teamname);
                    firstPolicyNum.setVisibility(View.GONE);
                    firstPolicyUnit.setVisibility(View.GONE);
                    firstPrem.setText(data.data.resultList.get(0).totalPrem + "元");
                    if (Boolean.parseBoolean(data.data.isshowprem)) {
                        firstPrem.setVisibility(View.VISIBLE); // 此处判断顺利通过 可见
                    } else {
                        firstPrem.setVisibility(View.GONE); // 不可见
                    }


                    // The second slot reads index 1 of the result list and follows the same rules
                    // as the first: placeholder avatar, hidden policy count, and premium shown
                    // only when isshowprem parses as true.
                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(1).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(secondAvatar);
                    secondTeamName.setText(data.data.resultList.get(1).teamname);
                    secondPolicyNum.setVisibility(View.GONE);
                    secondPolicyUnit.setVisibility(View.GONE);
                    secondPrem.setText(data.data.resultList.get(1).totalPrem + "元");
                    if (Boolean.parseBoolean(data.data.isshowprem)) {
                        secondPrem.setVisibility(View.VISIBLE); // 此处判断顺利通过 可见
                    } else {
                        secondPrem.setVisibility(View.GONE); // 不可见
                    }
                } else if (data.data.resultList.size() == 3) {
                    // Three teams fill every podium slot. The list stays hidden because no rows
                    // remain after the top three.
                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(0).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(firstAvatar);
                    firstTeamName.setText(data.data.resultList.get(0).teamname);
                    firstPolicyNum.setVisibility(View.GONE);
                    firstPolicyUnit.setVisibility(View.GONE);
                    firstPrem.setText(data.data.resultList.get(0).totalPrem + "元");
                    if (Boolean.parseBoolean(data.data.isshowprem)) {
                        firstPrem.setVisibility(View.VISIBLE); // 此处判断顺利通过 可见
                    } else {
                        firstPrem.setVisibility(View.GONE); // 不可见
                    }


                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(1).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(secondAvatar);
                    secondTeamName.setText(data.data.resultList.get(1).teamname);
                    secondPolicyNum.setVisibility(View.GONE);
                    secondPolicyUnit.setVisibility(View.GONE);
                    secondPrem.setText(data.data.resultList.get(1).totalPrem + "元");
                    if (Boolean.parseBoolean(data.data.isshowprem)) {
                        secondPrem.setVisibility(View.VISIBLE); // 此处判断顺利通过 可见
                    } else {
                        secondPrem.setVisibility(View.GONE); // 不可见
                    }


                    // The third slot reads index 2. It is the last slot filled when exactly three
                    // teams come back.
                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(2).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(thirdAvatar);
                    thirdTeamName.setText(data.data.resultList.get(2).teamname);
                    thirdPolicyNum.setVisibility(View.GONE);
                    thirdPolicyUnit.setVisibility(View.GONE);
                    thirdPrem.setText(data.data.resultList.get(2).totalPrem + "元");
                    if (Boolean.parseBoolean(data.data.isshowprem)) {
                        thirdPrem.setVisibility(View.VISIBLE); // 此处判断顺利通过 可见
                    } else {
                        thirdPrem.setVisibility(View.GONE); // 不可见
                    }

                } else {
                    // The top-three block is made visible for any non-empty result, including
                    // this branch with more than three teams.
                    findViewById(R.id.layout_tab_top_three).setVisibility(View.VISIBLE);
                    // Only this branch also toggles the premium column header. It uses an exact,
                    // case-sensitive "true" comparison, while the premium values use parseBoolean.
                    if ("true".equals(data.data.isshowprem)){
                        premLabel.setVisibility(View.VISIBLE);
                    }else {
                        premLabel.setVisibility(View.GONE);
                    }
                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(0).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(firstAvatar);
                    firstTeamName.setText(data.data.resultList.get(0).teamname);
                    firstPolicyNum.setVisibility(View.GONE);
                    firstPolicyUnit.setVisibility(View.GONE);
                    firstPrem.setText(data.data.resultList.get(0).totalPrem + "元");
                    if (Boolean.parseBoolean(data.data.isshowprem)) {
                        firstPrem.setVisibility(View.VISIBLE); // 此处判断顺利通过 可见
                    } else {
                        firstPrem.setVisibility(View.GONE); // 不可见
                    }


                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(1).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(secondAvatar);
                    secondTeamName.setText(data.data.resultList.get(1).teamname);
                    secondPolicyNum.setVisibility(View.GONE);
                    secondPolicyUnit.setVisibility(View.GONE);
                    secondPrem.setText(data.data.resultList.get(1).totalPrem + "元");
                    if (Boolean.parseBoolean(data.data.isshowprem)) {
                        secondPrem.setVisibility(View.VISIBLE); // 此处判断顺利通过 可见
                    } else {
                        secondPrem.setVisibility(View.GONE); // 不可见
                    }


                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(2).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(thirdAvatar);
                    thirdTeamName.setText(data.data.resultList.get(2).teamname);
                    thirdPolicyNum.setVisibility(View.GONE);
                    thirdPolicyUnit.setVisibility(View.GONE);
                    thirdPrem.setText(data.data.resultList.get(2).totalPrem + "元");
                    if (Boolean.parseBoolean(data.data.isshowprem)) {
                        thirdPrem.setVisibility(View.VISIBLE); // 此处判断顺利通过 可见
                    } else {
                        thirdPrem.setVisibility(View.GONE); // 不可见
                    }
                    // The list becomes visible only when rows remain after the podium.
                    recyclerView.setVisibility(View.VISIBLE);
                    // 前三名之后的排名交给列表显示
                    List<ResultQueryTeamPrem.QueryTeamPrem.ResultList> lists = data.data.resultList.subList(3, data.data.resultList.size());
                    // The adapter receives the remaining teams together with the same parsed
                    // isshowprem flag and the user's team position.
                    rankAdapter.setTeamPremList(lists,Boolean.parseBoolean(data.data.isshowprem), data.data.position);
                    // The layout receives the row count plus one. With 10 teams that is 7 + 1 = 8.
                    // refreshScrollState is called after the height is set, so scrolling uses the
                    // new value.
                    stickyNavLayout.setContentHeight((lists.size() + 1));
                    stickyNavLayout.refreshScrollState();
                }
            }

            @Override
            public void OnFailed(ResultQueryTeamPrem data) {
                dismissLoading();
                // OnFailed still receives a result object, and its msg is shown as the toast text.
                ToastUtil.Toast(RankingListActivity.this, data.msg);
            }
        });
    }

    /**
     * 加载队员点赞排行榜
     */
    private void loadMemberVotes() {
        // Likes ranking: the request object is sent without any fields being set in this method.
        showLoading("努力加载中...");
        WorldCupMemberVotesRequest request = new WorldCupMemberVotesRequest();
        HttpRequests.sendRequest(request, ResultMemberVotes.class, new HttpTask.Callback<ResultMemberVotes>() {
            @Override
            public void OnSuccess(ResultMemberVotes data) {
                dismissLoading();
                // The user's own position, vote count and name are written into the votes panel as
                // received, without an empty check like the one the premium loads use.
                votesPositionText.setText(data.data.position);
                votesText.setText(data.data.votes);
                votesNameText.setText(data.data.name);

                // The user's avatar goes into the votes panel with the same placeholder and error
                // image.
                GlideApp.with(RankingListActivity.this).load(data.data.picture)
                        .placeholder(R.drawable.default_photo)
                        .error(R.drawable.default_photo)
                        .into(votesAvatar);
                // The full item list goes to the adapter. Unlike the premium loads, nothing is
                // split off for a podium on this screen.
                rankAdapter.setVotesList(data.data.items, data.data.position);
                // The top-three block and the list are shown only when at least one item came
                // back. With zero items both stay hidden.
                if (data.data.items.size() > 0) {
                    findViewById(R.id.layout_tab_top_three).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // The height is set even for an empty result. Zero items gives 0 + 1 = 1, and 12
                // items gives 13.
                stickyNavLayout.setContentHeight(data.data.items.size() + 1);
                stickyNavLayout.refreshScrollState();
            }

            @Override
            public void OnFailed(ResultMemberVotes data) {
                // On failure the votes panel keeps its layout defaults, and the server message is
                // toasted.
                dismissLoading();
                ToastUtil.Toast(RankingListActivity.this, data.msg);
            }
        });
    }

    /**
     * 加载队员保费排行榜
     */
    private void loadMemberRank() {
        // Member premium ranking: same flow as loadTeamPrem, but each slot shows a person's name
        // and policy count.
        showLoading("努力加载中...");
        MemberRankRequest request = new MemberRankRequest();
        HttpRequests.sendRequest(request, ResultMemberRank.class, new HttpTask.Callback<ResultMemberRank>() {
            @Override
            public void OnSuccess(ResultMemberRank data) {
                dismissLoading();
                // An empty or missing position means the user has no rank yet. Only the message
                // stays, and the rank number and suffix are hidden.
                if (data.data.position == null || TextUtils.isEmpty(data.data.position)) {
                    myRankLabel.setText("我还没出单>_<~~");
                    myPositionText.setVisibility(View.GONE);
                    myRankSuffix.setVisibility(View.GONE);
                } else {
                    myRankLabel.setText("我排在第");
                    myPositionText.setText(data.data.position);
                    myRankSuffix.setVisibility(View.VISIBLE);
                }

                // The user's own picture loads into the personal row before the list is checked,
                // so it is set even when no ranking rows come back.
                GlideApp.with(RankingListActivity.this).load(data.data.currentPicture)
                        .placeholder(R.drawable.default_photo)
                        .error(R.drawable.default_photo)
                        .into(myAvatar);

                // A null or empty list returns here. The personal row above is already filled, and
                // the podium and list are left untouched.
                if (data.data.resultList == null) {
                    return;
                }
                if (data.data.resultList.size() == 0) {
                    return;
                }
                // Member mode is the reverse of team mode: person names are shown and team names
                // are hidden in all three slots.
                firstName.setVisibility(View.VISIBLE);
                firstTeamName.setVisibility(View.GONE);
                secondName.setVisibility(View.VISIBLE);
                secondTeamName.setVisibility(View.GONE);
                thirdName.setVisibility(View.VISIBLE);
                thirdTeamName.setVisibility(View.GONE);
                findViewById(R.id.layout_tab_top_three).setVisibility(View.VISIBLE);
                // Slots are filled by list size as in loadTeamPrem. Member slots always show the
                // premium, because this method never reads isshowprem.
                if (data.data.resultList.size() == 1) {
                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(0).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(firstAvatar);
                    firstName.setText(data.data.resultList.get(0).agentName);
                    // policyNum is shown as received, with a " 单" unit text after it. A policyNum
                    // of 5 renders as "5 单".
                    firstPolicyNum.setText(data.data.resultList.get(0).policyNum);
                    firstPolicyUnit.setText(" 单");
                    firstPrem.setText(data.data.resultList.get(0).totalPrem + "元");
                } else if (data.data.resultList.size() == 2) {
                    // Two members fill slots one and two, and slot three keeps its layout
                    // defaults.
                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(0).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(firstAvatar);
                    firstName.setText(data.data.resultList.get(0).agentName);
                    firstPolicyNum.setText(data.data.resultList.get(0).policyNum);
                    firstPolicyUnit.setText(" 单");
                    firstPrem.setText(data.data.resultList.get(0).totalPrem + "元");

                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(1).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(secondAvatar);
                    secondName.setText(data.data.resultList.get(1).agentName);
                    secondPolicyNum.setText(data.data.resultList.get(1).policyNum);
                    secondPolicyUnit.setText(" 单");
                    secondPrem.setText(data.data.resultList.get(1).totalPrem + "元");
                } else if (data.data.resultList.size() == 3) {
                    // Exactly three members fill the whole podium, and the list stays hidden.
                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(0).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(firstAvatar);
                    firstName.setText(data.data.resultList.get(0).agentName);
                    firstPolicyNum.setText(data.data.resultList.get(0).policyNum);
                    firstPolicyUnit.setText(" 单");
                    firstPrem.setText(data.data.resultList.get(0).totalPrem + "元");

                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(1).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(secondAvatar);
                    secondName.setText(data.data.resultList.get(1).agentName);
                    secondPolicyNum.setText(data.data.resultList.get(1).policyNum);
                    secondPolicyUnit.setText(" 单");
                    secondPrem.setText(data.data.resultList.get(1).totalPrem + "元");

                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(2).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(thirdAvatar);
                    thirdName.setText(data.data.resultList.get(2).agentName);
                    thirdPolicyNum.setText(data.data.resultList.get(2).policyNum);
                    thirdPolicyUnit.setText(" 单");
                    thirdPrem.setText(data.data.resultList.get(2).totalPrem + "元");
                } else {
                    findViewById(R.id.layout_tab_top_three).setVisibility(View.VISIBLE);
                    // More than three members: the podium takes indexes 0 to 2, and the rest go to
                    // the list below.
                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(0).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(firstAvatar);
                    firstName.setText(data.data.resultList.get(0).agentName);
                    firstPolicyNum.setText(data.data.resultList.get(0).policyNum);
                    firstPolicyUnit.setText(" 单");
                    firstPrem.setText(data.data.resultList.get(0).totalPrem + "元");

                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(1).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(secondAvatar);
                    secondName.setText(data.data.resultList.get(1).agentName);
                    secondPolicyNum.setText(data.data.resultList.get(1).policyNum);
                    secondPolicyUnit.setText(" 单");
                    secondPrem.setText(data.data.resultList.get(1).totalPrem + "元");

                    // The third slot is filled from index 2 before the remaining rows are handed
                    // to the list.
                    GlideApp.with(RankingListActivity.this).load(data.data.resultList.get(2).picture)
                            .placeholder(R.drawable.default_photo)
                            .error(R.drawable.default_photo)
                            .into(thirdAvatar);
                    thirdName.setText(data.data.resultList.get(2).agentName);
                    thirdPolicyNum.setText(data.data.resultList.get(2).policyNum);
                    thirdPolicyUnit.setText(" 单");
                    thirdPrem.setText(data.data.resultList.get(2).totalPrem + "元");
                    // The list is revealed only on this branch, after the podium has taken the
                    // first three entries.
                    recyclerView.setVisibility(View.VISIBLE);
                    // 前三名之后的排名交给列表显示
                    List<ResultMemberRank.MemberRank.ResultList> lists = data.data.resultList.subList(3, data.data.resultList.size());
                    // The adapter also gets the user's own position, as in the team and votes
                    // loads.
                    rankAdapter.setRankList(lists, data.data.position);
                    stickyNavLayout.setContentHeight((lists.size() + 1));
                    stickyNavLayout.refreshScrollState();
                }
            }

            @Override
            public void OnFailed(ResultMemberRank data) {
                // The failure handler matches the other two loads: it closes the dialog and toasts
                // the returned message.
                dismissLoading();
                ToastUtil.Toast(RankingListActivity.this, data.msg);
            }
        });
    }
}
