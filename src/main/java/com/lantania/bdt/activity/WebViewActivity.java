/*
 * Hosts one WebView page and exposes native features to its JavaScript: login and certification
 * flows, link sharing and image sharing, saving images, payment hand-offs, camera capture, screen
 * orientation and fullscreen video. initView reads the page address from the intent, adds query
 * parameters, installs the chrome client, the page client and the bridge objects, and then loads
 * the page. Bridge methods store share data, callback names and flags in activity fields. The
 * title bar's right button, the share dialogs and the local-broadcast receiver later read those
 * fields and answer the page by loading "javascript:" URLs. Bridge methods run on the WebView's
 * JavaScript thread rather than the UI thread, so most of them post view work through
 * runOnUiThread. onDestroy detaches and destroys the WebView and unregisters the receiver that
 * initData registered.
 */
package com.lantania.bdt.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.AsyncRunner;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.hbins.HBJSBridgeWebViewActivity;
import com.lantania.bdt.hbins.WebChromeFileChooser;
import com.lantania.bdt.http.BaseResult;
import com.lantania.bdt.http.HttpClient;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AddActivityMsgRequest;
import com.lantania.bdt.request.PosterShareRequest;
import com.lantania.bdt.request.TraceLogRequest;
import com.lantania.bdt.result.ResultGetTrace;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.LogUtil;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.util.ShareUtils.ShareType;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.VideoUtil;
import com.lantania.bdt.util.WxAuthUtil;
import com.lantania.bdt.util.WxPayUtil;
import com.lantania.bdt.util.valid.RealNameValid;
import com.lantania.bdt.util.valid.SingleCall;
import com.lantania.bdt.util.valid.Valid;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.FullWidthDialog;
import com.lantania.bdt.widget.photo.ClipImageDialog;
import com.lantania.bdt.widget.progress.BDTProgress;
import com.iceteck.silicompressorr.SiliCompressor;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 * Implements View.OnClickListener so the share dialogs can pass this activity as the listener for
 * their cancel and limited-share rows; onClick reacts only to the cancel row.
 */
public class WebViewActivity extends BaseActicity implements View.OnClickListener {

	private WebView webView;

	/**
	 * When non-empty, this value from the "title" extra takes precedence over any title the page
	 * reports in onTitleReceived.
	 */
	private String pageTitle = "";// 标题
	/**
	 * Start address after the version and token parameters are added; onBackClick and onKeyDown
	 * compare the current history entry with it, so going back from the start page finishes the
	 * activity instead of walking further back.
	 */
	private String url;// web页面地址

	/**
	 * The five share* fields are filled by share() when islocalshare is false and by
	 * shareWithWechat; showShareDialog reads them when its localShare argument is false.
	 */
	private String shareType;// 分享类型
	private String shareUrl;// 分享地址
	private String sharePic;// 分享图片
	private String shareTitle;// 分享标题
	private String shareSecondTitle;// 分享副标题

	/**
	 * The five localShare* fields are filled only when share() receives islocalshare true; they
	 * are used later, when the title bar's right button opens the dialog with localShare true.
	 */
	private String localShareType;// h5分享类型
	private String localShareUrl;// h5分享地址
	private String localSharePic;// h5分享图片
	private String localShareTitle;// h5分享标题
	private String localShareSecondTitle;// h5分享副标题

	/**
	 * True means a login broadcast reloads the page with the new token; false means the receiver
	 * instead calls the named JavaScript callback. The JSON overloads of login, nametrue and
	 * realname set it from "isreload", and optBoolean yields false when that key is missing.
	 */
	private boolean isReloading = true;

	/**
	 * Set by both login bridge methods and cleared after the receiver reloads with a fresh token,
	 * so each login request causes at most one token reload.
	 */
	private boolean tokenRefreshPending = true;
	/**
	 * Taken from "isShareNeedLogin" (default true); while it is true and the user is logged out,
	 * the right title button sends the user to LoginActivity instead of sharing.
	 */
	private boolean needLogin = true;
	/**
	 * Read from the "isMuti" extra and forwarded unchanged to PaySuccessActivity by goPaySuccess.
	 */
	private boolean isMulti = false;
	/**
	 * The three callback fields hold names of page functions; the receiver calls each one with a
	 * {"cb_result": ...} argument and then resets it to "".
	 */
	private String loginCallback;
	private String certificationCallback;
	private String realnameCallback;

	private BDTProgress progressBar;
	private BDTTitleView titleView;
	private ImageView moreIcon;
	/**
	 * Created on the first showRefreshPopup call and reused on later calls.
	 */
	PopupWindow moreMenu;

	private ShareUtils shareUtils;
	/**
	 * Set by takePhoto before the camera starts and read by compressAndSendPhoto when the result
	 * with request code 1323 arrives.
	 */
	String photoPath;

	/**
	 * shareCallback is a page function run on every link share; h5ShareCallback, when set, makes
	 * the right title button call the page instead of opening the native dialog; statisticalType
	 * is the record type that addActivityMsg reports.
	 */
	private String shareCallback, h5ShareCallback, statisticalType;
	private String lastShareData;// 上一次分享的数据。第二次调用分享时与上一次进行比较，不同时才进行图片解析
	private Bitmap shareBitmap;// 分享图片
	private FullWidthDialog shareDialog, imageShareDialog;// 分享dialog
	private RelativeLayout contentLayout;
	private CallBackReceiver callBackReceiver;
	private String traceId;
	/**
	 * The two savedImage fields are written by captureScreenshot only when storage permission is
	 * held; paysuccess uploads the screenshot only if both are set and traceId is non-empty.
	 */
	private String savedImageName;// 截屏image名称
	private String savedImagePath;// 截屏image全路径
	private boolean isLocalShare;// 是否是h5分享

	private String fileTitle = "";

	/**
	 * Volatile because onPageStarted writes it on the UI thread while bridge methods read it on
	 * the JavaScript thread; get_token and toAppPage check it with isAppUrl before acting.
	 */
	private volatile String currentPageUrl;// 当前加载页面地址

	// 文件下载完成后打开文件阅读页
	Handler fileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoading();
			// what == 1 is treated as success, with msg.obj converted to the path that
			// openFileReader receives; any other value shows a failure toast. The loading
			// indicator is dismissed in both cases.
			if (msg.what == 1) {
				openFileReader(msg.obj.toString(), fileTitle);
			} else {
				ToastUtil.Toast(WebViewActivity.this, "加载失败");
			}
		}
	};

	@Override
	protected boolean needTitleBar() {
		return true;
	}

	@Override
	protected int getLayoutId() {

		return R.layout.activity_web_view;
	}

	@Override
	protected void initData() {
		// Only broadcasts with action "callBackAction" sent through LocalBroadcastManager in this
		// process reach CallBackReceiver; onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter("callBackAction");
		callBackReceiver = new CallBackReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(callBackReceiver, intentFilter);

	}

	@Override
	protected void bindListeners() {

	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "InlinedApi" })
	@Override
	protected void initView() {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		webView = (WebView) findViewById(R.id.wv_content);
		// Passing true also deletes disk cache files; together with LOAD_NO_CACHE in
		// initWebSettings, each page is fetched fresh.
		webView.clearCache(true);
		// The "url" extra wins and "noTitle_url" is the fallback; which of the two was used also
		// decides whether a title is shown (see the checks on "url" below and in onTitleReceived).
		url = getIntent().getStringExtra("url") == null ? getIntent().getStringExtra("noTitle_url") : getIntent().getStringExtra("url");
		
		traceId = getIntent().getStringExtra("traceId");
		// A non-empty trace id causes one visit record to be uploaded when the page opens; the
		// same id is later used for the screenshot upload in paysuccess.
		if(!TextUtils.isEmpty(traceId)){
			//访问
			InsuranceOrderActivity.uploadTrace(traceId, "P170");
		}
		isMulti = getIntent().getBooleanExtra("isMuti", false);
		pageTitle = getIntent().getStringExtra("title");
		// 站内链接附加登录token
		url = CommonUtil.addOrReplaceUrlParam(url, "version", "74");
		if (!TextUtils.isEmpty(url)) {
			if (isTrustedUrl(url)) {
				url = CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
			}
		}
		progressBar = (BDTProgress) findViewById(R.id.pb_web);
		titleView = (BDTTitleView) findViewById(R.id.title_web_view);
		titleView.setTitleCloseVisible(true);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_web_content);

		// A title is shown only when a title extra exists and the page was opened through "url";
		// pages opened through "noTitle_url" keep an empty title.
		if (!TextUtils.isEmpty(pageTitle) && getIntent().getStringExtra("url") != null) {
			titleView.setTitleText(pageTitle);
		} else {
			titleView.setTitleText("");
		}

		titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
			@Override
			public void onRightClick() {
				// Order of precedence: a page-supplied share function first, then the login
				// requirement, then the native share dialog.
				if (!TextUtils.isEmpty(h5ShareCallback)) {
					webView.loadUrl("javascript:" + h5ShareCallback + "()");
				} else if (needLogin && UserPrefs.isLoggedOut()) {
					ToastUtil.Toast(WebViewActivity.this, "登录后才能分享");
					startActivityWithAnim(WebViewActivity.this, LoginActivity.class, null);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// With needLogin true, noUserShare is false, so the dialog sends the
							// share through ShareActivity; with needLogin false it calls shareWXin
							// directly.
							if (needLogin) {
								showShareDialog(true, false);
							} else {
								showShareDialog(true, true);
							}
						}
					});
				}
			}
		});

		titleView.setOnClickTitleCloseView(new BDTTitleView.TitleCloseListener() {

			@Override
			public void onCloseClick() {
				finish();
			}
		});
		// The title's right-hand image view is reused as a menu button that opens the refresh
		// popup.
		moreIcon = (ImageView) titleView.findViewById(R.id.iv_web_title_right);
		moreIcon.setImageResource(R.drawable.menu_btn_white_selector);
		moreIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRefreshPopup(WebViewActivity.this, titleView, R.layout.popup_refresh_layout);
			}
		});

		// This one instance serves the share dialogs, shareWithWechat and callNative; some click
		// handlers create their own ShareUtils only to check whether WeChat is installed.
		shareUtils = new ShareUtils();
		shareUtils.init();

		initWebSettings();
		// Methods exposed under the name "Android" forward to the empty private handlers near the
		// end of the class.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void onPageVideoClicked() {
				WebViewActivity.this.onPageVideo();
			}

			@JavascriptInterface
			public void onCustomButtonClicked() {
				WebViewActivity.this.onCustomButton();
			}

			@JavascriptInterface
			public void onLiteWndButtonClicked() {
				WebViewActivity.this.onLiteWndButton();
			}

			@JavascriptInterface
			public void onX5ButtonClicked() {
				WebViewActivity.this.onX5Button();
			}
		}, "Android");
		// The same JsBridge class is exposed under three names, so pages using any of them reach
		// the same methods; each registration has its own instance, but all state lives in
		// activity fields.
		webView.addJavascriptInterface(new JsBridge(), "locJs");
		webView.addJavascriptInterface(new JsBridge(), "ydwf");
		webView.addJavascriptInterface(new JsBridge(), "__EBAO_JSSDK");
		webView.setWebChromeClient(new WebChromeFileChooser(progressBar, this, new WebChromeFileChooser.TitleListener() {
			@Override
			public void onTitleReceived(String title) {
				// Title order: the title extra, else the page title, with page titles ending in
				// ".mp4" replaced by a fixed label; afterwards the title is blanked again whenever
				// the page came from "noTitle_url".
				if (!TextUtils.isEmpty(pageTitle)) {
					titleView.setTitleText(pageTitle);
				} else if (!TextUtils.isEmpty(title)) {
					if (title.endsWith(".mp4")) {
						titleView.setTitleText("知识");
					} else {
						titleView.setTitleText(title);
					}
				}
				if (getIntent().getStringExtra("url") == null) {
					titleView.setTitleText("");
				}
			}
		}) {
			@Override
			@Nullable
			public View getVideoLoadingProgressView() {
				// Supplies an empty full-size FrameLayout as the view shown while video loads.
				FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
				frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				return frameLayout;
			}

			@Override
			public void onPermissionRequest(final PermissionRequest request) {
				WebViewActivity.this.runOnUiThread(new Runnable() {
					@TargetApi(21)
					@Override
					public void run() {
						// Grants every requested resource only when the origin passes isAppUrl;
						// requests from other origins or without an origin are denied. Both calls
						// are made on the UI thread.
						if (request.getOrigin() != null && isAppUrl(request.getOrigin().toString())) {
							request.grant(request.getResources());// 仅允许本应用页面的请求
						} else {
							request.deny();
						}
					}
				});
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Each time progress reaches 100, a screenshot is scheduled 500 ms later, so the
				// saved screenshot reflects the most recently finished page.
				if (newProgress == 100) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							captureScreenshot();
						}
					}, 500);
				}
			}

			/* ************* 视频全屏播放 ****************** */
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				showCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
				exitFullscreen();
			}
		});
		// Link and scheme handling, SSL errors and page-start tracking live in PageWebViewClient.
		webView.setWebViewClient(new PageWebViewClient());
		// Nothing is loaded when neither extra gave an address.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebSettings() {
		// Settings applied once, before the first loadUrl in initView.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(false);
		settings.setAppCacheEnabled(true);
		settings.setMediaPlaybackRequiresUserGesture(false);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);// 是否允许 Geolocation API：
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// No-cache mode makes network loads skip the HTTP cache; the app cache settings above stay
		// enabled.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		String userAgentText = settings.getUserAgentString();
		// A fixed suffix is appended to the default user agent, so pages and servers can detect
		// this WebView from every request.
		settings.setUserAgentString(userAgentText + "/hrhb_bdt");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets some insecure subresources load on secure pages; the method
			// exists only from API 21, hence the version check.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	/**
	 * Parses the host and tests it for a fixed substring, so hosts with extra labels before or
	 * after that substring also match. Empty input, or an address without a host, returns false.
	 */
	private boolean isTrustedUrl(String u) {
		if (TextUtils.isEmpty(u)) {
			return false;
		}
		String host = Uri.parse(u).getHost();
		return host != null && host.contains("bdt-web.example");
	}

	// 本应用的页面：站内链接，以及服务端和社区域名下的页面
	private boolean isAppUrl(String u) {
		if (isTrustedUrl(u)) {
			return true;
		}
		// An empty address yields a null host and so false; otherwise the host must equal the host
		// of baseUrl or communityUrl exactly, with no subdomain matching.
		String host = TextUtils.isEmpty(u) ? null : Uri.parse(u).getHost();
		return host != null && (host.equals(Uri.parse(UrlConfig.baseUrl).getHost())
				|| host.equals(Uri.parse(UrlConfig.communityUrl).getHost()));
	}

	/**
	 * Finishes this activity after starting PayActivity, so leaving the payment screen does not
	 * come back to this page. Reached from the payOrderType bridge method.
	 */
	private void openPayActivity(String orderId) {
		Intent pay = new Intent(WebViewActivity.this, PayActivity.class);
		pay.putExtra("orderId", orderId);
		startActivityWithAnim(pay);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 34134 is the request code nametrue uses for CertificationActivity; a successful result
		// reloads the page so it sees the new certification state.
		if (requestCode == 34134 && resultCode == RESULT_OK) {
			webView.reload();
		}
		// 1323 is the request code takePhoto uses for the camera intent.
		if (requestCode == 1323 && resultCode == RESULT_OK) {
			compressAndSendPhoto();
		}
	}

	/**
	 * Path from camera to page: compress the photo into the temp directory, decode it, turn it
	 * into a base64 JSON string in the AsyncRunner processor, then pass the result to
	 * setBackgroundImage. The compression and decoding run before the runner starts. A missing
	 * photo file only shows a toast.
	 */
	private void compressAndSendPhoto() {
		File file = new File(photoPath);
		if (file.exists()) {
			showLoading("图片处理中...");
			// The returned path points at the compressed copy; the original camera file stays
			// where takePhoto put it.
			String compressHead = SiliCompressor.with(this).compress(photoPath, new File(BDTApplication.getTempImageDir()), true);
			final Bitmap bitmap1 = BitmapFactory.decodeFile(compressHead);
			AsyncRunner<Bitmap, String> runner = new AsyncRunner<Bitmap, String>();
			runner.setProcessor(new AsyncRunner.Processor<Bitmap, String>() {
				@Override
				public void onResult(String result) {
					dismissLoading();
					setBackgroundImage(result);
				}

				@Override
				public String process(Bitmap bitmap) {
					String base64Pic = CommonUtil.bitmapToBase64(bitmap);
					JSONObject imageJson = new JSONObject();
					try {
						// The page receives an object of the form {"img":
						// "data:image/png;base64,..."}; if put fails, an empty JSON object is
						// returned instead.
						imageJson.put("img", "data:image/png;base64," + base64Pic);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return imageJson.toString();
				}
			});
			runner.run(bitmap1);
		} else {
			ToastUtil.Toast(WebViewActivity.this, "图片不存在");
		}
	}

	private void setBackgroundImage(String imageJson) {
		// The JSON text is placed inline as the argument, so the page function webkit_bgimage
		// receives an object, not a string; the page's return value is only logged.
		String webUrl = "javascript:webkit_bgimage(" + imageJson + ")";
		webView.evaluateJavascript(webUrl, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String s) {
				Log.i("webview", "uploadcallback-->" + s);
			}
		});
	}

	/**
	 * 截取页面内容并保存，供支付成功后上传
	 */
	private void captureScreenshot() {
		// Renders contentLayout as it is on screen into an ARGB_4444 bitmap of the same size;
		// createBitmap rejects a zero width or height, so the layout must already be measured,
		// which the 500 ms delay after full progress is relied on to ensure.
		View view = contentLayout;
		int contentHeight = view.getHeight();
		Bitmap resultBitmap = Bitmap.createBitmap(view.getWidth(), contentHeight, Bitmap.Config.ARGB_4444);
		view.draw(new Canvas(resultBitmap));
		Bitmap compress = CommonUtil.compressImage(resultBitmap);
		// Without write permission nothing is saved and the saved fields keep any earlier values;
		// if they were never set, paysuccess goes straight to goPaySuccess.
		if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// 保存图片
			File file = CommonUtil.saveTraceImage(this, traceId, "P171", compress);
			savedImageName = file.getName();
			savedImagePath = file.getAbsolutePath();
		}
	}

	private void cancelShareCallback() {
		// 关闭分享dialog后 调用h5方法
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.cancel();
		}
		webView.loadUrl("javascript:callBackWechat('X')");
	}

	@Override
	public void onBackClick() {
		if (customView != null) {
			exitFullscreen();
		} else {
			String url = "";
			if (webView.copyBackForwardList() != null && webView.copyBackForwardList().getCurrentItem() != null) {
				url = webView.copyBackForwardList().getCurrentItem().getUrl();
			}
			// Example: opened at A, the user moves to B; the current entry B differs from A and
			// the WebView can go back, so it returns to A. At A the entries match and the activity
			// finishes, even if older history entries exist.
			if (webView.canGoBack() && !this.url.equals(url)) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	private void exitFullscreen() {
		if (customView == null) {
			return;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setFullscreenFlag(true);
		((FrameLayout) getWindow().getDecorView()).removeView(fullscreenContainer);
		fullscreenContainer = null;
		customView = null;
		customViewCallback.onCustomViewHidden();
		// Show the content view.
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returning true from shouldOverrideUrlLoading stops the WebView from loading the address
	 * itself; returning false lets it load normally.
	 */
	public class PageWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 如果页面中链接，如果希望点击链接继续在当前browser中响应，
			// 而不是新开Android的系统browser中响应该链接，必须覆盖 webview的WebViewClient对象
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
				view.reload();
				return true;
			} else if (url.endsWith(".pdf")) {
				view.loadUrl(url);
				return true;
			} else if (url.startsWith("weixin://wap/pay?")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				return true;
			} else if (url.startsWith("alipays://")) {
				// The address is parsed as an intent URI; clearing the component and selector and
				// adding the BROWSABLE category limits the match to activities that accept
				// browsable links. Any failure is printed, and the load is still consumed.
				try {
					Intent intent;
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.setComponent(null);
					intent.setSelector(null);
					intent.addCategory("android.intent.category.BROWSABLE");
					WebViewActivity.this.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (url.contains("bdt://AL_CALLBACK_SUCCESS")) {
				Intent intent = null;
				String[] data = url.split("\\?");
				if (data.length == 2) {
					intent = new Intent();
					intent.putExtra("serial_number", data[1]);
				}
				setResult(RESULT_OK, intent);
				finish();
				return true;
			} else if (url.contains("bdt://AL_CALLBACK_FAIL")) {
				setResult(-8);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						finish();
					}
				}, 500);
				return true;
			}
			return false;
		}

		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
			// Every certificate error cancels the load, so the page with the error is not shown.
			sslErrorHandler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Recorded before loading completes so bridge calls made during the load are checked
			// against the page that is loading.
			currentPageUrl = url;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			JSONObject data = new JSONObject();
			try {
				data.put("usercode", UserPrefs.getWelCode());
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Public methods here are called from page JavaScript on the WebView's JavaScript thread; the
	 * ones that touch views post that work through runOnUiThread.
	 */
	public class JsBridge {
		@JavascriptInterface
		public String getGPS() {
			JSONObject object = new JSONObject();
			try {
				object.put("province", BDTApplication.getInstance().province);
				object.put("city", BDTApplication.getInstance().city);
				object.put("county", BDTApplication.getInstance().district);
				object.put("addr", BDTApplication.getInstance().addressDetail);
				object.put("lat", BDTApplication.getInstance().latitude);
				object.put("lon", BDTApplication.getInstance().longitude);
				if (ContextCompat.checkSelfPermission(WebViewActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) {
					if (BDTApplication.getInstance().latitude != 0.0 && BDTApplication.getInstance().longitude != 0.0) {
						object.put("gpstype", "2");
					} else {
						object.put("gpstype", "3");
					}
				} else {
					object.put("gpstype", "1");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object.toString();
		}

		@JavascriptInterface
		public String obtainOpenId() {
			// Returns the stored openId, which may be empty; when it is empty an authorization
			// request is started, but this call returns without waiting. The receiver's type 23
			// branch can later push the stored id to the page through setOpenId.
			String openId = UserPrefs.getWxOpenid();
			if (TextUtils.isEmpty(openId)) {
				// 获取授权
				WxAuthUtil.reqAuth();
			}
			JSONObject object = new JSONObject();
			try {
				object.put("openId", openId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object.toString();
		}

		@JavascriptInterface
		public String getSalesToken() {
			return UserPrefs.getSalesToken();
		}

		@JavascriptInterface
		public void setSalesToken(String token) {
			UserPrefs.setSalesToken(token);
		}

		@JavascriptInterface
		public void finishpage() {
			finish();
		}

		@JavascriptInterface
		public void login() {
			// Only marks a token refresh as pending; isReloading keeps its current value, so
			// whether the page reloads or gets a callback depends on earlier calls.
			tokenRefreshPending = true;

			Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
			intent.putExtra("source", "source_valid");
			intent.putExtra("single", true);
			startActivityWithAnim(intent);
		}

		/**
		 * Invalid JSON is printed and the previous flag and callback names stay in place; the
		 * login screen is still opened.
		 */
		@JavascriptInterface
		public void login(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				isReloading = jsonObject.optBoolean("isreload");
				loginCallback = jsonObject.optString("login_name");
				certificationCallback = jsonObject.optString("certification_name");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			tokenRefreshPending = true;
			Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
			intent.putExtra("source", "source_valid");
			intent.putExtra("single", true);
			startActivityWithAnim(intent);
		}

		@JavascriptInterface
		public void makeVideo(String json) {
			try {
				final JSONObject jsonObject = new JSONObject(json);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UserPrefs.setVideoClassId(jsonObject.optString("class_id"));
						new VideoUtil(WebViewActivity.this).showDialog();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.Toast(BDTApplication.getInstance(), "制作视频调用异常");
					}
				});
			}
		}

		@JavascriptInterface
		public void nametrue() {
			// Uses request code 34134, so a successful certification reloads the page through
			// onActivityResult.
			Intent intent = new Intent(WebViewActivity.this, CertificationActivity.class);
			intent.putExtra("souce", "souce_web");
			startActivityForResultWithAnim(intent, 34134);
		}

		@JavascriptInterface
		public void nametrue(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				isReloading = jsonObject.optBoolean("isreload");
				certificationCallback = jsonObject.optString("certification_name");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The action passed to SingleCall is empty; the only work is in the Valid, whose check
			// reads isCertified and whose doValid opens CertificationActivity with request code
			// 34134.
			SingleCall.getInstance().addAction(new com.lantania.bdt.util.valid.Action() {
				@Override
				public void call() {

				}
			}).addValid(new Valid(true) {
				@Override
				public boolean check() {
					return UserPrefs.isCertified();
				}

				@Override
				public void doValid() {
					Intent intent = new Intent(WebViewActivity.this, CertificationActivity.class);
					intent.putExtra("souce", "souce_web");
					startActivityForResultWithAnim(intent, 34134);
				}
			}).doCall();
		}

		@JavascriptInterface
		public void realname(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				isReloading = jsonObject.optBoolean("isreload");
				realnameCallback = jsonObject.optString("realname_name");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Same pattern as nametrue(json), with RealNameValid doing the check; the stored
			// realname callback is answered by the receiver's type 33 branch.
			SingleCall.getInstance().addAction(new com.lantania.bdt.util.valid.Action() {
				@Override
				public void call() {

				}
			}).addValid(new RealNameValid(WebViewActivity.this, true)).doCall();
		}

		@JavascriptInterface
		public String get_certification() {
			JSONObject object = new JSONObject();
			try {
				// The result is the string "true" or "false", not a JSON boolean.
				object.put("result", UserPrefs.isCertified() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object.toString();
		}

		@JavascriptInterface
		public String get_nametrue() {
			JSONObject object = new JSONObject();
			try {
				object.put("result", UserPrefs.isAlwaysTrue() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object.toString();
		}

		@JavascriptInterface
		public String get_token() {
			JSONObject object = new JSONObject();
			try {
				// Token and user code are returned only while the current page passes isAppUrl;
				// any other page, or no page yet, gets "{}".
				if (isAppUrl(currentPageUrl)) {
					object.put("token", UserPrefs.getUserToken());
					object.put("user", UserPrefs.getUserCode());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object.toString();
		}

		@JavascriptInterface
		public void toBaiBaoWebView(String json) {
			try {
				// Opens the given address in HBJSBridgeWebViewActivity; any exception, including
				// invalid JSON, is only printed.
				JSONObject jsonObject = new JSONObject(json);
				String url = jsonObject.optString("url");
				Intent intent = new Intent(WebViewActivity.this, HBJSBridgeWebViewActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void share(String json) {
			// An empty payload shows a toast and changes nothing; otherwise the flags and share
			// callback are stored before the local/direct branch.
			if (TextUtils.isEmpty(json)) {
				ToastUtil.Toast(WebViewActivity.this, "分享数据为空");
			} else {
				try {
					JSONObject jsonObject = new JSONObject(json);
					isLocalShare = jsonObject.optBoolean("islocalshare");
					needLogin = jsonObject.optBoolean("isShareNeedLogin", true);
					shareCallback = jsonObject.optString("shareCallback");
					statisticalType = jsonObject.optString("shareStatisticalType");

					final boolean nouser = jsonObject.optBoolean("nouser");
					// nonameshare only affects the direct branch here, where it selects a direct
					// share instead of ShareActivity; nouser false adds the user code as the
					// "user" parameter of the share address.
					final boolean noUserShare = jsonObject.optBoolean("nonameshare");
					// Local shares only store data and reveal the right title icon; the dialog
					// opens when the user taps it. Direct shares open the dialog immediately.
					if (isLocalShare) {
						h5ShareCallback = jsonObject.optString("h5_share");
						localShareType = jsonObject.optString("sharetype");
						localShareUrl = jsonObject.optString("shareurl");
						if (!nouser) {
							localShareUrl = CommonUtil.addOrReplaceUrlParam(localShareUrl, "user", UserPrefs.getUserCode());
						}

						localShareTitle = jsonObject.optString("sharetitle");
						localShareSecondTitle = jsonObject.optString("sharesecondtitle");
						localSharePic = jsonObject.optString("sharephoto");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								titleView.setRightTitleIvVisible(View.VISIBLE);
							}
						});
					} else {
						shareType = jsonObject.optString("sharetype");
						shareUrl = jsonObject.optString("shareurl");
						if (!nouser) {
							shareUrl = CommonUtil.addOrReplaceUrlParam(shareUrl, "user", UserPrefs.getUserCode());
						}

						shareTitle = jsonObject.optString("sharetitle");
						shareSecondTitle = jsonObject.optString("sharesecondtitle");
						sharePic = jsonObject.optString("sharephoto");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showShareDialog(false, noUserShare);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.Toast(WebViewActivity.this, "错误的分享数据");
				}
			}
		}

		@JavascriptInterface
		public void shareWithWechat(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				final String shareType = jsonObject.optString("sharetype");
				isLocalShare = jsonObject.optBoolean("islocalshare");
				needLogin = jsonObject.optBoolean("isShareNeedLogin", true);
				shareCallback = jsonObject.optString("shareCallback");
				WebViewActivity.this.shareType = jsonObject.optString("sharetype");
				shareUrl = jsonObject.optString("shareurl");
				if (!jsonObject.optBoolean("nouser")) {
					shareUrl = CommonUtil.addOrReplaceUrlParam(shareUrl, "user", UserPrefs.getUserCode());
				}
				shareTitle = jsonObject.optString("sharetitle");
				shareSecondTitle = jsonObject.optString("sharesecondtitle");
				sharePic = jsonObject.optString("sharephoto");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShareUtils utils = new ShareUtils().init();
						if (!utils.hasInstallWx()) {
							ToastUtil.Toast(BDTApplication.getInstance(), "请先安装微信");
							return;
						}
						// 占用h5方法
						if (!TextUtils.isEmpty(shareCallback)) {
							webView.loadUrl("javascript:" + shareCallback + "()");
						}
						// 判断分享到朋友圈还是微信
						if ("timeline".equals(shareType)) {
							shareUtils.shareWXin(WebViewActivity.this, ShareType.FRIEND, shareUrl, sharePic, shareTitle, shareSecondTitle, null);
						} else {
							shareUtils.shareWXin(WebViewActivity.this, ShareType.WEIXIN, shareUrl, sharePic, shareTitle, shareSecondTitle, null);
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.Toast(BDTApplication.getInstance(), "错误的分享数据");
			}
		}

		@JavascriptInterface
		public void shareImg(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				String type = jsonObject.optString("type");
				final String imageUrl = jsonObject.optString("value");
				final String tip = jsonObject.optString("tip");
				String copyText = jsonObject.optString("copytext");
				// The copy text goes to the clipboard first, even when there is no image or the
				// download later fails; an empty image address stops after that.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Label", copyText);
				clipboard.setPrimaryClip(clip);
				if (!TextUtils.isEmpty(imageUrl)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showLoading("图片下载中...");
							HttpClient.getInstance().downloadPdfTo(imageUrl, CommonUtil.getImageDir(), new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									dismissLoading();
									if (msg.what == 1) {
										// substring from lastIndexOf("/") keeps the leading slash,
										// so the path gets a double separator, which File accepts;
										// for ".../img/a.png" the file read is image dir +
										// "//a.png".
										String imageName = imageUrl.substring(imageUrl.lastIndexOf("/"), imageUrl.length());
										File file = new File(CommonUtil.getImageDir() + "/" + imageName);
										Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
										if (bitmap != null) {
											shareBitmapToWechat(bitmap, tip);
										} else {
											ToastUtil.Toast(BDTApplication.getInstance(), "分享图片不存在");
										}
									} else {
										ToastUtil.Toast(BDTApplication.getInstance(), "下载失败");
									}
								}
							});
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 分享二维码，海报等图片
		 * 
		 * @param json
		 */
		@JavascriptInterface
		public void shareOrSave(final String json) {
			// The whole body runs on the UI thread; the base64 "value" is decoded in the
			// AsyncRunner processor, and imageId becomes the postId that reportPosterShare sends
			// after a share or save.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject(json);
						String value = jsonObject.optString("value");
						final String imageId = jsonObject.optString("imageId");
						statisticalType = jsonObject.optString("shareStatisticalType");
						showLoading("正在解析数据");
						AsyncRunner<String, Bitmap> runner = new AsyncRunner<String, Bitmap>();
						runner.setProcessor(new AsyncRunner.Processor<String, Bitmap>() {
							@Override
							public void onResult(Bitmap bitmap) {
								dismissLoading();
								if (bitmap != null) {
									showImageShareDialog(bitmap, imageId, true);
								} else {
									ToastUtil.Toast(WebViewActivity.this, "分享数据为空");
								}
							}

							@Override
							public Bitmap process(String s1) {
								Bitmap bitmap = null;
								if (!TextUtils.isEmpty(s1)) {
									bitmap = CommonUtil.base64ToBitmap1(s1);
								}
								return bitmap;
							}
						});
						runner.run(value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public void screenshot(String shareData) {
			if (TextUtils.isEmpty(shareData)) {
				ToastUtil.Toast(WebViewActivity.this, "分享数据为空");
			} else {
				if (lastShareData == null || !shareData.equals(lastShareData)) {
					lastShareData = shareData;
					try {
						JSONObject jsonObject = new JSONObject(shareData);
						String picShare = jsonObject.optString("imagesobj");
						String imgUrl = jsonObject.optString("imgurl");
						shareBitmap = CommonUtil.base64ToBitmap1(imgUrl);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.Toast(WebViewActivity.this, "错误的分享数据");
					}
				}
				if (shareBitmap != null) {
					final Bitmap bitmap = shareBitmap;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showImageShareDialog(bitmap, null, false);
						}
					});
				} else {
					ToastUtil.Toast(getApplication(), "图片未截取成功");
				}
			}
		}

		@JavascriptInterface
		public void saveImages(String jsonData) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				String type = jsonObject.optString("type");
				String value = jsonObject.optString("value");
				// String.split drops trailing empty strings, so "a;b;" yields two items, while an
				// empty piece in the middle reaches the empty checks below.
				String[] split = value.split(";");
				for (int i = 0; i < split.length; i++) {
					final String url = split[i];
					// In base64 mode each piece is decoded and saved on the UI thread; otherwise
					// each piece is a URL downloaded into the image directory.
					if ("base64".equals(type)) {
						if (!TextUtils.isEmpty(url)) {
							final Bitmap codeBitmap = CommonUtil.base64ToBitmap1(url);
							if (codeBitmap != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										CommonUtil.saveImage(WebViewActivity.this, codeBitmap);
									}
								});
							}
						} else {
							ToastUtil.Toast(WebViewActivity.this, "二维码为空");
						}
					} else {
						if (!TextUtils.isEmpty(url)) {
							// The file name is everything after the last slash, so "x/y/z.png" is
							// saved as "z.png".
							final String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
							HttpClient.getInstance().downloadFile(url, CommonUtil.getImageDir(), filename, new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									if (msg.what == 1) {
										File file = new File(CommonUtil.getImageDir() + "/" + filename);
										if (file.exists()) {
											Uri fileUrl = Uri.fromFile(file);
											// The media-scanner broadcast makes the downloaded
											// file visible to gallery apps.
											sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUrl));
										}
									} else {
										ToastUtil.Toast(BDTApplication.getInstance(), "下载失败");
									}
								}
							});
						}
					}
				}
				// The success toast and the page callback are posted right after the loop, before
				// any download has finished or failed.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.Toast(BDTApplication.getInstance(), "图片已保存");
						webView.loadUrl("javascript:callBackWechat('保存')");
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void saveImage(final String jsonData) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				String type = jsonObject.optString("type");
				final String value = jsonObject.optString("value");
				// Single-image counterpart of saveImages; the page callback below is sent before
				// the download finishes.
				if ("base64".equals(type)) {
					if (!TextUtils.isEmpty(value)) {
						final Bitmap codeBitmap = CommonUtil.base64ToBitmap1(value);
						if (codeBitmap != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CommonUtil.saveImage(WebViewActivity.this, codeBitmap);
								}
							});
						}
					} else {
						ToastUtil.Toast(WebViewActivity.this, "二维码为空");
					}
				} else {
					if (!TextUtils.isEmpty(value)) {
						final String filename = value.substring(value.lastIndexOf("/"), value.length());
						HttpClient.getInstance().downloadFile(value, CommonUtil.getImageDir(), filename, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (msg.what == 1) {
									String imageName = value.substring(value.lastIndexOf("/") + 1, value.length());
									File file = new File(CommonUtil.getImageDir() + "/" + imageName);
									if (file.exists()) {
										Uri fileUrl = Uri.fromFile(file);
										sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUrl));
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ToastUtil.Toast(BDTApplication.getInstance(), "图片保存成功");
											}
										});
									}
								} else {
									ToastUtil.Toast(BDTApplication.getInstance(), "下载失败");
								}
							}
						});
					}
				}
				webView.loadUrl("javascript:callBackWechat('保存')");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void callNative(String jsonData) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				String action = jsonObject.optString("action");
				int type = jsonObject.optInt("type");
				String title = jsonObject.optString("title");
				String desc = jsonObject.optString("desc");
				String targetUrl = jsonObject.optString("targetUrl");
				String thumbUrl = jsonObject.optString("thumbUrl");
				// Always shares a link to a chat, using targetUrl, thumbUrl, title and desc;
				// invalid JSON only prints the error.
				shareUtils.shareWXin(WebViewActivity.this, ShareType.WEIXIN, targetUrl, thumbUrl, title, desc, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void hiddenBackButton(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// When the back view is hidden, onKeyDown still consumes the back key but does
				// nothing, so the page cannot be left with the hardware back key.
				final boolean isHidden = jsonObject.optBoolean("hidden");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						titleView.setBackViewVisible(!isHidden);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void hiddenShareButton(String json) {
			// A true "hidden" value sets the right icon VISIBLE and false sets it GONE; unparsable
			// JSON counts as false.
			boolean isHidden = false;
			try {
				JSONObject jsonObject = new JSONObject(json);
				isHidden = jsonObject.optBoolean("hidden");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			final boolean finalIsHidden = isHidden;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (finalIsHidden) {
						titleView.setRightTitleIvVisible(View.VISIBLE);
					} else {
						titleView.setRightTitleIvVisible(View.GONE);
					}
				}
			});

		}

		@JavascriptInterface
		public void to_prolist() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
					intent.putExtra("valueSelect", 1);
					startActivityWithAnim(intent);
				}
			});

		}

		/**
		 * 进到产品详情
		 */
		@JavascriptInterface
		public void toproinfo(String jsonData) {
			// Empty input, invalid JSON and a missing productcode all end in the same toast;
			// otherwise the code opens InsuranceOrderActivity as "productId".
			if (!TextUtils.isEmpty(jsonData)) {
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					code = jsonObject.optString("productcode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(code)) {
					ToastUtil.Toast(WebViewActivity.this, "产品编号为空");
				} else {
					Intent intent = new Intent(WebViewActivity.this, InsuranceOrderActivity.class);
					intent.putExtra("productId", code);
					startActivityWithAnim(intent);
				}
			} else {
				ToastUtil.Toast(WebViewActivity.this, "产品编号为空");
			}
		}

		@JavascriptInterface
		public void toAppPage(final String json) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Starts an activity only while the current page passes isAppUrl; the
						// "name" value must be a full class name, and a class that cannot be found
						// or started only prints an exception.
						if (!isAppUrl(currentPageUrl)) {
							return;
						}
						JSONObject jsonObject = new JSONObject(json);
						String name = jsonObject.optString("name");
						Intent intent = new Intent(WebViewActivity.this, Class.forName(name));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

		@JavascriptInterface
		public void openCamera() {
			// Starts the chain checkCameraPermission, takePhoto, onActivityResult with 1323,
			// compressAndSendPhoto, and finally the page's webkit_bgimage.
			checkCameraPermission();
		}

		@JavascriptInterface
		public void setScreenOrientation(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				int orientation = jsonObject.optInt("orientation");
				// Only 1 selects landscape; any other value, including a missing key (optInt gives
				// 0), selects portrait.
				if (1 == orientation) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void modifyHeaderPicture() {
			Intent intent = new Intent(WebViewActivity.this, PersonalActivity.class);
			intent.putExtra("source", "web");
			startActivity(intent);
		}

		@JavascriptInterface
		public void paysuccess(String jsonData) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				final String productName = jsonObject.optString("productname");
				final String fee = jsonObject.optString("fee");
				final String orderNo = jsonObject.optString("orderNo");
				// The screenshot is uploaded only when traceId and both saved fields are set; both
				// paths end in goPaySuccess, which finishes this activity.
				if(!TextUtils.isEmpty(traceId) && !TextUtils.isEmpty(savedImageName) && !TextUtils.isEmpty(savedImagePath)){
					uploadTraceAndPaySuccess(productName, fee, orderNo);
				}else{
					goPaySuccess(productName, fee, orderNo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.Toast(WebViewActivity.this, "支付数据异常");
			}
		}

		@JavascriptInterface
		public void payOrderType(String jsonData) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				String orderNum = jsonObject.optString("orderNum");
				LogUtil.e("info", jsonData + "---");
				LogUtil.e("orderNum", orderNum + "---");
				// orderNum is empty when missing, and PayActivity still starts with it.
				openPayActivity(orderNum);
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.Toast(WebViewActivity.this, "支付数据异常");
			}
		}

		@JavascriptInterface
		public void showOrderDetail(String open) {
			try {
				JSONObject data = new JSONObject(open);
				String ordernum = data.optString("orderNo");
				boolean onlineProduct = data.optBoolean("isOnlineProduct");
				// Online products open OrderDetailActivity with "OrderNo"; others open
				// PolicyInformationActivity with the same number as "policyId".
				if (onlineProduct) {
					Intent order = new Intent(WebViewActivity.this, OrderDetailActivity.class);
					order.putExtra("OrderNo", ordernum);
					startActivityWithAnim(order);
				} else {
					Intent intent = new Intent(WebViewActivity.this, PolicyInformationActivity.class);
					intent.putExtra("policyId", ordernum);
					startActivity(intent);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void showPlayerDetail(String numId) {
			try {
				JSONObject data = new JSONObject(numId);
				int videoId = data.optInt("videoId");
				Intent singlevideo = new Intent(WebViewActivity.this, SingleVideoActivity.class);
				// A missing or non-numeric videoId becomes 0 and is passed on as the string "0".
				singlevideo.putExtra("videoId", videoId + "");
				startActivity(singlevideo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void showPlayerViewController(String json) {
			try {
				JSONObject data = new JSONObject(json);
				String search_key = data.optString("search_key");

				int class_id = data.optInt("class_id");// 查询 class_id
				long agentcode = data.optLong("agentcode");// 人员编码
				String tagname = data.optString("tagname");// 标签
				int pageNo = data.optInt("pageNo");// 页号
				int item_id = data.optInt("item_id");// 起始点 视频 id
				int sort_type = data.optInt("sort_type");// 排序类型

				// Missing numeric keys arrive as 0 and missing strings as "", since every value is
				// read with opt*.
				Intent shortVideo = new Intent(WebViewActivity.this, ShortVideoActivity.class);

				shortVideo.putExtra("search_key", search_key);
				shortVideo.putExtra("class_id", class_id);
				shortVideo.putExtra("agentcode", agentcode);
				shortVideo.putExtra("tagname", tagname);
				shortVideo.putExtra("pageNo", pageNo);
				shortVideo.putExtra("item_id", item_id);
				shortVideo.putExtra("sort_type", sort_type);
				startActivity(shortVideo);
			} catch (JSONException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.Toast(BDTApplication.getInstance(), "跳转视频调用异常");
					}
				});
			}
		}

		@JavascriptInterface
		public void WeChatPay(String json) {
            try {
                JSONObject data = new JSONObject(json);
                String partnerId = data.optString("partnerId");
                String prepayId = data.optString("prepayId");
                String nonceStr = data.optString("nonceStr");
                String timeStamp = data.optString("timeStamp");
                String packageValue = data.optString("packageValue");
                String sign = data.optString("sign");
                String extData = data.optString("extData");
                // The seven values are passed in the order the pay method expects; missing keys
                // are passed as "".
                new WxPayUtil().pay(partnerId,prepayId,nonceStr,timeStamp,packageValue,sign,extData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

		@JavascriptInterface
		public void pdffuc(String pdfname) {
			try {
				JSONObject data = new JSONObject(pdfname);
				String name = data.optString("pdfname");
				final String pdfUrl = data.optString("pdfurl");
				if (!TextUtils.isEmpty(pdfUrl)) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The pdf address is appended as given to the viewer address and
							// loaded in this WebView; an empty address loads nothing.
							webView.loadUrl(UrlConfig.pdfViewerUrl + pdfUrl);
						}
					});

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *
	 * @param productName
	 * @param fee
	 * @param orderNo
	 * @Description: 上传截屏图片后跳到支付成功页面
	 */
	private void uploadTraceAndPaySuccess(final String productName, final String fee, final String orderNo) {
		final TraceLogRequest request = new TraceLogRequest();
		request.traceId = traceId;
		request.code = "P171";
		
		DTOFile dtoFile = new DTOFile();
		dtoFile.fileName = savedImageName;
		dtoFile.filePath = savedImagePath;
		Map<String, DTOFile> fileMap = new HashMap<String, DTOFile>();
		fileMap.put("file", dtoFile);
		showLoading("努力上传中...");
		HttpRequests.sendUploadRequest(request, ResultGetTrace.class, fileMap, new HttpTask.Callback<ResultGetTrace>() {

			@Override
			public void OnSuccess(ResultGetTrace r) {
				dismissLoading();
				goPaySuccess(productName, fee, orderNo);
			}

			@Override
			public void OnFailed(ResultGetTrace r) {
				dismissLoading();
				goPaySuccess(productName, fee, orderNo);
			}
		});
	}

	/**
	 * Finishes this activity after starting PaySuccessActivity, passing the trace id and the
	 * isMuti flag along.
	 */
	private void goPaySuccess(final String productName, final String fee, final String orderNo) {
		Bundle bundle = new Bundle();
		bundle.putString("productname", productName);
		bundle.putString("fee", fee);
		bundle.putString("orderNo", orderNo);
		bundle.putBoolean("isMuti", isMulti);
		bundle.putString("traceId", traceId);
		startActivityWithAnim(WebViewActivity.this, PaySuccessActivity.class, bundle);
		finish();
	}

	private void openFileReader(String path, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		bundle.putString("title", title);
		bundle.putBoolean("isNews", false);
		// Opens TbsFileReaderActivity with the path, title and isNews false; called from
		// fileHandler on a successful download.
		startActivityWithAnim(this, TbsFileReaderActivity.class, bundle);
	}

	// 分享图片至微信
	final void shareBitmapToWechat(final Bitmap codeBitmap, final String showText) {
		// Shares the dialog instance with showShareDialog; setContentView runs on every call, so
		// the listeners are bound again to fresh views each time.
		if (shareDialog == null) {
			shareDialog = new FullWidthDialog(this, BDTApplication.screenWidth, BDTApplication.screenHeight);
		}
		shareDialog.setContentView(R.layout.dialog_share);
		LinearLayout wechat, friendCircle, cancle, limitShare;
		wechat = (LinearLayout) shareDialog.findViewById(R.id.ll_wechat);
		friendCircle = (LinearLayout) shareDialog.findViewById(R.id.ll_friend_circle);
		cancle = (LinearLayout) shareDialog.findViewById(R.id.ll_share_cancle);
		limitShare = (LinearLayout) shareDialog.findViewById(R.id.ll_limited_share);

		wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 分享微信
				ShareUtils utils = new ShareUtils().init();
				utils.shareWPic(ShareType.WEIXIN, codeBitmap);
				shareDialog.cancel();
			}
		});
		friendCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 分享朋友圈
				ShareUtils utils = new ShareUtils().init();
				utils.shareWPic(ShareType.FRIEND, codeBitmap);
				// The tip from shareImg is shown only after a moments share, not after a chat
				// share.
				if (!TextUtils.isEmpty(showText)) {
					ToastUtil.Toast(WebViewActivity.this, showText);
				}
				shareDialog.cancel();
			}
		});
		// Both rows go to onClick, which acts only on the cancel row.
		limitShare.setOnClickListener(this);
		cancle.setOnClickListener(this);
		shareDialog.show();
	}

	private void showShareDialog(final boolean localShare, final boolean noUserShare) {
		// localShare selects the localShare* fields or the share* fields; noUserShare selects a
		// direct share with the dialog closed right away, or a hand-off to ShareActivity.
		if (shareDialog == null) {
			shareDialog = new FullWidthDialog(this, BDTApplication.screenWidth, BDTApplication.screenHeight);
		}
		shareDialog.setContentView(R.layout.dialog_share);

		LinearLayout wechat, friendCircle, cancle, limitShare;
		wechat = (LinearLayout) shareDialog.findViewById(R.id.ll_wechat);
		friendCircle = (LinearLayout) shareDialog.findViewById(R.id.ll_friend_circle);
		cancle = (LinearLayout) shareDialog.findViewById(R.id.ll_share_cancle);
		limitShare = (LinearLayout) shareDialog.findViewById(R.id.ll_limited_share);

		wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShareUtils utils = new ShareUtils().init();
				if (!utils.hasInstallWx()) {
					ToastUtil.Toast(BDTApplication.getInstance(), "请先安装微信");
					return;
				}

				// Each channel first checks that WeChat is installed, records the statistic, tells
				// the page the channel label, runs shareCallback and only then shares.
				addActivityMsg(statisticalType);
				webView.loadUrl("javascript:callBackWechat('微信')");
				if (!TextUtils.isEmpty(shareCallback)) {
					webView.loadUrl("javascript:" + shareCallback + "()");
				}

				if (localShare) {
					if (noUserShare) {
						shareUtils.shareWXin(WebViewActivity.this, ShareType.WEIXIN, localShareUrl, localSharePic, localShareTitle, localShareSecondTitle, null);
						shareDialog.cancel();
					} else {
						openShareWeixin(localShareUrl, localSharePic, localShareTitle, localShareSecondTitle, localShareType);
					}
				} else {
					if (noUserShare) {
						shareUtils.shareWXin(WebViewActivity.this, ShareType.WEIXIN, shareUrl, sharePic, shareTitle, shareSecondTitle, null);
						shareDialog.cancel();
					} else {
						openShareWeixin(shareUrl, sharePic, shareTitle, shareSecondTitle, shareType);
					}
				}

			}
		});
		friendCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShareUtils utils = new ShareUtils().init();
				if (!utils.hasInstallWx()) {
					ToastUtil.Toast(BDTApplication.getInstance(), "请先安装微信");
					return;
				}

				addActivityMsg(statisticalType);
				webView.loadUrl("javascript:callBackWechat('朋友圈')");
				if (!TextUtils.isEmpty(shareCallback)) {
					webView.loadUrl("javascript:" + shareCallback + "()");
				}
				if (localShare) {
					if (noUserShare) {
						shareUtils.shareWXin(WebViewActivity.this, ShareType.FRIEND, localShareUrl, localSharePic, localShareTitle, localShareSecondTitle, null);
						shareDialog.cancel();
					} else {
						openShareMoments(localShareUrl, localSharePic, localShareTitle, localShareSecondTitle, localShareType);
					}
				} else {
					if (noUserShare) {
						shareUtils.shareWXin(WebViewActivity.this, ShareType.FRIEND, shareUrl, sharePic, shareTitle, shareSecondTitle, null);
						shareDialog.cancel();
					} else {
						openShareMoments(shareUrl, sharePic, shareTitle, shareSecondTitle, shareType);
					}
				}
			}
		});
		limitShare.setOnClickListener(this);
		cancle.setOnClickListener(this);
		shareDialog.show();

	}

	/**
	 * shareType 0 marks a chat share, and openShareMoments uses 1 for moments. The "study" and
	 * "planbook" types add a category, and other types add none. cancelShareCallback then closes
	 * the dialog and sends 'X', so the page receives the channel label followed by 'X'.
	 */
	private void openShareWeixin(String url, String photo, String title, String secondTitle, String type) {
		Bundle bundle = new Bundle();
		bundle.putString("shareUrl", url);
		bundle.putString("sharePic", photo);
		bundle.putString("shareTitle", title);
		bundle.putString("shareSecondTitle", secondTitle);
		bundle.putInt("shareType", 0);
		if ("study".equals(type)) {
			bundle.putString("shareCategory", ShareUtils.ShareCategory.news.getCode());
		} else if ("planbook".equals(type)) {
			bundle.putString("shareCategory", ShareUtils.ShareCategory.planbook.getCode());
		}

		startActivityWithAnim(this, ShareActivity.class, bundle);
		cancelShareCallback();
	}

	private void openShareMoments(String url, String photo, String title, String secondTitle, String type) {
		Bundle bundle = new Bundle();
		bundle.putString("shareUrl", url);
		bundle.putString("sharePic", photo);
		bundle.putString("shareTitle", title);
		bundle.putString("shareSecondTitle", secondTitle);
		bundle.putInt("shareType", 1);
		if ("study".equals(type)) {
			bundle.putString("shareCategory", ShareUtils.ShareCategory.news.getCode());
		} else if ("planbook".equals(type)) {
			bundle.putString("shareCategory", ShareUtils.ShareCategory.planbook.getCode());
		}

		startActivityWithAnim(this, ShareActivity.class, bundle);
		cancelShareCallback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Timers are paused and resumed for every WebView in the process, not only this one; each
		// resume also calls the page's refresh().
		webView.resumeTimers();
		webView.loadUrl("javascript:refresh()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.pauseTimers();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_share_cancle) {
			cancelShareCallback();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runtime permission results are passed to WebViewPermissions together with this activity.
		WebViewPermissions.onPermissionResult(this, requestCode, grantResults);
	}

	private class CallBackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int type = intent.getIntExtra("callBackType", 0);
				if (type == 11) {
					// The reload branch needs isReloading, a pending refresh and a non-empty
					// token; it replaces the token in the current address, reloads, and clears the
					// pending flag so later broadcasts do not reload again.
					if (isReloading && tokenRefreshPending && !TextUtils.isEmpty(UserPrefs.getUserToken())) {
						String url = CommonUtil.addOrReplaceUrlParam(webView.getUrl(), "token", UserPrefs.getUserToken());
						webView.loadUrl(url);
						isReloading = true;

						tokenRefreshPending = false;
					}
					// Runs only when isReloading is false, so it cannot follow the reload branch
					// in the same broadcast. Example: login(json) with isreload false and
					// login_name "onLogin" leads to onLogin({"cb_result":"true"}) after a
					// successful login. A still-logged-out user with no certification callback
					// switches the page back to reload mode.
					if (!isReloading && !TextUtils.isEmpty(loginCallback)) {
						JSONObject jsonObject = new JSONObject();
						try {
							boolean cb_result = !UserPrefs.isLoggedOut();
							jsonObject.put("cb_result", cb_result + "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String msg = jsonObject.toString();
						webView.loadUrl("javascript:" + loginCallback + "(" + msg + ")");
						if (UserPrefs.isLoggedOut()) {
							if (TextUtils.isEmpty(certificationCallback)) {
								isReloading = true;
							}
						}
						loginCallback = "";
					}

				} else if (type == 22) {
					// Answers the stored certification callback with the current state and then
					// switches back to reload mode.
					if (!isReloading && !TextUtils.isEmpty(certificationCallback)) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("cb_result", UserPrefs.isCertified() + "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String msg = jsonObject.toString();
						webView.loadUrl("javascript:" + certificationCallback + "(" + msg + ")");
						isReloading = true;
						certificationCallback = "";
					}
				} else if (type == 33) {
					// Same as the certification branch, reporting isAlwaysTrue for the stored
					// realname callback.
					if (!isReloading && !TextUtils.isEmpty(realnameCallback)) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("cb_result", UserPrefs.isAlwaysTrue() + "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String msg = jsonObject.toString();
						webView.loadUrl("javascript:" + realnameCallback + "(" + msg + ")");
						isReloading = true;
						realnameCallback = "";
					}
				} else if (type == 15) {
					// Types 15 and 23 do not depend on isReloading: 15 calls the page's refresh()
					// and 23 pushes the stored openId.
					webView.loadUrl("javascript:refresh()");
				} else if (type == 23) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("openId", UserPrefs.getWxOpenid());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					webView.loadUrl("javascript:setOpenId(" + jsonObject.toString() + ")");
				}
			}
		}
	}

	/*******************
	 * 视频全屏设置全屏
	 ***************************/
	protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
			ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * Non-null while a fullscreen video is shown; onBackClick and onKeyDown check it to close the
	 * video first.
	 */
	private View customView;
	private FrameLayout fullscreenContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * While a view is already shown, the new one is hidden at once and ignored. Otherwise the
	 * video goes into a black holder on the decor view with a 26 dp close button 15 dp from the
	 * top-left corner, in landscape with the fullscreen flag set.
	 */
	private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// if a view already exists then immediately terminate the new one
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		fullscreenContainer = new FullscreenHolder(WebViewActivity.this);
		fullscreenContainer.addView(view, fullScreenParams);
		// 添加返回按钮
		ImageView backbutton = new ImageView(this);
		FrameLayout.LayoutParams layoutParamsBack = new FrameLayout.LayoutParams(DipUtil.dip2px(26), DipUtil.dip2px(26));
		layoutParamsBack.topMargin = DipUtil.dip2px(15);
		layoutParamsBack.leftMargin = DipUtil.dip2px(15);
		backbutton.setLayoutParams(layoutParamsBack);
		backbutton.setImageResource(R.drawable.close);
		fullscreenContainer.addView(backbutton);

		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitFullscreen();
			}
		});
		decor.addView(fullscreenContainer, fullScreenParams);
		customView = view;
		setFullscreenFlag(false);
		customViewCallback = callback;
	}

	// visible 为 true 时取消全屏标志，false 时设置全屏
	@SuppressLint("InlinedApi")
	private void setFullscreenFlag(boolean visible) {
		// With FLAG_FULLSCREEN as the mask, only that flag changes: 0 clears it and the flag value
		// sets it.
		int newVisibility = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.getWindow().setFlags(newVisibility, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * The holder consumes every touch its children leave unhandled, so taps do not reach the page
	 * beneath; the close button still receives its clicks.
	 */
	static class FullscreenHolder extends FrameLayout {

		public FullscreenHolder(Context ctx) {
			super(ctx);
			setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
		}

		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed in every case. With the back view hidden nothing else happens;
		// otherwise the same steps as onBackClick run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (titleView.isBackViewVisible()) {
				if (customView != null) {
					exitFullscreen();
					return true;
				} else {
					String url = "";
					if (webView.copyBackForwardList() != null && webView.copyBackForwardList().getCurrentItem() != null) {
						url = webView.copyBackForwardList().getCurrentItem().getUrl();
					}
					if (webView.canGoBack() && !this.url.equals(url)) {
						webView.goBack();
					} else {
						finish();
					}
					return true;
				}
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is removed from its parent before destroy is called; the receiver is
		// unregistered afterwards if it was created.
		contentLayout.removeView(webView);
		webView.destroy();
		if (callBackReceiver != null) {
			LocalBroadcastManager.getInstance(WebViewActivity.this).unregisterReceiver(callBackReceiver);
		}
	}

	private void onPageVideo() {
	}

	private void onCustomButton() {
	}

	private void onLiteWndButton() {
	}

	private void onX5Button() {
	}

	public void onTitleBack() {
	}

	public void showLocationPermissionTip() {
		ToastUtil.Toast(this, "请在“设置-应用”中打开保代帮的定位权限！");
	}

	/**
	 * Shares or saves a bitmap. needReport makes every share or save report the post id, skipped
	 * when that id is empty. Only the two share rows record the statistic; each row sends its
	 * label to the page.
	 */
	private void showImageShareDialog(final Bitmap pic, final String postId, final boolean needReport) {
		if (imageShareDialog == null) {
			imageShareDialog = new FullWidthDialog(this, BDTApplication.screenWidth, BDTApplication.screenHeight);
		}
		imageShareDialog.setContentView(R.layout.dialog_share_image);

		View shareWechat, shareCircle, saveImage, cancel;
		shareWechat = imageShareDialog.findViewById(R.id.ll_share_wechat);
		shareCircle = imageShareDialog.findViewById(R.id.ll_share_circle);
		saveImage = imageShareDialog.findViewById(R.id.ll_save_image);
		cancel = imageShareDialog.findViewById(R.id.ll_share_cancel);

		shareWechat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShareUtils utils = new ShareUtils();
				utils.init();
				utils.shareWXin(ShareType.WEIXIN, pic);

				if (needReport) {
					reportPosterShare(postId);
				}
				if (imageShareDialog != null && imageShareDialog.isShowing()) {
					imageShareDialog.cancel();
				}
				addActivityMsg(statisticalType);
				webView.loadUrl("javascript:callBackWechat('微信')");
			}
		});

		shareCircle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShareUtils utils = new ShareUtils();
				utils.init();
				utils.shareWXin(ShareType.FRIEND, pic);

				if (needReport) {
					reportPosterShare(postId);
				}
				if (imageShareDialog != null && imageShareDialog.isShowing()) {
					imageShareDialog.cancel();
				}
				addActivityMsg(statisticalType);
				webView.loadUrl("javascript:callBackWechat('朋友圈')");
			}
		});

		saveImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommonUtil.saveImage(WebViewActivity.this, pic);

				if (needReport) {
					reportPosterShare(postId);
				}
				if (imageShareDialog != null && imageShareDialog.isShowing()) {
					imageShareDialog.cancel();
				}
				webView.loadUrl("javascript:callBackWechat('保存')");
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (imageShareDialog != null && imageShareDialog.isShowing()) {
					imageShareDialog.cancel();
				}
				webView.loadUrl("javascript:callBackWechat('X')");
			}
		});
		imageShareDialog.show();
	}

	/**
	 * Fire-and-forget request: an empty id sends nothing, and both callbacks ignore the result.
	 */
	private void reportPosterShare(String postId) {
		if (TextUtils.isEmpty(postId)) {
			return;
		}

		PosterShareRequest request = new PosterShareRequest();
		request.postId = postId;
		HttpRequests.sendRequest(request, BaseResult.class, new HttpTask.Callback<BaseResult>() {

			@Override
			public void OnFailed(BaseResult r) {

			}

			@Override
			public void OnSuccess(BaseResult r) {

			}
		});
	}

	/**
	 * A new content view is inflated on every call, but the popup is built only on the first call
	 * and keeps that first view.
	 */
	private void showRefreshPopup(Context context, View view, @LayoutRes int layout) {

		View contentView = LayoutInflater.from(context).inflate(layout, null, false);
		View refresh = contentView.findViewById(R.id.rl_refresh);

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebViewActivity.this.webView.reload();
				moreMenu.dismiss();
			}
		});

		if (moreMenu == null) {
			moreMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int[] location = new int[2];
		View anchor = (View) view;
		anchor.getLocationInWindow(location);

		// A transparent background together with outside-touchable lets a tap outside the popup
		// dismiss it.
		moreMenu.setBackgroundDrawable(context.getResources().getDrawable(com.tencent.qcloud.xiaoshipin.R.color.transparent));
		moreMenu.setOutsideTouchable(true);
		// The content view is not measured here, so its width reads 0 and x is the screen width
		// minus 85 dp; on a 1080 px screen at density 3 that is 1080 - 0 - 255 = 825. y places the
		// popup just below the anchor.
		moreMenu.showAtLocation(view, Gravity.NO_GRAVITY, BDTApplication.screenWidth - contentView.getWidth() - DipUtil.dip2px(85), location[1] + view.getHeight());
	}
	
	/**
	 * Fire-and-forget statistic: an empty record type sends nothing, and results are ignored.
	 */
	private void addActivityMsg(String recordType) {
		if(TextUtils.isEmpty(recordType)){
			return;
		}
		AddActivityMsgRequest request = new AddActivityMsgRequest();
		request.recordType = recordType;
		HttpRequests.sendRequest(request, BaseResult.class, new HttpTask.Callback<BaseResult>() {

			@Override
			public void OnSuccess(BaseResult r) {

			}

			@Override
			public void OnFailed(BaseResult r) {

			}
		});
	}

	/**
	 * 检测照相机权限
	 */
	public void checkCameraPermission() {
		// Asks through AndPermission only when CAMERA is not yet granted; granting goes to
		// takePhoto, and denying shows the settings dialog.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA).onGranted(new Action<List<String>>() {
				@Override
				public void onAction(List<String> permissions) {
					takePhoto();
				}
			}).onDenied(new Action<List<String>>() {
				@Override
				public void onAction(List<String> permissions) {
					showPermissionSettingDialog("请打开保代帮的照相机权限！");
				}
			}).start();
		} else {
			takePhoto();
		}
	}

	Uri fileUri = null;
	private void takePhoto() {
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the current time in milliseconds, so each capture gets a new file in
		// the photo directory.
		photoPath = ClipImageDialog.getPhotoDirPath() + "/" + System.currentTimeMillis() + ".jpg";
		File file = new File(photoPath);
		if (Build.VERSION.SDK_INT >= 24) {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
		} else {
			fileUri = Uri.fromFile(file);
		}
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(captureIntent, 1323);
	}
}
