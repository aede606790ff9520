/*
 * Lists renewal reminders for one status, which is read from the fragment arguments under
 * statusKey. The items are sorted by the first letter of each name's spelling, and a letter side
 * bar lets the user jump through them. initView2 builds the list, side bar and retry views, then
 * starts the first load. Each successful load tags every item with a sortLetters value, sorts with
 * PinyinComparator and replaces the adapter's items. Pull-to-refresh reloads without the progress
 * dialog; load-more does nothing.
 */
package com.lantania.bdt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.RenewalRemindingAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.PolicyRemindRequest;
import com.lantania.bdt.result.ResultRenewalReminding;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.ConnectList.SideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RenewalRemindingFragment extends BaseFragment {
	/**
	 * Argument key under which the caller stores the int status sent with each request.
	 */
	public static String statusKey = "STATUS";

	private XRecyclerView reminderList;
	private RenewalRemindingAdapter reminderAdapter;
	private SideBar sideBar;
	private View emptyView;
	/**
	 * 状态值
	 */

	private int status;
	private View errorView;

	@Override
	protected void initView2() {
		Bundle b = getArguments();
		// Arguments must be set before the view is built. A missing key reads as 0.
		status = b.getInt(statusKey);
		reminderList = (XRecyclerView) findView(R.id.reminder_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		reminderList.setLayoutManager(layoutManager);
		reminderList.setPullRefreshEnabled(true);
		reminderList.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				loadReminders(true);
			}

			@Override
			public void onLoadMore() {
			}

		});

		emptyView = findView(R.id.ll_empty);
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				loadReminders(false);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}

		});

		reminderAdapter = new RenewalRemindingAdapter(getActivity());
		reminderList.setAdapter(reminderAdapter);
		// An empty-view layout is attached as the list footer.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_view, null);
		reminderList.setFootView(v);

		sideBar = (SideBar) findView(R.id.sideBar);
		TextView dialog = (TextView) findView(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (reminderAdapter != null) {
					// -1 means no item starts with that letter, and then the list stays where it
					// is. Otherwise it scrolls one row past the returned adapter position.
					int position = reminderAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						reminderList.scrollToPosition(position + 1);
					}

				}
			}
		});

		pinyinComparator = new PinyinComparator();
		errorView = findView(R.id.error_view);
		errorView.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				loadReminders(false);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		loadReminders(false);
	}

	/**
	 * "@" sorts before every other letter, "#" after every other letter, and everything else in
	 * string order. For example, "#", "B", "A" sort to A, B, #.
	 */
	public class PinyinComparator implements Comparator<ResultRenewalReminding.RenewalReminding> {

		@Override
		public int compare(ResultRenewalReminding.RenewalReminding lhs, ResultRenewalReminding.RenewalReminding rhs) {
			if (lhs.sortLetters.equals(rhs.sortLetters)) {
				return 0;
			}
			if (lhs.sortLetters.equals("@") || rhs.sortLetters.equals("#")) {
				return -1;
			} else if (lhs.sortLetters.equals("#") || rhs.sortLetters.equals("@")) {
				return 1;
			} else {
				return lhs.sortLetters.compareTo(rhs.sortLetters);
			}
		}
	}

	private PinyinComparator pinyinComparator;

	/**
	 * Tags items in place and returns the same list; a null list gives a new empty one. A spelling
	 * starting with a–z becomes that uppercase letter, and an empty spelling or any other first
	 * character becomes "#". For example, a spelling starting "z" becomes "Z", and one starting
	 * "3" becomes "#".
	 */
	private List<ResultRenewalReminding.RenewalReminding> fillSortLetters(List<ResultRenewalReminding.RenewalReminding> list) {
		if (list == null)
			return new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			String py = CommonUtil.converterToFirstSpell(list.get(i).name);
			if (py.isEmpty()) {
				list.get(i).sortLetters = "#";
			} else {
				String pyOne = py.substring(0, 1).toUpperCase();
				if (pyOne.matches("[A-Z]")) {
					list.get(i).sortLetters = pyOne.toUpperCase();
				} else {
					list.get(i).sortLetters = "#";
				}

			}
		}
		return list;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_renewal_reminding;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {

	}

	private void loadReminders(boolean reloading) {
		// Pull-to-refresh passes true, so only the first load and the retry taps show the dialog.
		if (!reloading) {
			showProgress("努力加载中...");
		}

		PolicyRemindRequest request = new PolicyRemindRequest();
		request.status = status;
		HttpRequests.sendRequest(request, ResultRenewalReminding.class, new HttpTask.Callback<ResultRenewalReminding>() {

			@Override
			public void OnFailed(ResultRenewalReminding result) {
				dismissProgress();
				reminderList.refreshComplete();
				// On failure the error view covers the list; the items already in the adapter are
				// left as they are.
				errorView.setVisibility(View.VISIBLE);
				ToastUtil.Toast(getActivity(), result.msg);
			}

			@Override
			public void OnSuccess(ResultRenewalReminding r) {
				dismissProgress();
				reminderList.refreshComplete();
				errorView.setVisibility(View.GONE);

				// Sorted as a fresh list that then goes to the adapter.
				List<ResultRenewalReminding.RenewalReminding> SourceDateList = new ArrayList<>();
				SourceDateList.addAll(fillSortLetters(r.data));
				Collections.sort(SourceDateList, pinyinComparator);// 根据a-z进行排序

				reminderAdapter.setItems(SourceDateList);
				// The empty view and the side bar are shown in opposite states, so the letters
				// appear only when there are items.
				if (reminderAdapter.getItems() != null && reminderAdapter.getItems().size() > 0) {
					emptyView.setVisibility(View.GONE);
					sideBar.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					sideBar.setVisibility(View.GONE);
				}
			}

		});
	}
}
