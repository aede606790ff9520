/*
 * Hosts a feedback form and a reply list on one screen. The form is the activity's own layout, and
 * MyReplyFragment sits in the my_reply_fr container, where it is toggled with hide and show
 * transactions rather than replaced. Whether that fragment is hidden is the state that both the
 * title back arrow and the system back key read. showFeedbackForm and showReplyView change that
 * state together with the title bar. bindListeners and initData use views that initView looks up,
 * so they depend on initView having run first. Submitting validates the fields locally, sends a
 * FeedbackRequest and on success clears the form and switches to the reply list.
 */
package com.lantania.bdt.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.fragment.MyReplyFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.FeedbackRequest;
import com.lantania.bdt.result.ResultFanKui;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackActivity extends BaseActicity implements View.OnClickListener {

	/**
	 * Created once in initView and kept for the activity's lifetime; which of the two screens is
	 * showing depends on whether this fragment is hidden, not on whether it is attached.
	 */
	private MyReplyFragment replyFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void bindListeners() {

		wordLimitLabel.setText("/200");

		// The length filter caps the content at 200 characters, so the counter set by the watcher
		// below ranges from 0 to 200 and matches the "/200" label.
		contentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		contentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				contentCounter.setText(s.length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	protected void initData() {
		submitButton.setOnClickListener(this);

	}

	@Override
	protected void initView() {

		titleView = (BDTTitleView) findViewById(R.id.titleView);
		submitButton = (TextView) findViewById(R.id.submit_suggest_btn);
		contentInput = (EditText) findViewById(R.id.suggest_content_et);
		contactInput = (EditText) findViewById(R.id.suggest_contact_et);
		contentCounter = (TextView) findViewById(R.id.suggest_counter_tv);

		wordLimitLabel = (TextView)findViewById(R.id.suggest_word_limit);


		titleView.setTitleTextRightVisible(true);
		titleView.setTitleTextRight("我的回复");

		titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
			@Override
			public void onRightClick() {
				showReplyView();
			}
		});

		titleView.setOnClickTitleCloseView(new BDTTitleView.TitleCloseListener() {
			@Override
			public void onCloseClick() {
				setResult(1);
				finish();
			}
		});

		titleView.setOnClickBackView(new BDTTitleView.BackClickListener() {
			@Override
			public void onBackClick() {
				// Same rule as onBackPressed: a hidden fragment means the form is showing, so back
				// leaves the activity; otherwise back returns from the reply list to the form.
				if (replyFragment.isHidden()) {
					finish();
				} else {
					showFeedbackForm();
				}
			}
		});
		// The fragment is added here and then hidden by the showFeedbackForm call at the end of
		// initView, so the form is what the user sees first.
		replyFragment = new MyReplyFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.my_reply_fr, replyFragment);
		transaction.commit();

		showFeedbackForm();
	}

	private void showFeedbackForm() {

		titleView.setTitleText("意见反馈");
		titleView.setTitleTextRightVisible(true);
		titleView.setTitleCloseVisible(false);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(replyFragment);
		transaction.commit();

	}

	/**
	 * 显示我的回复列表
	 */
	private void showReplyView() {
		// 隐藏软件盘
		ViewUtil.closeKeyboard(FeedbackActivity.this);

		// Mirror of showFeedbackForm: the right-hand title action is hidden and the close button
		// shown while the replies are visible.
		titleView.setTitleText("我的回复");
		titleView.setTitleTextRightVisible(false);
		titleView.setTitleCloseVisible(true);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.show(replyFragment);
		transaction.commit();
		// Replies are requested again every time this view is shown, including right after a
		// successful submission.
		replyFragment.loadReplies(0, false);
	}

	/**
	 * Checks run in order and stop at the first failure with a toast. The contact must be either
	 * all digits or an address accepted by isValidEmail, so "12345" passes and "abc" fails. An
	 * empty contact is rejected separately because the digits pattern alone would accept it.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(contentInput.getText().toString())) {
			ToastUtil.Toast(FeedbackActivity.this, "输入的内容不能为空");
			return false;
		} else if (TextUtils.isEmpty(contactInput.getText().toString())) {
			ToastUtil.Toast(FeedbackActivity.this, "请输入手机号、QQ或邮箱");
			return false;
		} else if (!isDigitsOnly(contactInput.getText().toString()) && !isValidEmail(contactInput.getText().toString())) {
			ToastUtil.Toast(FeedbackActivity.this, "请输入手机号、QQ或邮箱");
			return false;
		}
		return true;
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		if (replyFragment.isHidden()) {
			finish();
		} else {
			showFeedbackForm();
		}
	}

	public static boolean isValidEmail(String emailId) {
		boolean isValid = false;
		// A null emailId makes the matcher throw, and the empty catch turns that into a false
		// result.
		try {
			CharSequence inputStr = emailId;
			String expression = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) {
				isValid = true;
			}
		} catch (Exception e) {
		}
		return isValid;
	}

	public static boolean isDigitsOnly(String str) {
		// The star lets the empty string match, so empty input has to be rejected before this is
		// relied on.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		// The analytics click is recorded on both exits: here before the early return and again at
		// the end of the method.
		if (!validateInput()) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		final String content = contentInput.getText().toString().trim();
		final String contact = contactInput.getText().toString().trim();


		FeedbackRequest request = new FeedbackRequest();
		// user Token
		request.token = UserPrefs.getUserToken();
		// 反馈内容
		request.feedback = content;
		//联系方式
		request.contact = contact;

		// 业务请求
		HttpRequests.sendRequest(request, ResultFanKui.class, new HttpTask.Callback<ResultFanKui>() {

			@Override
			public void OnFailed(ResultFanKui t) {
				dismissLoading();
				ToastUtil.Toast(FeedbackActivity.this, t.msg);
			}

			@Override
			public void OnSuccess(ResultFanKui t) {

				// The inputs are cleared before switching to the reply list, so going back to the
				// form shows it empty.
				contentInput.setText("");
				contactInput.setText("");
				dismissLoading();
				ToastUtil.Toast(FeedbackActivity.this, "提交成功");
				// 显示回复
				showReplyView();
			}
		});
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public TextView submitButton;
	public EditText contentInput;
	public EditText contactInput;
	public TextView contentCounter;
	public TextView wordLimitLabel;
	private BDTTitleView titleView;
}
