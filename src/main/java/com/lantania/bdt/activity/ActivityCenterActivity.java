/*
 * Shows a paged, pull-to-refresh list of activities. loadActivities requests page pageIndex and
 * appends the results to activityList, the same list the adapter was given, so
 * notifyDataSetChanged is enough to show them. Refresh resets the page and the list, and load-more
 * simply requests the next page.
 */
package com.lantania.bdt.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.adapter.ActivityAdapter;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.request.ActivityListRequest;
import com.lantania.bdt.result.ResultActivityCenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityCenterActivity extends BaseActicity implements
		XRecyclerView.LoadingListener {
	private XRecyclerView recyclerView;
	private ActivityAdapter activityAdapter;
	private List<ResultActivityCenter.DTOActivity> activityList = new ArrayList<ResultActivityCenter.DTOActivity>();
	/**
	 * Zero-based page to request next; it advances only after a page returns items.
	 */
	private int pageIndex = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_activity_center;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);
		activityAdapter = new ActivityAdapter(this, activityList);
		recyclerView.setAdapter(activityAdapter);
		recyclerView.setPullRefreshEnabled(true);

		loadActivities();
	}

	private void loadActivities() {
		ActivityListRequest request = new ActivityListRequest();
		request.page = "" + pageIndex;
		HttpRequests.sendRequest(request, ResultActivityCenter.class,
				new Callback<ResultActivityCenter>() {

					@Override
					public void OnFailed(ResultActivityCenter task) {
						// Both loading indicators are stopped, whichever gesture started the
						// request.
						recyclerView.refreshComplete();
						recyclerView.loadMoreComplete();
					}

					@Override
					public void OnSuccess(ResultActivityCenter task) {
						recyclerView.refreshComplete();
						recyclerView.loadMoreComplete();
						// An empty or missing page marks the end, so the list stops asking for
						// more.
						if (task.data != null && task.data.size() > 0) {
							activityList.addAll(task.data);
							recyclerView.getAdapter().notifyDataSetChanged();
							pageIndex++;
						} else {
							recyclerView.setNoMore(true);
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// Refresh restarts from page 0 and empties the shared list before reloading, so pages are
		// not appended twice.
		pageIndex = 0;
		activityList.clear();
		recyclerView.getAdapter().notifyDataSetChanged();
		loadActivities();

	}

	@Override
	public void onLoadMore() {
		loadActivities();
	}

	@Override
	protected void bindListeners() {
		recyclerView.setLoadingListener(this);
	}

}
