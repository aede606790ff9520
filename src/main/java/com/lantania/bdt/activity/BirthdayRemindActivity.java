/*
 * Loads the current user's birthday reminders from the server and shows them in a pull-to-refresh
 * list, with an empty view in its place when nothing can be shown. initView creates the reminds
 * list once and gives it to the adapter. initData, a pull-down refresh and a tap on the empty view
 * all call loadReminders. Each response changes that list in place and notifies the adapter, so
 * the activity and adapter keep sharing one list object.
 */
package com.lantania.bdt.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.BirthdayRemindAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.HolderBirthDayListRequest;
import com.lantania.bdt.result.BirthdayRemindResult;
import com.lantania.bdt.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BirthdayRemindActivity extends BaseActicity {

    private View emptyView;
    private View loadingView;
    private View progressView;
    private XRecyclerView recyclerView;
    private BirthdayRemindAdapter adapter;
    /**
     * This list is owned by the activity and passed once to the adapter. It is only cleared and
     * refilled, never reassigned, so the adapter's reference stays current.
     */
    private List<BirthdayRemindResult.data.BirthdayRemind> reminds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_birthday_remind;
    }

    @Override
    protected void initView() {
        emptyView = findViewById(R.id.emptyView);
        loadingView = findViewById(R.id.loadingView);
        progressView = findViewById(R.id.progressView);
        recyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        reminds = new ArrayList<>();
        adapter= new BirthdayRemindAdapter(this,reminds);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        View foot = LayoutInflater.from(this).inflate(R.layout.no_more_data,null);
        recyclerView.setFootView(foot);
        recyclerView.setLoadingMoreEnabled(true);
        // The empty view doubles as a retry button: tapping it sends the same request again.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReminders();
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadReminders();
            }
            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadReminders();
    }

    private void loadReminders() {
        HolderBirthDayListRequest request = new HolderBirthDayListRequest();
        // Both callbacks dismiss this indicator and hide progressView and loadingView. Those two
        // are null-checked because findViewById returns null when an id is absent from the layout.
        showLoading("努力加载中");
        HttpRequests.sendRequest(request, BirthdayRemindResult.class, new HttpTask.Callback<BirthdayRemindResult>() {
            @Override
            public void OnFailed(BirthdayRemindResult response) {
                if(progressView!=null)progressView.setVisibility(View.GONE);
                if(loadingView!=null)loadingView.setVisibility(View.GONE);
                dismissLoading();
                // Both completion calls are made, so whichever of the refresh or load-more
                // indicators is running stops.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtil.Toast(BirthdayRemindActivity.this,response.msg);
                // The list is cleared and the adapter notified, so rows shown before the
                // failure are removed and the tappable empty view offers a retry.
                reminds.clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void OnSuccess(BirthdayRemindResult response) {
                if(progressView!=null)progressView.setVisibility(View.GONE);
                if(loadingView!=null)loadingView.setVisibility(View.GONE);
                dismissLoading();
                // Only data.list is checked, so response.data itself must be non-null here. An
                // empty or missing list leaves the adapter unchanged but hides the list behind the
                // empty view, so earlier rows are not shown.
                if(response.data.list == null || response.data.list.size()==0){
                    recyclerView.refreshComplete();
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    recyclerView.refreshComplete();
                    // The list is cleared and then filled, instead of being replaced with a new
                    // list, because the adapter holds this same object.
                    reminds.clear();
                    reminds.addAll(response.data.list);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void bindListeners() {

    }
}
