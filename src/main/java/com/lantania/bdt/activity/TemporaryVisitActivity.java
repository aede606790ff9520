/*
 * Runs one customer visit screen, started from an Intent that carries the customer name and id, an
 * optional AccessingList plan and a temporary flag. initData sets the screen from the plan's
 * status. Picking a place in the map dialog either creates a new custom plan (temporary mode) or
 * calls execPlan with status "1", and either call unlocks the start and end buttons. Start slides
 * in the summary fragment. End requires a non-empty visitSummary, then calls execPlan with "2" and
 * finishes. onResume drives the location permission flow, and a one-shot AMap fix shows or hides
 * the weak-network banner.
 */
package com.lantania.bdt.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.fragment.VisitsSummaryFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AddPlanRequest;
import com.lantania.bdt.request.ExecPlanRequest;
import com.lantania.bdt.result.AccessingList;
import com.lantania.bdt.result.AddCustomPlanResult;
import com.lantania.bdt.result.ExecPlanResult;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BaseBottomDialog;
import com.lantania.bdt.widget.OptionsDialog;
import com.lantania.bdt.widget.SignInMapDialog;
import com.tencent.qcloud.xiaoshipin.R;
import permissions.dispatcher.PermissionUtils;

/**
 * Uses the base class hooks getLayoutId, bindListeners, initView and initData, and handles clicks
 * on the place, start and end buttons itself.
 */
public class TemporaryVisitActivity extends BaseActicity
        implements View.OnClickListener, AMapLocationListener {

    private TextView customerNameText;
    private TextView chooseLocationButton;
    private TextView startVisitButton;
    private TextView endVisitButton;
    private TextView placeText;
    private TextView startTimeText;
    private TextView submitButton;
    private TextView planContentText;
    private VisitsSummaryFragment summaryFragment;
    private TextView noteText;
    private String customerName;
    private String customerId;
    private String planContent;
    private String place;
    /**
     * Public, unlike the other fields. This class fills it only from the plan's content, and it is
     * checked when End is tapped and handed to the summary fragment.
     */
    public String visitSummary;
    /**
     * Id of the plan that execPlan and the summary fragment work on. It starts as 0 and is set
     * either from the AccessingList or from the id returned by addCustomPlan.
     */
    private int planId;
    private AccessingList accessingList;
    /**
     * When true, no plan exists yet, and one is created by addCustomPlan once a place is chosen.
     */
    private boolean isTemporary;
    /**
     * Set after the first permission request made from onResume, so that later resumes do not
     * request again in the non-rationale branch.
     */
    private boolean permissionRequested = false;
    /**
     * Set by onLocationDenied. It stops onResume from re-requesting in the rationale branch, and
     * it makes the settings button re-request instead of opening system settings.
     */
    private boolean locationDenied = false;
    private AMapLocationClient mLocationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temporary_visit;
    }

    /**
     * Shows the same banner used for a failed fix, since the user can no longer be prompted for
     * the permission.
     */
    @Override
    public void onLocationNeverAskAgain() {
        findViewById(R.id.layoutWeakNetwork).setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btnSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the stored address-permission flag is off, the app's own options dialog
                // runs first. Only if the flag has turned on by the time its action fires is the
                // system permission requested.
                if (!UserPrefs.isAddressPermission()) {
                    OptionsDialog dialog = new OptionsDialog(TemporaryVisitActivity.this,
                            true, false,false, false,
                            new OptionsDialog.ActionListener() {
                                @Override
                                public void onAction() {
                                    if (UserPrefs.isAddressPermission()) {
                                        ActivityPermissions.requestLocation(TemporaryVisitActivity.this);
                                    }
                                }
                            });
                    dialog.show();
                } else { // 权限被拒绝过则重新申请, 否则前往应用设置界面
                    if (locationDenied) {
                        ActivityPermissions.requestLocation(TemporaryVisitActivity.this);
                    } else {
                        // The "package:" URI with this app's package name makes
                        // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own settings page.
                        Uri uri = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        customerName = getIntent().getStringExtra("CustomerName");
        customerId = getIntent().getStringExtra("CustomerId");
        // Null when the extra is absent. initData then leaves the screen as the layout defines it.
        accessingList = (AccessingList) getIntent().getSerializableExtra("AccessingList");
        isTemporary = getIntent().getBooleanExtra("ISTEMPORARY",false);
        customerNameText = (TextView) findViewById(R.id.customerName);
        chooseLocationButton = (TextView) findViewById(R.id.chooseLocation);
        startVisitButton = (TextView) findViewById(R.id.text_startVisit);
        endVisitButton = (TextView) findViewById(R.id.text_endVisit);
        placeText = (TextView) findViewById(R.id.place);
        startTimeText = (TextView) findViewById(R.id.text_startTime);
        submitButton = (TextView) findViewById(R.id.submitButton);
        noteText = (TextView) findViewById(R.id.text_note);
        planContentText = (TextView) findViewById(R.id.text_planContent);
        customerNameText.setText(customerName);
        chooseLocationButton.setOnClickListener(this);
        startVisitButton.setOnClickListener(this);
        endVisitButton.setOnClickListener(this);
        // Hidden at start so that the back key and showSummary can use its visibility as the
        // panel's open state.
        findViewById(R.id.layoutSummary).setVisibility(View.GONE);
        // The summary panel is a fragment inside layoutSummary, looked up by that container id.
        summaryFragment = (VisitsSummaryFragment) getSupportFragmentManager().findFragmentById(R.id.layoutSummary);
    }

    @Override
    protected void initData() {
        if (isTemporary){
            // In temporary mode, start and end stay disabled and submit looks inactive until
            // addCustomPlan succeeds.
            startVisitButton.setEnabled(false);
            endVisitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.summary_not_submit_back);
            submitButton.setTextColor(getResources().getColor(R.color.textColor_gray_1));
        }else{
            if (accessingList!=null){
                // The plan's own name and code replace the ones passed in the Intent extras.
                planId=accessingList.id;
                customerName=accessingList.custom_name;
                customerId=accessingList.custom_code;
                customerNameText.setText(customerName);
                planContent=accessingList.plan_content;
                visitSummary=accessingList.content;
                // Any status other than "0", including null, takes this branch. The place picker
                // is hidden and the stored place and start time are shown.
                if (!"0".equals(accessingList.status)){ //已签到
                    if (!TextUtils.isEmpty(accessingList.plan_content)){
                        findViewById(R.id.layout_planContent).setVisibility(View.VISIBLE);
                        planContentText.setText(accessingList.plan_content);
                    }
                    startVisitButton.setEnabled(true);
                    endVisitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.summary_submit_back);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    findViewById(R.id.layoutChooseLoc).setVisibility(View.GONE);
                    findViewById(R.id.layoutPlanInfo).setVisibility(View.VISIBLE);
                    placeText.setText(accessingList.place);
                    startTimeText.setText(accessingList.start_time);
                }else {
                    findViewById(R.id.layoutChooseLoc).setVisibility(View.VISIBLE);
                    findViewById(R.id.layoutPlanInfo).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(accessingList.plan_content)){
                        findViewById(R.id.layout_planContent).setVisibility(View.VISIBLE);
                        planContentText.setText(accessingList.plan_content);
                    }
                    startVisitButton.setEnabled(false);
                    endVisitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.summary_not_submit_back);
                    submitButton.setTextColor(getResources().getColor(R.color.textColor_gray_1));
                }
            }
        }

    }

    @Override
    public void onBackPressed(){
        // The back key first closes an open summary panel and leaves the activity only when no
        // panel is showing.
        if (findViewById(R.id.layoutSummary).getVisibility()==View.VISIBLE) {
            hideSummary();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_startVisit:
                showSummary();
                break;
            case R.id.text_endVisit:
                // Null and empty summaries are both treated as missing. The dialog's Yes button
                // then opens the summary panel instead of ending the visit.
                if (TextUtils.isEmpty(visitSummary)) {
                    BaseBottomDialog bd = new BaseBottomDialog(TemporaryVisitActivity.this,
                            R.style.TransparentDialog,
                            R.layout.base_bottom_dialog,
                            0, Gravity.CENTER) {

                        @Override
                        protected void initView() {
                            ((LinearLayout) findViewById(R.id.llCancelSubmit)).setVisibility(View.GONE);
                            TextView title = (TextView) findViewById(R.id.tvTitle);
                            title.setVisibility(View.VISIBLE);
                            title.setText("请先完成拜访总结");
                            findViewById(R.id.tvNo).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancel();
                                }
                            });
                            findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancel();
                                    showSummary();
                                }
                            });
                        }
                    };
                    bd.show();
                } else {
                    BaseBottomDialog bd = new BaseBottomDialog(TemporaryVisitActivity.this,
                            R.style.TransparentDialog,
                            R.layout.base_bottom_dialog,
                            0, Gravity.CENTER) {

                        @Override
                        protected void initView() {
                            ((LinearLayout) findViewById(R.id.llCancelSubmit)).setVisibility(View.GONE);
                            TextView title = (TextView) findViewById(R.id.tvTitle);
                            title.setVisibility(View.VISIBLE);
                            title.setText("确认离开拜访地点？");
                            findViewById(R.id.tvNo).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancel();
                                }
                            });
                            findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancel();
                                    // Ends the visit. On success, execPlan finishes the activity.
                                    execPlan("2");
                                }
                            });
                        }
                    };
                    bd.show();
                }
                break;
            case R.id.chooseLocation:
                SignInMapDialog chooseLocationDialog = new SignInMapDialog(TemporaryVisitActivity.this, null);
                chooseLocationDialog.setSignInListener(new SignInMapDialog.SignInListener() {
                    @Override
                    public void onSignIn(com.amap.api.maps2d.model.LatLng mapindex, String address) {
                        place = address;
                        placeText.setText(place);
                        // Temporary visits create a plan with this place. Planned visits instead
                        // send status "1" with the place.
                        if (isTemporary){
                            addCustomPlan();
                        }else{
                            execPlan("1");
                        }
                    }
                });
                chooseLocationDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks in order: stored flag off shows the banner; permission missing requests it under
        // guard; permission granted starts a location fix.
        if (!UserPrefs.isAddressPermission()) {
            findViewById(R.id.layoutWeakNetwork).setVisibility(View.VISIBLE);
        } else if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Rationale is true after an earlier refusal. In that case a request is made unless
            // onLocationDenied has already fired.
            if (PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (!locationDenied) {
                    ActivityPermissions.requestLocation(this);
                    permissionRequested = true;
                }
            } else {
                if (!permissionRequested) {// 避免重复申请定位权限
                    ActivityPermissions.requestLocation(this);
                    permissionRequested = true;
                }
            }
        } else {
            startLocation();
        }
    }

    @Override
    public void onLocationGranted() {
        super.onLocationGranted();
        startLocation();
    }

    /**
     * Status "1" also sends the chosen place and, on success, unlocks the visit buttons. Status
     * "2" closes the screen on success. Both statuses show the start time returned by the server.
     */
    private void execPlan(String status) {
        showLoading("努力加载中");
        final ExecPlanRequest request = new ExecPlanRequest();
        request.id = planId;
        request.status = status;
        if ("1".equals(status)) {
            request.place = place;
        }
        HttpRequests.sendRequest(request, ExecPlanResult.class, new HttpTask.Callback<ExecPlanResult>() {
            @Override
            public void OnFailed(ExecPlanResult response) {
                dismissLoading();
                // A failed request only dismisses the loader and shows the server's message, and
                // the screen stays as it was.
                ToastUtil.Toast(TemporaryVisitActivity.this, response.msg);
            }

            @Override
            public void OnSuccess(ExecPlanResult response) {
                dismissLoading();
                startTimeText.setText(response.data.start_time);
                if ("1".equals(status)) {
                    findViewById(R.id.layoutChooseLoc).setVisibility(View.GONE);
                    findViewById(R.id.layoutPlanInfo).setVisibility(View.VISIBLE);
                    startVisitButton.setEnabled(true);
                    endVisitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.summary_submit_back);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                }
                if ("2".equals(status)) {
                    finish();
                }
            }
        });
    }

    private void startLocation() {
        // One client is created for the activity and reused on later calls; onResume calls this
        // every time the permission is already granted.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(this);
            AMapLocationClientOption mOption = new AMapLocationClientOption();
            // Single-shot mode: each startLocation call delivers one result to onLocationChanged.
            mOption.setOnceLocation(true);
            mLocationClient.setLocationOption(mOption);
        }
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    public void hideSummary() {
        // The slide-out runs first, and the container is hidden after 200 ms, roughly when the
        // animation ends. Until then its visibility still reads VISIBLE.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom1);
        findViewById(R.id.layoutSummary).startAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.layoutSummary).setVisibility(View.GONE);
            }
        }, 200L);
    }

    private void showSummary() {
        // The fragment gets the current summary and planId before it slides in, so after
        // addCustomPlan it sees the newly created plan id.
        summaryFragment.setContent(visitSummary, planId);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom1);
        findViewById(R.id.layoutSummary).startAnimation(animation);
        findViewById(R.id.layoutSummary).setVisibility(View.VISIBLE);
    }


    private void addCustomPlan() {
        showLoading("努力加载中");
        final AddPlanRequest request = new AddPlanRequest();
        // Always sent as "0" from here, together with the customer code and name, plan content and
        // chosen place.
        request.isPlan = "0";
        request.customCode = customerId;
        request.customName = customerName;
        request.planContent = planContent;
        request.place = place;
        HttpRequests.sendRequest(request, AddCustomPlanResult.class, new HttpTask.Callback<AddCustomPlanResult>() {
            @Override
            public void OnFailed(AddCustomPlanResult response) {
                dismissLoading();
                ToastUtil.Toast(TemporaryVisitActivity.this, response.msg);
            }

            @Override
            public void OnSuccess(AddCustomPlanResult response) {
                dismissLoading();
                // Later execPlan calls and the summary fragment use the id the server returns
                // here.
                planId = response.data.id;
                startTimeText.setText(response.data.start_time);
                findViewById(R.id.layoutChooseLoc).setVisibility(View.GONE);
                findViewById(R.id.layoutPlanInfo).setVisibility(View.VISIBLE);
                startVisitButton.setEnabled(true);
                endVisitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.summary_submit_back);
                submitButton.setTextColor(getResources().getColor(R.color.white));
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 12 shows the weak-network banner, and any other code, success included, hides
        // it.
        if (amapLocation.getErrorCode() == 12) {
            findViewById(R.id.layoutWeakNetwork).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layoutWeakNetwork).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLocationDenied() {
        // Besides the base class handling, this records the denial and shows the banner, which
        // changes what onResume and the settings button do next.
        super.onLocationDenied();
        locationDenied = true;
        findViewById(R.id.layoutWeakNetwork).setVisibility(View.VISIBLE);
    }

}
