/*
 * Lists visit records and filters them from a side drawer by start date, end date and customer.
 * The drawer stays locked closed, so it opens only from the title's right button. It unlocks while
 * open so it can be swiped shut, then locks again on close. The filter fields' displayed text
 * drives loadRecords. Search closes the drawer and reloads, while pull-to-refresh reloads with
 * whatever the fields show. Dates come from a picker dialog that rejects a start after the end,
 * and the customer comes back from CustomerActivity as a name for display plus a code for the
 * request.
 */
package com.lantania.bdt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.VisitRecordAdapter;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.VisitListRequest;
import com.lantania.bdt.result.AccessingList;
import com.lantania.bdt.result.CustomRecordResult;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.datepicker.DatePickerDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VisitRecordActivity extends BaseActicity implements View.OnClickListener {

	private BDTTitleView titleView;
	private BDTTitleView leftTitleView;

	//侧边栏相关
	private DrawerLayout drawerLayout;
	/**
	 * The panel that the drawer opens and closes; initView sizes it to the screen.
	 */
	private RelativeLayout drawerContent;
	private TextView startDateText;
	private TextView endDateText;
	private TextView customerText;
	private TextView resetText;
	private TextView searchText;

	//拜访记录列表
	private XRecyclerView recyclerView;
	private VisitRecordAdapter adapter;
	//格式化日期：（yyyy-MM-dd）
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	//客户代码
	private String customerCode;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_visit_record;
	}

	@Override
	protected void initView() {
		// The drawer's own title bar gets top padding equal to the status bar height on KitKat and
		// later, so its content sits below the status bar.
		leftTitleView= findViewById(R.id.btn_left);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && leftTitleView != null) {
			leftTitleView.setPadding(0, ViewUtil.getStatusBarHeight(), 0, 0);
		}

		titleView = (BDTTitleView) findViewById(R.id.btnTitles);
		titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
			@Override
			public void onRightClick() {
				// drawerLayout is assigned further down in initView. This callback only reads the
				// field when tapped, after initView has finished.
				drawerLayout.openDrawer(drawerContent);
			}
		});

		leftTitleView.setTitleTextLeftVisible(true);
		leftTitleView.setTitleTextLeft("取消");
		leftTitleView.setTitleTextLeftSize(DipUtil.dip2px(15));
		leftTitleView.setOnClickTitleLeftView(new BDTTitleView.TitleLeftListener() {
			@Override
			public void onLeftClick() {
				drawerLayout.closeDrawers();
			}
		});


		drawerContent = (RelativeLayout) findViewById(R.id.drawer_content);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// While locked closed, the user cannot swipe the drawer open, but openDrawer from code
		// still works.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			@SensorsDataInstrumented
			public void onDrawerOpened(View drawerView) {
				// Unlocking while open lets the user swipe the drawer closed.
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
			}

			@Override
			@SensorsDataInstrumented
			public void onDrawerClosed(View drawerView) {
				// Relocking on close keeps edge swipes from reopening the drawer.
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});


		//设置侧边栏内容的宽度为屏幕的9/10
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Height takes the full display height in pixels. Width divides before multiplying, so a
		// 1085-pixel-wide screen gives 1085/10 = 108, then 108*9 = 972.
		ViewGroup.LayoutParams layoutParams = drawerContent.getLayoutParams();
		layoutParams.height = displayMetrics.heightPixels;
		layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() / 10 * 9;
		drawerContent.setLayoutParams(layoutParams);


		startDateText = (TextView) findViewById(R.id.startDateText);
		endDateText = (TextView) findViewById(R.id.endDateText);
		customerText = (TextView) findViewById(R.id.customerText);
		resetText = (TextView) findViewById(R.id.resetText);
		searchText = (TextView) findViewById(R.id.searchText);

		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
		customerText.setOnClickListener(this);
		resetText.setOnClickListener(this);
		searchText.setOnClickListener(this);

		recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		// A pull reruns loadRecords with the filter values the drawer fields show at that moment.
		recyclerView.setPullRefreshEnabled(true);
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				loadRecords();
			}

			@Override
			public void onLoadMore() {

			}
		});
		adapter = new VisitRecordAdapter(this);
		recyclerView.setAdapter(adapter);
		View footView = LayoutInflater.from(this).inflate(R.layout.view_foot_view, null);
		recyclerView.setFootView(footView);
		recyclerView.addHeaderView(ViewUtil.getDefaultHeaderView());

		// On first load all filter fields are empty, so the request carries no filters.
		loadRecords();
	}

	private void loadRecords() {
		VisitListRequest request = new VisitListRequest();

		// Filters come from the text shown in the drawer, and only non-empty fields are copied
		// into the request. The customer check looks at the displayed name but sends customerCode,
		// and reset and onActivityResult always set the two together.
		String startTime = startDateText.getText().toString();
		if (!TextUtils.isEmpty(startTime)) request.startTime = startTime;
		String endTime = endDateText.getText().toString();
		if (!TextUtils.isEmpty(endTime)) request.endTime = endTime;
		String customTime = customerText.getText().toString();
		if (!TextUtils.isEmpty(customTime)) request.customCode = customerCode;

		showLoading("努力加载中");
		HttpRequests.sendRequest(request, CustomRecordResult.class, new HttpTask.Callback<CustomRecordResult>() {
			@Override
			public void OnFailed(CustomRecordResult result) {
				dismissLoading();
				// Both completion calls stop whichever loading indicator was active, so the list
				// does not keep spinning after a failure.
				recyclerView.loadMoreComplete();
				recyclerView.refreshComplete();
				findViewById(R.id.noDataText).setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
				ToastUtil.Toast(VisitRecordActivity.this, result.msg);
			}

			@Override
			public void OnSuccess(CustomRecordResult result) {
				dismissLoading();
				// The adapter gets the result before the emptiness check, so a null or empty list
				// is also handed to it. The visibility toggle below then swaps in the no-data
				// text.
				adapter.setRecords(result.data);
				recyclerView.loadMoreComplete();
				recyclerView.refreshComplete();
				List<AccessingList> data = result.data;
				if (data == null || data.size() <= 0) {
					findViewById(R.id.noDataText).setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				} else {
					findViewById(R.id.noDataText).setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void bindListeners() {

	}

	/**
	 * The picker starts at the date already in the field, or today if the field is empty or does
	 * not parse as yyyy-MM-dd. A chosen date is written back to the same field only if it passes
	 * the start/end ordering check.
	 */
	public void showDatePicker(final TextView textview) {
		Date defaultDate;
		String date = textview.getText().toString();
		if (TextUtils.isEmpty(date)) {
			defaultDate = new Date();
		} else {
			try {
				defaultDate = dateFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
				defaultDate = new Date();
			}
		}

		Calendar c = Calendar.getInstance();
		c.setTime(defaultDate);

		int year = c.get(Calendar.YEAR);
		// 月
		int month = c.get(Calendar.MONTH) + 1;
		// 日
		int day = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog pickerDialog = new DatePickerDialog(VisitRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(String year, String month, String day, String onlyUse1, String onlyUse2) {
				//将当期选择的年月日，转换成date
				Calendar selectDate = Calendar.getInstance();
				selectDate.set(Calendar.YEAR, Integer.valueOf(year));
				selectDate.set(Calendar.MONTH, Integer.valueOf(month) - 1);
				selectDate.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));

				//开始时间和结束时间的值
				String startDateString = startDateText.getText().toString();
				String endDateString = endDateText.getText().toString();
				//检测开始时间：不能比结束日期晚
				if (textview.getId() == startDateText.getId()) {
					try {
						if (!TextUtils.isEmpty(endDateString)) {
							// Formatting and reparsing the selection trims it to midnight, so it
							// compares at day level with the midnight value parsed from the end
							// field. Picking the same day as the end passes.
							long a = dateFormat.parse(dateFormat.format(selectDate.getTime())).getTime();
							long b = dateFormat.parse(endDateString).getTime();
							if (a > b) {
								ToastUtil.Toast(VisitRecordActivity.this, "开始时间应不晚于结束时间");
								// Returning here leaves the start field unchanged; the user must
								// pick again.
								return;
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// 检测结束时间：不能比开始日期早
				if (textview.getId() == endDateText.getId()) {
					try {
						if (!TextUtils.isEmpty(startDateString)) {
							// The start value is at midnight but the selection keeps the current
							// time of day, so picking the same day as the start passes this check.
							if (dateFormat.parse(startDateString).getTime() > selectDate.getTime().getTime()) {
								ToastUtil.Toast(VisitRecordActivity.this, "结束时间应不早于开始时间");
								return;
							}
						}
					} catch (ParseException e) {
						// If a field's text fails to parse, the check is skipped and the chosen
						// date is still written.
						e.printStackTrace();
					}
				}
				//合并三个参数成date格式
				String date = dateFormat.format(selectDate.getTime());
				textview.setText(date);
			}
		}, year, month, day, 0, 0, 0, BDTApplication.screenWidth, BDTApplication.screenHeight, "");

		Window win = pickerDialog.getWindow();
		// The dialog is pinned to the bottom of the window and uses the downward animation style.
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.MyDialogStyleDown);

		pickerDialog.setCancelable(true);
		pickerDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1234 matches the request code used when launching CustomerActivity from the customer
		// field. A canceled pick leaves both the name and the code unchanged.
		if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
			customerText.setText(data.getStringExtra("NAME"));
			customerCode = data.getStringExtra("CODE");
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Only when the drawer is already closed does it finish
		// the activity.
		if (drawerLayout.isDrawerOpen(drawerContent)) {
			drawerLayout.closeDrawers();
		} else {
			finish();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.startDateText:
				showDatePicker(startDateText);
				break;
			case R.id.endDateText:
				showDatePicker(endDateText);
				break;
			// Reset clears the fields and the stored code but does not reload. The cleared filters
			// take effect on the next search or pull-to-refresh.
			case R.id.resetText:
				startDateText.setText("");
				endDateText.setText("");
				customerText.setText("");
				customerCode = "";
				break;
			case R.id.customerText:
				Intent selectOneIntent = new Intent(VisitRecordActivity.this, CustomerActivity.class);
				selectOneIntent.putExtra("SOURCE", 3);
				startActivityForResult(selectOneIntent, 1234);
				break;
			// Search is the only drawer action that applies the filters: it closes the drawer and
			// reloads with the current field values.
			case R.id.searchText:
				drawerLayout.closeDrawers();
				loadRecords();
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
