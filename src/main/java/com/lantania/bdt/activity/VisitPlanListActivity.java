/*
 * Shows the plans for one day and lets the user delete them. The day comes from intent extras:
 * selectDate only labels the title, while clickDay is sent to the server. loadPlans runs on every
 * resume and fills a header count and the adapter from the first group of the response. A delete
 * goes adapter → PlanDeleteListener → DeleteConfirmDialog → deletePlan, which sends the request
 * and reloads on success.
 */
package com.lantania.bdt.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.AccessingListAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.AccessingByDateListRequest;
import com.lantania.bdt.request.DeletePlanRequest;
import com.lantania.bdt.result.AccessingByDateListResult;
import com.lantania.bdt.result.AddCustomPlanResult;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class VisitPlanListActivity extends BaseActicity {
	private BDTTitleView titleView;
	private String selectDate;
	private String clickDay;
	private XRecyclerView recyclerView;
	private TextView countText;
	private AccessingListAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_visit_plan_list;
	}

	@Override
	protected void initView() {
		titleView = (BDTTitleView) findViewById(R.id.btnTitles);

		// Two separate extras are read: selectDate is only displayed, and clickDay is the value
		// used in the query.
		selectDate = getIntent().getStringExtra("selectDate");
		clickDay = getIntent().getStringExtra("clickDay");

		titleView.setTitleText(selectDate + "计划");

		recyclerView = (XRecyclerView) findViewById(R.id.planRecyclerView);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setPullRefreshEnabled(false);
		adapter = new AccessingListAdapter(this, true);
		recyclerView.setAdapter(adapter);
		View footView = LayoutInflater.from(this).inflate(R.layout.view_foot_view, null);
		recyclerView.setFootView(footView);

		View headerView = LayoutInflater.from(this).inflate(R.layout.view_plan_count, null);
		countText = headerView.findViewById(R.id.countText);
		recyclerView.addHeaderView(headerView);

		adapter.setListener(new PlanDeleteListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume sends a fresh request, so the list is rebuilt from the server whenever the
		// screen comes back to the foreground.
		loadPlans();
	}

	private void loadPlans() {
		AccessingByDateListRequest request = new AccessingByDateListRequest();
		// Start and end are both set to clickDay, so the query covers that single day only.
		request.startDate = request.endDate = clickDay;
		showLoading("努力加载中");
		HttpRequests.sendRequest(request, AccessingByDateListResult.class,
				new HttpTask.Callback<AccessingByDateListResult>() {
					@Override
					public void OnFailed(AccessingByDateListResult result) {
						dismissLoading();
						ToastUtil.Toast(VisitPlanListActivity.this, result.msg);
					}

					@Override
					public void OnSuccess(AccessingByDateListResult result) {
						dismissLoading();
						List<AccessingByDateListResult.AccessingByDateList> data = result.data;
						// Only the first group of the response is shown, and the header count is
						// that group's list size. For example, a group holding three values shows
						// a count of 3 and three rows.
						if (data != null && data.size() > 0 && result.data.get(0) != null && result.data.get(0).values != null) {
							countText.setText("计划" + result.data.get(0).values.size() + "家");
							adapter.replaceItems(result.data.get(0).values);
						} else {
							// An empty or missing result closes the screen. After the last plan is
							// deleted, the reload at the end of deletePlan lands here and the
							// activity finishes.
							finish();
						}
					}
				});
	}

	/**
	 * Package-private because ConfirmDeleteClickListener calls it. selectedItem is the value the
	 * adapter reported, sent unchanged as the plan id.
	 */
	final void deletePlan(int selectedItem) {
		showLoading("努力加载中");
		DeletePlanRequest deleteRequest = new DeletePlanRequest();
		deleteRequest.planId = selectedItem;
		HttpRequests.sendRequest(deleteRequest, AddCustomPlanResult.class, new HttpTask.Callback<AddCustomPlanResult>() {
			@Override
			public void OnFailed(AddCustomPlanResult result) {
				dismissLoading();
				ToastUtil.Toast(VisitPlanListActivity.this, result.msg);
			}

			@Override
			public void OnSuccess(AddCustomPlanResult result) {
				dismissLoading();
				// The list is rebuilt from the server instead of removing the row locally, so the
				// header count is recomputed too.
				loadPlans();
				ToastUtil.Toast(VisitPlanListActivity.this, "删除成功");
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void bindListeners() {

	}
}
