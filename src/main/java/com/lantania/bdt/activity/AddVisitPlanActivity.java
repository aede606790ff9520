/*
 * Creates a visit plan, or edits one when an AccessingList arrives in the "EditPlan" extra.
 * initView reads that extra and finds the views, and initData then fills the form from it, so
 * initData needs initView to have run first. The customer comes back from CustomerActivity through
 * onActivityResult, the date from a bottom date picker, and the text from a watcher. All three are
 * stored in fields that the submit methods read. Submitting checks the date and the customer,
 * sends an add or edit request, and closes the screen on success.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.request.AddPlanRequest;
import com.lantania.bdt.request.EditPlanRequest;
import com.lantania.bdt.result.AccessingList;
import com.lantania.bdt.result.AddCustomPlanResult;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.datepicker.DatePickerDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddVisitPlanActivity extends BaseActicity {

	private BDTTitleView titleBar;

	private TextView customerView;
	private TextView dateView;
	public TextView wordCountView;
	public TextView maxLengthView;
	public EditText contentEdit;

	private TextView submitButton;

	/**
	 * Non-null means edit mode: it decides the title, which request is sent, and where planId
	 * comes from.
	 */
	private AccessingList editPlan;
	private String visitDate;
	private String customerCode;
	private String customerName;
	/**
	 * The text watcher updates this on every change; in add mode it stays null until the user
	 * types.
	 */
	private String content;
	private int planId;

	/**
	 * Parses the date shown and formats the chosen one, so the label and visitDate always share
	 * one pattern.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_plan;
	}

	@Override
	protected void initData() {
		if (editPlan != null) {
			titleBar.setTitleText("修改计划");

			planId = editPlan.id;
			visitDate = editPlan.plan_date;
			dateView.setText(editPlan.plan_date);

			customerCode = editPlan.custom_code;
			customerName = editPlan.custom_name;
			customerView.setText(editPlan.custom_name);

			content = editPlan.plan_content;
			contentEdit.setText(content);
			// Puts the cursor after the loaded text; empty or null content places it at 0.
			contentEdit
					.setSelection(TextUtils.isEmpty(content) ? 0 : content
							.length());
		} else {
			titleBar.setTitleText("添加计划");
		}
	}

	@Override
	protected void initView() {

		editPlan = (AccessingList) getIntent().getSerializableExtra("EditPlan");

		titleBar = (BDTTitleView) findViewById(R.id.titleView);

		submitButton = (TextView) findViewById(R.id.submit);

		customerView = (TextView) findViewById(R.id.customer);
		customerView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				Intent intent = new Intent(AddVisitPlanActivity.this,
						CustomerActivity.class);
				// Request code 1234 is checked in onActivityResult to read the chosen customer
				// back.
				intent.putExtra("SOURCE", 2);
				startActivityForResult(intent, 1234);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		dateView = (TextView) findViewById(R.id.date);
		dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				showDatePicker(dateView);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		contentEdit = (EditText) findViewById(R.id.contentEditTv);
		wordCountView = (TextView) findViewById(R.id.wordCountCt);
		maxLengthView = (TextView) findViewById(R.id.maxWordCountCt);

		submitButton.setBackgroundResource(R.drawable.select_general_bigbt_bg);
		submitButton.setTextColor(getResources().getColor(R.color.white));
		submitButton.setEnabled(true);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (editPlan != null) {
					submitEditPlan();
				} else {
					submitAddPlan();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void submitAddPlan() {
		// Only the date and the customer name are checked; empty plan content is sent as it is.
		if (TextUtils.isEmpty(visitDate)) {
			ToastUtil.Toast(this, "请选择拜访日期");
			return;
		}

		if (TextUtils.isEmpty(customerName)) {
			ToastUtil.Toast(this, "请选择拜访客户");
			return;
		}

		// Both callbacks dismiss this loading indicator.
		showLoading("努力加载中");

		AddPlanRequest request = new AddPlanRequest();
		request.isPlan = "1";
		request.customCode = customerCode;
		request.customName = customerName;
		request.planContent = content;
		request.planDate = visitDate;
		HttpRequests.sendRequest(request, AddCustomPlanResult.class,
				new Callback<AddCustomPlanResult>() {

					@Override
					public void OnFailed(AddCustomPlanResult task) {
						dismissLoading();
						ToastUtil.Toast(AddVisitPlanActivity.this, task.msg);
					}

					@Override
					public void OnSuccess(AddCustomPlanResult task) {
						dismissLoading();
						ToastUtil.Toast(AddVisitPlanActivity.this, "添加成功");
						// Closes the screen only on success; on failure the form stays open for
						// another try.
						finish();
					}
				});
	}

	private void submitEditPlan() {
		if (TextUtils.isEmpty(visitDate)) {
			ToastUtil.Toast(this, "请选择拜访日期");
			return;
		}

		if (TextUtils.isEmpty(customerName)) {
			ToastUtil.Toast(this, "请选择拜访客户");
			return;
		}

		showLoading("努力加载中");

		EditPlanRequest request = new EditPlanRequest();
		// Carries the id of the plan being edited, copied from editPlan in initData.
		request.planId = planId;
		request.customCode = customerCode;
		request.customName = customerName;
		request.planContent = content;
		request.planDate = visitDate;
		HttpRequests.sendRequest(request, AddCustomPlanResult.class,
				new Callback<AddCustomPlanResult>() {

					@Override
					public void OnFailed(AddCustomPlanResult task) {
						dismissLoading();
						ToastUtil.Toast(AddVisitPlanActivity.this, task.msg);
					}

					@Override
					public void OnSuccess(AddCustomPlanResult task) {
						dismissLoading();
						ToastUtil.Toast(AddVisitPlanActivity.this, "修改成功");
						finish();
					}
				});
	}

	/**
	 * Opens the picker at the date already shown, or at today when the label is empty or cannot be
	 * parsed.
	 */
	public void showDatePicker(final TextView dateTextView) {
		String dateString = dateTextView.getText().toString();
		Date date;

		if (TextUtils.isEmpty(dateString)) {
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
		int curYear = calendar.get(Calendar.YEAR);
		// Calendar months count from 0, so one is added for the picker; onDateSet subtracts it
		// again.
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog mDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(String year, String month,
							String day, String hour, String minute) {
						// The chosen day keeps the current clock time, while formatting and
						// reparsing now gives today at midnight. Choosing today therefore passes,
						// and choosing yesterday is rejected.
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR, Integer.valueOf(year));
						calendar.set(Calendar.MONTH,
								Integer.valueOf(month) - 1);
						calendar.set(Calendar.DATE, Integer.valueOf(day));
						Date curDate = new Date(System.currentTimeMillis());

						try {
							String currentDateString = dateFormat
									.format(curDate);
							Date date = dateFormat.parse(currentDateString);

							if (date.getTime() > calendar.getTime().getTime()) {
								ToastUtil.Toast(
										AddVisitPlanActivity.this,
										"选择日期应不早于当前日期");
								return;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// Stored and shown in the same pattern that showDatePicker parses the next
						// time it opens.
						visitDate = dateFormat.format(calendar.getTime());
						dateTextView.setText(visitDate);
					}
				}, curYear, curMonth, curDay, 0, 0, 0,
				BDTApplication.screenWidth, BDTApplication.screenHeight, "");

		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM); // 底部
		dialogWindow.setWindowAnimations(R.style.SlideBottom); // 底部

		// Limits the years the picker offers.
		mDialog.setMinYear(2018);
		mDialog.setMaxYear(2218);
		mDialog.setCancelable(true);
		mDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for request 1234 updates the customer; a cancelled pick keeps
		// the previous one.
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			customerCode = data.getStringExtra("CODE");
			customerName = data.getStringExtra("NAME");
			customerView.setText(customerName);
		}
	}

	@Override
	protected void bindListeners() {
		// The label and the length filter both use 120, so the counter's maximum matches the real
		// limit.
		maxLengthView.setText("/120");
		contentEdit
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						120) });
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				// Counts the characters of the whole text after each change, which the length
				// filter caps at 120.
				wordCountView.setText("" + charSequence.length());
			}

			@Override
			public void beforeTextChanged(CharSequence textWatcher, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				content = editable.toString();
			}
		});
	}
}
