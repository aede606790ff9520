/*
 * Shows the user's prospectuses as a paged list in an XRecyclerView. Page 0 is fetched on every
 * resume, on pull-to-refresh and on a tap of the error view, and the next page is fetched on
 * load-more. Every result lands in the shared prospectuses list that the adapter reads. Each
 * change to that list is followed by notifyDataSetChanged.
 */
package com.lantania.bdt.fragment;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.ProspectusAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.PlanBookListRequest;
import com.lantania.bdt.result.ResultMyProspectus;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.DividerDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MyProspectusFragment extends BaseFragment {

	private XRecyclerView prospectusList;
	private ProspectusAdapter adapter;

	/**
	 * The adapter holds this same list instance, so it must be cleared and refilled in place,
	 * never reassigned.
	 */
	private List<ResultMyProspectus.DataBean> prospectuses = new ArrayList<ResultMyProspectus.DataBean>();
	/**
	 * Next page to ask for on load-more. A page-0 success resets it to 1 and each later success
	 * adds 1. For example, a refresh sets it to 1, then load-more requests page 1 and raises it to
	 * 2.
	 */
	private int page = 1;

	private View emptyView;

	private void loadProspectuses(final int pageNumber) {
		PlanBookListRequest request = new PlanBookListRequest();
		request.companyCode = "";
		request.groupCode = "";
		request.pageNumber = pageNumber;

		HttpRequests.sendRequest(request, ResultMyProspectus.class, new HttpTask.Callback<ResultMyProspectus>() {

			@Override
			public void OnFailed(ResultMyProspectus result) {
				ToastUtil.Toast(getActivity(), result.msg);
				// Both completion calls are made because the failed request may have come from
				// either a refresh or a load-more.
				prospectusList.refreshComplete();
				prospectusList.loadMoreComplete();
				// The error view appears only when nothing is loaded; a failed load-more keeps the
				// items already shown.
				if (prospectuses.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void OnSuccess(ResultMyProspectus r) {
				emptyView.setVisibility(View.GONE);
				// Page 0 replaces the whole list. A later page is appended, and an empty later
				// page switches the footer to its no-more state.
				if (pageNumber == 0) {
					prospectuses.clear();
					page = 1;
					prospectusList.refreshComplete();
				} else {
					page++;
					prospectusList.loadMoreComplete();
					if (r.getData().size() == 0) {
						prospectusList.setNoMore(true);
					}
				}
				prospectuses.addAll(r.getData());
				adapter.notifyDataSetChanged();

			}

		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_prospectus;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Tapping the error view retries from page 0.
				loadProspectuses(0);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		loadProspectuses(0);
	}

	@Override
	protected void initView2() {
		prospectusList = (XRecyclerView) findView(R.id.my_prospectus_list);
		emptyView = findView(R.id.error_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		prospectusList.setLayoutManager(layoutManager);
		DividerDecoration dividerDecoration = new DividerDecoration(getContext(), 1);
		dividerDecoration.setDividerStyle(DipUtil.dip2px(10.0F), Color.parseColor("#F7F7FB"), 0.0F, 0.0F);
		prospectusList.addItemDecoration(dividerDecoration);
		prospectusList.setLoadingMoreEnabled(true);
		adapter = new ProspectusAdapter(getContext(), prospectuses, false);
		prospectusList.setAdapter(adapter);
		prospectusList.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				loadProspectuses(0);
			}

			@Override
			public void onLoadMore() {
				loadProspectuses(page);
			}

		});
	}

}
