/*
 * Shows one customer's name and phone from the launching intent above three tabs of
 * OrderListFragment pages, and lets the user edit, call or text the customer. Editing starts
 * CustomerEditActivity with request code 1, and its result updates the shown name and the phone
 * used for calls and messages. Calling goes through the call permission request and dials in
 * onCallPhoneGranted.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.fragment.OrderListFragment;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomerDetailActivity extends BaseActicity implements View.OnClickListener {
    
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView nameText, phoneText;
    private String[] tabTitles;
    private String customerCode, customerPhone;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_detail;
    }
    
    /**
     * Reads the CustomerCode, phone and name extras and sets up the pager. It uses views assigned
     * in initView, so initView must have run first.
     */
    @Override
    protected void initData() {
        customerCode = getIntent().getStringExtra("CustomerCode");
        customerPhone = getIntent().getStringExtra("phone");
        String customerName = getIntent().getStringExtra("name");
        phoneText.setText(customerPhone);
        nameText.setText(customerName);
        // The number of titles sets the tab count, and each tab's index becomes its fragment's
        // Type argument.
        tabTitles = new String[]{"全部投保单", "待付款", "已出单"};
        CustomerPagerAdapter customerPagerAdapter = new CustomerPagerAdapter();
        viewPager.setAdapter(customerPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
    
    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.edit_lay).setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.name);
        phoneText = (TextView) findViewById(R.id.phone);
        findViewById(R.id.call_iv).setOnClickListener(this);
        findViewById(R.id.message_iv).setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewUtil.reflexFixed(tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }
    
    @Override
    protected void bindListeners() {
    
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Updates the labels and customerPhone, used for calls and SMS.
            customerPhone = data.getStringExtra("mobile");
            phoneText.setText(customerPhone);
            nameText.setText(data.getStringExtra("name"));
        }
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_lay:
                Intent intent = new Intent(CustomerDetailActivity.this, CustomerEditActivity.class);
                intent.putExtra("CurrentEditType", "Edit");
                intent.putExtra("CustomerCode", customerCode);
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(intent, 1);
                break;
            case R.id.call_iv:
                // The dial happens in onCallPhoneGranted, using customerPhone as it stands at that
                // moment.
                ActivityPermissions.requestCallPhone(this);
                break;
            case R.id.message_iv:
                CommonUtil.sendMessage(this, customerPhone);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    public void onCallPhoneGranted() {
        super.onCallPhoneGranted();
        CommonUtil.callPhone(this, customerPhone);
    }
    
    private class CustomerPagerAdapter extends FragmentPagerAdapter {
        
        CustomerPagerAdapter() {
            // Uses the activity's support fragment manager; FragmentPagerAdapter calls getItem
            // only for a position whose fragment is not already held there.
            super(getSupportFragmentManager());
        }
        
        @Override
        public int getCount() {
            return tabTitles.length;
        }
        
        /**
         * Creates a new OrderListFragment whose Type is the tab index, 0 to 2, in the same order
         * as tabTitles.
         */
        @Override
        public Fragment getItem(int position) {
            OrderListFragment orderFragment = new OrderListFragment();
            Bundle args = new Bundle();
            args.putInt("Type", position);
            orderFragment.setArguments(args);
            orderFragment.setArguments(args);
            return orderFragment;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
    
}
