/*
 * Shows a launch advert and then hands control to MainActivity. initData requests an advert of
 * type "F". If the first item has a picture URL, Glide loads it, and once it is ready a skip
 * button appears and a countdown starts; otherwise the fragment goes straight to MainActivity.
 * Skipping or letting the countdown end calls goToMain, while tapping the image routes by the
 * advert's jump value to MainActivity, the comparison screen or a web page. goToMain forwards the
 * optType, isNeedLogin and url arguments read in initView2 plus a selection value, then finishes
 * the host activity.
 */
package com.lantania.bdt.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.activity.ProductCompareActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AdvertQueryRequest;
import com.lantania.bdt.result.ResultAdBanner;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.GlideRequests;
import com.lantania.bdt.util.MobClickUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告页
 */
public class SplashAdFragment extends BaseFragment {
	private TextView skipButton;
	private ImageView adImage;
	private CountDownTimer countDownTimer;

	/**
	 * Jump value from the first advert item, null until a successful response; handleJump treats
	 * "1" to "4" as in-app actions and anything else as a web URL.
	 */
	private String jumpUrl;
	/**
	 * Launch arguments that goToMain passes through unchanged to MainActivity.
	 */
	private String optType;
	private boolean needLogin;
	private String url;

	private void loadAdImage(String url) {
		GlideRequests glideRequests = GlideApp.with(getActivity());
		if (url.endsWith("gif")) {
			glideRequests.asGif().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		} else {
			glideRequests.asDrawable().diskCacheStrategy(DiskCacheStrategy.ALL);
		}

		glideRequests
				.load(url)
				.skipMemoryCache(true)
				.placeholder(R.mipmap.bg_splash)
				.transition(new DrawableTransitionOptions().crossFade())
				.override(BDTApplication.screenWidth, BDTApplication.screenHeight)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						// A failed image load goes straight to MainActivity with selection 0;
						// returning false keeps the target's normal failure handling.
						goToMain(0);
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						// The skip button and countdown start only once the image is shown, so the
						// countdown runs from when the advert appears.
						skipButton.setVisibility(View.VISIBLE);
						startCountDown();
						return false;
					}
				})
				.into(adImage);
	}

	/**
	 * 处理跳转
	 */
	private void handleJump(String url) {
		// A null or empty jump value does nothing.
		if (!TextUtils.isEmpty(url)) {
			// Code 1 means no jump; the countdown keeps running.
			if ("1".equals(url)) {//不跳转

			} else if ("2".equals(url)) {// 对比器
				// MainActivity starts first so it sits beneath ProductCompareActivity, then the
				// splash activity finishes.
				openActivity(getActivity(), MainActivity.class, null);
				openActivity(getActivity(), ProductCompareActivity.class, null);
				getActivity().finish();
			} else if ("3".equals(url)) {
				// Codes 3 and 4 open MainActivity with selection values 2 and 1.
				goToMain(2);
			} else if ("4".equals(url)) {
				goToMain(1);
			} else {//网页
				if (TextUtils.isEmpty(url)) {
					return;
				}
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				// The URL is passed through addOrReplaceUrlParam with key "token" and the stored
				// user token before WebViewActivity receives it.
				intent.putExtra("url", CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken()));
				// Started before the web page so MainActivity lies beneath it once the splash
				// activity finishes.
				openActivity(getActivity(), MainActivity.class, null);
				startActivity(intent);
				getActivity().finish();
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_splash_ad;
	}

	@Override
	protected void initData() {
		// BaseFragment calls initData after initView2, so the launch arguments are already read
		// when the request goes out.
		requestAd();
	}

	@Override
	protected void initListeners() {

	}

	/**
	 * 在onDestroy()中停止倒计时
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks and onFinish, so goToMain is not called after the
		// fragment is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	protected void initView2() {
		Bundle bundle = getArguments();
		optType = bundle.getString("optType", "");
		needLogin = bundle.getBoolean("isNeedLogin");
		// The fallback is the field's current value, which is null on first setup.
		url = bundle.getString("url", url);


		skipButton = (TextView) findView(R.id.skip_button);
		adImage = (ImageView) findView(R.id.iv_splash_image);
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// countDownTimer is created in onResourceReady together with showing this button;
				// cancelling keeps onFinish from calling goToMain a second time.
				countDownTimer.cancel();
				JSONObject jsonObject = new JSONObject();
				try {
					// String concatenation turns a null jump value into the text "null".
					jsonObject.put("name", "" + jumpUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AnalysisUtil.addEvent("StartPageClick", jsonObject);
				goToMain(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		adImage.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("name", "" + jumpUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AnalysisUtil.addEvent("StartPagePictureClick", jsonObject);
				// Image taps do not cancel the countdown, so after code 1 the splash still moves
				// on to MainActivity when time runs out.
				handleJump(jumpUrl);
                MobClickUtil.OnEvent(getContext(),"appLaunchAds_click_nums","ad_url",jumpUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void requestAd() {
		AdvertQueryRequest request = new AdvertQueryRequest();
		request.advertType = "F";
		HttpRequests.sendRequest(request, ResultAdBanner.class, new HttpTask.Callback<ResultAdBanner>() {

			@Override
			public void OnFailed(ResultAdBanner response) {
				goToMain(0);
			}

			@Override
			public void OnSuccess(ResultAdBanner response) {
				// Needs a non-empty data list whose first item has a picture URL; otherwise a
				// StartPageView event with an empty name is logged and the app moves on to
				// MainActivity.
				if (response != null && response.getData() != null && response.getData().size() != 0
						&& response.getData().get(0).getPictureurl() != null) {

					loadAdImage(response.getData().get(0).getPictureurl());
					// Set right after the image load is started, so a tap on the placeholder
					// before this line passes null.
					jumpUrl = response.getData().get(0).getJumpurl();
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("name", jumpUrl);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AnalysisUtil.addEvent("StartPageView", jsonObject);
				} else {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("name", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AnalysisUtil.addEvent("StartPageView", jsonObject);
					goToMain(0);
				}
			}
		});
	}

	private void startCountDown() {
		// 5500 ms total with 1000 ms ticks: ticks near 5500, 4500, 3500, 2500 and 1500 ms show 5,
		// 4, 3, 2 and 1 after integer division.
		countDownTimer = new CountDownTimer(5500, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				skipButton.setText(String.format("跳过 %ss", millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				goToMain(0);
			}
		}.start();
	}

	private void goToMain(int valueSelect) {
		// Skipped once the fragment is detached, for example when a late network or Glide callback
		// arrives after the activity is gone.
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), MainActivity.class);
			intent.putExtra("optType", optType);
			intent.putExtra("isNeedLogin", needLogin);
			intent.putExtra("url", url);
			// 0 by default, or 2 and 1 for jump codes 3 and 4.
			intent.putExtra("valueSelect", valueSelect);
			startActivity(intent);
			// Finishing removes the splash activity from the back stack.
			getActivity().finish();
		}
	}
}
