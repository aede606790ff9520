/*
 * Lists the user's addresses in a vertical RecyclerView and lets the user add one, delete one or
 * pick the default. The list is fetched from the server again each time the screen resumes. Rows
 * report actions through two adapter listeners: a delete goes to changeDefaultAddress, which sends
 * a DeleteAddressRequest and then reloads the whole list, while a default change goes to
 * selectAddress, which only updates flags locally. The addresses field holds the last loaded list,
 * so selectAddress works on whatever loadAddressList last stored. Every request shows a loading
 * indicator, dismisses it in both callbacks and toasts the server message on failure.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.adapter.AddressListAdapter;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.AddressListRequest;
import com.lantania.bdt.request.DeleteAddressRequest;
import com.lantania.bdt.request.SetDefaultAddressRequest;
import com.lantania.bdt.result.ResultAddressChange;
import com.lantania.bdt.result.ResultAddressList;
import com.lantania.bdt.result.ResultAddressList.AddressList.Address;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActicity {

  RecyclerView recyclerView;
  AddressListAdapter adapter;
  /**
   * Replaced by the server list on each non-empty load; selectAddress rewrites the state flag of
   * each entry in it.
   */
  private List<Address> addresses = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return 2131492897;
  }

  @Override
  protected void initData() {
    // Opens the new-address screen; the list picks up the new entry on return because onResume
    // reloads it.
    findViewById(2131296386).setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        Intent intent = new Intent(AddressActivity.this, NewAddressActivity.class);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override
  protected void bindListeners() {
  }

  @Override
  protected void initView() {
    recyclerView = (RecyclerView) findViewById(2131296401);
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(manager);
    adapter = new AddressListAdapter(this);
    recyclerView.setAdapter(adapter);
    // Delete actions from rows are routed into changeDefaultAddress, which is the method that
    // sends the delete request.
    adapter.setOnDeleteListener(new AddressListAdapter.OnDeleteListener() {
      @Override
      public void onDelete(int id) {
        changeDefaultAddress(id);
      }
    });
    adapter.setOnDefaultChangeListener(new AddressListAdapter.OnDefaultChangeListener() {
      @Override
      public void onDefaultChanged(int id) {
        selectAddress(id);
      }
    });
  }

  //修改默认地址
  private void selectAddress(int id) {
    showLoading("努力加载中...");
    final SetDefaultAddressRequest request = new SetDefaultAddressRequest();
    request.id = id;
    HttpRequests.sendRequest(request, ResultAddressChange.class, new Callback<ResultAddressChange>() {

      @Override
      public void OnFailed(ResultAddressChange result) {
        dismissLoading();
        ToastUtil.Toast(AddressActivity.this, result.msg);
      }

      @Override
      public void OnSuccess(ResultAddressChange result) {
        dismissLoading();
        // Rebuilds the list so that at most one entry has state true. With ids 3, 7 and 9 and
        // request.id 7, only 7 is marked and 3 and 9 become false. If no id matches, all become
        // false. Entry order is kept.
        List<Address> temps = new ArrayList<>();
        for (Address address : addresses) {
          if (address.id == request.id) {
            address.state = true;
          } else {
            address.state = false;
          }
          temps.add(address);
        }
        addresses.clear();
        addresses.addAll(temps);
        adapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading here rather than once at creation refreshes the list after returning from
    // NewAddressActivity.
    loadAddressList();
  }

  private void changeDefaultAddress(int id) {
    showLoading("努力加载中...");
    final DeleteAddressRequest request = new DeleteAddressRequest();
    request.id = id;
    HttpRequests.sendRequest(request, ResultAddressChange.class, new Callback<ResultAddressChange>() {

      @Override
      public void OnFailed(ResultAddressChange result) {
        dismissLoading();
        ToastUtil.Toast(AddressActivity.this, result.msg);
      }

      @Override
      public void OnSuccess(ResultAddressChange result) {
        dismissLoading();
        // After a successful delete the list is fetched again instead of the row being removed
        // locally.
        loadAddressList();
      }
    });
  }

  //请求地址列表
  private void loadAddressList() {
    showLoading("努力加载中...");
    final AddressListRequest request = new AddressListRequest();
    HttpRequests.sendRequest(request, ResultAddressList.class, new Callback<ResultAddressList>() {
      @Override
      public void OnFailed(ResultAddressList result) {
        dismissLoading();
        ToastUtil.Toast(AddressActivity.this, result.msg);
      }

      @Override
      public void OnSuccess(ResultAddressList result) {
        dismissLoading();
        // Null data, a null list or an empty list all take the else branch, which empties the
        // adapter without touching the addresses field.
        if (result.data != null && result.data.addressList != null && result.data.addressList.size() > 0) {
          addresses = result.data.addressList;
          adapter.setAddresses(addresses);
          adapter.notifyDataSetChanged();
        } else {
          adapter.clearAddresses();
        }
      }
    });
  }
}
