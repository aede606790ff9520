/*
 * Shows the user's claim records in a pull-to-refresh list and exposes dialNumber for calling a
 * given number. Each refresh replaces the whole list from a single request with no paging. Dialing
 * first checks the app's own call setting and then the runtime CALL_PHONE permission. The call is
 * placed in onCallPhoneGranted once permission is granted.
 */
package com.lantania.bdt.activity;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.ClaimsPhoneAdapter;
import com.lantania.bdt.request.ClaimListRequest;
import com.lantania.bdt.dto.DTOLiPeiList;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.ResultLiPeiList;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.OptionsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import permissions.dispatcher.PermissionUtils;

/**
 * 查询理赔界面
 */

public class ClaimsActivity extends BaseActicity {
    private XRecyclerView recyclerView;
    private View emptyView;
    /**
     * Backing rows for the adapter; loadClaims refills the list in place.
     */
    private ArrayList<DTOLiPeiList> dataList = new ArrayList<>();
    private ClaimsPhoneAdapter adapter;
    /**
     * 是否申请过通讯权限
     */
    private boolean permissionRequested = false;
    /**
     * Number saved by dialNumber, used later when the permission result arrives.
     */
    private String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.chaxun_lipei;
    }

    @Override
    protected void initView() {

        recyclerView = (XRecyclerView) findViewById(R.id.lp_query_xrecyclerview);
        emptyView = findViewById(R.id.empty_view2);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Load-more is off and its callback is empty, because loadClaims always fetches the full
        // list.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadClaims();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initData() {
        adapter = new ClaimsPhoneAdapter(this, dataList);
        recyclerView.setAdapter(adapter);

        loadClaims();

    }

    @Override
    protected void bindListeners() {

    }

    public void onViewReady() {

    }

    public void onDataReady() {

    }

    private void loadClaims(){
        ClaimListRequest request = new ClaimListRequest();
        HttpRequests.sendRequest(request, ResultLiPeiList.class, new HttpTask.Callback<ResultLiPeiList>() {
            @Override
            public void OnFailed(ResultLiPeiList o) {
                // refreshComplete is called on both paths to end the pull spinner.
                recyclerView.refreshComplete();
                ToastUtil.Toast(ClaimsActivity.this, o.msg);
                // The empty view appears only when no rows are shown, so a failed refresh leaves
                // the old rows on screen.
                if (dataList.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnSuccess(ResultLiPeiList o) {
                // Clearing and then adding everything replaces the rows in place before the
                // adapter is notified.
                dataList.clear();
                dataList.addAll(o.getData());
                adapter.notifyDataSetChanged();

                recyclerView.refreshComplete();
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 描述：点击打电话
     */
    public void dialNumber(String num) {
        phoneNumber = num;
        // The app setting is checked first. When it is off, an options dialog is shown, and its
        // action requests the permission only if the setting has been turned on in the meantime.
        if (UserPrefs.isCallPermission()) {
            if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.CALL_PHONE)) {
                ActivityPermissions.requestCallPhone(this);
                permissionRequested = true;
            } else {
                // No rationale is due both before the first request and after a permanent denial.
                // permissionRequested tells these apart: the app asks once, and after that it
                // points the user to settings.
                if (PermissionUtils.shouldShowRequestPermissionRationale(ClaimsActivity.this, Manifest.permission.CALL_PHONE)) {
                    ActivityPermissions.requestCallPhone(this);

                    permissionRequested = true;
                } else {
                    if (!permissionRequested) {
                        ActivityPermissions.requestCallPhone(this);
                        permissionRequested = true;
                    } else {
                        showPermissionSettingDialog("请打开保代帮的拨打电话权限！");
                    }
                }
            }
        } else {
            new OptionsDialog(ClaimsActivity.this, false, false, true, false, new OptionsDialog.ActionListener() {

                @Override
                public void onAction() {
                    if (UserPrefs.isCallPermission()){
                        ActivityPermissions.requestCallPhone(ClaimsActivity.this);
                    }
                }
            }).show();
        }
    }

    @Override
    public void onCallPhoneGranted() {
        super.onCallPhoneGranted();
        // Dials phoneNumber as saved by the latest dialNumber call.
        CommonUtil.callPhone(this, phoneNumber);
    }
}
