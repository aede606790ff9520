/*
 * Shows the paid order's product name and fee from the intent extras and records trace step
 * "P180". After 300 ms it captures the screen and uploads the image as trace step "P181", and it
 * also dispatches a NORMAL notification through NotificationCenter. The two buttons either return
 * to MainActivity or open the order's details, and both close this screen.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.application.NotificationCenter;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.request.TraceLogRequest;
import com.lantania.bdt.result.ResultGetTrace;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付成功页面
 */
public class PaySuccessActivity extends BaseActicity implements View.OnClickListener{
	/** 回到首页按钮 **/
	private Button homeButton;
	/** 订单详情按钮 **/
	private Button detailButton;
	/** 产品名称 **/
	private TextView productNameText;
	/** 保险费 **/
	private TextView feeText;
	/** 订单号 **/
	private String orderNo = "";
	/** 是否多份保单**/
	private boolean isMuti = false;
	/**
	 * Trace id passed from PayActivity; it defaults to "" when the extra is missing.
	 */
	private String traceId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pay_success;
	}

	@Override
	protected void initView() {
		homeButton = (Button) findViewById(R.id.home_button);
		detailButton = (Button) findViewById(R.id.detail_button);
		productNameText = (TextView) findViewById(R.id.productname_value_text);
		feeText = (TextView) findViewById(R.id.premium_value_text);
		Intent intent = getIntent();
		if(intent!=null){
			// Without extras the fields keep their defaults and no "P180" trace is sent, but the
			// screenshot upload is still scheduled.
			if(intent.getExtras()!=null){
				Bundle bundle = intent.getExtras();
				String productName = bundle.getString("productname","");
				String fee = bundle.getString("fee","");
				orderNo = bundle.getString("orderNo","");
				isMuti = bundle.getBoolean("isMuti", false);
				traceId = bundle.getString("traceId","");
				productNameText.setText(productName);
				feeText.setText(fee);

				InsuranceOrderActivity.uploadTrace(traceId, "P180");

			}
		}
		// The delay lets the first layout pass finish, so the root view has a non-zero size when
		// it is drawn into a bitmap.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				uploadTraceImage();
			}
		}, 300L);

		MobClickUtil.OnEvent(this, "PaySuccess");

		NotificationCenter.getInstance().dispatchNotification(
				NotificationCenter.NotiType.NORMAL, 0, "");

	}


	/** 生成图片，并上传该图片到服务器 **/
	@SuppressWarnings("deprecation")
	private void uploadTraceImage(){
		showLoading("努力加载中...");
		View rootView = findViewById(R.id.root);
		Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(),  Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		rootView.draw(canvas);
		bitmap = CommonUtil.compressImage(bitmap);

		// 将图片保存到本地
		File imageFile = CommonUtil.saveTraceImage(this, traceId, "P181",bitmap);

		// Loading shows only while the bitmap is built and saved; the upload's result changes
		// nothing on screen.
		dismissLoading();//加载图片完

		TraceLogRequest uploadRequest = new TraceLogRequest();
		uploadRequest.traceId = traceId;
		uploadRequest.code = "P181";

		DTOFile dtoFile = new DTOFile();
		dtoFile.fileName = imageFile.getName();
		dtoFile.filePath = imageFile.getAbsolutePath();
		Map<String, DTOFile> fileMap = new HashMap<String, DTOFile>();
		fileMap.put("file", dtoFile);
		HttpRequests.sendUploadRequest(uploadRequest, ResultGetTrace.class, fileMap, new Callback<ResultGetTrace>() {

			@Override
			public void OnFailed(ResultGetTrace result) {
				dismissLoading();
			}

			@Override
			public void OnSuccess(ResultGetTrace result) {
				dismissLoading();
			}

		});

	}

	@Override
	protected void bindListeners() {
		homeButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.home_button:
				//返回主页
				startActivityWithAnim(new Intent(this,MainActivity.class));
				finish();
				break;
			case R.id.detail_button:
				//进入订单详情页面
				Intent intent;
				// isMuti picks the multi-policy screen; both targets receive the order number
				// under the key "OrderNo".
				if(isMuti){
					intent = new Intent(this,MultiPolicyActivity.class);
				}else
					intent = new Intent(this,OrderDetailActivity.class);
				intent.putExtra("OrderNo", orderNo);
				startActivityWithAnim(intent);
				finish();
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
