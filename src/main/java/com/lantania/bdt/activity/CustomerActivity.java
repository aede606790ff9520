/*
 * Hosts a CustomerListFragment in R.id.order_list_fl and passes it the launching intent's SOURCE
 * extra (default 0) plus a true flag under typeDataKey. It refreshes that fragment whenever an
 * activity it started returns RESULT_OK.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantania.bdt.R;
import com.lantania.bdt.fragment.CustomerListFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomerActivity extends BaseActicity implements View.OnClickListener {
    
    private CustomerListFragment customerFragment;
    private int sourceType = 0;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer;
    }
    
    @Override
    protected void initData() {
        sourceType = getIntent().getIntExtra("SOURCE", 0);
        customerFragment = new CustomerListFragment();
        
        Bundle extras = new Bundle();
        extras.putBoolean(CustomerListFragment.typeDataKey, true);
        extras.putInt(CustomerListFragment.typeSourceKey, sourceType);
        customerFragment.setArguments(extras);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the fragment, so the existing one is
        // reused instead of adding a second, and the newly built fragment with its arguments is
        // dropped.
        if (fragmentManager.findFragmentById(R.id.order_list_fl) != null) {
            customerFragment = (CustomerListFragment) fragmentManager.findFragmentById(R.id.order_list_fl);
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.order_list_fl, customerFragment);
        fragmentTransaction.commit();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code triggers the refresh; only the result code is checked.
        if (resultCode == RESULT_OK) {
            if (customerFragment != null) {
                customerFragment.refresh();
            }
        }
    }
    
    @Override
    protected void initView() {
    
    }
    
    @Override
    protected void bindListeners() {
    
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
