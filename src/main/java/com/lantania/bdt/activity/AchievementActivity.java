/*
 * Shows a team's orders as a paged list, filtered by a time condition and a premium condition,
 * along with the team's totals. initView reads the caption and optional teamCode extras and wires
 * the three lists. initData then loads the filter conditions and the totals. When the conditions
 * arrive, the time condition whose name matches the caption is selected, which sets timeCode and
 * reloads the list and totals, and a handler message then reloads page 0 once more. Picking a
 * filter item stores its code, reloads from page 0 and refreshes the totals, while the two
 * drop-down panels slide in or out through one shared animator.
 */
package com.lantania.bdt.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.AchievementAdapter;
import com.lantania.bdt.adapter.PremConditionAdapter;
import com.lantania.bdt.adapter.TimeConditionAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.PerformQueryRequest;
import com.lantania.bdt.request.TeamOrdersRequest;
import com.lantania.bdt.request.TeamTotalOrdersRequest;
import com.lantania.bdt.result.ResultAchievement;
import com.lantania.bdt.result.ResultPerformQueryConddition;
import com.lantania.bdt.result.ResultTeamTotalOrders;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.CustomRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AchievementActivity extends BaseActicity implements View.OnClickListener {
    private String caption;
    private TextView timeLabel;
    private TextView premLabel;
    private TextView policyNumView;
    private TextView totalPremView;
    private XRecyclerView listView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private LinearLayout timeFilterLayout;
    private LinearLayout premFilterLayout;
    /**
     * Target state of each panel, set by its toggle method and read again when the slide ends to
     * decide whether the layout is hidden.
     */
    private boolean timeFilterOpen = false;
    private boolean premFilterOpen = false;
    /**
     * One animator for both panels: while it runs, any animate call returns at once, so a toggle
     * during a slide changes the label's colour and arrow but leaves the panel where it is.
     */
    private ValueAnimator filterAnimator;
    /**
     * Sent with both the orders and the totals requests; teamCode keeps "001" unless the intent
     * carries "teamCode", and timeCode and premCode start at "T" until a condition item supplies
     * its code.
     */
    private String teamCode = "001";
    private String timeCode = "T";
    private String premCode = "T";
    private LinearLayout filterContainer;
    /**
     * Backing list handed to AchievementAdapter; appendAchievements clears it on a refresh and
     * appends on a load-more, notifying the adapter each time.
     */
    private List<ResultAchievement.Achievement> achievements = new ArrayList<>();
    /**
     * Page to request on the next load-more. A refresh sets it to 1 and each load-more response
     * adds one, so after a refresh the load-mores ask for pages 1, 2, 3 and so on.
     */
    private int page = 1;
    /**
     * Shared with TimeConditionAdapter; adapter positions index this list to get each condition's
     * code and name.
     */
    public List<ResultPerformQueryConddition.Conddition.timeCondtion> timeConditions = new ArrayList<>();
    public List<ResultPerformQueryConddition.Conddition.premCondition> premConditions = new ArrayList<>();
    private CustomRecyclerView timeRecycler;
    private CustomRecyclerView premRecycler;
    /**
     * Intent extra key; its value is compared with the time condition names to preselect a period.
     */
    public static String EXTRA_CAPTION = "CAPTION";

    /**
     * The new state is the inverse of the layout's current visibility, not of the flag, so it
     * stays correct after onClick hides a panel directly. Closed gives grey text and a right
     * arrow, open gives primary colour and a down arrow.
     */
    @SuppressLint("WrongConstant")
    private void toggleTimeFilter() {
        timeFilterOpen = !(timeFilterLayout.getVisibility() == View.VISIBLE);
        if (!timeFilterOpen) {
            timeLabel.setTextColor(getResources().getColor(R.color.text_grey));
            timeLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_arrow_right, 0);
        } else {
            timeLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_arrow_down, 0);
            timeLabel.setTextColor(getResources().getColor(R.color.primary));
        }
        animateTimeFilter();
    }

    @SuppressLint("WrongConstant")
    private void animateTimeFilter() {
        if (filterAnimator != null && filterAnimator.isRunning()) {
            return;
        }
        if (timeFilterOpen) {
            timeFilterLayout.setVisibility(View.VISIBLE);
        }
        int height = listView.getHeight();
        int fromValue = timeFilterOpen ? -height : 0;
        int toValue = timeFilterOpen ? 0 : -height;

        filterAnimator = ObjectAnimator.ofFloat(timeRecycler, "TranslationY", fromValue, toValue);
        filterAnimator.setInterpolator(new LinearInterpolator());
        filterAnimator.setDuration(300).start();
        filterAnimator.addListener(new AnimatorListenerAdapter() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reads the flag when the slide ends, so a later toggle decides whether the panel
                // is hidden.
                if (!timeFilterOpen) {
                    timeFilterLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches both condition lists in one request; the time conditions are appended to the
     * existing list while the premium conditions replace its contents.
     */
    private void loadConditions() {
        PerformQueryRequest request = new PerformQueryRequest();
        showLoading("努力加载中");
        HttpRequests.sendRequest(request, ResultPerformQueryConddition.class, new HttpTask.Callback<ResultPerformQueryConddition>() {
            @Override
            public void OnSuccess(ResultPerformQueryConddition result) {
                addTimeConditions(result.data.timeCondtion);
                setPremConditions(result.data.premCondition);
                timeRecycler.getAdapter().notifyDataSetChanged();
                listView.getAdapter().notifyDataSetChanged();
                //选中周期
                for (int i = 0; i < result.data.timeCondtion.size(); i++) {
                    if (result.data.timeCondtion.get(i).name.equals(caption)) {
                        timeAdapter.setSelected(i);
                        updateTimeLabel(i);
                        timeCode = timeConditions.get(i).code;
                        loadAchievements(0, 2);
                        listView.scrollToPosition(0);
                        loadTeamTotal();
                        filterContainer.setVisibility(View.VISIBLE);
                    }
                }
                // Posts arg1 10000, which AchievementHandler turns into loadAchievements(0, 0), a
                // page-0 reload without the loading view. The loading dialog opened above is
                // closed by that reload's callbacks, not here.
                Message msg=new Message();
                msg.arg1=10000;
                handler.sendMessage(msg);
            }

            @Override
            public void OnFailed(ResultPerformQueryConddition result) {
                // On failure the dialog closes and the server message is shown; both condition
                // lists keep their previous contents.
                dismissLoading();
                ToastUtil.Toast(AchievementActivity.this, result.msg);
            }
        });
    }

    // loadType 1 or 2 also shows the loading view
    private void loadAchievements(final int page, int loadType) {
        if (loadingView != null && (loadType == 1 || loadType == 2)) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Each request carries the current team, time and premium codes, so a load-more after a
        // filter change pages through the new filter; maxSize asks for 8 rows per page.
        TeamOrdersRequest request = new TeamOrdersRequest();
        request.page = page;
        request.teamCode = teamCode;
        request.time = timeCode;
        request.prem = premCode;
        request.maxSize = 8;
        showLoading("努力加载中");
        HttpRequests.sendRequest(request, ResultAchievement.class, new HttpTask.Callback<ResultAchievement>() {
            @Override
            public void OnFailed(ResultAchievement result) {
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                ToastUtil.Toast(AchievementActivity.this.getApplication(), result.msg);
                dismissLoading();
                // On failure the backing list is cleared and the adapter notified, and the
                // error view replaces the empty view.
                achievements.clear();
                listView.getAdapter().notifyDataSetChanged();
                // Both completion calls are made so the pull-to-refresh header and the load-more
                // footer stop, whichever of them started the request.
                listView.refreshComplete();
                listView.loadMoreComplete();
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void OnSuccess(ResultAchievement result) {
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                appendAchievements(result.data, page);
                dismissLoading();
                // An empty result turns load-more off so the footer does not ask for further
                // pages; any rows turn it back on after an earlier empty result.
                if (achievements.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setLoadingMoreEnabled(false);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setLoadingMoreEnabled(true);
                }
            }
        });
    }

    /**
     * Requests the totals for the current team, time and premium codes; the premium code goes in
     * the field named premium here. On failure the previous totals stay on screen.
     */
    private void loadTeamTotal() {
        TeamTotalOrdersRequest request = new TeamTotalOrdersRequest();
        request.teamCode = teamCode;
        request.time = timeCode;
        request.premium = premCode;
        HttpRequests.sendRequest(request, ResultTeamTotalOrders.class, new HttpTask.Callback<ResultTeamTotalOrders>() {
            @Override
            public void OnSuccess(ResultTeamTotalOrders result) {
                totalPremView.setText(result.data.totalPrem);
                policyNumView.setText(result.data.policyNum);
            }

            @Override
            public void OnFailed(ResultTeamTotalOrders result) {
            }
        });
    }

    /**
     * Appends without clearing, so the new items follow any already in the list.
     */
    private void addTimeConditions(List<ResultPerformQueryConddition.Conddition.timeCondtion> allconditions) {
        timeConditions.addAll(allconditions);
    }

    /**
     * A tap on a time item selects it, closes the open panel through the toggle, updates the label
     * and timeCode, then reloads page 0 with the loading view, scrolls to the top and refreshes
     * the totals.
     */
    private void initTimeList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        timeAdapter = new TimeConditionAdapter(timeConditions);
        timeAdapter.setListener(new TimeConditionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                timeAdapter.setSelected(position);
                toggleTimeFilter();
                updateTimeLabel(position);
                timeCode = timeConditions.get(position).code;
                loadAchievements(0, 2);
                listView.scrollToPosition(0);
                loadTeamTotal();
                filterContainer.setVisibility(View.VISIBLE);
            }
        });
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        timeRecycler.setLayoutManager(layoutManager);
        timeRecycler.setAdapter(timeAdapter);
        timeRecycler.setOnClickListener(this);
        // Every touch-up the recycler reports toggles the time panel as well.
        timeRecycler.setOnTouchUpListener(new CustomRecyclerView.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                toggleTimeFilter();
            }
        });
    }

    /**
     * Clears and refills the same list object that was passed to PremConditionAdapter, instead of
     * assigning a new list to the field.
     */
    private void setPremConditions(List<ResultPerformQueryConddition.Conddition.premCondition> allConditions) {
        premConditions.clear();
        premConditions.addAll(allConditions);
    }

    private void initPremList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Held as a local, unlike timeAdapter, which is a field because loadConditions also
        // selects in it.
        final PremConditionAdapter premAdapter = new PremConditionAdapter(premConditions);
        premAdapter.setListener(new PremConditionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                premAdapter.setSelected(position);
                togglePremFilter();
                updatePremLabel(position);
                premCode = premConditions.get(position).code;
                loadAchievements(0, 2);
                listView.scrollToPosition(0);
                loadTeamTotal();
                // Choosing a premium item also closes the time panel if it is still open.
                if (timeFilterLayout.getVisibility() == View.VISIBLE)
                    toggleTimeFilter();
                filterContainer.setVisibility(View.VISIBLE);
            }
        });
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        premRecycler.setLayoutManager(layoutManager);
        premRecycler.setAdapter(premAdapter);
        premRecycler.setOnClickListener(this);
        premRecycler.setOnTouchUpListener(new CustomRecyclerView.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                togglePremFilter();
            }
        });
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        AchievementAdapter adapter = new AchievementAdapter(this, achievements);
        listView.setAdapter(adapter);
        listView.setFootViewText(getString(R.string.pull_loading), getString(R.string.loading_more));
        listView.setLoadingMoreEnabled(true);
        // Pull-to-refresh asks for page 0 and load-more for the current page; loadType 0 leaves
        // the loading view hidden, so only the list's own header and footer show.
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadAchievements(0, 0);
            }

            @Override
            public void onLoadMore() {
                loadAchievements(page, 0);
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void togglePremFilter() {
        premFilterOpen = !(premFilterLayout.getVisibility() == View.VISIBLE);
        if (!premFilterOpen) {
            premLabel.setTextColor(getResources().getColor(R.color.text_grey));
            premLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_arrow_right, 0);
        } else {
            premLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_arrow_down, 0);
            premLabel.setTextColor(getResources().getColor(R.color.primary));
        }
        animatePremFilter();
    }

    @SuppressLint("WrongConstant")
    private void animatePremFilter() {
        if (filterAnimator != null && filterAnimator.isRunning()) {
            return;
        }
        if (premFilterOpen) {
            premFilterLayout.setVisibility(View.VISIBLE);
        }
        int height = listView.getHeight();
        int fromValue = premFilterOpen ? -height : 0;
        int toValue = premFilterOpen ? 0 : -height;
        filterAnimator = ObjectAnimator.ofFloat(premRecycler, "TranslationY", fromValue, toValue);
        filterAnimator.setInterpolator(new LinearInterpolator());
        filterAnimator.setDuration(300).start();
        filterAnimator.addListener(new AnimatorListenerAdapter() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!premFilterOpen) {
                    premFilterLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Position 0 is treated as the "all" entry and gets a fixed label; any other position shows
     * that condition's name.
     */
    private void updateTimeLabel(int position) {
        if (position == 0) {
            timeLabel.setText("全部时间");
        } else {
            timeLabel.setText(timeConditions.get(position).name);
        }
    }

    /**
     * The page argument is the page that was requested, not the field. For example, with the field
     * at 3, onLoadMore requests page 3 and this method then raises the field to 4, even when the
     * page comes back empty; an empty load-more page also marks the list as having no more rows.
     */
    private void appendAchievements(List<ResultAchievement.Achievement> newData, int page) {
        if (page == 0) {//刷新
            achievements.clear();
            this.page = 1;
            listView.refreshComplete();
        } else {//加载更多
            this.page++;
            listView.loadMoreComplete();
            if (newData.size() == 0) {
                listView.setNoMore(true);
            }
        }
        achievements.addAll(newData);
        listView.getAdapter().notifyDataSetChanged();
    }

    private void updatePremLabel(int position) {
        if (position == 0) {
            premLabel.setText("全部保费");
        } else {
            premLabel.setText(premConditions.get(position).name);
        }
    }

    /**
     * Loads the conditions and loads the totals with the default codes; the totals are loaded
     * again once a period is preselected. The callbacks use the views and adapters set up in
     * initView.
     */
    @Override
    protected void initData() {
        loadConditions();
        loadTeamTotal();
    }

    @Override
    protected void initView() {
        // Null when the extra is missing, and then no time condition is preselected.
        caption = getIntent().getStringExtra(EXTRA_CAPTION);
        MobClickUtil.OnEvent(this, "MGVieperfCount");
        filterContainer = (LinearLayout) findViewById(R.id.filterContainer);
        timeFilterLayout = (LinearLayout) findViewById(R.id.tabTimeFilterView);
        premFilterLayout = (LinearLayout) findViewById(R.id.tabPremFilterView);
        listView = (XRecyclerView) findViewById(R.id.lvw_achievement);
        timeLabel = (TextView) findViewById(R.id.time_label);
        premLabel = (TextView) findViewById(R.id.prem_label);
        policyNumView = (TextView) findViewById(R.id.policy_num_view);
        totalPremView = (TextView) findViewById(R.id.total_prem_view);
        timeRecycler = (CustomRecyclerView) findViewById(R.id.timeFilterRecycler);
        premRecycler = (CustomRecyclerView) findViewById(R.id.premFilterRecycler);
        emptyView = findViewById(R.id.empty_view);
        errorView = findViewById(R.id.error_view);
        loadingView = findViewById(R.id.pb_loading);
        // teamCode changes only when the extra is present; otherwise the default "001" is kept.
        if (getIntent() != null && getIntent().getStringExtra("teamCode") != null) {
            teamCode = getIntent().getStringExtra("teamCode");
        }
        // All three adapters must exist before any request callback notifies or selects in them.
        initTimeList();
        initPremList();
        initRecycler();
    }

    /**
     * Set in initTimeList and used by loadConditions to preselect the time item that matches the
     * caption.
     */
    private TimeConditionAdapter timeAdapter;

    @SuppressLint("WrongConstant")
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap on a panel's background hides that panel at once, with no slide, and resets its
        // label; a tap on a label toggles its panel and hides the other one.
        switch (v.getId()) {
            case R.id.tabTimeFilterView:
                filterContainer.setVisibility(View.VISIBLE);
                timeFilterLayout.setVisibility(View.GONE);
                timeLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_right, 0);
                timeLabel.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            case R.id.tabPremFilterView:
                filterContainer.setVisibility(View.VISIBLE);
                premFilterLayout.setVisibility(View.GONE);
                premLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_right, 0);
                premLabel.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            case R.id.time_label:
                // The container's visibility follows the time panel's state before the toggle: it
                // stays visible only if the panel was open.
                filterContainer.setVisibility(timeFilterLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                toggleTimeFilter();
                premFilterLayout.setVisibility(View.GONE);
                if (premLabel.getCompoundDrawables().equals(R.drawable.ic_arrow_right)) {
                    premLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_arrow_down, 0);
                    premLabel.setTextColor(getResources().getColor(R.color.primary));
                } else {
                    premLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_arrow_right, 0);
                    premLabel.setTextColor(getResources().getColor(R.color.text_grey));
                }
                break;
            case R.id.prem_label:
                // The container follows the premium panel's state before the toggle, just as the
                // time label case does.
                filterContainer.setVisibility(premFilterLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                togglePremFilter();
                timeFilterLayout.setVisibility(View.GONE);
                if (timeLabel.getCompoundDrawables().equals(R.drawable.ic_arrow_right)) {
                    timeLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_arrow_down, 0);
                    timeLabel.setTextColor(getResources().getColor(R.color.primary));
                } else {
                    timeLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_arrow_right, 0);
                    timeLabel.setTextColor(getResources().getColor(R.color.text_grey));
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        // On each resume the list adapter's refresh is called; the cast requires the list's
        // adapter to be the AchievementAdapter set in initRecycler.
        super.onResume();
        AchievementAdapter achievementAdapter = (AchievementAdapter) listView.getAdapter();
        achievementAdapter.refresh();
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive;
     * if the activity has been collected the message is dropped. Only arg1 10000 is acted on.
     */
    static class AchievementHandler extends Handler {
        WeakReference<AchievementActivity> activityRef;
        AchievementHandler(AchievementActivity activity){
            this.activityRef=new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            AchievementActivity activity=activityRef.get();
            if(activity!=null){
                switch (msg.arg1){
                    case 10000:
                        activity.loadAchievements(0, 0);
                        break;
                }
            }
        }
    }

    /**
     * HandlerLeak
     */
    AchievementHandler handler=new AchievementHandler(this);

    /**
     * Routes both labels and both panel layouts to onClick; the two filter recyclers are
     * registered in initTimeList and initPremList.
     */
    @Override
    protected void bindListeners() {
        timeLabel.setOnClickListener(this);
        premLabel.setOnClickListener(this);
        timeFilterLayout.setOnClickListener(this);
        premFilterLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_achievement;
    }
}
