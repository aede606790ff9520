/*
 * Shows the signed-in user's clock-in records in a paged pull-to-refresh list, with a drawer that
 * holds a date range and a status filter. The two date TextViews are the single source of the
 * query range. Every load reads them and passes them to loadRecords, which sends a page request
 * and either replaces or appends the adapter's rows. The pageIndex field carries paging state
 * between refresh, load-more and confirm. bindListeners uses views that initView looks up, so
 * initView must run first.
 */
package com.lantania.bdt.activity;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.SignInRecordAdapter;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.ClockInRecordsRequest;
import com.lantania.bdt.result.ResultSignInRecordList;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.datepicker.DatePickerDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SignInRecordactivity extends BaseActicity implements View.OnClickListener{
	
	private XRecyclerView recyclerView;
	private SignInRecordAdapter adapter;
	private DrawerLayout drawerLayout;
	private RelativeLayout drawerPanel;
	private TextView filterText;
	private LinearLayout filterPanel;
	private TextView startDateText;
	private TextView endDateText;
	private TextView allText;
	private TextView normalText;
	private TextView abnormalText;
	private View emptyView;
	/**
	 * Used both to write the date texts and to parse them back in showDatePicker, so those texts
	 * must stay in this yyyy-MM-dd pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Zero-based page number sent to the server. It is reset to 0 on any reset load and advanced
	 * only after a full page arrives.
	 */
	private int pageIndex = 0;
	/**
	 * Starts at 0, so the first status click always passes isClickAllowed.
	 */
	private long lastClickTime; //记录按钮的点击时间
	@Override
	protected int getLayoutId() {
		return R.layout.act_sign_in_record;
	}
	
	/* 隐藏过滤菜单 */
	private void hideFilterPanel() {
		Animation slideout = AnimationUtils.loadAnimation(SignInRecordactivity.this,
		        R.anim.slide_out_to_left);
		filterPanel.startAnimation(slideout);
		filterPanel.setVisibility(View.GONE);
	}
	
	/* 判断是否符合规范点击事件的校验 */
	private boolean isClickAllowed() {
        // Debounce. With clicks at 5000 and 5600 ms, the span of 600 is under 1000 and the second
        // click is rejected. A rejected click does not move lastClickTime, so a click at 6100
        // passes.
        long nowTime = System.currentTimeMillis();
        long spanTime = nowTime - lastClickTime;
        if (spanTime < 1000){
            return false;
        }
        lastClickTime = nowTime;
        return true;
    }
	
	/**
	 * 加载打卡记录
	 */
	private void loadRecords(final boolean showLoading,String beginDate,String endDate,final boolean reset) {
		
		// Zeroing here, before the request is built, makes a reset load always ask for page "0".
		if(reset){
			pageIndex = 0;
		}
		ClockInRecordsRequest req = new ClockInRecordsRequest();
		req.token = UserPrefs.getUserToken();
		req.beginDate = beginDate;
		req.endDate = endDate;
		req.page = "" + pageIndex;
		// The page size must agree with the threshold of 8 used in OnSuccess to decide whether
		// more pages exist.
		req.pageSize = "8";
		
		if (showLoading) {
			showLoading("努力加载中...");
		}
		
		HttpRequests.sendRequest(req, ResultSignInRecordList.class, new Callback<ResultSignInRecordList>() {

			@Override
			public void OnFailed(ResultSignInRecordList t) {
				ToastUtil.Toast(SignInRecordactivity.this, t.msg);
			}

			@Override
			public void OnSuccess(ResultSignInRecordList t) {
				// One callback serves refresh, load-more and confirm, so both list indicators are
				// stopped whichever one started the load.
				recyclerView.loadMoreComplete();
				recyclerView.refreshComplete();
				if (showLoading) {
					dismissLoading();
				}
				// The empty view appears only when the first page has no rows. An empty later page
				// leaves the already loaded list on screen.
				if (pageIndex == 0 && t.data.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				} else {
					recyclerView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					// Reset loads replace the adapter's rows, while load-more appends to them.
					if(reset){
						adapter.setRecords(t.data);
					}else{
						adapter.addRecords(t.data);
					}
				}
				// A full page of 8 suggests more may follow, so the next load-more asks for the
				// next page. For example, 8 rows move pageIndex from 0 to 1, and a following reply
				// of 3 rows turns load-more off.
				if (t.data != null && t.data.size() >= 8) {
					pageIndex++;
				} else {
					recyclerView.setNoMore(true);
				}
			}
		});
	}
	
	/* 设置日期的默认值 */
	private void setDefaultDates() {
		Calendar c = Calendar.getInstance();
	    int year = c.get(Calendar.YEAR);
	    int month = c.get(Calendar.MONTH) + 1;
	    DecimalFormat df = new DecimalFormat("00");
	    // Calendar months are 0-based, so the third month (index 2) becomes 3, padded by "00" to
	    // "03", giving year-03-01. The range therefore starts on the first of the current month.
	    startDateText.setText(year+"-"+df.format(month)+"-01");
	    endDateText.setText(dateFormat.format(c.getTime()));
	    filterText.setText("全部");
	    // The tag encodes the status choice: "1" all, "2" normal, "3" abnormal.
	    filterText.setTag("1");
	}
	
	/* 将过滤菜单显示出来 */
	private void showFilterPanel() {
		Animation slidein = AnimationUtils.loadAnimation(SignInRecordactivity.this,
        R.anim.slide_in_from_left);
		filterPanel.startAnimation(slidein);
		filterPanel.setVisibility(View.VISIBLE);
	}
	@Override
	protected void initView() {
		emptyView = findViewById(R.id.show_empty_view);//空视图
		
		// The drawer is locked closed below and cannot be swiped open, so this button is how it
		// opens.
		findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(drawerPanel);
			}
		});
		drawerLayout  = (DrawerLayout) findViewById(R.id.drawer_layout);//抽屉视图
		drawerPanel = (RelativeLayout) findViewById(R.id.drawer_panel); //抽屉主视图
		filterPanel = (LinearLayout) findViewById(R.id.filter_panel); // 过滤面板
		filterText = (TextView) findViewById(R.id.filter_text); // 过滤状态显示
		startDateText = (TextView) findViewById(R.id.start_date);	//日期开始
		endDateText = (TextView) findViewById(R.id.end_date); //日期结束
		// Called as soon as the date and filter views exist, so the initial load below reads a
		// filled-in range.
		setDefaultDates();
		allText = (TextView) findViewById(R.id.all); //所有
		normalText = (TextView) findViewById(R.id.normal);//正常
		abnormalText = (TextView) findViewById(R.id.abnormal);//异常
		recyclerView = (XRecyclerView) findViewById(R.id.signin_record_recyclerview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SignInRecordactivity.this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter  = new SignInRecordAdapter(SignInRecordactivity.this);
		recyclerView.setAdapter(adapter);
		recyclerView.addHeaderView(ViewUtil.getDefaultHeaderView());
		recyclerView.setFootViewText(getString(R.string.refresh_footer_release), getString(R.string.refresh_footer_reset));
		recyclerView.setLoadingMoreEnabled(true);
		recyclerView.setNestedScrollingEnabled(true);
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				//刷新
				loadRecords(false, ""+startDateText.getText().toString(), ""+endDateText.getText().toString(), true);
			
			}

			@Override
			public void onLoadMore() {
				// Load-more asks for the page held in pageIndex and appends the result.
				loadRecords(false, ""+startDateText.getText().toString(), ""+endDateText.getText().toString(), false);
			}
		});
		
		
		/* 锁定抽屉 */
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setDrawerListener( new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int arg0) {
			}
			
			@Override
			public void onDrawerSlide(View arg0, float arg1) {
				
			}
				 
			@Override
			public void onDrawerOpened(View arg0) {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				
			}
				 
			@Override
			public void onDrawerClosed(View arg0) {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);	 
			}
		});
		
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams layoutParams = drawerPanel.getLayoutParams();
		// The panel's height is the screen height minus 48dp and the status bar height.
		layoutParams.height = dm.heightPixels -DipUtil.dip2px(48) - ViewUtil.getStatusBarHeight();
		// The division happens first in integer math, so a width of 1085 gives 108 * 9 = 972
		// pixels.
		layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() / 10 * 9;
        drawerPanel.setLayoutParams(layoutParams);
		
        // Initial load of the default range from page 0.
        loadRecords(false, ""+startDateText.getText().toString(), ""+endDateText.getText().toString(), true);
        
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawers();
			}
		});
	}

	@Override
	protected void initData() {
		
	}


	@Override
	protected void bindListeners() {
		filterText.setOnClickListener(this);
		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
		allText.setOnClickListener(this);
		abnormalText.setOnClickListener(this);
		normalText.setOnClickListener(this);
		findViewById(R.id.reset).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		// Tapping the empty view retries the first page with a loading dialog.
		emptyView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.filter_text:
			showFilterPanel();
			break;
		case R.id.reset:
			// Reset restores the default dates and the "all" filter but does not reload. Confirm
			// performs the reload.
			setDefaultDates();
			break;
		case R.id.confirm:
			String beginDate = startDateText.getText().toString();
            String endDate = endDateText.getText().toString();
			drawerLayout.closeDrawer(drawerPanel);
			// Confirm closes the drawer and reloads from page 0 with the loading dialog.
			loadRecords(true, beginDate,endDate,true);
			break;
		case R.id.filter_outside:
			hideFilterPanel();
			break;
		case R.id.start_date:
			showDatePicker(startDateText);
			break;
		case R.id.end_date:
			showDatePicker(endDateText);
			break;
		case R.id.normal:
			// Only the three status options pass through the one-second debounce.
			if (isClickAllowed()) {
                filterText.setText("正常");
    			filterText.setTag("2");
    			hideFilterPanel();
            }
			break;
		case R.id.abnormal:
			if (isClickAllowed()) {
                filterText.setText("异常");
    			filterText.setTag("3");
    			hideFilterPanel();
            }
			break;
		case R.id.all:
			if (isClickAllowed()) {
                filterText.setText("全部");
    			filterText.setTag("1");
    			hideFilterPanel();
            }
			break;
		case R.id.show_empty_view:
			loadRecords(true, ""+startDateText.getText().toString(), ""+endDateText.getText().toString(), true);
			break;
		}
		
	}
	
	public void showDatePicker(final TextView textView) {
		String dateString = textView.getText().toString();
		Date date;
		// Empty or unparsable text opens the picker on today.
		if (TextUtils.isEmpty(dateString)){
			date = new Date();
		} else {
			try {
				date = dateFormat.parse(dateString);
			} catch (ParseException e) {
				e.printStackTrace();
				date = new Date();
			}
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int yearSelected = calendar.get(Calendar.YEAR);
		// Shifted to 1-based because the picker takes a 1-based month, matching the shift back in
		// onDateSet.
		int monthOfYearSelected = calendar.get(Calendar.MONTH)+1;
		int daySelected = calendar.get(Calendar.DATE);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(String year, String monthOfYear, String dayOfMonth, String dayOfWeek, String dateDesc) {
				Calendar selCalendar = Calendar.getInstance();
				// The picker passes its fields as strings with a 1-based month, so the month is
				// shifted back to Calendar's 0-based range. Hour, minute, second and millisecond are
				// zeroed so the comparison below is by day.
				selCalendar.set(Calendar.YEAR, Integer.valueOf(year));
				selCalendar.set(Calendar.MONTH, Integer.valueOf(monthOfYear)-1);
				selCalendar.set(Calendar.DATE, Integer.valueOf(dayOfMonth));
				selCalendar.set(Calendar.HOUR_OF_DAY, 0);
				selCalendar.set(Calendar.MINUTE, 0);
				selCalendar.set(Calendar.SECOND, 0);
				selCalendar.set(Calendar.MILLISECOND, 0);
				// before() and after() are strict, so equal start and end dates are accepted. If
				// the other field cannot be parsed, the check is skipped and the chosen date is
				// written anyway.
				if (R.id.start_date == textView.getId()) {
					if (!TextUtils.isEmpty(endDateText.getText().toString())){
						try {
							Date endDate = dateFormat.parse(endDateText.getText().toString());
							if (endDate.before(selCalendar.getTime())) {
								ToastUtil.Toast(SignInRecordactivity.this, "开始时间不应晚于结束时间");
								return;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}	
					}
				} else if(R.id.end_date == textView.getId()){
					if (!TextUtils.isEmpty(startDateText.getText().toString())) {
						try {
							Date startDate = dateFormat.parse(startDateText.getText().toString());
							if (startDate.after(selCalendar.getTime())) {
								ToastUtil.Toast(SignInRecordactivity.this, "结束时间不应早于开始时间");
								return;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}	
					}
				}
				// Reached only when the range check passes. A rejected pick leaves the old text
				// unchanged.
				textView.setText(dateFormat.format(selCalendar.getTime()));
			}
		}, yearSelected, monthOfYearSelected, daySelected, 0, 0, 0, BDTApplication.screenWidth, BDTApplication.screenHeight, "");
		Window window = datePickerDialog.getWindow();
		// The dialog is anchored to the bottom of the screen and uses the bottom-slide animation
		// style.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomAnim);
		datePickerDialog.setCancelable(true);
		datePickerDialog.show();
	}
}
