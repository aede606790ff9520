/*
 * Handles the share icon on a product row and runs several checks before handing off to the
 * adapter's shareProduct. A logged-out user is sent to login, and in agent mode a product whose
 * allowShare is not the string "true" gets a restriction alert instead. Otherwise a share event is
 * logged, and users whose source is "hc" first see a dialog about their stored welcome code. That
 * dialog's buttons are the small listener classes in this package, which call back through this
 * object's fields.
 */
package com.lantania.bdt.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.dto.DTOProductCenter;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.IdcardUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;

class ShareClickListener implements View.OnClickListener {
	final ProductListAdapter adapter;
	/**
	 * Row index captured at bind time and used to read the product's name, code and allowShare
	 * flag from adapter.products.
	 */
	final int position;
	final String productCode;
	final DTOProductCenter.DTOShareInfo shareInfo;

	ShareClickListener(ProductListAdapter adapter, int position,
	                          String productCode,
	                          DTOProductCenter.DTOShareInfo shareInfo) {
		this.adapter = adapter;
		this.position = position;
		this.productCode = productCode;
		this.shareInfo = shareInfo;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if (UserPrefs.isLoggedOut()) {
			Intent intent = new Intent(adapter.activity, LoginActivity.class);
			adapter.activity.startActivity(intent);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		// Because the check compares against the string "true", a null or any other value blocks
		// sharing in agent mode.
		if (adapter.isAgentMode == true && !"true".equals(adapter.products.get(position).allowShare)) {
			// 代理模式下产品需允许分享才能分享
			DialogUtil.showIOSStyleAlert(adapter.activity, "知道了",
					"本产品仅限星河业务员投保，\n您尚未开通我司工号，请联系客服开通。",
					new TrackOnlyClickListener(this));
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		org.json.JSONObject jsonObject = new org.json.JSONObject();
		try {
			jsonObject.put("insurance_name", adapter.products.get(position).getProductname());
			jsonObject.put("insurance_type_name", adapter.products.get(position).getComshortname());
			jsonObject.put("insurance_ID", adapter.products.get(position).getProductcode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AnalysisUtil.addEvent("ListPageProductShare", jsonObject);

		if ("hc".equals(UserPrefs.getUserSource())) {
			// 邀请码检测
			if (TextUtils.isEmpty(UserPrefs.getWelCode())) {
				DialogUtil.showIOSStyleAlert(adapter.activity, "取消", "前往设置",
						"还未设置常用邀请码，请前往设置",
						new WelcomeCodeClickListener(this));
			} else {
				String requestHint;
				if (IdcardUtils.match(".*[A-Za-z]+.*", UserPrefs.getWelCode())) {
					// 含字母   邀请码
					requestHint = "您的邀请码为【" + UserPrefs.getWelCode() + "】";
				} else {
					// 不含字母  工号
					requestHint = "您的工号为【" + UserPrefs.getWelCode() + "】";
				}
				DialogUtil.showIOSStyleAlert(adapter.activity, "确定", "前往修改", "取消",
						requestHint,
						new ShareAfterCheckListener(this),
						new EditCodeClickListener(this), null);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		// Users from any source other than "hc" share directly, with no welcome-code confirmation.
		adapter.shareProduct(adapter.activity, productCode, shareInfo);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
