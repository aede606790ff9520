/*
 * Sends shares to WeChat and QQ: plain text, images, and web pages with a thumbnail. WeChat calls
 * go through the API handle in mApi, so init must run before any WeChat method, because every
 * WeChat path dereferences mApi. A web page share either decodes a local drawable for its
 * thumbnail and sends at once, or loads a remote image with Glide while a progress dialog shows
 * and sends from the load callback. QQ sharing builds its own client on each call and does not
 * touch mApi.
 */
package com.lantania.bdt.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ShareUtils {

	/**
	 * Passed to both createWXAPI and registerApp in init.
	 */
	private static final String APP_ID = "YOUR_WX_APP_ID";
	private static final String key = "YOUR_KEY";
	/**
	 * Set only by init and null until then.
	 */
	private IWXAPI mApi;

	/**
	 * - 说明: 触发分享的枚举
	 */
	public enum ShareType {
		/**
		 * WEIXIN maps to the single-chat session scene and FRIEND to the timeline scene when a
		 * request is built.
		 */
		WEIXIN, FRIEND
	}

	/**
	 * - 说明: 分享的枚举
	 */
	public enum ShareCategory {
		/**
		 * Each constant pairs a numeric string code with a display name. In the web page share the
		 * code becomes the request transaction.
		 */
		product("1", "产品"), news("2", "资讯"), planbook("3", "计划书"), postcard(
				"4", "贺卡");
		private String code;
		private String name;

		ShareCategory(String code, String name) {
			this.code = code;
			this.name = name;
		}

		/**
		 * Compares code against each constant in turn, calling equals on the constant's code. A
		 * null or unknown code therefore returns null instead of throwing. For example, "3" yields
		 * planbook.
		 */
		public static ShareCategory valueByeCode(String code) {
			if (product.getCode().equals(code)) {
				return product;
			} else if (news.getCode().equals(code)) {
				return news;
			} else if (planbook.getCode().equals(code)) {
				return planbook;
			} else if (postcard.getCode().equals(code)) {
				return postcard;
			}
			return null;
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}
	}

	public ShareUtils() {
	}


    /**
     * Creates the WeChat handle on the application context and registers APP_ID. Returns this so a
     * caller can chain new ShareUtils().init().
     */
    public ShareUtils init() {
        // 通过WXAPIFactory工厂来创建IWXAPI的实例
        mApi = WXAPIFactory.createWXAPI(BDTApplication.getInstance(), APP_ID, true);
        // 把appid注册到微信中
        mApi.registerApp(APP_ID);
        return this;
    }

	/**
	 * 发送文本
	 */
	public void sendMessage(String text) {
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// 这里替换成希望分享的内容
		msg.description = text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标示一个请求
		req.message = msg;
		// Text always goes to a single chat, because this method takes no ShareType.
		req.scene = SendMessageToWX.Req.WXSceneSession;

		// 调用api接口发送数据到微信
		mApi.sendReq(req);
	}

	/**
	 * Appends the current time in milliseconds to type, so "img" at time 12345 gives "img12345". A
	 * null type gives the bare time.
	 */
	private String buildTransaction(final String type) {
		return ((type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis());
	}

	/**
	 * qq分享
	 * @param mAct
	 * @param mainTitle
	 * @param childTitle
	 * @param url
	 * @param picUrl
	 */
	public void shareQQ(final Activity mAct, final String mainTitle, final String childTitle, final String url, final String picUrl) {
		LogUtil.i("share","\nurl-->" + url + "\ntitle-->" + mainTitle + "\ndescription-->" + childTitle + "\npicurl-->" + picUrl);
		// A fresh QQ client is made on every call and bound to the given activity, which also
		// receives the callbacks below.
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",mAct);
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", mainTitle);
		params.putString("summary", childTitle);
		params.putString("targetUrl", url);
		params.putString("imageUrl", picUrl);
		params.putString("appName", "保代帮");
		tencent.shareToQQ(mAct, params, new IUiListener() {
			@Override
			public void onComplete(Object o) {
				ToastUtil.Toast(mAct, "分享成功" );
			}

			@Override
			public void onError(UiError uiError) {
				// The error toast echoes all four share parameters.
				ToastUtil.Toast(mAct, "分享参数不正确title-->" + mainTitle + "secondTitle-->" + childTitle + "shareUrl-->" + url + "picUrl-->" + picUrl);
			}

			// A cancelled share shows nothing.
			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * 微信分享图片
	 *
	 * @param bmp
	 * @param shareType
	 */
	public void shareWPic(ShareType shareType, Bitmap bmp) {
		// When WeChat is missing, a toast is shown and nothing is sent.
		if (!mApi.isWXAppInstalled()) {
			ToastUtil.Toast(BDTApplication.getInstance(), "您还未安装微信客户端");
			return;
		}
		// The image sent is the BitmapUtil share copy, not bmp itself, and the thumbnail is scaled
		// from that copy.
		Bitmap bmpShare = BitmapUtil.getShareBitmap(bmp);

		// 初始化 WXImageObject 和 WXMediaMessage 对象
		WXImageObject imgObj = new WXImageObject(bmpShare);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;


		// 设置缩略图
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmpShare, 300, 300, true);
		msg.setThumbImage(thumbBmp);
		// Only the scaled thumbnail is recycled, after it has been handed to the message. bmpShare
		// stays referenced by imgObj.
		thumbBmp.recycle();

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;

		// 调用api接口发送数据到微信
		if (shareType == ShareType.WEIXIN) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else if (shareType == ShareType.FRIEND) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		mApi.sendReq(req);

	}

    /**
     * Follows the same flow as shareWPic but makes a 150 by 150 thumbnail.
     */
    public void shareWXin(ShareType shareType, Bitmap bmp){
        if (!mApi.isWXAppInstalled()) {
            ToastUtil.Toast(BDTApplication.getInstance(), "您还未安装微信客户端");
            return;
        }
        Bitmap bmpShare = BitmapUtil.getShareBitmap(bmp);

        // 初始化 WXImageObject 和 WXMediaMessage 对象
        WXImageObject imgObj = new WXImageObject(bmpShare);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmpShare, 150, 150, true);
        msg.setThumbImage(thumbBmp);
        thumbBmp.recycle();

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;

        // 调用api接口发送数据到微信
        if (shareType == ShareType.WEIXIN) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareType == ShareType.FRIEND) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        mApi.sendReq(req);
    }

	/**
	 * 微信分享网页
	 *
	 * @param shareType
	 * @param webpageUrl
	 * @param imgUrl
	 * @param title
	 * @param description
	 */
	public void shareWXin(final Context context, final ShareType shareType, final String webpageUrl,
			final String imgUrl, final String title, final String description, final ShareCategory shareCategory) {
		// Delegates with useLocal false, so imgUrl is treated as a remote address and loaded with
		// Glide.
		shareWXin(context, shareType, webpageUrl,false, imgUrl, title, description, shareCategory);
	}

	/**
	 * 微信分享网页
	 *
	 * @param shareType
	 * @param webpageUrl
	 * @param useLocal 是否使用本地图片,此时imgUrl为本地图片名称
	 * @param imgUrl
	 * @param title
	 * @param description
	 */
	public void shareWXin(final Context context, final ShareType shareType, final String webpageUrl, boolean useLocal,
			final String imgUrl, final String title, final String description, final ShareCategory shareCategory) {
		LogUtil.i("share","type-->" + shareType + "\nurl-->" + webpageUrl + "\nimgurl-->" + imgUrl + "\ntitle-->" + title + "\ndescription-->" + description + "\ntransaction-->" + shareCategory);
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		// The share event is counted before any image loading or sending, so it is recorded
		// whatever happens afterwards.
		AnalysisUtil.addEvent("share");

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		final WXMediaMessage msg = new WXMediaMessage(webpage);

		msg.title = title;
		msg.description = description;
		// 构造一个Req
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is the category code, or an empty string for null. For example, news
		// gives "2", so two shares of one category carry the same transaction, unlike the
		// timestamp ids used by the image shares.
		req.transaction = shareCategory == null ? "" : shareCategory.getCode();
		req.message = msg;
		// 调用api接口发送数据到微信
		if (shareType == ShareType.WEIXIN) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else if (shareType == ShareType.FRIEND) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// With useLocal, imgUrl is a drawable resource name looked up in package com.lantania.bdt. An
		// unknown name falls back to the launcher icon.
		if (useLocal) {
			Bitmap bitmap = BitmapFactory.decodeResource(BDTApplication.getInstance().getResources(),
					context.getResources().getIdentifier(imgUrl, "drawable", "com.lantania.bdt"));
			if( bitmap == null){
				bitmap = BitmapFactory.decodeResource(BDTApplication.getInstance().getResources(), R.mipmap.ic_launcher_pc);				
			}
			// On the local path the request is sent before this method returns, with no progress
			// dialog.
			msg.setThumbImage(bitmap);
			mApi.sendReq(req);
		} else {
			// The dialog is shown only on the remote path, and both Glide callbacks cancel it
			// before sending.
			showProgress(context, "努力加载中...");
			// Glide is given the application context, so the load follows the application
			// lifecycle rather than the caller's. The request is sent from whichever callback
			// fires.
			GlideApp.with(context.getApplicationContext()).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					cancelProgress();
					if (resource != null) {
						// The image is encoded only to measure its byte length. Above
						// WX_LIMIT_SIZE (163840 bytes) it gets a fixed 120 by 120 thumbnail;
						// otherwise it gets the BitmapUtil share bitmap.
						byte[] imgArr = bitmap2ByteArray(resource);
						if (imgArr.length > WX_LIMIT_SIZE) {
							Bitmap bitmap = Bitmap.createScaledBitmap(resource, 120, 120, true);
							msg.setThumbImage(bitmap);
						} else {
							Bitmap bmp = BitmapUtil.getShareBitmap(resource);
							msg.setThumbImage(bmp);
						}
					} else {
						// A null resource falls back to the launcher icon, as a failed load does
						// below.
						Bitmap bitmap = BitmapFactory.decodeResource(BDTApplication.getInstance().getResources(), R.mipmap.ic_launcher_pc);
						msg.setThumbImage(bitmap);
					}
					mApi.sendReq(req);

				}

				@Override
				public void onLoadFailed(@Nullable Drawable errorDrawable) {
					super.onLoadFailed(errorDrawable);
					cancelProgress();
					Bitmap bitmap = BitmapFactory.decodeResource(BDTApplication.getInstance().getResources(), R.mipmap.ic_launcher_pc);
					msg.setThumbImage(bitmap);
					mApi.sendReq(req);
				}
			});
		}
	}

	/**
	 * Bitmap -> byte[]
	 * 
	 * @param bitmap
	 * @return
	 */
	private byte[] bitmap2ByteArray(Bitmap bitmap) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// For PNG the quality value of 100 is ignored, because the format is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		byte[] result = os.toByteArray();
		try {
			os.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public final static int THUMB_SIZE = 150;
	/**
	 * 32 * 5 * 1024 = 163840 bytes. This is compared with the PNG byte length in the web page
	 * share.
	 */
	public final static int WX_LIMIT_SIZE = 32 * 5 * 1024;
	/**
	 * 对图片进行压缩
	 * 
	 * @param bitmap
	 * @return
	 */
	private Bitmap compressImage(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The loop's first pass repeats quality 100, and later passes use 90, 80 and so on.
		int options = 100;
		// Integer division means any length up to 33791 bytes counts as 32 KB and stops the loop.
		while (baos.toByteArray().length / 1024 > 32) { // 循环判断如果压缩后图片是否大于32kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Decodes the last compressed bytes into a new Bitmap.
		Bitmap bmp = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bmp;
	}

	/**
	 * One dialog is kept and reused across calls.
	 */
	Dialog mProgressDg = null;

	protected void showProgress(Context context, String msg) {
		// Only the first call builds the dialog, so later calls keep the first context and message
		// text and only show it again.
		if (mProgressDg == null) {
			mProgressDg = new Dialog(context, R.style.waitting_dialog);
			// A fully transparent window background lets the dialog layout draw its own backdrop.
			mProgressDg.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

			mProgressDg.setContentView(com.tencent.qcloud.ugckit.R.layout.dialog_progress);
			// The width is 70% of BDTApplication.screenWidth, so 1080 gives 756 pixels.
			mProgressDg.getWindow().setLayout((int) (BDTApplication.screenWidth * 0.7f), LayoutParams.WRAP_CONTENT);
			mProgressDg.setCancelable(true);
			// Back dismisses the dialog but a touch outside does not. Tapping the text also
			// cancels it.
			mProgressDg.setCanceledOnTouchOutside(false);
			TextView progress_tv = (TextView) mProgressDg.findViewById(com.tencent.qcloud.ugckit.R.id.progress_tv);
			progress_tv.setText(msg);
			progress_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					mProgressDg.cancel();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
		mProgressDg.show();
	}

	protected void cancelProgress() {
		// Does nothing if showProgress has never built the dialog.
		if (mProgressDg != null)
			mProgressDg.cancel();
	}

	/**
	 * 微信是否安装
	 *
	 * @return
	 */
	public boolean hasInstallWx() {
		// Requires init to have set mApi.
		return mApi.isWXAppInstalled();
	}

}
