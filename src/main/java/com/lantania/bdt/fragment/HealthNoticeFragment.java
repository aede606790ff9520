/*
 * Shows one health-declaration page of the insurance order flow: it loads either the insured
 * person's or the policy holder's declaration HTML into a WebView, sets the matching toolbar title
 * and tip, and logs a trace code (P120 for the insured page, P122 for the holder page). Order data
 * comes in through the fragment arguments or restoreFromBundle, is held in fields, and is packed
 * again by getArgumentsBundle for the next screen. The user moves on either by finishing the web
 * page opened from the next button or by a successful screenshot upload from the health button.
 * showHealthPrompt sets inSecondStep and holderPromptShown, and the click, result and upload
 * handlers read them to pick the URL, the trace code and the next screen.
 */
package com.lantania.bdt.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.activity.TbsFileReaderActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOApplyElement;
import com.lantania.bdt.dto.DTOBeInfo;
import com.lantania.bdt.dto.DTOBtntax;
import com.lantania.bdt.dto.DTOExtraInfo;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.dto.DTOHolderRelation;
import com.lantania.bdt.dto.DTOHouseInfo;
import com.lantania.bdt.dto.DTOInsProtocol;
import com.lantania.bdt.dto.DTOProductInfo;
import com.lantania.bdt.dto.DTOProductItem;
import com.lantania.bdt.dto.DTOProductMakeOrderInfo;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.TraceLogRequest;
import com.lantania.bdt.result.ResultGetTrace;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.widget.BaseBottomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HealthNoticeFragment extends BaseFragment implements View.OnClickListener{

	private Button nextButton;

	private InsuranceOrderActivity orderActivity;
	private TextView tipText;
	private String healthText;
	private ArrayList<DTOHolderRelation> relations;
	private DTOProductInfo productInfo;
	private DTOProductMakeOrderInfo productMakeOrderInfo;
	private boolean isMonthType = false;
	private DTOBeInfo beInfo;
	private ArrayList<DTOProductItem> riskItems;
	private String needKnow;
	private String comName;
	private ArrayList<DTOApplyElement> holderParams;
	private ArrayList<DTOApplyElement> insParams;
	public ArrayList<DTOExtraInfo> extraInfos;
	private ArrayList<DTOHouseInfo> houseParams;
	private ArrayList<DTOInsProtocol> protocols;
	private String alznhbUrl;
	private ArrayList<DTOApplyElement> benefitParams;
	private DTOBtntax btnTax;
	private Button healthButton;
	private String holderHealth;
	private String holderHbUrl;
	private String holderHealthShow;
	/**
	 * Counts as the first page unless the arguments carry is_first_page=false, which only the
	 * second of two declaration pages receives.
	 */
	private boolean isFirstPage = true;
	private String healthOrder;
	private boolean haveHolderRemit = false;
	private WebView webView;
	private String traceId;
	private String planCode;
	/**
	 * True only when this page is the first of two declaration pages. Moving on then opens another
	 * declaration page with is_first_page=false instead of the application form.
	 */
	private boolean inSecondStep = false;
	/**
	 * True while the holder declaration is on screen; the health button uses it to choose trace
	 * code P123 (holder) or P121 (insured).
	 */
	private boolean holderPromptShown = false;

	/**
	 * Overwrites every order field from the bundle and resets inSecondStep, so only
	 * showHealthPrompt can set it again. Strings read with a default come back as "" when absent,
	 * so the TextUtils.isEmpty checks treat them as missing. health, needknow and comname have no
	 * default and may be null.
	 */
	private void readArguments(Bundle b) {
		isFirstPage = false;
		inSecondStep = false;
		relations = b.getParcelableArrayList("relation");
		productInfo = b.getParcelable("product");
		productMakeOrderInfo = b.getParcelable("productinfo");
		healthText = b.getString("health");
		beInfo = b.getParcelable("recognizee_limit");
		riskItems = b.getParcelableArrayList("riskitems");
		needKnow = b.getString("needknow");
		comName = b.getString("comname");
		holderParams = b.getParcelableArrayList("holderparam");
		insParams = b.getParcelableArrayList("insparam");
		extraInfos = b.getParcelableArrayList("extraInfo");
		houseParams = b.getParcelableArrayList("houseparam");
		protocols = b.getParcelableArrayList("protocols");
		alznhbUrl = b.getString("alznhburl", "");
		benefitParams = b.getParcelableArrayList("benefitparam");
		btnTax = b.getParcelable("btntax");
		healthOrder = b.getString("health_order", "");
		holderHealth = b.getString("holder_health", "");
		holderHealthShow = b.getString("holder_health_show", "");
		holderHbUrl = b.getString("holder_hb_url", "");
		isFirstPage = b.getBoolean("is_first_page", true);
		haveHolderRemit = b.getBoolean("have_holder_remit", false);
		planCode = b.getString("plan_code", "");
		traceId = b.getString("trace_id", "");
	    // Reads false when the key is absent.
	    isMonthType = b.getBoolean("is_month_type");
		
	}
	
	/**
	 * Mirrors readArguments so the next page gets the same order data; is_first_page is not
	 * written, so callers add is_first_page themselves.
	 */
	private Bundle getArgumentsBundle(String serialNumber){
		Bundle b = new Bundle();
		b.putString("health", healthText);
		b.putParcelableArrayList("relation", relations);
		b.putParcelable("product", productInfo);
		b.putParcelable("productinfo", productMakeOrderInfo);
		b.putParcelable("recognizee_limit", beInfo);
		b.putParcelableArrayList("riskitems", riskItems);
		b.putString("needknow", needKnow);
		b.putString("comname", comName);
		b.putParcelableArrayList("holderparam", holderParams);
		b.putParcelableArrayList("insparam", insParams);
		b.putParcelableArrayList("extraInfo", extraInfos);
		b.putParcelableArrayList("houseparam", houseParams);
		b.putParcelableArrayList("protocols", protocols);
		b.putString("serial_number", serialNumber);
		b.putParcelable("btntax", btnTax);
		b.putParcelableArrayList("benefitparam", benefitParams);
		b.putBoolean("is_month_type", isMonthType);
		b.putString("alznhburl", alznhbUrl);
		b.putString("health_order", healthOrder);
		b.putString("holder_health", holderHealth);
		b.putString("holder_health_show", holderHealthShow);
		b.putString("holder_hb_url", holderHbUrl);
		b.putBoolean("have_holder_remit", haveHolderRemit);
		b.putString("trace_id", traceId);
		b.putString("plan_code", planCode);
		return b;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an InsuranceOrderActivity, or this cast throws ClassCastException.
		orderActivity = (InsuranceOrderActivity) getActivity();
		// Needs non-null arguments; a null Bundle makes readArguments throw NullPointerException.
		readArguments(getArguments());
	}
	
	/**
	 * Reloads all order state and redraws the page, so tipText and webView must already be bound
	 * by initView2.
	 */
	public void restoreFromBundle(Bundle b){
		readArguments(b);
		showHealthPrompt();
	}
	
	/**
	 * Chooses which declaration to show. Example: haveHolderRemit=true, both HTML texts present,
	 * healthOrder "A", isFirstPage=true gives the holder page with inSecondStep=true; the page
	 * that follows, built with is_first_page=false, shows the insured text. With healthOrder "B"
	 * the two pages swap places.
	 */
	private void showHealthPrompt(){
		if (haveHolderRemit) {
			// When one of the two texts is empty, only the other is shown and inSecondStep stays
			// false, so this page leads straight to the application. If both are empty, the first
			// branch loads the empty insured text.
			if(TextUtils.isEmpty(holderHealth)||TextUtils.isEmpty(healthText)){
				if(TextUtils.isEmpty(holderHealth)){
					InsuranceOrderActivity.uploadTrace(traceId, "P120");
					holderPromptShown = false;
					tipText.setText("请确认被保人是否存在上述健康问题:");
					orderActivity.setToolbarTitle("被保人健康告知");
					webView.loadDataWithBaseURL(null, healthText, "text/html",
							"utf-8", null);
				} else if (TextUtils.isEmpty(healthText)) {
					InsuranceOrderActivity.uploadTrace(traceId, "P122");
					holderPromptShown = true;
					tipText.setText("请确认投保人是否存在上述健康问题:");
					orderActivity.setToolbarTitle("投保人健康告知");
					webView.loadDataWithBaseURL(null, holderHealth, "text/html",
							"utf-8", null);
				}
			}else{
				// Any healthOrder other than "A" or "B" loads nothing here and leaves both flags
				// at their reset values.
				if ("A".equals(healthOrder)) { // 投保人被保人都显示,投保人在前
					if (isFirstPage) {
						InsuranceOrderActivity.uploadTrace(traceId, "P122");
						inSecondStep = true;
						tipText.setText("请确认投保人是否存在上述健康问题:");
						orderActivity.setToolbarTitle("投保人健康告知");
						holderPromptShown = true;
						webView.loadDataWithBaseURL(null, holderHealth, "text/html",
								"utf-8", null);
					} else {
						InsuranceOrderActivity.uploadTrace(traceId, "P120");
						tipText.setText("请确认被保人是否存在上述健康问题:");
						orderActivity.setToolbarTitle("被保人健康告知");
						holderPromptShown = false;
						webView.loadDataWithBaseURL(null, healthText, "text/html",
								"utf-8", null);
					}
				} else if ("B".equals(healthOrder)) {// 投保人被保人都显示,被保人在前
					if (isFirstPage) {
						InsuranceOrderActivity.uploadTrace(traceId, "P120");
						inSecondStep = true;
						holderPromptShown = false;
						tipText.setText("请确认被保人是否存在上述健康问题:");
						orderActivity.setToolbarTitle("被保人健康告知");
						webView.loadDataWithBaseURL(null, healthText, "text/html",
								"utf-8", null);
					} else {
						holderPromptShown = true;
						InsuranceOrderActivity.uploadTrace(traceId, "P122");
						tipText.setText("请确认投保人是否存在上述健康问题:");
						orderActivity.setToolbarTitle("投保人健康告知");
						webView.loadDataWithBaseURL(null, holderHealth, "text/html",
								"utf-8", null);
					}
				} 
			}
		} else {
			// Without holder remit, the holder page appears only when holder_health_show is "1"
			// and holder text exists. It then comes first, and the insured page follows on the
			// second page.
			if ("1".equals(holderHealthShow) && !TextUtils.isEmpty(holderHealth)) {
				if (isFirstPage) {
					inSecondStep = true;
					InsuranceOrderActivity.uploadTrace(traceId, "P122");
					holderPromptShown = true;
					tipText.setText("请确认投保人是否存在上述健康问题:");
					orderActivity.setToolbarTitle("投保人健康告知");
					webView.loadDataWithBaseURL(null, holderHealth, "text/html",
							"utf-8", null);
				} else {
					InsuranceOrderActivity.uploadTrace(traceId, "P120");
					holderPromptShown = false;
					tipText.setText("请确认被保人是否存在上述健康问题:");
					orderActivity.setToolbarTitle("被保人健康告知");
					webView.loadDataWithBaseURL(null, healthText, "text/html",
							"utf-8", null);
				}
			} else {
				// Default path: a single insured declaration with no second step.
				holderPromptShown = false;
				InsuranceOrderActivity.uploadTrace(traceId, "P120");
				tipText.setText("请确认被保人是否存在上述健康问题:");
				orderActivity.setToolbarTitle("被保人健康告知");
				webView.loadDataWithBaseURL(null, healthText, "text/html",
						"utf-8", null);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_health;
	}

	@Override
	protected void initView2() {
		nextButton = (Button) findView(R.id.next_button);
		healthButton = (Button) findView(R.id.health_btn);
		webView = (WebView) findView(R.id.webview);
		webView.setDrawingCacheEnabled(true);
		// Configures the WebView before showHealthPrompt can load any content into it.
		setupWebView();
		tipText = (TextView) findView(R.id.tip_text);
	}

	@Override
	protected void initData() {
		showHealthPrompt();
	}

	@Override
	protected void initListeners() {

		nextButton.setOnClickListener(this);
		healthButton.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true); // 支持Javascript
		settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持打开新窗口
		settings.setAllowFileAccess(true); // 支持文件
		settings.setSupportZoom(false); // 不支持缩放
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
		settings.setSupportMultipleWindows(false); // 多窗口
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置webview加载的页面的模式。
		webView.setWebViewClient(new UrlInterceptClient());
	}

	/**
	 * For the next button, the URL matches the declaration on screen: with holder remit and order
	 * "A", the first page opens holderHbUrl and the second opens alznhbUrl; order "B" reverses
	 * this. An empty URL shows the rejection dialog instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_button:
			if (haveHolderRemit) {
				if (isFirstPage) {
					if ("A".equals(healthOrder)) {
						if (!TextUtils.isEmpty(holderHbUrl)) {
							openUrl(holderHbUrl);
						} else {
							showRejectDialog();
						}
					} else if ("B".equals(healthOrder)) {
						if (!TextUtils.isEmpty(alznhbUrl)) {
							openUrl(alznhbUrl);
						} else {
							showRejectDialog();
						}
					}
				} else {
					if ("A".equals(healthOrder)) {
						if (!TextUtils.isEmpty(alznhbUrl)) {
							openUrl(alznhbUrl);
						} else {
							showRejectDialog();
						}
					} else if ("B".equals(healthOrder)) {
						if (!TextUtils.isEmpty(holderHbUrl)) {
							openUrl(holderHbUrl);
						} else {
							showRejectDialog();
						}
					}
				}
			} else {
				if (!TextUtils.isEmpty(alznhbUrl)) {
					openUrl(alznhbUrl);
				} else {
					showRejectDialog();
				}
			}
			break;
		case R.id.back_image:
			orderActivity.onBackPressed();
			break;
		// Uploads a screenshot trace; the code depends on whose declaration is displayed.
		case R.id.health_btn:
			if (holderPromptShown) {
				uploadTraceImage("P123");
			} else {
				uploadTraceImage("P121");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rejection dialog: "选错了" only closes it so the user can answer again, and "其他保障" closes it
	 * and opens MainActivity.
	 */
	private void showRejectDialog() {
		BaseBottomDialog alertDialog = new BaseBottomDialog(getActivity(),
				R.style.MyDialog, R.layout.dialog_reject, 0, Gravity.CENTER) {

			@Override
			protected void initView() {
				findViewById(R.id.button_layout).setVisibility(View.GONE);
				TextView tipText = (TextView) findViewById(R.id.remark_text);
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("非常抱歉，你未能通过本次投保审核！请选择其他保障。");
				TextView leftButton = (TextView) findViewById(R.id.left_button);
				leftButton.setText("选错了");
				TextView centerButton = (TextView) findViewById(R.id.center_button);
				centerButton.setText("其他保障");

				leftButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancel();
					}
				});

				centerButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancel();
						Intent openMain = new Intent(HealthNoticeFragment.this.getActivity(), MainActivity.class);
						HealthNoticeFragment.this.openIntentWithAnim(openMain);
					}
				});
			}
		};
		alertDialog.show();
	}

	/**
	 * Adds or replaces the source=android and plansCode query parameters, then starts the web page
	 * with request code 9088, which onActivityResult matches.
	 */
	private void openUrl(String url) {
		Intent b = new Intent(getActivity(), WebViewActivity.class);
		url = CommonUtil.addOrReplaceUrlParam(url, "source", "android");
		url = CommonUtil.addOrReplaceUrlParam(url, "plansCode", planCode);
		b.putExtra("url", url);
		startActivityForResult(b, 9088);
	}

	/**
	 * Handles the web page's result. RESULT_OK advances the flow, and result code -8 leaves this
	 * screen through the activity's back handling.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9088 && resultCode == Activity.RESULT_OK) {
			// Stays "" when no Intent comes back; getStringExtra can still return null if the
			// extra is missing.
			String serialNumber = "";
			if (data != null) {
				serialNumber = data.getStringExtra("serial_number");
			}
			// In the two-page case the serial number is not passed on, and the next declaration
			// page gets "".
			if (inSecondStep) {
				Bundle b = getArgumentsBundle("");
				b.putBoolean("is_first_page", false);
				orderActivity.showPolicyHolderHealthNotice(b);
			}else{
				orderActivity.showInsuranceApplication(getArgumentsBundle(serialNumber));
			}
		}
		if (requestCode == 9088 && resultCode == -8) {
			orderActivity.onBackPressed();
		}
	}

	/**
	 * On becoming visible again, restores the toolbar title and holderPromptShown without
	 * reloading the HTML or sending a trace. Unlike showHealthPrompt, the holder-remit branch here
	 * looks only at healthOrder and isFirstPage, not at whether either text is empty.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (haveHolderRemit) {
				if (isFirstPage) {
					if ("A".equals(healthOrder)) {
						orderActivity.setToolbarTitle("投保人健康告知");
						holderPromptShown = true;
					} else if ("B".equals(healthOrder)) {
						orderActivity.setToolbarTitle("被保人健康告知");
						holderPromptShown = false;
					}
				} else if ("A".equals(healthOrder)) {
					orderActivity.setToolbarTitle("被保人健康告知");
					holderPromptShown = false;
				} else if ("B".equals(healthOrder)) {
					orderActivity.setToolbarTitle("投保人健康告知");
					holderPromptShown = true;
				}
			} else if ("1".equals(holderHealthShow) && !TextUtils.isEmpty(holderHealth)) {
				if (isFirstPage) {
					orderActivity.setToolbarTitle("投保人健康告知");
					holderPromptShown = true;
				} else {
					orderActivity.setToolbarTitle("被保人健康告知");
					holderPromptShown = false;
				}
			} else {
				orderActivity.setToolbarTitle("被保人健康告知");
				holderPromptShown = false;
			}
		}
	}

	/**
	 * Opens URLs ending in a PDF or Office extension in TbsFileReaderActivity and every other URL
	 * in WebViewActivity. Returning true keeps this WebView from navigating. The suffix match is
	 * case-sensitive and literal, so "file.pdf?x=1" goes to WebViewActivity.
	 */
	private class UrlInterceptClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.endsWith(".pdf") || url.endsWith(".doc")
					|| url.endsWith(".xls") || url.endsWith(".ppt")
					|| url.endsWith(".docx") || url.endsWith(".xlsx")
					|| url.endsWith(".pptx")) {
				Intent b = new Intent(getActivity(),
						TbsFileReaderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "");
				bundle.putString("url", url);
				bundle.putBoolean("isNews", false);
				b.putExtras(bundle);
				getActivity().startActivity(b);
				return true;
			} else {// 其他链接在新页面中打开
				Intent b = new Intent(getActivity(), WebViewActivity.class);
				b.putExtra("url", url);
				getActivity().startActivity(b);
				return true;
			}
		}
	}

	/**
	 * Draws the activity's bottom bar into a bitmap, compresses it, saves it under traceId and
	 * code, and uploads it as the "file" part of a trace request. Bitmap.createBitmap throws if
	 * the bar has zero width or height, so it must already be laid out. Only a successful upload
	 * moves the flow on; a failure just clears the progress indicator.
	 */
	private void uploadTraceImage(String code) {
		showProgress("努力加载中...");
		View layout = orderActivity.bottomBar;
		Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(),
				layout.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(bitmap);
		layout.draw(c);
		Bitmap target = CommonUtil.compressImage(bitmap);
		File traceImageFile = CommonUtil.saveTraceImage(orderActivity, traceId,
				code, target);
		// Hides the progress indicator before the upload starts, and both callbacks dismiss it
		// again.
		dismissProgress();
		TraceLogRequest request = new TraceLogRequest();
		request.traceId = traceId;
		request.code = code;
		DTOFile dtoFile = new DTOFile();
		dtoFile.fileName = traceImageFile.getName();
		dtoFile.filePath = traceImageFile.getAbsolutePath();
		Map<String, DTOFile> fileMap = new HashMap<String, DTOFile>();
		fileMap.put("file", dtoFile);
		HttpRequests.sendUploadRequest(request, ResultGetTrace.class, fileMap,
				new HttpTask.Callback<ResultGetTrace>() {

					@Override
					public void OnFailed(ResultGetTrace result) {
						dismissProgress();
					}

					@Override
					public void OnSuccess(ResultGetTrace data) {
						dismissProgress();
						proceedToNext();
					}
				});
	}
	
	/**
	 * Uses the same branching as onActivityResult but always passes an empty serial number.
	 */
	private void proceedToNext() {
		if(inSecondStep) {
			Bundle b = getArgumentsBundle("");
			b.putBoolean("is_first_page", false);
			orderActivity.showPolicyHolderHealthNotice(b);
		} else {
			orderActivity.showInsuranceApplication(getArgumentsBundle(""));
		}
	}

}
