/*
 * Shows and edits the signed-in user's profile page: avatar, nickname, signature, phone, email,
 * WeChat binding, real-name and certificate state, and pay password. initView first fills the
 * views from values cached in UserPrefs, and onResume then calls loadUserInfo, which writes the
 * server's answer back into UserPrefs and updates part of the views. A new avatar takes this path:
 * an avatar tap opens a bottom menu, a menu choice sets fromAlbum and calls takePicture, and
 * onActivityResult routes by request code to a handler. The handler resolves a file path and shows
 * a clip dialog, and confirming the dialog saves the clipped image and hands it to uploadAvatar.
 * The fields cameraImageUri, imagePath and source carry state between these steps, and source
 * "web" both opens the menu on start and sends a local broadcast after a successful upload.
 */
package com.lantania.bdt.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.R;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.request.RemoveBindRequest;
import com.lantania.bdt.request.SavePictureRequest;
import com.lantania.bdt.request.MyHomeRequest;
import com.lantania.bdt.request.HavePayPwdRequest;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.result.ResultMine;
import com.lantania.bdt.result.ResultSetPwd;
import com.lantania.bdt.result.ResultSetTouXiang;
import com.lantania.bdt.result.ResultUnbind;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.WxAuthUtil;
import com.lantania.bdt.util.valid.Action;
import com.lantania.bdt.util.valid.RealNameValid;
import com.lantania.bdt.util.valid.SingleCall;
import com.lantania.bdt.widget.BXBDialog;
import com.lantania.bdt.widget.OptionsDialog;
import com.lantania.bdt.widget.photo.ClipImageDialog;
import com.lantania.bdt.widget.photo.ImageFileChecker;
import com.lantania.bdt.widget.photo.ImageFileUtil;
import com.lantania.bdt.widget.photo.PhotoUriResolver;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the base class hooks initView, bindListeners, initData and getLayoutId, and acts as
 * the single click listener for every view registered in bindListeners, telling them apart by view
 * id.
 */
public class PersonalActivity extends BaseActicity implements OnClickListener {

	/**
	 * Picks the branch in takePicture; each menu item sets it immediately before calling
	 * takePicture.
	 */
	private boolean fromAlbum = false;

	private ImageView avatar;
	private RelativeLayout avatarMenu;
	private LinearLayout avatarMenuPanel;

	private TextView realNameStatus;
	private TextView phone;
	private TextView accountName;
	private TextView bindStatus;
	private TextView certStatus;
	private TextView wxLabel;

	private TextView nickname;
	private TextView signature;


	/**
	 * Holds the path resolved from the camera or album result, then is overwritten with the
	 * clipped file's path just before upload.
	 */
	private String imagePath = "";
	/**
	 * Set in takePicture before the camera launches and read back in handleCameraResult, because
	 * the camera writes to this EXTRA_OUTPUT target and the returned Intent is not consulted.
	 */
	private Uri cameraImageUri;
	/**
	 * Launch extra read at the start of initView; the value "web" opens the avatar menu
	 * automatically and makes a successful upload send a local broadcast.
	 */
	private String source;

	private TextView takePhotoItem;
	private TextView albumItem;
	private TextView cancelMenuItem;

	private TextView payPasswordStatus;
	private TextView idCardItem;
	private TextView wxBindStatus;

	/**
	 * 请求码常量
	 */
	private final int REQUEST_CODE_CAMERA = 1;
	/**
	 * Both codes are handled in onActivityResult only when the result is RESULT_OK; the login
	 * password screen uses the separate code 100.
	 */
	private final int REQUEST_CODE_ALBUM = 2;

	/**
	 * 从相册获取图片
	 */
	private void handlePickedImage(int requestCode, Intent data) {
		// The album returns the picked image's Uri in the Intent data; the clip dialog opens only
		// if the file at the resolved path decodes to a bitmap, otherwise the flow just stops.
		if (data != null) {
			imagePath = PhotoUriResolver.getPath(this, data.getData());
			ImageFileUtil.prepareImage(imagePath);
			Bitmap bitmap = ImageFileChecker.decodeBitmap(imagePath);
			if (bitmap != null) {
				showClipDialog(imagePath);
			}

		}
	}

	/**
	 * 拍照获取图片
	 */
	private void handleCameraResult(int requestCode, Intent data) {
		// Reads the photo from the Uri chosen in takePicture; as with the album, the clip dialog
		// appears only when the image decodes.
		if (cameraImageUri != null) {
			imagePath = PhotoUriResolver.getPath(this, cameraImageUri);
			ImageFileUtil.prepareImage(imagePath);
			Bitmap bitmap = ImageFileChecker.decodeBitmap(imagePath);
			if (bitmap != null) {
				showClipDialog(imagePath);
			}
		}
	}

	/**
	 * 弹出裁剪图片的对话框
	 */
	private void showClipDialog(String path) {
		// The right button confirms the crop: the clipped bitmap is saved to a file, the avatar
		// menu is hidden, and the file path becomes imagePath and is uploaded; if saving returns
		// null, nothing is uploaded.
		final ClipImageDialog dialog = new ClipImageDialog(this);
		dialog.setImagePath(path);
		dialog.setDismissible(false);
		dialog.setTitleText("选择头像").setRightListener(new BXBDialog.ButtonClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bitmap = dialog.getClippedBitmap();
				avatarMenu.setVisibility(View.GONE);
				File file = ClipImageDialog.saveBitmapToFile(bitmap);
				if (file != null) {
					String key = file.getPath();
					imagePath = key;
					uploadAvatar(key);
				}
			}
		}).show();
	}


	/**
	 * Caches the server's answer in UserPrefs, so that onResume and the pay password click can
	 * read the flag without asking again. result.data is compared with the string "true". On
	 * failure, only a msg of "false" marks the password as unset; other failures leave both the
	 * pref and the hint unchanged.
	 */
	private void loadPayPasswordStatus() {
		HavePayPwdRequest request = new HavePayPwdRequest();
		HttpRequests.sendRequest(request, ResultSetPwd.class,
				new Callback<ResultSetPwd>() {

					@Override
					public void OnSuccess(ResultSetPwd result) {
						if (result.data.equals("true")) {
							UserPrefs.setPasswordSet(true);
							payPasswordStatus.setHint("");
						} else {
							UserPrefs.setPasswordSet(false);
							payPasswordStatus.setHint("未设置");
						}
					}

					@Override
					public void OnFailed(ResultSetPwd result) {
						if (result.msg.equals("false")) {
							UserPrefs.setPasswordSet(false);
							payPasswordStatus.setHint("未设置");
						}
					}
				});
	}

	private String maskString(String src, int start, int end) {
		// A reversed range is widened by one: (5,4) becomes (5,5) and masks one character, while
		// (6,4) becomes (6,5), still fails the check below and returns src unchanged.
		if (start > end) {
			end += 1;
		}
		// end must be an index before the last character, so a mask can never cover the final
		// character; an out-of-range request returns the input as is.
		if (start < 0 || end < 0 || start > end || end > src.length() - 1) {
			return src;
		}
		StringBuilder sb = new StringBuilder(src.trim());
		// Characters start through end inclusive become '*'; for "13812345678" with (3,6) that is
		// four characters, giving "138****5678".
		int times = end - start + 1;
		for (int i = 0; i < times; i++) {
			sb.replace(start + i, start + i + 1, "*");
		}
		return sb.toString();
	}


	/**
	 * 弹出系统摄像头拍照或开启系统相册
	 */
	private void takePicture() {
		// The album needs no output location, since the picked Uri comes back in the result
		// Intent; only the camera branch must prepare cameraImageUri first.
		if (fromAlbum) {
			Intent albumIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(albumIntent, REQUEST_CODE_ALBUM);
		} else {
			Intent openCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Names the target file by the current time in milliseconds, inside the clip dialog's
			// photo directory.
			File file = new File(ClipImageDialog.getPhotoDirPath()
					+ "/" + System.currentTimeMillis() + ".png");
			if (android.os.Build.VERSION.SDK_INT >= 24) {
				ContentValues contentValues = new ContentValues(1);
				contentValues.put(MediaStore.Images.Media.DATA,
						file.getAbsolutePath());
				cameraImageUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						contentValues);
				openCam.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
			} else {
				cameraImageUri = Uri.fromFile(file);
				openCam.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
			}
			startActivityForResult(openCam, REQUEST_CODE_CAMERA);
		}

	}

	@Override
	protected void initView() {
		// Read first so that the delayed avatar click at the end of this method can check it.
		source = getIntent().getStringExtra("source");
		avatar = (ImageView) findViewById(R.id.iv_avatar);
		realNameStatus = (TextView) findViewById(R.id.tv_real_name_status);
		phone = (TextView) findViewById(R.id.tv_phone);
		accountName = (TextView) findViewById(R.id.tv_account_name);
		bindStatus = (TextView) findViewById(R.id.tv_bind_status);
		certStatus = (TextView) findViewById(R.id.tv_cert_status);
		wxLabel = (TextView) findViewById(R.id.tv_wx_label);
		idCardItem = (TextView) findViewById(R.id.rb_id_card_authentication);
		avatarMenu = (RelativeLayout) findViewById(R.id.rl_avatar_menu);
		avatarMenuPanel = (LinearLayout) findViewById(R.id.ll_avatar_menu_panel);
		takePhotoItem = (TextView) findViewById(R.id.tv_take_photo);
		albumItem = (TextView) findViewById(R.id.tv_album);
		cancelMenuItem = (TextView) findViewById(R.id.tv_cancel_menu);
		payPasswordStatus = (TextView) findViewById(R.id.tv_pay_password_status);
		nickname = (TextView) findViewById(R.id.my_home_header_nickname2);
		signature = (TextView) findViewById(R.id.my_home_header_qianming2);
		if (UserPrefs.isPublicSource()) {
			findViewById(R.id.iv_right2).setVisibility(View.GONE);
		}

		// With no cached icon URL, the avatar keeps whatever the layout sets; otherwise Glide
		// shows the tou placeholder until the image loads.
		String iconUrl = UserPrefs.getUserIcon();
		if (!TextUtils.isEmpty(iconUrl)) {
			GlideApp.with(this).load(iconUrl)
					.dontAnimate().placeholder(R.drawable.tou)
					.into(avatar);
		}

		wxBindStatus = (TextView) findViewById(R.id.tv_wx_bind_status);
		if (UserPrefs.isWxBinded()) {
			wxBindStatus.setText("已绑定");
			wxBindStatus.setTextColor(getResources().getColor(
					R.color.togo_blue));
		} else {
			wxBindStatus.setText("未绑定");
			wxBindStatus.setTextColor(getResources().getColor(
					R.color.gray_text));
		}

		// Uses isAlwaysTrue here and again in onResume and onClick, so label and click target
		// agree.
		if (UserPrefs.isAlwaysTrue()) {
			realNameStatus.setText("已认证");
			realNameStatus.setTextColor(getResources().getColor(
					R.color.togo_blue));
		} else {
			realNameStatus.setText("未认证");
			realNameStatus.setTextColor(getResources().getColor(
					R.color.gray_text));
		}
		String phoneNum = UserPrefs.getUserPhone();
		if (!TextUtils.isEmpty(phoneNum)) {
			// Shows the phone number with characters 3 to 6 masked, for example 138****5678.
			phone.setText(maskString(phoneNum, 3, 6));
		}
		String account = UserPrefs.getEmail();
		if (!TextUtils.isEmpty(account)) {
			accountName.setText(account);
		}
		if (!TextUtils.isEmpty(UserPrefs.getCardNo())) {
			bindStatus.setText("已绑定");
			bindStatus.setTextColor(getResources().getColor(R.color.togo_blue));
		} else {
			bindStatus.setTextColor(getResources()
					.getColor(R.color.gray_text));
			bindStatus.setText("未绑定");
		}
		// Starts from getTrueFlag; onResume later rewrites this label from isHaveCer.
		if (UserPrefs.getTrueFlag()) {
			certStatus.setText("已认证");
			certStatus.setTextColor(getResources().getColor(R.color.togo_blue));
			certStatus.setCompoundDrawables(null, null, null, null);
		} else {
			// In the not-certified case, the text is cleared so the hint "未认证" shows, and a
			// round_more arrow is added on the right.
			certStatus.setHint("未认证");
			certStatus.setText("");
			certStatus.setTextColor(getResources()
					.getColor(R.color.gray_text));

			Drawable drawable = getResources().getDrawable(
					R.drawable.round_more);
			// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
			// to the intrinsic size first.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			certStatus.setCompoundDrawables(null, null, drawable, null);
		}
		/** 加载支付密码是否设置 */
		loadPayPasswordStatus();

		// After a 100 ms delay, performClick routes through onClick and opens the avatar menu as
		// if the user had tapped the avatar.
		if ("web".equals(source)) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					avatar.performClick();
				}
			}, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or album result falls through here, so no path is resolved and no
		// dialog appears.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				handleCameraResult(requestCode, data);
				break;
			case REQUEST_CODE_ALBUM:
				handlePickedImage(requestCode, data);
				break;
			}
		} else if (requestCode == 100) { // 修改登录密码
			if (requestCode == 200) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// When already bound, unbindWechat runs only after the user confirms the "解除绑定" button in
		// the alert; when not bound, WeChat authorization is requested instead.
		case R.id.rl_wx_auth_code_authentication:
			if (UserPrefs.isWxBinded()) {// 已绑定微信
				DialogUtil.showIosAlert(this, "取消", "解除绑定", "解除后将无法使用微信登录。\n" + "确定要解除与微信的关联吗？", new OnClickListener() {
					@Override
					public void onClick(View v) {
						unbindWechat();
					}
				});
			} else {// 未绑定
				WxAuthUtil.reqAuth();
			}
			break;

		// 个人签名
		case R.id.rl_personal_qm:
			intent = new Intent(this, WebViewActivity.class);
			// Opens the web signature editor with the user token and the currently shown signature
			// as the default value to prefill.
			intent.putExtra("url", UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/userinfo/changeSignature?token=" + UserPrefs.getUserToken() + "&default=" + signature.getText().toString());
			startActivity(intent);
			break;
		// 用户昵称
		case R.id.rl_personal_name:
			intent = new Intent(this, WebViewActivity.class);
			// Same as the signature case, prefilled with the nickname shown on screen.
			intent.putExtra("url", UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/userinfo/changeNickname?token=" + UserPrefs.getUserToken() + "&default=" + nickname.getText().toString());
			startActivity(intent);
			break;
		// 收货地址
		case R.id.rb_take_goods_adress:
			startActivityWithAnim(new Intent(this, AddressActivity.class));
			break;
		// 设置二维码
		case R.id.rb_set_qr_code:
			intent = new Intent();
			intent.setClass(this, SetQRCodeActivity.class);
			startActivityWithAnim(intent);
			break;
		// 实名认证

		case R.id.tv_real_name_status:
			// An unverified user is sent to AuthenticationActivity tagged with source
			// "source_real_name"; a verified one sees the success screen.
			if (!UserPrefs.isAlwaysTrue()) {
				intent = new Intent(this, AuthenticationActivity.class);
				intent.putExtra("source", "source_real_name");
				startActivityWithAnim(intent);

			} else {
				startActivityWithAnim(new Intent(this, AuthenticationSuccessActivity.class));
			}
			break;
		// 设置邮箱
		case R.id.rd_mail_setting:
			startActivityWithAnim(new Intent(this, EmailActivity.class));
			break;
		// 修改手机号码
		case R.id.tv_phone:
			intent = new Intent();
			intent.setClass(this, SetNewTelActivity.class);
			startActivityWithAnim(intent);
			break;
		// 设置支付密码
		case R.id.rb_set_pay_password:
			intent = new Intent();
			// Relies on the flag cached by loadPayPasswordStatus to choose between changing and
			// first setting the pay password.
			if (UserPrefs.isPasswordSet()) {
				intent.setClass(this, ChangePayPassActivity.class);
				startActivityWithAnim(intent);
			} else {
				intent.setClass(this, SetPayPassActivity.class);
				startActivityWithAnim(intent);
			}
			break;

		// 修改登陆密码
		case R.id.rb_set_password:
			intent = new Intent();
			intent.setClass(this, SetPasswordActivity.class);
			// Started for a result under request code 100, which onActivityResult checks when the
			// result is not RESULT_OK.
			startActivityForResult(intent, 100);
		break;
		// 银行卡
		case R.id.rb_bind_bank_card:
			// Opening the bank card screen is handed to SingleCall, together with a RealNameValid,
			// instead of being started directly.
			SingleCall.getInstance().addAction(new Action() {
				@Override
				public void call() {
					Intent intent = new Intent();
					intent.setClass(PersonalActivity.this,
							MyBankCardActivity.class);
					startActivityWithAnim(intent);
				}
			}).addValid(new RealNameValid(this,true)).doCall();
			break;

		// 头像
		case R.id.iv_avatar:
			// Shows the menu overlay, then slides its panel in from the bottom.
			avatarMenu.setVisibility(View.VISIBLE);
			Animation alphaAnimation = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_from_bottom);
			avatarMenuPanel.startAnimation(alphaAnimation);
			break;
		// 时光轴
		case R.id.ll_time_goods_adress:
			Intent sIntent = new Intent(this, WebViewActivity.class);
			sIntent.putExtra("url", UserPrefs.getTimelineUrl());
			startActivityWithAnim(sIntent);
			break;

		// 拍照
		case R.id.tv_take_photo:
			// Forces the camera branch in takePicture. When the isCameraPermission pref is true
			// and the system CAMERA permission is missing, the permission is requested: a grant
			// takes the picture and a denial shows the settings dialog.
			fromAlbum = false;
			if (UserPrefs.isCameraPermission()) {
				if (!AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
					AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA)
							.onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
								@Override
								public void onAction(List<String> permissions) {
									takePicture();
								}
							}).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
						@Override
						public void onAction(List<String> permissions) {
							showPermissionSettingDialog("请打开云帆的照相机权限！");
						}
					}).start();
					// Leaves onClick while the permission request is pending; takePicture then
					// runs from the grant callback.
					return;
				} else {
					takePicture();
				}
			} else {
				// When the pref is false, an OptionsDialog appears first, and its action requests
				// the permission only if the pref has become true by then.
				new OptionsDialog(this, false, false, false, true, new OptionsDialog.ActionListener() {
					@Override
					public void onAction() {
						if (UserPrefs.isCameraPermission()) {
							AndPermission.with(PersonalActivity.this).runtime().permission(Manifest.permission.CAMERA)
									.onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
										@Override
										public void onAction(List<String> permissions) {
											takePicture();
										}
									}).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
								@Override
								public void onAction(List<String> permissions) {
									showPermissionSettingDialog("请打开云帆的照相机权限！");
								}
							}).start();
						}
					}
				}).show();
			}
			break;
		// 选择相册
		case R.id.tv_album:
			// The album path calls takePicture straight away, with no permission request.
			fromAlbum = true;
			takePicture();
			break;
		// 取消
		case R.id.tv_cancel_menu:
			avatarMenu.setVisibility(View.GONE);
			break;
		// A tap on the overlay outside the panel closes the menu, like the cancel item.
		case R.id.rl_avatar_menu:
			avatarMenu.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * A successful unbind reloads user info, which refreshes isWxBinded and the WeChat label and
	 * calls dismissLoading again; a failure only shows a network error toast.
	 */
	private void unbindWechat() {
		showLoading("努力加载中...");
		RemoveBindRequest request = new RemoveBindRequest();
		request.token = UserPrefs.getUserToken();
		HttpRequests.sendRequest(request, ResultUnbind.class, new Callback<ResultUnbind>() {
			@Override
			public void OnSuccess(ResultUnbind result) {
				dismissLoading();
				loadUserInfo(UserPrefs.getUserToken());
				ToastUtil.Toast(PersonalActivity.this, "解绑成功");
			}

			@Override
			public void OnFailed(ResultUnbind result) {
				dismissLoading();
				ToastUtil.Toast(PersonalActivity.this, "网络异常，请检查您的网络");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event, then redraws the labels from cached prefs, which may have
		// changed in screens opened from here.
		AnalysisUtil.addEvent("Own_PersonalDocument");
		String account = UserPrefs.getEmail();
		if (!TextUtils.isEmpty(account)) {
			accountName.setText(account);
		}
		UserPrefs.getCardNo();
		if (UserPrefs.isAlwaysTrue()) {
			realNameStatus.setText("已认证");
		} else {
			realNameStatus.setText("未认证");
		}

		if (UserPrefs.isPasswordSet()) {
			payPasswordStatus.setHint("");
		} else {
			payPasswordStatus.setHint("未设置");
		}
		if (UserPrefs.isPasswordSet()) {
			payPasswordStatus.setHint("");
		} else {
			payPasswordStatus.setHint("未设置");
		}
		// isHaveCer is set by loadUserInfo from the server's certState, so this reflects the last
		// successful refresh.
		if (UserPrefs.isHaveCer()) {
			certStatus.setText("已认证");
			certStatus.setCompoundDrawables(null, null, null, null);
		} else {
			certStatus.setHint("未认证");
			certStatus.setText("");
			Drawable drawable = getResources().getDrawable(
					R.drawable.round_more);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			certStatus.setCompoundDrawables(null, null, drawable, null);
		}
		// Fetches fresh data at the end. Nickname, signature, the WeChat label and the avatar
		// update when the callback runs; the other labels pick up the saved prefs on the next
		// onResume.
		loadUserInfo(UserPrefs.getUserToken());
	}

	private void loadUserInfo(final String token) {
		MyHomeRequest request = new MyHomeRequest();
		request.token = token;
		HttpRequests.sendRequest(request, ResultMine.class,
				new Callback<ResultMine>() {
					@Override
					public void OnSuccess(ResultMine result) {
						dismissLoading();
						if (TextUtils.isEmpty(token))
							return;

						nickname.setText(result.getData().nickname);
						signature.setText(result.getData().describe);
						UserPrefs.setHaveTeam(result.getData().isHaveTeam);
						UserPrefs.setWxBinded(result.getData().isBingWx);
						UserPrefs.setHaveCerUrl(result.getData()
								.certificationUrl);
						// certState counts only when it equals the string "true"; realnamestate
						// below goes through Boolean.parseBoolean, which returns false for null
						// and for anything but "true" in any case.
						UserPrefs.setHaveCer("true".equals(result.getData()
								.getCertState()));
						UserPrefs.setWxCode(result.getData().getWxcode());
						UserPrefs.setQianMing(result.getData()
								.getTextcontent());
						UserPrefs.setRealName(result.getData().getRealname());
						UserPrefs.setIdNo(result.getData().getIdno());
						UserPrefs.setUserPhone(result.getData().getMobile());
						UserPrefs.setEmail(result.getData().email);
						UserPrefs.setKaoqin(result.getData().kqurl);
						UserPrefs.setCertState(result.getData().getCertState());
						UserPrefs.setRealNameState(Boolean
								.parseBoolean(result.getData()
										.getRealnamestate()));
						if (result.getData() != null) {
							UserPrefs.setUserIcon(result.getData().getPicture());
						}

						if (UserPrefs.isWxBinded()) {
							wxBindStatus.setText("已绑定");
						} else {
							wxBindStatus.setText("未绑定");
						}
						// Reloads the avatar from the pref just saved, with the same placeholder
						// as in initView.
						GlideApp.with(PersonalActivity.this).load(UserPrefs.getUserIcon())
								.dontAnimate().placeholder(R.drawable.tou)
								.into(avatar);
					}

					@Override
					public void OnFailed(ResultMine result) {
						dismissLoading();
					}
				});
	}

	/**
	 * 上传头像
	 */
	private void uploadAvatar(String key) {

		// Sends the single image under the form key "picture".
		Map<String, DTOFile> files = new HashMap<String, DTOFile>();
		DTOFile dtoFile = new DTOFile();
		dtoFile.filePath = key;
		files.put("picture", dtoFile);
		showLoading("正在上传...");
		HttpRequests.sendUploadRequest(new SavePictureRequest(),
				ResultSetTouXiang.class, files,
				new Callback<ResultSetTouXiang>() {
					@Override
					public void OnSuccess(ResultSetTouXiang result) {
						dismissLoading();
						Intent data = new Intent();
						// Returns the new avatar URL to the caller under "ImageUrl", caches it as
						// the user icon and shows it at once.
						data.putExtra("ImageUrl", result.data);
						setResult(RESULT_OK, data);
						UserPrefs.setUserIcon(result.data);
						ToastUtil.Toast(PersonalActivity.this, "上传成功");
						GlideApp.with(PersonalActivity.this)
								.load(result.data).dontAnimate()
								.placeholder(R.drawable.tou).into(avatar);
						// For a web launch, notifies local receivers through the "callBackAction"
						// broadcast with callBackType 15.
						if ("web".equals(source)) {
							Intent intentInform = new Intent("callBackAction");
							intentInform.putExtra("callBackType", 15);
							LocalBroadcastManager.getInstance(PersonalActivity.this).sendBroadcast(intentInform);
						}
					}

					@Override
					public void OnFailed(ResultSetTouXiang result) {
						dismissLoading();
						// Shows the server's message on failure; the avatar and the prefs are left
						// unchanged.
						ToastUtil.Toast(PersonalActivity.this, result.msg);
					}
				});
	}

	@Override
	protected void bindListeners() {
		// Every view registered here sends its clicks to onClick, where the view id selects the
		// branch.
		avatar.setOnClickListener(this);
		findViewById(R.id.rd_mail_setting).setOnClickListener(this);
		findViewById(R.id.rb_take_goods_adress).setOnClickListener(this);
		findViewById(R.id.rb_set_qr_code).setOnClickListener(this);
		findViewById(R.id.rb_bind_bank_card).setOnClickListener(this);
		findViewById(R.id.rb_set_password).setOnClickListener(this);
		findViewById(R.id.rb_set_pay_password).setOnClickListener(this);
		findViewById(R.id.ll_time_goods_adress).setOnClickListener(this);
		findViewById(R.id.rl_wx_auth_code_authentication).setOnClickListener(this);
		avatarMenu.setOnClickListener(this);
		takePhotoItem.setOnClickListener(this);
		albumItem.setOnClickListener(this);
		cancelMenuItem.setOnClickListener(this);
		idCardItem.setOnClickListener(this);
		phone.setOnClickListener(this);
		realNameStatus.setOnClickListener(this);
		findViewById(R.id.rl_personal_name).setOnClickListener(this);
		findViewById(R.id.rl_personal_qm).setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected int getLayoutId() {
		// Supplies the personal layout, whose view ids initView and bindListeners look up.
		return R.layout.personal;
	}

}
