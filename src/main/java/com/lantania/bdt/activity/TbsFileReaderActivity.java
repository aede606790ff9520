/*
 * Displays a document in a reader view, either from a local path passed in the launching intent or
 * by downloading it from a URL, and adds news actions around it. initView reads the extras and
 * opens the local file, or starts a download whose result comes back through the handler. When a
 * news id is present, it also fetches article details, which set the collect state, the share
 * button visibility, an optional question dialog and the bottom bar. The collected flag links the
 * detail load and the collect button: onClick uses it to choose between the collect and cancel
 * requests, and their success callbacks update it and the icon.
 */
package com.lantania.bdt.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.request.CancelArticleCollectionRequest;
import com.lantania.bdt.request.ArticleDetailRequest;
import com.lantania.bdt.request.StoreProductRequest;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.http.HttpClient;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.ResultCancelArticle;
import com.lantania.bdt.result.ResultCollectionProduct;
import com.lantania.bdt.result.ResultNewsDetail;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.TbsFileReaderView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

/**
 * 阅读文件
 */
public class TbsFileReaderActivity extends BaseActicity implements View.OnClickListener {

	/**
	 * Found in initView and used by openFile; stopped in onDestroy.
	 */
	private TbsFileReaderView readerView;

	private String filePath;
	private String newsId;
	private String url;
	private String title;
	private ImageView shareButton, collectButton;
	private LinearLayout bottomLayout;
	private BDTTitleView titleView;
	/**
	 * Stays false until the detail load or a successful collect sets it, and decides which request
	 * the collect button sends.
	 */
	private boolean collected = false;

	private String questionUrl;
	private ResultNewsDetail.DTONewsShare shareInfo;

	/**
	 * Read from the intent with a default of true; only controls the bottom bar's initial
	 * visibility.
	 */
	private boolean isNews = true;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tbs_reader;
	}

	/**
	 * A missing file is ignored silently, leaving the reader empty with no message.
	 */
	private void openFile(String path) {
		File pdfFile = new File(path);
		if (pdfFile.exists()) {
			readerView.openFile(pdfFile);
		}
	}

	@Override
	protected void initView() {
		Bundle bundle = getIntent().getExtras();
		filePath = bundle.getString("path");
		title = bundle.getString("title");
		newsId = bundle.getString("newsId");
		url = bundle.getString("url");

		isNews = bundle.getBoolean("isNews", true);

		titleView = findViewById(R.id.titleView);

		// The title is hidden whenever a "noTitle" extra is present, whatever its value.
		titleView.setTitleText(getIntent().getStringExtra("noTitle") == null ? title : "");
		collectButton = findViewById(R.id.collectButton);
		shareButton = findViewById(R.id.shareButton);
		bottomLayout = findViewById(R.id.bottomLayout);
		// The right title icon, which returns home, is shown only when a news id was passed.
		if (TextUtils.isEmpty(newsId)) {
			titleView.setRightTitleIvVisible(View.GONE);
		} else {
			titleView.setRightTitleIvVisible(View.VISIBLE);
		}

		if (isNews) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}

		titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {

			@Override
			public void onRightClick() {

				// Restarts MainActivity with the gohome flag and finishes this screen.
				Intent intent = new Intent(TbsFileReaderActivity.this, MainActivity.class);
				intent.putExtra("gohome", true);
				startActivityWithAnim(intent);
				finish();
			}
		});

		// Must be assigned before openFile or requestData runs, since both end up using the reader
		// view.
		readerView = findViewById(R.id.readerView);

		// A local path takes precedence; the URL is downloaded only when no path was given.
		if (!TextUtils.isEmpty(filePath)) {
			openFile(filePath);
		} else {
			requestData();
		}

		// Runs regardless of which branch supplied the file.
		if (!TextUtils.isEmpty(newsId)) {
			loadNewsDetail();
		}
	}

	@Override
	protected void bindListeners() {
		shareButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shareButton:
			DialogUtil.showChooseShareLayout(TbsFileReaderActivity.this, title, title, true, "", url);
			break;
		case R.id.collectButton:
			if (collected) {
				cancelCollect();
			} else {
				collect();
			}
			break;

		}
		// Runs after the switch, so every click is tracked, not just the two handled buttons.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		readerView.stopReader();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shared with the question dialog's click listeners, which read it when clicked; it is
	 * assigned before the dialog is shown.
	 */
	AlertDialog dialog = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoading();
			if (msg.what == 1) {
				openFile(msg.obj.toString());
			} else {
				ToastUtil.Toast(TbsFileReaderActivity.this, "数据加载失败");
			}
		}
	};

	private void requestData() {
		// Dismissed in the handler once the download reports back.
		showLoading("正在加载数据...");
		HttpClient.getInstance().downloadPdf(url, handler);
	}

	private void cancelCollect() {
		CancelArticleCollectionRequest request = new CancelArticleCollectionRequest();
		request.type = "1";
		// newsId must be numeric text, or Integer.valueOf throws NumberFormatException. This path
		// is reached only when collected is true, and that flag is set only by the detail load or
		// collect, both of which require a news id.
		request.articleId = Integer.valueOf(newsId);
		request.token = UserPrefs.getUserToken();
		HttpRequests.sendRequest(request, ResultCancelArticle.class, new Callback<ResultCancelArticle>() {

			@Override
			public void OnSuccess(ResultCancelArticle result) {
				// Only a true result flips the state back; false leaves collected and the icon
				// unchanged.
				if (result.data) {
					ToastUtil.Toast(TbsFileReaderActivity.this, "取消收藏成功");
					collected = false;
					collectButton.setImageResource(R.drawable.collect);
				} else {
					ToastUtil.Toast(TbsFileReaderActivity.this, "取消收藏失败");
				}
			}

			// A failed request leaves the state unchanged and shows nothing.
			@Override
			public void OnFailed(ResultCancelArticle result) {

			}
		});
	}

	private void collect() {
		// Without a news id there is no article to store, so the click does nothing.
		if (TextUtils.isEmpty(newsId)) {
			return;
		}
		StoreProductRequest request = new StoreProductRequest();
		request.type = "1";
		request.articleId = Integer.valueOf(newsId);
		request.token = UserPrefs.getUserToken();
		HttpRequests.sendRequest(request, ResultCollectionProduct.class, new Callback<ResultCollectionProduct>() {

			@Override
			public void OnSuccess(ResultCollectionProduct result) {
				// Success is assumed from the callback alone; the result body is not inspected.
				ToastUtil.Toast(TbsFileReaderActivity.this, "收藏成功");
				collected = true;
				collectButton.setImageResource(R.drawable.collect_yes);
			}

			@Override
			public void OnFailed(ResultCollectionProduct result) {

			}
		});
	}

	private void loadNewsDetail() {
		ArticleDetailRequest request = new ArticleDetailRequest();
		request.token = UserPrefs.getUserToken();
		request.articleId = newsId;
		HttpRequests.sendRequest(request, ResultNewsDetail.class, new Callback<ResultNewsDetail>() {

			@Override
			public void OnSuccess(ResultNewsDetail result) {
				ResultNewsDetail.DTONewsData data = result.data;
				if (data != null) {
					// isstore sets both the toggle flag and the matching icon, so the next click
					// sends the opposite request.
					collected = result.data.isstore;
					if (result.data.isstore) {
						collectButton.setImageResource(R.drawable.collect_yes);
					} else {
						collectButton.setImageResource(R.drawable.collect);
					}
					shareButton.setImageResource(R.drawable.share);

					if (result.data.allow_share) {
						shareButton.setVisibility(View.VISIBLE);
					} else {
						shareButton.setVisibility(View.GONE);
					}
					ResultNewsDetail.DTONewsQuestion question = result.data.question;
					// The question URL is recorded whenever a question exists, but the dialog
					// appears only when isanswer is true.
					if (question != null) {
						questionUrl = question.url;
						if (result.data.question.isanswer) {
							showQuestionDialog(result.data.question.url);
						}
					}
					shareInfo = result.data.share_info;
					// Shown after any successful detail load, even when isNews hid the bar
					// initially.
					showBottomLayout();
				}
			}

			@Override
			public void OnFailed(ResultNewsDetail result) {

			}
		});
	}

	private void showBottomLayout() {

		// The animation starts before the bar becomes visible, so it slides in rather than
		// appearing at once.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
		bottomLayout.startAnimation(animation);
		bottomLayout.setVisibility(View.VISIBLE);
	}

	private void showQuestionDialog(final String url) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_question, null);
		TextView tryAgain = dialogView.findViewById(R.id.tryAgain);
		TextView answerQuestion = dialogView.findViewById(R.id.answerQuestion);
		tryAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				dialog.cancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});
		answerQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				dialog.cancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});
		// setOnClickListener keeps a single listener, so this one replaces the previous one. A tap
		// opens the question page and then closes the dialog.
		answerQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				openWebPage(url);
				dialog.cancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		builder.setView(dialogView);
		dialog = builder.create();
		dialog.show();

		// The window attributes are changed after show(). The background is made transparent and
		// the width is set to 86% of the screen, e.g. 1080 * 0.86 = 928.8, truncated to 928.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		params.width = (int) (BDTApplication.screenWidth * 0.86);
		dialog.getWindow().setAttributes(params);

	}

	/**
	 * Opens the page in WebViewActivity, passing the URL and a fromnews flag.
	 */
	private void openWebPage(String url) {
		Intent newsContentIntent = new Intent(this, WebViewActivity.class);
		newsContentIntent.putExtra("url", url);
		newsContentIntent.putExtra("fromnews", true);
		startActivityWithAnim(newsContentIntent);
	}

}
