/*
 * Shows one team member's profile and a looping carousel of performance results, fetched in one
 * request using the team and member codes from the launching intent. On success the profile fields
 * are filled, the picker gets a copy of the results and the pager gets the same list padded at
 * both ends. Pager page p therefore matches picker position p - 1. Picking an item moves the
 * pager; when the pager settles, it moves the picker back and jumps from a padding page to the
 * real page it copies. Tapping the phone field places a call to the number shown there.
 */
package com.lantania.bdt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.fragment.PerformResultFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.TeamMemberInfoRequest;
import com.lantania.bdt.result.ResultQueryTeamMemberInfo;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.CircleImageView;
import com.lantania.bdt.widget.NumberEditText;
import com.lantania.bdt.widget.scrollPickerView.PerformResult;
import com.lantania.bdt.widget.scrollPickerView.ScrollPickerView;
import com.lantania.bdt.widget.scrollPickerView.StringScrollPicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员信息
 */
public class PlayerInformationActivity extends BaseActicity {

    /**
     * Intent extra keys under which the launching screen passes the team and member codes that
     * initView reads.
     */
    public static String TEAM_CODE_EXTRA = "TEAMCODE";
    public static String MEMBER_CODE_EXTRA = "MEMBERCODE";

    private BDTTitleView titleView;

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView joinTimeView;
    private TextView registerTimeView;
    private NumberEditText phoneEditText;
    private TextView lastOrderView;
    private TextView lastLoginView; //最近登录
    private StringScrollPicker memberPicker;
    private ViewPager viewPager;

    /**
     * The same list object the adapter pads in place, so after setup it holds two extra entries
     * whenever it started with more than one.
     */
    private List<PerformResult> performResults;
    private PerformResultPagerAdapter pagerAdapter;

    private String teamCode;
    private String memberCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_information;
    }

    @Override
    protected void initView() {
        titleView = (BDTTitleView) findViewById(R.id.title_view);
        titleView.setTitleLayBac(R.color.colorTheme);
        titleView.hideStatusBar();
        titleView.setBackViewRes(R.drawable.drawable_icon_back);

        // Read before loadMemberInfo below, which sends them unchanged; a missing extra arrives as
        // null.
        teamCode = getIntent().getStringExtra(TEAM_CODE_EXTRA);
        memberCode = getIntent().getStringExtra(MEMBER_CODE_EXTRA);

        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        joinTimeView = (TextView) findViewById(R.id.tv_join_time);
        registerTimeView = (TextView) findViewById(R.id.tv_register_time);
        phoneEditText = (NumberEditText) findViewById(R.id.et_phone);
        lastOrderView = (TextView) findViewById(R.id.tv_last_order);
        lastLoginView = (TextView) findViewById(R.id.tv_last_login);
        memberPicker = (StringScrollPicker) findViewById(R.id.member_picker);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        memberPicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                // Picker position 0 is the first real result, which sits at pager page 1 because
                // page 0 is padding.
                viewPager.setCurrentItem(position + 1);
            }
        });

        // Loaded once here, not on every resume.
        loadMemberInfo(teamCode,memberCode);

        MobClickUtil.OnEvent(this,"MGVieTemInfCount");
    }

    private void loadMemberInfo(String teamCode,String memberCode){
        showLoading("努力加载中...");
        TeamMemberInfoRequest request = new TeamMemberInfoRequest();
        request.teamCode = teamCode;
        request.memberCode = memberCode;
        HttpRequests.sendRequest(request, ResultQueryTeamMemberInfo.class, new HttpTask.Callback<ResultQueryTeamMemberInfo>() {
            @Override
            public void OnFailed(ResultQueryTeamMemberInfo info) {
                dismissLoading();
                ToastUtil.Toast(PlayerInformationActivity.this,info.msg);
            }

            @Override
            public void OnSuccess(ResultQueryTeamMemberInfo info) {
                dismissLoading();
                performResults = info.data.performResult;

                // Profile fields are left untouched when the response has no info block; the
                // avatar shows the default image both while loading and on error.
                if(info.data.info != null){
                    GlideApp.with(PlayerInformationActivity.this).load(info.data.info.picture)
                            .placeholder(R.drawable.bdt_default)
                            .error(R.drawable.bdt_default)
                            .into(avatarView);
                    nameView.setText(info.data.info.realName);
                    joinTimeView.setText(info.data.info.createTime + "加入");
                    registerTimeView.setText(info.data.info.registTime);
                    phoneEditText.setText(info.data.info.mobile);
                    lastOrderView.setText(info.data.info.lastOrderTime);
                    lastLoginView.setText(info.data.info.lastLoginTime);
                }
                // Picker and pager are set up only when there is at least one result.
                if(performResults != null && performResults.size() > 0){
                    // The picker gets a separate copy made before the adapter pads performResults,
                    // so it holds only the real entries.
                    List<PerformResult> results = new ArrayList<>();
                    for(PerformResult result : performResults){
                        results.add(result);
                    }
                    memberPicker.setData(results);
                    memberPicker.autoScrollToPosition(-2,200,null);
                    pagerAdapter = new PerformResultPagerAdapter(getSupportFragmentManager(),performResults);
                    viewPager.setAdapter(pagerAdapter);
                    // Starts on page 1, the first real result, not on the leading padding page.
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    protected void bindListeners() {
        phoneEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads the number from the field at tap time, so any edit made there is what gets
                // dialled; an empty value shows a toast instead.
                String phone = phoneEditText.getString();
                if(TextUtils.isEmpty(phone)){
                    ToastUtil.Toast(PlayerInformationActivity.this,"电话为空");
                }else{
                    CommonUtil.callPhone(PlayerInformationActivity.this, phone);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Pager adapter that also listens to its own pager and turns the padded list into an endless
     * loop.
     */
    private class PerformResultPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{

        /**
         * Last page reported by onPageSelected; read when scrolling stops.
         */
        private int currentPage = 0;
        private FragmentManager fragmentManager;
        private List<PerformResult> performResults;

        PerformResultPagerAdapter(FragmentManager fragmentManager,List<PerformResult> performResults){
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
            this.performResults = performResults;
            // Pad both ends with copies so the pager can loop around
            if(this.performResults.size() > 1){
                // With [A, B, C], inserting the last item at the front gives [C, A, B, C], and
                // get(1), now A, is appended to give [C, A, B, C, A]; a single result is left as
                // it is.
                this.performResults.add(0,this.performResults.get(this.performResults.size() - 1));
                this.performResults.add(this.performResults.get(1));
            }
            // Registers itself on the activity's pager during construction, so each new adapter
            // adds one more listener.
            viewPager.addOnPageChangeListener(this);
        }

        @Override
        public int getCount() {
            return performResults == null ? 0 : performResults.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Each page's fragment gets its position in the padded list and its result as
            // arguments.
            bundle.putInt(PerformResultFragment.POSITION_KEY,position);
            bundle.putSerializable(PerformResultFragment.PERFORM_RESULT_KEY,performResults.get(position));
            Fragment fragment = new PerformResultFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles come from each result's caption, so padding pages repeat the titles of
            // their real counterparts.
            return this.performResults.get(position).caption;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            currentPage = i;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state){
                case ViewPager.SCROLL_STATE_IDLE:
                    // Acts only once scrolling has stopped: page 0, a copy of the last result,
                    // jumps without animation to size - 2, the real last result, and page size -
                    // 1, a copy of the first, jumps to 1. With [C, A, B, C, A], page 0 goes to 3
                    // and page 4 goes to 1.
                    if(currentPage == 0){
                        viewPager.setCurrentItem(performResults.size() - 2,false);
                    } else if(currentPage == performResults.size() - 1){
                        viewPager.setCurrentItem(1,false);
                    }
                    // Keeps the picker in step using the offset of one between pager and picker.
                    memberPicker.setSelectedPosition(currentPage - 1);
                    break;
            }
        }
    }
}
