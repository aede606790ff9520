/*
 * Shows the certification pages in a ViewPager whose adapter is chosen from the source extra, and
 * reports the screen's end in two steps: finish() settles the shared SingleCall unless the true
 * flag in preferences is set, and onDestroy() sends a local broadcast.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.adapter.CertificationPagerAdapter;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.util.valid.SingleCall;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CertificationActivity extends BaseActicity implements View.OnClickListener {
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private boolean singleCall;
	private boolean handled = false;

	private String source;

	@Override
	public void finish() {
		boolean trueFlag = UserPrefs.getTrueFlag();
		if (!trueFlag) {
			// When the flag is false, the single extra picks the outcome: true runs doCall, and
			// false or missing runs handleCancel.
			if (singleCall) {
				SingleCall.getInstance().doCall();
			} else {
				SingleCall.getInstance().handleCancel();
			}
		}
		super.finish();
	}

	@Override
	protected void initView() {

		source = this.getIntent().getStringExtra("souce");
		singleCall = this.getIntent().getBooleanExtra("single", false);
		tabLayout = findViewById(R.id.tl_axu);
		ViewUtil.reflexFixed(tabLayout);

		viewPager = findViewById(R.id.vp_four);
		// The tabs are hidden but still bound to the pager, so only the pager shows.
		tabLayout.setVisibility(View.GONE);
		tabLayout.setupWithViewPager(viewPager);
		CertificationPagerAdapter viewPagerAdapter = new CertificationPagerAdapter(getSupportFragmentManager(), source);
		viewPager.setAdapter(viewPagerAdapter);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_certification;
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sent after super.onDestroy() through LocalBroadcastManager, so only receivers in this
		// process registered for this action get it, with type 22.
		Intent intent = new Intent("callBackAction");
		intent.putExtra("callBackType", 22);
		//发送广播
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

}
