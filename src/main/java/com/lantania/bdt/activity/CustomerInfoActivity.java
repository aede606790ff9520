/*
 * Shows one customer's header details and tabbed detail pages. initView reads the "id" extra,
 * links the tabs to the pager and builds the pager adapter with that id. initData then requests
 * the base info with the user token and passes the result to both the header binding and the
 * adapter. The header switches between a recent-birthday layout and a normal layout depending on
 * the days until the birthday. Calling out stores a number first, then asks for call permission,
 * and the granted callback dials the stored number.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.adapter.CustomerInfoPagerAdapter;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.HolderBaseInfoRequest;
import com.lantania.bdt.result.ResultCustomerInfoBase;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomerInfoActivity extends BaseActicity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private CustomerInfoPagerAdapter pagerAdapter;
    /**
     * Taken from the "id" extra, defaulting to -1 when the extra is absent. The default is still
     * passed to the adapter and the request.
     */
    private int customerId;
    private String phoneNumber;

    private View normalInfoView;
    private View recentBirthdayView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_info;
    }

    /**
     * Sends the record id and the stored user token. The loading indicator is dismissed on both
     * paths; a null result or null data leaves the header and pages untouched.
     */
    private void loadCustomerInfo() {

        HolderBaseInfoRequest request = new HolderBaseInfoRequest();
        request.recordId = customerId;
        request.token = UserPrefs.getUserToken();
        showLoading("正在加载中");
        HttpRequests.sendRequest(request, ResultCustomerInfoBase.class, new HttpTask.Callback<ResultCustomerInfoBase>() {

            @Override
            public void OnFailed(ResultCustomerInfoBase result) {
                dismissLoading();
            }

            @Override
            public void OnSuccess(ResultCustomerInfoBase result) {
                dismissLoading();
                if (result != null && result.data != null) {
                    bindCustomerInfo(result.data);
                    pagerAdapter.setCustomerInfo(result.data);
                }
            }
        });

    }

    /**
     * 生日在 0 到 7 天之内时显示近期生日布局，否则显示普通布局
     */
    private void bindCustomerInfo(ResultCustomerInfoBase.CustomerInfo data) {

        // The range is inclusive at both ends. For example, days 3 shows the countdown line, days
        // 0 shows the today line, and -1 or 8 fall through to the normal layout.
        if (data.days >= 0 && data.days <= 7) {
            recentBirthdayView.setVisibility(View.VISIBLE);
            normalInfoView.setVisibility(View.GONE);

            ((TextView) findViewById(R.id.tv_name)).setText(data.saleName);
            ((TextView) findViewById(R.id.tv_age)).setText(data.currentAge + "岁");
            ((TextView) findViewById(R.id.tv_number)).setText(data.phone);
            findViewById(R.id.iv_male_female_birthday).setVisibility(View.VISIBLE);
            // The countdown uses data.age for the birthday age, while the header shows
            // data.currentAge. The HTML font tags color the age and the day count once passed
            // through Html.fromHtml.
            String htmlDate = "距离Ta<font color='#0079fe'>" + data.age + "岁</font>生日<font color='red'>" + data.days + "天</font>";
            if (data.days == 0) {
                htmlDate = "今天是Ta<font color='#0079fe'>" + data.age + "岁</font>生日";
            }

            ((TextView) findViewById(R.id.tv_birth_day)).setText(Html.fromHtml(htmlDate));
        } else {
            recentBirthdayView.setVisibility(View.GONE);
            normalInfoView.setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tv_name_normal)).setText(data.saleName);
            ((TextView) findViewById(R.id.tv_age_normal)).setText(data.currentAge + "岁");
            ((TextView) findViewById(R.id.tv_number_normal)).setText(data.phone);
        }
        // Both headers share this icon. Only the exact strings "男" and "女" show an icon; any other
        // value, including null, hides it.
        if ("男".equals(data.sex)) {
            findViewById(R.id.iv_male_female).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.iv_male_female)).setImageResource(R.drawable.main_boy);
        } else if ("女".equals(data.sex)) {
            findViewById(R.id.iv_male_female).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.iv_male_female)).setImageResource(R.drawable.main_girl);
        } else {
            findViewById(R.id.iv_male_female).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        loadCustomerInfo();
    }

    @Override
    protected void initView() {
        customerId = getIntent().getIntExtra("id", -1);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewUtil.reflexFixed(tabLayout);
        normalInfoView = findViewById(R.id.activity_customer_info_normal);
        recentBirthdayView = findViewById(R.id.activity_customer_info_recent_birthday);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The tabs are linked before the adapter is set, so the tab titles follow the pager's
        // pages.
        tabLayout.setupWithViewPager(viewPager);

        pagerAdapter = new CustomerInfoPagerAdapter(getSupportFragmentManager(), customerId);
        viewPager.setAdapter(pagerAdapter);

        findViewById(R.id.tv_manage_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startActivity(new Intent(CustomerInfoActivity.this, BirthdayRemindActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    protected void bindListeners() {

    }

    /**
     * Stores the number before requesting permission, because onCallPhoneGranted dials whatever
     * phoneNumber holds when permission is granted.
     */
    public void setPhoneAndRequestCall(String phone) {
        phoneNumber = phone;
        ActivityPermissions.requestCallPhone(this);
    }

    @Override
    public void onCallPhoneGranted() {
        // The base handling runs first, then the stored number is dialed.
        super.onCallPhoneGranted();
        CommonUtil.callPhone(this, phoneNumber);
    }
}
