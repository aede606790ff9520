/*
 * Builds a named postcard for sharing. The card and an optional birthday contact arrive in the
 * launch intent; the card image is loaded and the contact's name is prefilled. The back image
 * opens ConnectActivity to pick a customer whose name replaces the field. The share button opens a
 * dialog that adds the URL-encoded name to the card's share URL and sends it to WeChat chat or
 * moments through ShareUtils.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.dto.DTOCustomer;
import com.lantania.bdt.dto.DTOPostCard;
import com.lantania.bdt.result.BirthdayCustom;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ImageLoadUtil;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.widget.FullWidthDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MakePostCardActivity extends BaseActicity implements View.OnClickListener {

	private EditText etName;
	private ImageView ivBack;
	private ImageView ivPostCard;
	private Button btnShare;

	/**
	 * Birthday contact from the "data" extra, used only to prefill the name; it may be null.
	 */
	private BirthdayCustom birthdayCustom;
	/**
	 * Card from the "card" extra; the share handlers read shareUrl, thumb, title and desc from it
	 * without a null check, so the launch intent must supply it.
	 */
	private DTOPostCard postCard;

	private FullWidthDialog shareDialog;
	private ShareUtils shareUtils;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_make_postcard;
	}

	private void showShareDialog() {
		// The dialog is created once and reused, but its content view and click listeners are set
		// again on each call.
		if (shareDialog == null) {
			shareDialog = new FullWidthDialog(this, BDTApplication.screenWidth, BDTApplication.screenHeight);
		}
		shareDialog.setContentView(R.layout.dialog_share);
		LinearLayout layoutWx = (LinearLayout) shareDialog.findViewById(R.id.layout_wx);
		LinearLayout layoutFriend = (LinearLayout) shareDialog.findViewById(R.id.layout_friend);
		LinearLayout layoutMore = (LinearLayout) shareDialog.findViewById(R.id.layout_more);
		LinearLayout layoutCancel = (LinearLayout) shareDialog.findViewById(R.id.layout_cancel);
		layoutWx.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				// The name is read at click time, so edits made after the dialog opened are used.
				// It is URL-encoded before it becomes the value of the name query parameter, so
				// spaces and symbols stay inside that value.
				String name = CommonUtil.encodeUrl(etName.getText().toString());
				String url = CommonUtil.addOrReplaceUrlParam(postCard.shareUrl, "name", name);
				shareUtils.shareWXin(MakePostCardActivity.this, ShareUtils.ShareType.WEIXIN, url, false, postCard.thumb,
						postCard.title, postCard.desc, ShareUtils.ShareCategory.postcard);
				shareDialog.cancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		layoutFriend.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				String name = CommonUtil.encodeUrl(etName.getText().toString());
				String url = CommonUtil.addOrReplaceUrlParam(postCard.shareUrl, "name", name);
				// Same as the chat share above, but sent with the FRIEND share type.
				shareUtils.shareWXin(MakePostCardActivity.this, ShareUtils.ShareType.FRIEND, url, false, postCard.thumb,
						postCard.title, postCard.desc, ShareUtils.ShareCategory.postcard);
				shareDialog.cancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		layoutCancel.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				shareDialog.cancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		shareDialog.show();
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		if (null != intent) {
			postCard = (DTOPostCard) intent.getSerializableExtra("card");
		}
		birthdayCustom = getIntent().getParcelableExtra("data");
		etName = (EditText) findViewById(R.id.et_name);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		// Gives initial focus to ivBack rather than to the name field.
		ivBack.requestFocus();
		ivPostCard = (ImageView) findViewById(R.id.iv_post_card);
		btnShare = (Button) findViewById(R.id.btn_share);

		shareUtils = new ShareUtils();
		shareUtils.init();

		if (birthdayCustom != null) {
			etName.setText(birthdayCustom.getName());
			if (birthdayCustom.getName() != null) {
				// Places the cursor after the prefilled name.
				etName.setSelection(birthdayCustom.getName().length());
			}
		}

		if (postCard != null && !TextUtils.isEmpty(postCard.link)) {
			ImageLoadUtil.loadNormalImage(this, postCard.link, ivPostCard, R.drawable.error_loading_ph);
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void bindListeners() {
		ivBack.setOnClickListener(this);
		btnShare.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the ConnectActivity pick started from onClick; only result code 1323 with
		// data carries the customer extra.
		if (requestCode == 1) {
			if (resultCode == 1323 && data != null) {
				DTOCustomer customer = data.getParcelableExtra("customer");
				etName.setText(customer.getCustomname());
				if (customer.getCustomname() != null) {
					etName.setSelection(customer.getCustomname().length());
				}
			}
		}
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// ivBack starts a customer picker rather than closing the screen; the picked
				// customer comes back to onActivityResult under request code 1.
				Intent intent = new Intent(MakePostCardActivity.this, ConnectActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_share:
				showShareDialog();
				break;

			default:
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
