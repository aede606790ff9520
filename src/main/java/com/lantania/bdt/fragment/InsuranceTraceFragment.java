/*
 * Builds a swipeable confirmation flow with one page for each insured person who is neither the
 * policy holder nor a minor. Each page lists the main product and any extra products with amount,
 * pay period and fee, followed by a beneficiary statement. initWithArguments reads the Bundle,
 * reports trace step P150, fills pageViews through buildPages and hands that list to
 * TracePagerAdapter. On the last page, the next button captures the host activity's bottomBar as
 * an image and uploads it as step P151. After a successful upload it calls showOrderConfirm.
 * initView2 must find the pager before initWithArguments runs, because that method sets the
 * pager's adapter.
 */
package com.lantania.bdt.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.ApplyRequest;
import com.lantania.bdt.request.SaveInsureOrderRequest;
import com.lantania.bdt.request.TraceLogRequest;
import com.lantania.bdt.dto.DTOElement;
import com.lantania.bdt.dto.DTOExtraInfo;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.result.ResultGetTrace;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceTraceFragment extends BaseFragment{

	private ViewPager pager;
	private List<View> pageViews = new ArrayList<>();
	private int pageCount = 0;
	private String productName;
	private Bundle arguments;
	private String traceId;
	private String isDead;
	private SaveInsureOrderRequest orderParam;
	private int counter = 0;
	private TracePagerAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_insurance_trace;
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView2() {
		pager = (ViewPager) findView(R.id.pager);
		initWithArguments(getArguments());
	}

	/**
	 * Expects a non-null Bundle that carries "orderParam", and pager must already be assigned.
	 * pageViews is cleared first, so calling this again replaces the pages instead of appending to
	 * the old ones.
	 */
	public void initWithArguments(Bundle arguments){
		this.arguments = arguments;
		traceId = arguments.getString("trace_id", "");
		isDead = this.arguments.getString("is_dead", "");
		InsuranceOrderActivity.uploadTrace(traceId, "P150");
		orderParam = arguments.getParcelable("orderParam");
		productName = arguments.getString("prdName", "");

		pageViews.clear();
		buildPages();
		adapter = new TracePagerAdapter();
		pager.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {

	}

	private void buildPages(){
		pageCount = 1;

		// Keeps only entries whose isHolder and isMinor are both not "true". For a holder, a
		// spouse and a minor child, only the spouse gets a page. If no entry passes the filter,
		// the pager has no pages.
		final List<ApplyRequest> insureds = new ArrayList<>();

		for (int i = 0; i < orderParam.insureInfoList.size(); i++) {
			if (!"true".equals(orderParam.insureInfoList.get(i).isHolder) && !"true".equals(orderParam.insureInfoList.get(i).isMinor)) {
				insureds.add(orderParam.insureInfoList.get(i));
			}
		}

		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < insureds.size(); i++) {
			View page = inflater.inflate(R.layout.page_insurance_trace, null);

			// A final copy of the loop index is needed for the click listener below. That index is
			// also the page position, because pages are added to pageViews in the same order as
			// insureds.
			final int currentIndex = i;

			TextView promise = page.findViewById(R.id.promise);
			promise.setText(orderParam.holderInfo.name + "正在为您（姓名" + insureds.get(i).insuredPerson.name + "）投保" + productName + "产品，保障情况如下，请仔细查看确认");

			LinearLayout productList = page.findViewById(R.id.products);

			ApplyRequest.ProductElements es = insureds.get(i).product;
			String amount = "";
			String payPeriod = "";
			String fee = "";
			// A missing key leaves the field as an empty string. createInsuredView then hides the
			// amount row, while the fee still shows just the currency suffix.
			if(es.values.containsKey("amount")) {
				amount = ((DTOElement) es.values.getParcelable("amount")).value;
			}
			if(es.values.containsKey("payperiod")) {
				payPeriod = ((DTOElement) es.values.getParcelable("payperiod")).caption;
			}
			if(es.values.containsKey("fee")) {
				fee = ((DTOElement) es.values.getParcelable("fee")).value;
			}

			productList.addView(createInsuredView(productName, amount, payPeriod, fee));

			if (insureds.get(i).extraInfos != null){
				pageCount += insureds.get(i).extraInfos.size();

				for (int j = 0; j < insureds.get(i).extraInfos.size(); j++) {
					DTOExtraInfo extra = insureds.get(i).extraInfos.get(j);
					String amount1 = "";
					String payPeriod1 = "";
					String fee1 = "";
					// The presence check is on extra.extraElements, so an extra lacking a key
					// leaves that field empty.
					if(extra.extraElements.containsKey("amount")) {
						amount1 = ((DTOElement) extra.extraElements.getParcelable("amount")).value;
					}
					if(extra.extraElements.containsKey("payperiod")) {
						payPeriod1= ((DTOElement) extra.extraElements.getParcelable("payperiod")).caption;
					}
					if(extra.extraElements.containsKey("fee")) {
						fee1 = ((DTOElement) extra.extraElements.getParcelable("fee")).value;
					}
					// Each extra product item gets a 15dp top margin so it is spaced from the item
					// above it; the main product item is added without one.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = DipUtil.dip2px(15);
					View item = createInsuredView(extra.productName, amount1, payPeriod1, fee1);
					item.setLayoutParams(params);
					productList.addView(item);
				}
			}

			TextView benefitProtocol = page.findViewById(R.id.benefit_protocol);
			String benefitLabel = "";
			if (insureds.get(i).beneficiaries != null) {
				for (int j = 0; j < insureds.get(i).beneficiaries.size(); j++) {

					// Joins the names with "、" and no trailing separator, so A, B and C become
					// "A、B、C".
					if(j != insureds.get(i).beneficiaries.size()-1) {
						benefitLabel = benefitLabel + insureds.get(i).beneficiaries.get(j).name + "、";
					}else{
						benefitLabel = benefitLabel + insureds.get(i).beneficiaries.get(j).name;
					}
				}
			}
			
			// Unless benefitType is exactly "02", the joined names are discarded and the
			// statutory-beneficiary label is shown. This also applies when beneficiaries is null.
			if (!"02".equals(insureds.get(i).benefitType))
			{
				benefitLabel = "法定受益人";
			}

			benefitProtocol.setText(productName + "含有以死亡作为给付条件的保险责任，受益人为" + benefitLabel
					+ "。我，姓名" + insureds.get(i).insuredPerson.name + "已确认作为被保人充分了解本保险合同内容，同时同意"
					+ orderParam.holderInfo.name + "为我订立本保险合同。");

			final TextView btnNext = page.findViewById(R.id.btn_next);
			btnNext.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					// Every page except the last moves the pager one page forward; the last page
					// starts the capture and upload.
					if (currentIndex != insureds.size() - 1) {
						pager.setCurrentItem(currentIndex + 1);
					} else {
						uploadTraceAndFinish();
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});

			pageViews.add(page);
		}
	}

	/**
	 * Inflates one product row. The amount row and its container are shown only when the amount is
	 * non-empty and not "0", so both "" and "0" hide it.
	 */
	private View createInsuredView(String prod, String amount, String period, String feeAmt) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View item =  inflater.inflate(R.layout.item_tracefragment_insured, null);
		TextView productName = item.findViewById(R.id.product_name);
		productName.setText(prod);
		TextView assureAmt = item.findViewById(R.id.amount);
		assureAmt.setText(amount+"元");
		RelativeLayout assureAmtContainer = item.findViewById(R.id.amount_container);
		if((!TextUtils.isEmpty(amount))&&(!"0".equals(amount))){
			assureAmt.setVisibility(View.VISIBLE);
			assureAmtContainer.setVisibility(View.VISIBLE);
		}else{
			assureAmt.setVisibility(View.GONE);
			assureAmtContainer.setVisibility(View.GONE);
		}
		TextView paytype = item.findViewById(R.id.paytype);
		paytype.setText(period);
		TextView fee = item.findViewById(R.id.fee);
		fee.setText(feeAmt+"元");
		return item;
	}

	/**
	 * 截取页面图片并上传
	 */
	private void uploadTraceAndFinish(){
		// Assumes the host is an InsuranceOrderActivity. The bar must already be laid out, because
		// Bitmap.createBitmap throws when its width or height is zero.
		View traceCard = ((InsuranceOrderActivity)(getActivity())).bottomBar;

		int targetWidth = traceCard.getWidth();
		int targetHeight = traceCard.getHeight();

		Bitmap traceImg = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_4444);
		Canvas cvs = new Canvas(traceImg);
		// Renders the view's current on-screen state into the bitmap; nothing is captured from the
		// pager itself.
		traceCard.draw(cvs);

		traceImg = CommonUtil.compressImage(traceImg);
		// The saved file's name and absolute path are what the upload below sends, under the map
		// key "file".
		File imgFile = CommonUtil.saveTraceImage(getContext(), traceId, "P151", traceImg);


		TraceLogRequest req = new TraceLogRequest();
		req.traceId = traceId;
		req.code = "P151";

		DTOFile fileContext = new DTOFile();
		fileContext.fileName = imgFile.getName();
		fileContext.filePath = imgFile.getAbsolutePath();
		Map<String, DTOFile> files = new HashMap<>();
		files.put("file", fileContext);
		showProgress("努力上传中...");
		// On failure only the progress dialog is closed, so the user stays on the last page and
		// can tap again. On success the order confirmation is shown with the same Bundle this
		// fragment received.
		HttpRequests.sendUploadRequest(req, ResultGetTrace.class, files, new HttpTask.Callback<ResultGetTrace>() {
			@Override
			public void OnFailed(ResultGetTrace p) {
				dismissProgress();
			}

			@Override
			public void OnSuccess(ResultGetTrace p) {
				dismissProgress();
				((InsuranceOrderActivity)(getActivity())).showOrderConfirm(arguments);
			}
		});
	}

	/**
	 * Serves the prebuilt page views. instantiateItem returns the view itself, so isViewFromObject
	 * compares identity. destroyItem only detaches a view from the container, and it stays in
	 * pageViews to be added again later.
	 */
	private class TracePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			 return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);
		}
	}
}
