/*
 * Runs the payment screen for one order. loadPayInfo fetches the amount, times and offered
 * channels, builds a selectable row for each known channel code and starts a countdown to expiry.
 * Pressing pay, while time remains, captures the screen and uploads it as a trace image. Only
 * after that upload succeeds is the order state checked: an already paid order goes straight to
 * PaySuccessActivity, and an unpaid one is dispatched by the selected PayType. WeChat app payment
 * comes back through onNewIntent, and the other screens through onActivityResult.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.dto.DTOPayChannel;
import com.lantania.bdt.dto.DTOShareInfo;
import com.lantania.bdt.dto.DTOWxPay;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.OrderPathRequest;
import com.lantania.bdt.request.PayOrderRequest;
import com.lantania.bdt.request.PayRequest;
import com.lantania.bdt.request.TraceLogRequest;
import com.lantania.bdt.result.ResultCheckOrderState;
import com.lantania.bdt.result.ResultGetTrace;
import com.lantania.bdt.result.ResultInitPayInfo;
import com.lantania.bdt.result.ResultWxPay;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.WxPayUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 支付页面
 */
public class PayActivity extends BaseActicity implements View.OnClickListener{
	/** 当前选中的支付方式 **/
	private PayType selectedPayType = null;
	/** 订单ID **/
	private String orderId;
	/** 是否多份保单**/
	private boolean isMuti = false;
	/** 产品名称 **/
	private String productName = "";
	/** 保险费 **/
	private String fee = "";
	
	/** 产品名称 **/
	private TextView productNameText;
	/** 保险费 **/
	private TextView priceText;
	/** 支付按钮 **/
	private LinearLayout payButton;
	/** 支付通道容器 **/
	private LinearLayout channelContainer;
	/** 支付通道列表 **/
	private List<PayChannelHolder> payChannels = new ArrayList<PayActivity.PayChannelHolder>();;
	/** 订单生成时间 **/
	private TextView createTimeText;
	/** 订单倒计时 **/
	private TextView countdownText;
	/** 应付保费 **/
	private TextView feeText;
	/** 倒计时器 **/
	private CountDownTimer countDownTimer;
	/** 订单是否已经过期 **/
	private boolean expired = false;
	/** 时间格式化类 **/
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** 系统时间 **/
	private String serverTime;
	/** 过期时间 **/
	private String expireTime;
	/** 收到支付信息时的本地时间 **/
	private Date requestTime;
	/** 分享信息 **/
	private DTOShareInfo shareInfo;
	/** 当前订单的跟踪ID **/
	private String traceId;
	/** 快捷支付所需参数 **/
	private String fastPayBank;
	/**
	 * Protocol document and merchant name from the fast-pay channel; like fastPayBank, these are
	 * copied into every pay bundle and stay null unless a "031" channel was loaded.
	 */
	private String bankProtocol;
	private String merchantName;

	/**
	 * Counts down the time left to pay, corrected for time spent on this device since the server's
	 * reply: remaining = (expire - server time) - local ms elapsed since requestTime. For server
	 * 10:00:00, expiry 10:30:00 and 5 s elapsed, deltaTime is 1,800,000 - 5,000 = 1,795,000 ms.
	 * Depends on requestTime already being set by loadPayInfo.
	 */
	private void startCountdown(String serverTime, String exireTimeStr){
		long deltaTime = 0;
		Date currDate = new Date();
		long delta = currDate.getTime() - requestTime.getTime();
		try {
			Date serverDate = dateFormat.parse(serverTime);
			Date expireDate = dateFormat.parse(exireTimeStr);
			deltaTime = expireDate.getTime() - serverDate.getTime() - delta;
			
		} catch (ParseException e) {
			// If either timestamp fails to parse, deltaTime stays 0, so the timer below finishes
			// at once and the order counts as expired.
			e.printStackTrace();
		}
		
		// An expiry already in the past is clamped to 0 rather than passed on as a negative
		// duration.
		if(deltaTime<0)
			deltaTime = 0;
		countDownTimer = new CountDownTimer(deltaTime, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Formats the remaining milliseconds as a clock reading in UTC so no zone offset
				// is added; for example, 3,725,000 ms gives "01:02:05". HH wraps after 24 hours,
				// so a longer remaining time shows only its hours modulo 24.
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");    
				formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00:00"));
				String hms = formatter.format(millisUntilFinished);
				String[] timeStr = hms.split(":");
				countdownText.setText(String.format("请在%s小时%s分%s秒内完成支付，逾期订单将自动取消", timeStr[0],timeStr[1],timeStr[2]));
			}
			
			@Override
			public void onFinish() {
				// Once set, expired blocks the pay button in onClick for the rest of this screen's
				// life.
				expired = true;
				countdownText.setText(String.format("请在%s小时%s分%s秒内完成支付，逾期订单将自动取消", "00","00","00"));
			}
		};
		
		countDownTimer.start();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_pay;
	}

	@Override
	protected void initView() {
		// orderId and isMuti come from the launching intent; afterCreate can also set them from
		// saved state, using the keys written in onSaveInstanceState.
		Intent intent = getIntent();
		if(intent!=null){
			Bundle bunlde = intent.getExtras();
			if(bunlde!=null){
				orderId = bunlde.getString("orderId");
				isMuti = bunlde.getBoolean("isMuti", false);
			}
		}
		
		productNameText = (TextView) findViewById(R.id.productname_value_text);
		priceText = (TextView) findViewById(R.id.premium_value_text);
		channelContainer = (LinearLayout) findViewById(R.id.channel_container);
		createTimeText = (TextView) findViewById(R.id.order_createtime_text);
		countdownText = (TextView) findViewById(R.id.pay_expire_text);
		feeText = (TextView) findViewById(R.id.payfee_text);
		payButton = (LinearLayout) findViewById(R.id.pay_button);
		
		// Loading has to follow the findViewById calls because its callback writes into these
		// views.
		loadPayInfo();
		MobClickUtil.OnEvent(this, "OrderPay");
	}

	@Override
	protected void initData() {
	}
	
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		super.afterCreate(savedInstanceState);
		// Restores what onSaveInstanceState stored; the order id is kept under "mOrderId" there,
		// not under "orderId" as in the intent.
		if (savedInstanceState != null) {
			orderId = savedInstanceState.getString("mOrderId");
			isMuti = savedInstanceState.getBoolean("isMuti");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mOrderId", orderId);
		outState.putBoolean("isMuti", isMuti);
	}
	
	@Override
	protected void bindListeners() {
		payButton.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code is handled the same way, whether 10245 from friend or fast pay or
		// 10249 from QR pay.
		super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK ){	//支付完成,关闭当前页面
            finish();
        }
	}
	
	/** 检查订单状态 **/
	private void checkOrderState(){
		// Builds the request path by appending orderId to the prefix, and asks for the order's
		// current state before any payment starts, so an order that is already paid is sent to the
		// success screen instead.
		OrderPathRequest request = new OrderPathRequest();
		request.orderNo = orderId;
		request.pathPrefix = "/msconsumer/api/v1/order/stateInfo/";
		HttpRequests.sendRequest(request, ResultCheckOrderState.class, new Callback<ResultCheckOrderState>() {
			
			@Override
			public void OnFailed(ResultCheckOrderState result) {
				//验证订单支付状态失败，则直接进入支付流程
				startPay();
			}
			
			@Override
			public void OnSuccess(ResultCheckOrderState result) {
				// Only payState "1" counts as paid; an empty, null or any other value falls
				// through to startPay.
				if(!TextUtils.isEmpty(result.data.payState) && result.data.payState.equals("1")){
					//订单已经支付了，转入订单成功
					ToastUtil.Toast(PayActivity.this, "订单已支付");
					Bundle bundle = new Bundle();
					bundle.putString("productname", productName);
					bundle.putString("fee", fee);
					bundle.putString("orderNo", orderId);
					bundle.putBoolean("isMuti", isMuti);
					bundle.putString("traceId", traceId);
					// RESULT_OK is set before finishing, so a caller that started this screen for
					// a result sees the payment as done.
					setResult(RESULT_OK);
					startActivityWithAnim(PayActivity.this, PaySuccessActivity.class,bundle);
					finish();
				}else{
					//订单未支付,打开对应的支付页面
					startPay();
				}
			}
		});
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Click tracking is reported on both the expired early return and the normal path, so each
		// click is recorded once.
		if(v.getId() == R.id.pay_button){
			if(expired){
				ToastUtil.Toast(this, "支付时间超时，该投保单已失效");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			
			//将整个页面生成一张大的截图，并上传
			uploadScreenshot();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	/** 启动支付流程 **/
	private void startPay(){
		// selectedPayType is only written by PayChannelHolder.setSelected, so it stays null when
		// the server offered no channel with a known code.
		if(selectedPayType == null){
			ToastUtil.Toast(this, "请选择可用的支付方式");
			return;
		}
		
		// WEIXIN_QR, DAI_PAY and FAST_PAY each open another screen for a result; WEIXIN_PAY
		// requests a prepay order and hands it to WxPayUtil.
		switch(selectedPayType){
		case WEIXIN_PAY:
			//微信支付
			payByWeixin();
			break;
		case WEIXIN_QR:
			//微信扫码支付
			startQrPay();
			break;
		case BANK_PAY:
			//银行卡支付
			break;
		case ALI_PAY:
			//支付宝支付
			break;
		case DAI_PAY:
			//代他人支付
			startFriendPay();
			break;
		case FAST_PAY:	//快捷支付
			startFastPay();
			break;
		}
	}
	
	/** 封装Bundle 属性,供其他Activity使用 **/
	private Bundle buildPayBundle(){
		// Collects everything the follow-on pay screens read, including the fast-pay parameters
		// and traceId.
		Bundle bunlde = new Bundle();
		bunlde.putString("serverTime", serverTime);
		bunlde.putString("expireTime", expireTime);
		bunlde.putString("orderId", orderId);
		bunlde.putString("productname", productName);
		bunlde.putString("fee", fee);
		bunlde.putBoolean("isMuti", isMuti);
		bunlde.putString("fastpay_bank",fastPayBank);
		bunlde.putString("bankProtocol",bankProtocol);
		bunlde.putString("merchantname",merchantName);
		bunlde.putString("traceId",traceId);
		// Passes the local milliseconds elapsed since the pay info arrived, the same correction
		// startCountdown applies, together with serverTime and expireTime; this relies on
		// requestTime from loadPayInfo.
		bunlde.putLong("deltaTime", new Date().getTime() - requestTime.getTime());
		
		// The share keys are added only when the server returned share info; otherwise they are
		// absent from the bundle.
		if(shareInfo != null){
			bunlde.putString("shareImgUrl", shareInfo.sharephoto);
			bunlde.putString("shareTitle", shareInfo.sharetitle);
			bunlde.putString("shareSecondTitle", shareInfo.sharesecondtitle);
		}
		
		return bunlde;
	}
	
	/** 开始代他人支付 **/
	private void startFriendPay(){
		// Friend pay and fast pay share request code 10245; in both cases onActivityResult closes
		// this screen on RESULT_OK.
		startActivityForResultWithAnim(this, FriendPayActivity.class, buildPayBundle(),10245);
	}
	
	/** 开始快捷支付 **/
	private void startFastPay(){
		startActivityForResultWithAnim(this, FastPayActivity.class, buildPayBundle(),10245);
	}
	
	/** 加载支付相关参数 **/
	private void loadPayInfo(){
		// All fields later read by buildPayBundle, the countdown and the channel list are filled
		// only in OnSuccess below.
		PayRequest payRequest = new PayRequest();
		payRequest.orderNo = orderId;
		
		HttpRequests.sendRequest(payRequest, ResultInitPayInfo.class, new Callback<ResultInitPayInfo>() {
			
			@Override
			public void OnSuccess(ResultInitPayInfo result) {
				fee = result.data.totalpremuim;
				traceId = result.data.traceId;
				// Trace step "P170" is recorded as soon as the trace id is known.
				InsuranceOrderActivity.uploadTrace(traceId, "P170");
				productName = result.data.productname;
				showAmount(result.data.totalpremuim+"");
				createTimeText.setText(result.data.createtime+"");
				productNameText.setText(result.data.productname);
				// Rows are rebuilt from scratch on each load, so payChannels and the container's
				// children stay in step.
				if(result.data.payins!=null && result.data.payins.size()!=0){
					payChannels.clear();
					channelContainer.setVisibility(View.VISIBLE);
					channelContainer.removeAllViews();
					//生成所有可用的支付方式
					for(int i=0;i<result.data.payins.size();i++){
						DTOPayChannel payChannel = result.data.payins.get(i);
						PayChannelHolder holder = null;
						// Each known inscode maps to one PayType and icon; entries with any other
						// code get no holder and are not shown.
						if(payChannel.inscode.equals("001")){
							holder = new PayChannelHolder();
							holder.nameText.setText(payChannel.insname);
							holder.logoImage.setImageResource(R.drawable.wechat_qr_pay);
							holder.payType = PayType.WEIXIN_QR;
							holder.captionText.setText(payChannel.caption);
						}else if(payChannel.inscode.equals("002")){
							holder = new PayChannelHolder();
							holder.nameText.setText(payChannel.insname);
							holder.logoImage.setImageResource(R.drawable.wechat_pay);
							holder.payType = PayType.WEIXIN_PAY;
							holder.captionText.setText(payChannel.caption);
						}else if(payChannel.inscode.equals("003")){
							holder = new PayChannelHolder();
							holder.nameText.setText(payChannel.insname);
							holder.logoImage.setImageResource(R.drawable.ic_friend);
							holder.payType = PayType.DAI_PAY;
							holder.captionText.setText(payChannel.caption);
						}else if(payChannel.inscode.equals("031")){//快捷支付
							holder = new PayChannelHolder();
							holder.nameText.setText(payChannel.insname);
							holder.logoImage.setImageResource(R.drawable.fast_pay);
							holder.payType = PayType.FAST_PAY;
							//取出快捷支付所需参数 fast_payment[fastPayBank]  protocolbook[bankProtocol] merchantname[merchantName]
							fastPayBank = payChannel.fast_payment;
							bankProtocol = payChannel.protocolbook;
							merchantName = payChannel.merchantname;
							holder.captionText.setText(payChannel.caption);
						}
						
						if(holder!=null){
							payChannels.add(holder);
							final PayChannelHolder clickedHolder = holder;
							holder.itemView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								@SensorsDataInstrumented
								public void onClick(View v) {
									// Radio-style selection: the clicked row is checked and every
									// other row unchecked, and checking writes its payType into
									// selectedPayType.
									for(int i =0;i<payChannels.size();i++){
										if(payChannels.get(i) == clickedHolder){
											clickedHolder.setSelected(true);
										}else
											payChannels.get(i).setSelected(false);
									}
									SensorsDataAutoTrackHelper.trackViewOnClick(v);
								}
							});
							// Uses the server list index, so a default is set only when entry 0
							// has a known code; otherwise nothing is preselected until the user
							// taps a row.
							if(i==0)	//默认第一个选中
								holder.setSelected(true);
							
							channelContainer.addView(holder.itemView);
						}
					}
				}else{
					channelContainer.setVisibility(View.GONE);
				}
				channelContainer.setVisibility(View.VISIBLE);
				
				serverTime = result.data.systemtime;
				expireTime = result.data.expiretime;
				
				// requestTime is stamped after the reply arrives, so later elapsed-time
				// corrections count only time spent on this device.
				requestTime = new Date();//记录本地时间,用于校准倒计时
				
				shareInfo = result.data.shareinfo;
				// startCountdown reads requestTime, so it has to run after the assignment above.
				startCountdown(serverTime, expireTime);
			}
			
			@Override
			public void OnFailed(ResultInitPayInfo result) {
				// On failure only a toast is shown; no channels, times or countdown are set.
				ToastUtil.Toast(PayActivity.this, result.msg);
			}
		});
	}
	
	/** 开始微信扫码支付 **/
	private void startQrPay(){
		// QR pay uses its own request code, 10249.
		startActivityForResultWithAnim(this, QRCodePayActivity.class, buildPayBundle(),10249);
	}
	
	/** 生成图片，并上传该图片到服务器，上传完成后再转向支付 **/
	@SuppressWarnings("deprecation")
	private void uploadScreenshot(){
		showLoading("努力加载中...");
		View rootView = findViewById(R.id.root);
		// Renders the root view at its current size into an ARGB_4444 bitmap and compresses it.
		// The result is saved locally under traceId with step code "P171" and then uploaded as
		// multipart part "file".
		Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(),  Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		rootView.draw(canvas);
		bitmap = CommonUtil.compressImage(bitmap);
		
		// 将图片保存到本地
		File imageFile = CommonUtil.saveTraceImage(this, traceId, "P171",bitmap);
		
		dismissLoading();//加载图片完
		
		TraceLogRequest uploadRequest = new TraceLogRequest();
		uploadRequest.traceId = traceId;
		uploadRequest.code = "P171";
		
		DTOFile dtoFile = new DTOFile();
		dtoFile.fileName = imageFile.getName();
		dtoFile.filePath = imageFile.getAbsolutePath();
		Map<String, DTOFile> fileMap = new HashMap<String, DTOFile>();
		fileMap.put("file", dtoFile);
		// The order-state check, and so payment, goes ahead only after a successful upload; on
		// failure the loading indicator is hidden and nothing else happens.
		HttpRequests.sendUploadRequest(uploadRequest, ResultGetTrace.class, fileMap, new Callback<ResultGetTrace>() {

			@Override
			public void OnFailed(ResultGetTrace result) {
				dismissLoading();
			}

			@Override
			public void OnSuccess(ResultGetTrace result) {
				dismissLoading();
				checkOrderState();
			}
			
		});
		
	}
	
	/** 微信支付 **/
	private void payByWeixin(){
		PayOrderRequest payRequest = new PayOrderRequest();
		payRequest.orderNo = orderId;
		// Pay type "002" is the same code that maps to WEIXIN_PAY in the channel list.
		payRequest.payType = "002";
		payRequest.token = UserPrefs.getUserToken();
		showLoading("努力加载中...");
		HttpRequests.sendRequest(payRequest, ResultWxPay.class, new Callback<ResultWxPay>() {

			@Override
			public void OnFailed(ResultWxPay result) {
				dismissLoading();
				ToastUtil.Toast(PayActivity.this, result.msg);
			}

			@Override
			public void OnSuccess(ResultWxPay result) {
				dismissLoading();
				WxPayUtil wxPayUtil = new WxPayUtil();
				DTOWxPay payResult = result.data;
				// The server's prepay fields go to WxPayUtil unchanged, and the outcome arrives
				// later through onNewIntent.
				wxPayUtil.pay(payResult.partnerid, payResult.prepayid, payResult.noncestr, payResult.timestamp,
						payResult.wxpackage, payResult.sign, "hrhb");
				MobClickUtil.OnEvent(PayActivity.this, "WeiPay");
			
			}
			
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick from writing to countdownText after the activity is gone.
		if(countDownTimer != null)
			countDownTimer.cancel();
	}
	
	/** 用来支持微信支付完成后自动跳转 **/
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Acts only when the intent carries a "wxpay" extra: true leads to the success screen,
		// false shows a failure toast, and an intent without it is ignored.
		if(intent!=null){
			if(intent.hasExtra("wxpay")){
				if(intent.getBooleanExtra("wxpay", false)){
					//注意:此处需要持有订单中的 产品名称、保险费、订单号
					finishPaySuccess();
				}else{
					ToastUtil.Toast(this, "支付失败!");
				}
			}
		}
	}

	/** 显示支付金额 **/
	private void showAmount(String origAmount){
		// feeText shows the raw amount string, while priceText below shows a formatted version
		// with sized spans.
		feeText.setText(origAmount+"元");
		
		String amount = "¥"+CommonUtil.formatDecemial(Double.valueOf(origAmount));
		// Splits on the decimal point so each part can get its own size. For an amount "¥128.50",
		// age[0] is "¥128": the symbol (0 to 1) and the decimals (5 to 7) get 16 dp, the integer
		// digits (1 to 4) get 24 dp, and the point itself gets no size span.
		String[] age = amount.split("\\.");
		SpannableString ss = new SpannableString(amount);
		ss.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(16)), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(24)), 1, age[0].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(16)), age[0].length()+1, amount.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceText.setText(ss);
	}
	
	/** 支付完成 **/
	private void finishPaySuccess(){
		// Builds the same bundle and sets the same result as the already-paid branch of
		// checkOrderState.
		Bundle bundle = new Bundle();
		bundle.putString("productname", productName);
		bundle.putString("fee", fee);
		bundle.putString("orderNo", orderId);
		bundle.putBoolean("isMuti", isMuti);
		bundle.putString("traceId", traceId);
		setResult(RESULT_OK);
		startActivityWithAnim(this, PaySuccessActivity.class,bundle);
		finish();
	}
	
	/** 支付通道视图 **/
	private class PayChannelHolder{
		/** 对应的布局文件 **/
		public View itemView;
		/** 图标视图 **/
		public ImageView logoImage;
		/** 名称 **/
		public TextView nameText;
		/** 对勾视图 **/
		public ImageView checkImage;
		/** 说明**/
		public TextView captionText;
		/** 具体支付方式 **/
		public PayType payType;
		
		/**
		 * Each holder inflates its own row, and the caller adds itemView to channelContainer.
		 */
		public PayChannelHolder(){
			itemView = LayoutInflater.from(PayActivity.this).inflate(R.layout.item_pay_channel,null);
			
			logoImage = (ImageView) itemView.findViewById(R.id.icon);
			nameText = (TextView) itemView.findViewById(R.id.name);
			checkImage = (ImageView) itemView.findViewById(R.id.selected_image);
			captionText = (TextView) itemView.findViewById(R.id.caption_text);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(params);
		}
		
		/**
		 * Only selecting writes selectedPayType; deselecting just swaps the icon, so the type of
		 * the last selected holder remains.
		 */
		public void setSelected(boolean selected){
			if(selected){
				checkImage.setImageResource(R.drawable.ic_item_selected);
				selectedPayType = payType;
			}
			else
				checkImage.setImageResource(R.drawable.ic_item_unselect);
		}
	}
	
	/** 支付类型定义 **/
	private enum PayType{
		/** 微信扫码支付 **/
		WEIXIN_QR,
		/** 微信APP支付 **/
		WEIXIN_PAY,
		/** 支付宝支付 **/
		ALI_PAY,
		/** 银行卡支付 **/
		BANK_PAY,
        /** 代他人支付 **/
        DAI_PAY,
		/** 快捷支付 **/
		FAST_PAY,
    }

}
