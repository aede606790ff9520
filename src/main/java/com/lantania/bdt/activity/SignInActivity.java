/*
 * Runs the attendance sign-in screen: it shows banners, a clock running on server time, and a
 * sign-in button whose state depends on the time of day. On resume it checks the stored location
 * preference and the runtime permission, starts a one-shot AMap location, and reloads the sign-in
 * data. That data replaces the sign-in window bounds, the day's sign-in record and a calendar
 * seeded with server time. startClock then advances that calendar once a second, and
 * updateSignState picks the button state on each tick. Tapping the button opens a map dialog; the
 * chosen place goes to doSignInOrOff, whose success result becomes the local sign-in record.
 */
package com.lantania.bdt.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AttendanceSignRequest;
import com.lantania.bdt.request.GetBannerRequest;
import com.lantania.bdt.request.SignEntranceRequest;
import com.lantania.bdt.result.BannerListResult;
import com.lantania.bdt.result.ResultSignInAndOff;
import com.lantania.bdt.result.ResultSignInInit;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.LogUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.SupperBanner.SupperBannerView;
import com.lantania.bdt.widget.OptionsDialog;
import com.lantania.bdt.widget.SignInMapDialog;
import com.tencent.qcloud.xiaoshipin.R;

import permissions.dispatcher.PermissionUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class SignInActivity extends BaseActicity implements OnClickListener, AMapLocationListener {

	private BDTTitleView titleView;
	private LinearLayout signInButton;
	private TextView signInStatusText, currentTimeText, signInPlaceText, weekdayText, dateText, tipText, greetingText;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7) to
	 * index 6.
	 */
	public static final String[] WEEK_NAMES = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	/**
	 * Holds the server time. loadSignInInit assigns it just after startClock, and the clock task
	 * adds one second to it on each tick.
	 */
	private Calendar calendar;
	// 服务器返回当天签入签出时间
	private ResultSignInInit.SignInTime signInTime, signOutTime;
	/**
	 * Cancelled in onPause and replaced in startClock, so only one ticker runs per init load.
	 */
	private Timer clockTimer;
	private TimerTask clockTask;
	private SupperBannerView bannerView;
	private ViewGroup bannerIndicatorContainer;
	/**
	 * Index of the indicator dot currently shown as selected; onPageSelected updates it.
	 */
	private int currentBannerIndex;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
	private boolean permissionRequested = false;
	private boolean permissionDenied = false;
	private AMapLocationClient locationClient;
	private DecimalFormat twoDigitFormat = new DecimalFormat("00");
	/**
	 * Window bounds in seconds since midnight; loadSignInInit overwrites all four with server
	 * values. Defaults: 27000 is 07:30, 34200 is 09:30, 43200 is 12:00 and 64800 is 18:00.
	 */
	private int inStartSeconds = 60 * 60 * 7 + 30 * 60;
	private int inEndSeconds = 60 * 60 * 9 + 30 * 60;
	private int outStartSeconds = 60 * 60 * 12;
	private int outEndSeconds = 60 * 60 * 18;
	/**
	 * Link strings handed to the banner view. The picture for each position is fetched separately
	 * in loadImage from the matching banner's address.
	 */
	private List<String> bannerLinks = new ArrayList<>();
	private List<BannerListResult.Banner> banners;
	/**
	 * Size of the last banner list shown. showBanners skips the rebuild when a new list has the
	 * same size, even if its contents differ.
	 */
	private int bannerCount;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sign_in;
	}

	@Override
	protected void initView() {
		titleView = (BDTTitleView) findViewById(R.id.titleView);
		signInButton = (LinearLayout) findViewById(R.id.sign_in_button);
		signInStatusText = (TextView) findViewById(R.id.sign_in_status_text);
		currentTimeText = (TextView) findViewById(R.id.current_time_text);
		findViewById(R.id.sign_in_record_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the sign-in history page in the in-app web view, built on the configured
				// base URL.
				Intent intent = new Intent(SignInActivity.this, WebViewActivity.class);
				intent.putExtra("url", UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/signInRecord");
				startActivity(intent);
				AnalysisUtil.addEvent("SigninRecord");
			}
		});
		signInPlaceText = (TextView) findViewById(R.id.sign_in_place_text);
		weekdayText = (TextView) findViewById(R.id.weekday_text);
		dateText = (TextView) findViewById(R.id.date_text);
		tipText = (TextView) findViewById(R.id.tip_text);
		greetingText = (TextView) findViewById(R.id.greeting_text);
		bannerIndicatorContainer = (ViewGroup) findViewById(R.id.indicator_container);
		bannerView = (SupperBannerView) findViewById(R.id.bannerView);
		bannerView.setItemClickListener(new SupperBannerView.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				onBannerClick(position);
			}
		});
		bannerView.setImageLoadListener(new SupperBannerView.ImageLoadListener() {
			@Override
			public void onPageSelected(int prePosition) {
				// Both dots must exist before any background changes. With a single banner no
				// indicators are added, so both lookups return null and nothing is repainted.
				View newCurrentSpot = bannerIndicatorContainer.getChildAt(prePosition);
				View newCurrentSpot2 = bannerIndicatorContainer.getChildAt(currentBannerIndex);
				if (newCurrentSpot != null) {
					if (newCurrentSpot2 != null) {
						newCurrentSpot2.setBackgroundResource(R.drawable.sp_indicator_normal);
						newCurrentSpot.setBackgroundResource(R.drawable.sp_indicator_selected);
					}
				}
				// Stored even when no dot changed, so the next page change clears the right dot.
				currentBannerIndex = prePosition;
			}

			@Override
			public void loadImage(ImageView view, int position) {
				// Relies on banners having been assigned in loadBanners before showBanners gave
				// the view its URLs.
				GlideApp.with(SignInActivity.this)
						.asBitmap()
						.load(banners.get(position).address)
						.placeholder(R.drawable.home_banner_placeholder)
						.into(view);
			}
		});
		// Banners load once per activity creation, not on every resume.
		loadBanners();
		AnalysisUtil.addEvent("SigninPageView");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void bindListeners() {
		signInButton.setOnClickListener(this);
		findViewById(R.id.settings_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the stored preference allows location, the button either asks for the
				// runtime permission again after a denial in this activity or opens the system
				// details page for this app. Otherwise an options dialog is shown first, and it
				// asks only if the preference has become enabled.
				if (UserPrefs.isAddressPermission()) {
					if (permissionDenied) {
						ActivityPermissions.requestLocation(SignInActivity.this);
					} else {
						Uri packageURI = Uri.parse("package:" + getPackageName());
						Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
						startActivity(intent);
					}
				} else {
					new OptionsDialog(SignInActivity.this, true, false, false, false, new OptionsDialog.ActionListener() {
						@Override
						public void onAction() {
							if (UserPrefs.isAddressPermission()) {
								ActivityPermissions.requestLocation(SignInActivity.this);
							}
						}
					}).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Decision order: preference off shows the notice; permission held starts location; the
		// rationale case asks once unless already denied here. The last branch asks only once per
		// activity instance, so a "never ask again" state does not re-prompt on every resume.
		if (!UserPrefs.isAddressPermission()) {
			findViewById(R.id.no_network_content).setVisibility(View.VISIBLE);
		} else if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			startLocation();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			if (!permissionDenied) {
				ActivityPermissions.requestLocation(this);
				permissionRequested = true;
			}
		} else if (!permissionRequested) {
			ActivityPermissions.requestLocation(this);
			permissionRequested = true;
		}
		// Runs on every resume, whatever the permission outcome. This restarts the clock that
		// onPause cancelled.
		loadSignInInit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 关闭系统定时器
		if (clockTimer != null) {
			clockTimer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// The client is released here and nulled, so startLocation builds a fresh one if the
		// activity is reused.
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
		super.onDestroy();
	}

	@Override
	public void onLocationGranted() {
		super.onLocationGranted();
		startLocation();
	}

	@Override
	public void onLocationNeverAskAgain() {
		findViewById(R.id.no_network_content).setVisibility(View.VISIBLE);
	}

	@Override
	public void onLocationDenied() {
		super.onLocationDenied();
		permissionDenied = true;
		findViewById(R.id.no_network_content).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sign_in_button) {
			AnalysisUtil.addEvent("IconClickSignin");
			// Stops before the map dialog when the device location service is off, and shows a
			// dialog offering to enable it.
			if (!CommonUtil.isLocationEnabled()) {
				DialogUtil.showLocationAlert(this, "去开启", "请打开位置信息以获取签到地理位置");
				return;
			}
			SignInMapDialog dialog = new SignInMapDialog(this, null);
			dialog.setSignInListener(new SignInMapDialog.SignInListener() {
				@Override
				public void onSignIn(LatLng latLng, String place) {
					// Empty strings stand in when the dialog gives no coordinates. doSignInOrOff
					// puts only token and place on the request.
					String latitude = "";
					String longitude = "";
					if (latLng != null) {
						latitude = latLng.latitude + "";
						longitude = latLng.longitude + "";
					}
					// This path always passes true, so the result is stored as a sign-in, not a
					// sign-out.
					doSignInOrOff(true, latitude, longitude, place);
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 12 shows the notice. Any other code, including a successful fix, hides it.
		if (amapLocation.getErrorCode() == 12) {
			findViewById(R.id.no_network_content).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.no_network_content).setVisibility(View.GONE);
		}
	}

	private void addBannerIndicators(List<BannerListResult.Banner> banners) {
		bannerIndicatorContainer.removeAllViews();
		// Every dot is 5dp square and starts unselected; each dot after the first gets an 8dp left
		// gap.
		for (int i = 0; i < banners.size(); i++) {
			View v = new View(this);
			v.setBackgroundResource(R.drawable.sp_indicator_normal);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtil.dip2px(5), DipUtil.dip2px(5));
			if (i != 0) {
				params.leftMargin = DipUtil.dip2px(8);
			}
			v.setLayoutParams(params);
			bannerIndicatorContainer.addView(v);
		}
	}

	private void onBannerClick(int item) {
		MobClickUtil.OnEvent(this, "BannerCount");
		BannerListResult.Banner banner = banners.get(item);
		JSONObject json = new JSONObject();
		try {
			json.put("name", banners.get(item).name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AnalysisUtil.addEvent("AdClick", json);

		// A banner that needs login sends a logged-out user to the login screen instead of its
		// link.
		if (banner.needLogin && UserPrefs.isLoggedOut()) {
			startActivity(new Intent(SignInActivity.this, LoginActivity.class));
			return;
		}
		if (!TextUtils.isEmpty(banner.link)) {
			// This check is already covered by the enclosing condition.
			if (TextUtils.isEmpty(banner.link)) {
				return;
			}
			Intent intent = new Intent(SignInActivity.this, WebViewActivity.class);
			// The current user token is added to the banner link, or replaces an existing token
			// parameter, before the page opens.
			intent.putExtra("url", CommonUtil.addOrReplaceUrlParam(banner.link, "token", UserPrefs.getUserToken()));
			startActivity(intent);
		}
	}

	/**
	 * time 服务器时间
	 */
	private void updateSignState(long time) {
		Calendar calendar = Calendar.getInstance();
		Date date = new Date(time);
		calendar.setTime(date);
		LogUtil.i("dsy", "currentServer Time-->" + timeFormat.format(new Date(time)));
		// Seconds since midnight of the server time. For example, 08:15:30 gives 8*3600 + 15*60 +
		// 30 = 29730.
		int present = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
		// Exactly midnight (0) does not match here; it falls through to the final branches.
		if (present > 0 && present < inStartSeconds) {
			setOutOfSignWindow();
		} else if (present >= inStartSeconds && present < inEndSeconds + 60) {
			if (signInTime != null) {
				setSignedState();
			} else {
				setSignInAvailable();
			}
		} else if (present >= inEndSeconds + 60 && present < outStartSeconds + 59) {
			if (signInTime != null) {
				setSignedState();
			} else {
				setOutOfSignWindow();
			}
		} else if (signInTime != null) {
			setSignedState();
		} else {
			setOutOfSignWindow();
		}

	}

	private void loadBanners() {
		// 获取横幅广告
		GetBannerRequest bannerRequest = new GetBannerRequest();
		// Requests the banner channel "10". Failures are ignored, which leaves the banner area as
		// it was.
		bannerRequest.channel = "10";
		HttpRequests.sendRequest(bannerRequest, BannerListResult.class, new HttpTask.Callback<BannerListResult>() {
			@Override
			public void OnSuccess(BannerListResult result) {
				// A null or empty list hides the banner area and leaves banners unassigned.
				if (result.data == null || result.data.size() == 0) {
					findViewById(R.id.banner_content).setVisibility(View.GONE);
					return;
				}
				banners = result.data;
				findViewById(R.id.banner_content).setVisibility(View.VISIBLE);
				showBanners(result.data);
			}

			@Override
			public void OnFailed(BannerListResult result) {
			}
		});
	}


	public void showBanners(List<BannerListResult.Banner> result) {
		if (result.size() == bannerCount) {
			return;
		}
		bannerLinks.clear();
		for (BannerListResult.Banner item : result) {
			bannerLinks.add(item.link);
		}
		// A single banner uses single-image mode with no indicators. Two or more get a fresh row
		// of dots.
		if (bannerLinks.size() == 1) {
			bannerView.setSingleImage(true);
		} else {
			addBannerIndicators(result);
		}
		bannerView.setImageUrls(bannerLinks);
		bannerCount = bannerLinks.size();
	}

	private void loadSignInInit() {
		SignEntranceRequest request = new SignEntranceRequest();
		request.token = UserPrefs.getUserToken();
		HttpRequests.sendRequest(request, ResultSignInInit.class, new HttpTask.Callback<ResultSignInInit>() {
			@Override
			public void OnFailed(ResultSignInInit resultSignInInit) {
				ToastUtil.Toast(SignInActivity.this, "网络异常请检查您的网络");
			}

			@Override
			public void OnSuccess(ResultSignInInit result) {
				// A response without data keeps the previous window bounds, record and clock.
				if (result.data != null) {
					greetingText.setText("亲爱的" + result.data.agentname + "您好！\n欢迎签到~");
					inStartSeconds = result.data.inStart;
					inEndSeconds = result.data.inEnd;
					outStartSeconds = result.data.outStart;
					outEndSeconds = result.data.outEnd;

					// Cancels any previous ticker. The calendar the new task reads is assigned on
					// the next lines.
					startClock();

					calendar = Calendar.getInstance();
					calendar.setTime(new Date(result.data.now));
					calendar.setFirstDayOfWeek(Calendar.SUNDAY);
					int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
					weekdayText.setText(WEEK_NAMES[weekOfDay - 1]);
					dateText.setText(dateFormat.format(calendar.getTime()));
					signInTime = result.data.signIn;
					signOutTime = result.data.signOut;
					// Converts window seconds to hour and minute. For example, 27000 gives 7 and
					// (27000 % 3600) / 60 = 30, shown as "07:30".
					int inHour = inStartSeconds / 3600;
					int inMinute = (inStartSeconds % 3600) / 60;
					// Despite the out names, the shown end time comes from inEndSeconds, the end
					// of the sign-in window.
					int outHour = inEndSeconds / 3600;
					int outMinute = (inEndSeconds % 3600) / 60;
					String startTime = twoDigitFormat.format(inHour) + ":" + twoDigitFormat.format(inMinute);
					String endTime = twoDigitFormat.format(outHour) + ":" + twoDigitFormat.format(outMinute);

					tipText.setText("温馨提醒:\n" + "签到时间范围为" + startTime + "-" + endTime + "，其他时间不可签到。\n" + result.data.nowTask);
					// Sets the button state at once from server time, before the first clock tick.
					updateSignState(result.data.now);
				} else {
					ToastUtil.Toast(SignInActivity.this, "获取服务器时间失败");
				}
			}
		});

	}

	private void startLocation() {
		// The client is created once and reused. Each call starts one single-fix request because
		// once-location is set.
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationClient.setLocationListener(this);
			// 初始化定位参数
			AMapLocationClientOption locationOption = new AMapLocationClientOption();
			locationOption.setOnceLocation(true);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
		}
		// 启动定位
		locationClient.startLocation();
	}

	private void setSignInAvailable() {
		currentTimeText.setTextColor(getResources().getColor(R.color.white));
		signInStatusText.setTextColor(getResources().getColor(R.color.white));
		signInButton.setEnabled(true);
		signInStatusText.setText("签到");
		signInButton.setVisibility(View.VISIBLE);
		// Sign-in is possible only here, which updateSignState reaches only inside the sign-in
		// window with no record yet.
		signInButton.setBackgroundResource(R.drawable.sig_in_background);
	}

	private void setSignedState() {
		signInButton.setEnabled(false);
		signInButton.setBackgroundResource(R.drawable.sig_in_background);
		signInStatusText.setText("已签到");
		// Requires signInTime to be non-null. A record with no place hides the place label but
		// keeps its space.
		if (TextUtils.isEmpty(signInTime.place)) {
			signInPlaceText.setVisibility(View.INVISIBLE);
		} else {
			signInPlaceText.setVisibility(View.VISIBLE);
			signInPlaceText.setText(signInTime.place);
		}
	}

	private void setOutOfSignWindow() {
		signInStatusText.setText("非签到时间段");
		signInButton.setVisibility(View.VISIBLE);
		signInButton.setBackgroundResource(R.drawable.signin_disable);
		signInButton.setEnabled(false);
	}

	private void startClock() {
		// Cancelling the old timer prevents two tickers from each adding a second per interval.
		if (clockTimer != null) {
			clockTimer.cancel();
		}
		clockTimer = new Timer();
		clockTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Adding one second per tick keeps the clock on server time rather than
						// device time, and the state is re-evaluated each second.
						calendar.add(Calendar.SECOND, 1);
						Date date = calendar.getTime();
						updateSignState(date.getTime());
						currentTimeText.setText(timeFormat.format(date));
					}
				});
			}
		};
		// The first run starts at once, then repeats every 1000 ms until cancelled.
		clockTimer.schedule(clockTask, new Date(), 1000);
	}

	private void doSignInOrOff(final boolean isSignIn, String lat, String lng, final String place) {
		AttendanceSignRequest request = new AttendanceSignRequest();
		request.token = UserPrefs.getUserToken();
		request.place = place;

		// The loading indicator is dismissed in both callbacks.
		showLoading("努力加载中...");
		HttpRequests.sendRequest(request, ResultSignInAndOff.class, new HttpTask.Callback<ResultSignInAndOff>() {
			@Override
			public void OnFailed(ResultSignInAndOff result) {
				dismissLoading();
				// Shows the server's message from the failed result.
				ToastUtil.Toast(SignInActivity.this, result.msg);
				JSONObject json = new JSONObject();
				try {
					json.put("is_success", false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AnalysisUtil.addEvent("SigninSuccess", json);
			}

			@Override
			public void OnSuccess(ResultSignInAndOff result) {
				dismissLoading();
				if (isSignIn) {
					// Builds the record locally from the response, so later ticks show the signed
					// state without reloading the init data.
					signInTime = new ResultSignInInit.SignInTime();
					signInTime.signTime = result.data.time;
					signInTime.place = place;
					signInTime.status = result.data.status;
				} else {
					signOutTime = new ResultSignInInit.SignInTime();
					signOutTime.signTime = result.data.time;
					signOutTime.place = place;
					signOutTime.status = result.data.status;
				}
				// Reads signInTime, which the sign-in branch has just set.
				setSignedState();
				// Shows the daily and consecutive task results returned with this sign-in.
				DialogUtil.signResultDialog(SignInActivity.this, result.data.everyTask, result.data.everyNum, result.data.continuousTask, result.data.continuousNum);
				JSONObject json = new JSONObject();
				try {
					json.put("is_success", true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AnalysisUtil.addEvent("SigninSuccess", json);
			}

		});
	}

}
