/*
 * Runs a multi-step insurance order flow inside one activity, using fragments in the
 * R.id.fl_content container that are shown and hidden rather than replaced. initView resets the
 * class-wide static flags, reads productId and isOnlineProduct from the intent, deletes the trace
 * directory, configures Umeng analytics and opens the product detail step. Each show* method looks
 * its fragment up by tag, either refreshes the existing instance with the new bundle or adds a new
 * one, hides the other steps, records it in currentFragment and logs an analytics event.
 * onBackPressed never calls super, so back-stack entries are not popped by the system. Instead it
 * picks the previous step from currentFragment and from which fragments exist.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.fragment.FragmentInsuranceDetail;
import com.lantania.bdt.fragment.HealthNoticeFragment;
import com.lantania.bdt.fragment.InsuranceTraceFragment;
import com.lantania.bdt.fragment.InsuredInfoFragment;
import com.lantania.bdt.fragment.OrderConfirmFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.TraceLogRequest;
import com.lantania.bdt.result.ResultGetTrace;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener itself so bindListeners can register the activity as the handler
 * for the left back view.
 */
public class InsuranceOrderActivity extends BaseActicity implements View.OnClickListener{

    /**
     * Static, so it is shared by every instance and any other class. initView clears it each time
     * this activity sets up its views.
     */
    public static HashMap<Integer, Boolean> selectionStates = new HashMap<>();

    /**
     * Static flag reset to false in initView; nothing in this class sets it to true.
     */
    public static boolean isSubmitting = false;

    /**
     * Static flag reset to false in initView, like isSubmitting.
     */
    public static boolean isLoading = false;

    public LinearLayout bottomBar;
    public ImageView backButton;
    private TextView titleView;
    /**
     * The step now on screen; onBackPressed compares it by identity with fragments looked up by
     * tag to choose where to go back to.
     */
    private Fragment currentFragment = null;
    /**
     * Defaults to true, both before initView and when the intent lacks the extra.
     */
    private boolean isOnlineProduct = true;


    /**
     * Stays null when the intent has no "productId" extra; it is passed on unchanged to the detail
     * fragment.
     */
    private String productId;

    private InsuredInfoFragment fragmentInfo;

    public void clearPendingState() {
    }

    /**
     * titleView is bound in initView, so this must not be called before initView has run.
     */
    public void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected boolean needTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_order;
    }

    @Override
    protected void initView() {
        // 重置全局状态
        selectionStates.clear();
        // Cleared on every view setup, so flags left by an earlier instance do not leak into a new
        // order flow.
        isSubmitting = false;
        isLoading = false;
        
        Intent intent = getIntent();
        if (intent != null) {
            productId = intent.getStringExtra("productId");
            isOnlineProduct = intent.getBooleanExtra("isOnlineProduct", true);
        }

        //初始化时清空trace目录
        clearTraceDir();

        // 只能手动设置页面，然后收集的是手动设置的页面时长
        MobclickAgent.openActivityDurationTrack(false);

        //修改统计场景为普通业务
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);

        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.back);

        // Repackages the intent values as the detail fragment's arguments, using the same keys the
        // intent used.
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putBoolean("isOnlineProduct", isOnlineProduct);
        showDetailFragment(bundle);
    }

    /**
     * Deletes the trace directory itself as well as its contents; the boolean result of
     * deleteRecursive is ignored here.
     */
    private void clearTraceDir() {
        String path = CommonUtil.getTraceDir();

        deleteRecursive(new File(path));
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. For example, for
     * trace/a.log it deletes a.log first and then trace. It stops and returns false at the first
     * child that cannot be deleted, leaving the remaining entries in place.
     */
    private boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
        }

        return fileOrDirectory.delete();
    }

    private void showDetailFragment(Bundle bundle) {
        backButton.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reuses a detail fragment that is already attached under its class-name tag and only
        // creates one when none exists.
        fragmentInsuranceDetail = (FragmentInsuranceDetail) getSupportFragmentManager().findFragmentByTag(FragmentInsuranceDetail.class.getSimpleName());
        
        if (fragmentInsuranceDetail == null) {
            fragmentInsuranceDetail = new FragmentInsuranceDetail();
            fragmentInsuranceDetail.setArguments(bundle);
            transaction.add(R.id.fl_content, fragmentInsuranceDetail, fragmentInsuranceDetail.getClass().getSimpleName());
        }

        // This runs before commit, so on a first call the add above is not yet executed and this
        // lookup returns null, leaving nothing to hide.
        FragmentInsuranceDetail fragmentInsuranceDetail1 = (FragmentInsuranceDetail) getSupportFragmentManager().findFragmentByTag(FragmentInsuranceDetail.class.getSimpleName());
        currentFragment = fragmentInsuranceDetail;
        if (fragmentInsuranceDetail1 != null) {
            transaction.hide(fragmentInsuranceDetail1);
        }
        // Back-stack entries are recorded, but onBackPressed does not pop them; its own branches
        // decide what the back action shows.
        transaction.addToBackStack(fragmentInsuranceDetail.getClass().getSimpleName());
        transaction.show(fragmentInsuranceDetail);
        transaction.commit();
        MobClickUtil.OnEvent(this, "ProductDetail");
    }

    private FragmentInsuranceDetail fragmentInsuranceDetail;

    /**
     * Hides the back icon for this step; only the detail screen shows it (showDetailFragment and
     * showExistingDetail).
     */
    public void showInsuranceApplication(Bundle bundle) {
        backButton.setVisibility(View.GONE);
        setToolbarTitle("信息填写");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragmentInfo = (InsuredInfoFragment) getSupportFragmentManager().findFragmentByTag(InsuredInfoFragment.class.getSimpleName());
        if (fragmentInfo != null) {
            // An existing form fragment is refreshed through initPage instead of setArguments, so
            // it keeps its instance and tag.
            fragmentInfo.initPage(bundle);
        }

        if (fragmentInfo == null) {
            fragmentInfo = new InsuredInfoFragment();
            fragmentInfo.setArguments(bundle);
            transaction.add(R.id.fl_content, fragmentInfo, fragmentInfo.getClass().getSimpleName());
        }
        currentFragment = fragmentInfo;
        FragmentInsuranceDetail fragmentInsuranceDetail = (FragmentInsuranceDetail) getSupportFragmentManager().findFragmentByTag(FragmentInsuranceDetail.class.getSimpleName());
        HealthNoticeFragment fragmentHealthNotice = (HealthNoticeFragment) getSupportFragmentManager().findFragmentByTag(HealthNoticeFragment.class.getSimpleName());
        // The policy holder health notice is also a HealthNoticeFragment; it differs from the
        // insured one only by the "holder" suffix on its tag.
        HealthNoticeFragment policyHolderFragment = (HealthNoticeFragment) getSupportFragmentManager().findFragmentByTag(HealthNoticeFragment.class.getSimpleName() + "holder");
        // Custom animations apply only to operations added after this call, so they cover the
        // hides and show below but not the add above.
        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down); // 设置动画效果
        if (fragmentInsuranceDetail != null) {
            transaction.hide(fragmentInsuranceDetail);
        }

        if (fragmentHealthNotice != null) {
            transaction.hide(fragmentHealthNotice);
        }

        if (policyHolderFragment != null) {
            transaction.hide(policyHolderFragment);
        }

        // getClass().getSimpleName() matches the InsuredInfoFragment.class tag used for lookups,
        // because the instance is always constructed as that exact class.
        transaction.addToBackStack(fragmentInfo.getClass().getSimpleName());

        transaction.show(fragmentInfo);
        transaction.commit();
        MobClickUtil.OnEvent(this, "InsuranceApplication");
    }

    public void showOrderConfirm(Bundle bundle) {
        backButton.setVisibility(View.GONE);
        setToolbarTitle("订单确认");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Also assigns the field declared further down, which keeps the latest order confirm
        // instance.
        fragmentOrderConfirm = (OrderConfirmFragment) getSupportFragmentManager().findFragmentByTag(OrderConfirmFragment.class.getSimpleName());

        if (fragmentOrderConfirm != null) {
            // An existing confirm fragment reloads its data from the new bundle via loadArguments.
            fragmentOrderConfirm.loadArguments(bundle);
        }

        if (fragmentOrderConfirm == null) {
            fragmentOrderConfirm = new OrderConfirmFragment();
            fragmentOrderConfirm.setArguments(bundle);
            transaction.add(R.id.fl_content, fragmentOrderConfirm, fragmentOrderConfirm.getClass().getSimpleName());
        }
        currentFragment = fragmentOrderConfirm;

        FragmentInsuranceDetail fragmentInsuranceDetail = (FragmentInsuranceDetail) getSupportFragmentManager().findFragmentByTag(FragmentInsuranceDetail.class.getSimpleName());
        InsuredInfoFragment fragmentInfo = (InsuredInfoFragment) getSupportFragmentManager().findFragmentByTag(InsuredInfoFragment.class.getSimpleName());
        HealthNoticeFragment fragmentHealthNotice = (HealthNoticeFragment) getSupportFragmentManager().findFragmentByTag(HealthNoticeFragment.class.getSimpleName());
        // The insured confirm step (InsuranceTraceFragment) is hidden too, because order confirm
        // can be reached from it.
        InsuranceTraceFragment fragmentInsuredConfirm = (InsuranceTraceFragment) getSupportFragmentManager().findFragmentByTag(InsuranceTraceFragment.class.getSimpleName());
        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down); // 设置动画效果
        if (fragmentInsuranceDetail != null) {
            transaction.hide(fragmentInsuranceDetail);
        }
        if (fragmentInfo != null) {
            transaction.hide(fragmentInfo);
        }
        if (fragmentHealthNotice != null) {
            transaction.hide(fragmentHealthNotice);
        }
        if (fragmentInsuredConfirm != null) {
            transaction.hide(fragmentInsuredConfirm);
        }
        transaction.addToBackStack(fragmentOrderConfirm.getClass().getSimpleName());


        transaction.show(fragmentOrderConfirm);

        transaction.commit();
        MobClickUtil.OnEvent(this, "OrderConfirm");
    }

    public void showHealthNotice(Bundle bundle) {
        backButton.setVisibility(View.GONE);

        setToolbarTitle("被保人健康告知");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Tag without suffix is the insured's health notice; the policy holder's copy uses the
        // "holder" suffix.
        fragmentHealthNotice = (HealthNoticeFragment) getSupportFragmentManager().findFragmentByTag(HealthNoticeFragment.class.getSimpleName());
        if (fragmentHealthNotice != null) {
            // An existing fragment is refilled from the bundle through restoreFromBundle rather
            // than recreated.
            fragmentHealthNotice.restoreFromBundle(bundle);
        }
        
        if (fragmentHealthNotice == null) {
            fragmentHealthNotice = new HealthNoticeFragment();
            fragmentHealthNotice.setArguments(bundle);
            transaction.add(R.id.fl_content, fragmentHealthNotice, fragmentHealthNotice.getClass().getSimpleName());
        }
        currentFragment = fragmentHealthNotice;
        FragmentInsuranceDetail fragmentInsuranceDetail = (FragmentInsuranceDetail) getSupportFragmentManager().findFragmentByTag(FragmentInsuranceDetail.class.getSimpleName());
        InsuredInfoFragment fragmentInfo = (InsuredInfoFragment) getSupportFragmentManager().findFragmentByTag(InsuredInfoFragment.class.getSimpleName());
        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down); // 设置动画效果
        if (fragmentInsuranceDetail != null) {
            transaction.hide(fragmentInsuranceDetail);
        }
        if (fragmentInfo != null) {
            transaction.hide(fragmentInfo);
        }
        transaction.addToBackStack(fragmentHealthNotice.getClass().getSimpleName());

        transaction.show(fragmentHealthNotice);
        // commitAllowingStateLoss lets this transaction run even after the activity state is
        // saved, at the cost of the change being lost if the activity is later restored.
        transaction.commitAllowingStateLoss();

        MobClickUtil.OnEvent(this, "HealthTold");
    }

    private HealthNoticeFragment fragmentHealthNotice;

    private HealthNoticeFragment policyHolderHealthFragment;
    public void showPolicyHolderHealthNotice(Bundle bundle) {
        backButton.setVisibility(View.GONE);

        setToolbarTitle("投保人健康告知");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The "holder" suffix is what lets this second HealthNoticeFragment coexist with the
        // insured one in the same container.
        policyHolderHealthFragment = (HealthNoticeFragment) getSupportFragmentManager().findFragmentByTag(HealthNoticeFragment.class.getSimpleName() + "holder");
        if (policyHolderHealthFragment != null) {
            policyHolderHealthFragment.restoreFromBundle(bundle);
        }
        
        if (policyHolderHealthFragment == null) {
            policyHolderHealthFragment = new HealthNoticeFragment();
            policyHolderHealthFragment.setArguments(bundle);
            transaction.add(R.id.fl_content, policyHolderHealthFragment, policyHolderHealthFragment.getClass().getSimpleName() + "holder");
        }
        currentFragment = policyHolderHealthFragment;
        FragmentInsuranceDetail fragmentInsuranceDetail = (FragmentInsuranceDetail) getSupportFragmentManager().findFragmentByTag(FragmentInsuranceDetail.class.getSimpleName());
        InsuredInfoFragment fragmentInfo = (InsuredInfoFragment) getSupportFragmentManager().findFragmentByTag(InsuredInfoFragment.class.getSimpleName());
        HealthNoticeFragment fragmentHealthNotice = (HealthNoticeFragment) getSupportFragmentManager().findFragmentByTag(HealthNoticeFragment.class.getSimpleName());
        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down); // 设置动画效果
        if (fragmentInsuranceDetail != null) {
            transaction.hide(fragmentInsuranceDetail);
        }

        if (fragmentHealthNotice != null) {
            transaction.hide(fragmentHealthNotice);
        }

        if (fragmentInfo != null) {
            transaction.hide(fragmentInfo);
        }
        // The back-stack name carries the same "holder" suffix as the tag.
        transaction.addToBackStack(policyHolderHealthFragment.getClass().getSimpleName() + "holder");

        transaction.show(policyHolderHealthFragment);
        // Commits with state loss allowed, as showHealthNotice does.
        transaction.commitAllowingStateLoss();

        MobClickUtil.OnEvent(this, "HealthTold");
    }

    /**
     * onBackPressed sets this field to null when the user backs out of this step. That later tells
     * the order-confirm back branch to skip this step.
     */
    private InsuranceTraceFragment fragmentInsuredConfirm;
    public void showInsuredConfirm(Bundle bundle) {
        backButton.setVisibility(View.GONE);

        setToolbarTitle("被保人信息确认");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragmentInsuredConfirm = (InsuranceTraceFragment) getSupportFragmentManager().findFragmentByTag(InsuranceTraceFragment.class.getSimpleName());
        if (fragmentInsuredConfirm != null) {
            // An existing trace fragment is reinitialised from the bundle through
            // initWithArguments.
            fragmentInsuredConfirm.initWithArguments(bundle);
        }
        
        if (fragmentInsuredConfirm == null) {
            fragmentInsuredConfirm = new InsuranceTraceFragment();
            fragmentInsuredConfirm.setArguments(bundle);
            transaction.add(R.id.fl_content, fragmentInsuredConfirm, fragmentInsuredConfirm.getClass().getSimpleName());
        }
        currentFragment = fragmentInsuredConfirm;
        FragmentInsuranceDetail fragmentInsuranceDetail = (FragmentInsuranceDetail) getSupportFragmentManager().findFragmentByTag(FragmentInsuranceDetail.class.getSimpleName());
        InsuredInfoFragment fragmentInfo = (InsuredInfoFragment) getSupportFragmentManager().findFragmentByTag(InsuredInfoFragment.class.getSimpleName());
        HealthNoticeFragment fragmentHealthNotice = (HealthNoticeFragment) getSupportFragmentManager().findFragmentByTag(HealthNoticeFragment.class.getSimpleName());
        // Order confirm is hidden because this step can be opened while order confirm is showing.
        OrderConfirmFragment fragmentOrderConfirm = (OrderConfirmFragment) getSupportFragmentManager().findFragmentByTag(OrderConfirmFragment.class.getSimpleName());
        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down); // 设置动画效果
        if (fragmentInsuranceDetail != null) {
            transaction.hide(fragmentInsuranceDetail);
        }

        if (fragmentInfo != null) {
            transaction.hide(fragmentInfo);
        }
        if (fragmentHealthNotice != null) {
            transaction.hide(fragmentHealthNotice);
        }
        if (fragmentOrderConfirm != null) {
            transaction.hide(fragmentOrderConfirm);
        }
        transaction.addToBackStack(fragmentInsuredConfirm.getClass().getSimpleName());

        transaction.show(fragmentInsuredConfirm);
        transaction.commit();

        MobClickUtil.OnEvent(this, "InsConfirm");
    }

    private OrderConfirmFragment fragmentOrderConfirm;

    /**
     * Fragments are re-found by tag rather than read from the fields so each branch works with
     * what is actually attached. Example path: detail, health notice, policy holder notice, form,
     * order confirm. Pressing back repeatedly then goes order confirm to form (when no trace step
     * is active), form to policy holder notice, policy holder to health notice, health notice to
     * detail, and finally finish. If currentFragment matches no branch, nothing happens.
     */
    @Override
    public void onBackPressed() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentInsuranceDetail fragmentInsuranceDetail = (FragmentInsuranceDetail) getSupportFragmentManager().findFragmentByTag(FragmentInsuranceDetail.class.getSimpleName());
        InsuredInfoFragment fragmentInfo = (InsuredInfoFragment) getSupportFragmentManager().findFragmentByTag(InsuredInfoFragment.class.getSimpleName());
        HealthNoticeFragment fragmentHealthNotice = (HealthNoticeFragment) getSupportFragmentManager().findFragmentByTag(HealthNoticeFragment.class.getSimpleName());
        OrderConfirmFragment fragmentOrderConfirm = (OrderConfirmFragment) getSupportFragmentManager().findFragmentByTag(OrderConfirmFragment.class.getSimpleName());
        InsuranceTraceFragment fragmentInsuredConfirm = (InsuranceTraceFragment) getSupportFragmentManager().findFragmentByTag(InsuranceTraceFragment.class.getSimpleName());
        HealthNoticeFragment policyHolderFragment = (HealthNoticeFragment) getSupportFragmentManager().findFragmentByTag(HealthNoticeFragment.class.getSimpleName() + "holder");

        // Handle back navigation
        if (currentFragment == fragmentOrderConfirm) {
            if (fragmentHealthNotice != null) {
                transaction.hide(fragmentHealthNotice);
            }
            transaction.hide(fragmentInsuranceDetail);
            transaction.hide(fragmentOrderConfirm);

            // Both checks are needed: the tag lookup shows the trace fragment is attached, and the
            // field being non-null shows the user did not already back out of it.
            if (fragmentInsuredConfirm != null && this.fragmentInsuredConfirm != null) {
                transaction.show(fragmentInsuredConfirm);
                currentFragment = fragmentInsuredConfirm;

                setToolbarTitle("被保人信息确认");
            } else {
                transaction.show(fragmentInfo);
                currentFragment = fragmentInfo;

                setToolbarTitle("信息填写");
            }


            transaction.commit();
            MobClickUtil.OnEvent(this, "InsuranceApplication");
        } else if  (currentFragment == fragmentInsuredConfirm) {
            //回到信息填写
            transaction.show(fragmentInfo);

            if (fragmentHealthNotice != null) {
                transaction.hide(fragmentHealthNotice);
            }

            // Clearing the field marks this step as left, so a later back press from order confirm
            // returns to the form instead of here.
            this.fragmentInsuredConfirm = null;
            transaction.hide(fragmentInsuredConfirm);

            if (fragmentOrderConfirm != null)
                transaction.hide(fragmentOrderConfirm);
            currentFragment = fragmentInfo;

            setToolbarTitle("信息填写");
            transaction.commit();

            MobClickUtil.OnEvent(this, "InsuranceApplication");
        } else if (currentFragment == fragmentInfo) {
            transaction.hide(fragmentInfo);
            if (fragmentOrderConfirm != null) {
                transaction.hide(fragmentOrderConfirm);
            }
            // From the form, the policy holder notice takes priority over the insured notice, and
            // detail is the fallback when neither exists.
            if (policyHolderFragment != null) {
                transaction.hide(fragmentInsuranceDetail);
                transaction.hide(fragmentHealthNotice);
                transaction.show(policyHolderFragment);
                currentFragment = policyHolderFragment;
            } else if (fragmentHealthNotice != null) {
                transaction.hide(fragmentInsuranceDetail);
                if (policyHolderFragment != null) {
                    transaction.hide(policyHolderFragment);
                }
                transaction.show(fragmentHealthNotice);
                currentFragment = fragmentHealthNotice;

                MobClickUtil.OnEvent(this, "HealthTold");
            } else {
                // updateTitle is called before the detail fragment is shown again so its title
                // replaces the form's toolbar title.
                fragmentInsuranceDetail.updateTitle();
                transaction.show(fragmentInsuranceDetail);
                currentFragment = fragmentInsuranceDetail;
                MobClickUtil.OnEvent(this, "ProductDetail");
            }

            transaction.commit();
        } else if (currentFragment == policyHolderFragment){
            // Going back from the policy holder notice always lands on the insured health notice.
            transaction.hide(policyHolderFragment);

            if (fragmentInfo != null) {
                transaction.hide(fragmentInfo);
            }

            if (fragmentOrderConfirm != null) {
                transaction.hide(fragmentOrderConfirm);
            }

            transaction.show(fragmentHealthNotice);
            currentFragment = fragmentHealthNotice;

            transaction.commit();
        } else if (currentFragment == fragmentHealthNotice) {
            // Leaving the insured health notice returns to product detail through the shared
            // helper.
            showExistingDetail();
        } else if (currentFragment == fragmentInsuranceDetail) {
            // Back from the detail screen, the first step, closes the whole activity.
            finish();
        }
    }

    /**
     * Returns to the product detail step. It hides the form if present and the insured health
     * notice, restores the back icon that the other steps hide, and logs the ProductDetail event.
     */
    private void showExistingDetail() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentInsuranceDetail fragmentInsuranceDetail1 = (FragmentInsuranceDetail) getSupportFragmentManager().findFragmentByTag(FragmentInsuranceDetail.class.getSimpleName());
        InsuredInfoFragment fragmentInfo = (InsuredInfoFragment) getSupportFragmentManager().findFragmentByTag(InsuredInfoFragment.class.getSimpleName());
        HealthNoticeFragment fragmentHealthNotice = (HealthNoticeFragment) getSupportFragmentManager().findFragmentByTag(HealthNoticeFragment.class.getSimpleName());
        fragmentInsuranceDetail1.updateTitle();
        if (fragmentInfo != null) {
            transaction.hide(fragmentInfo);
        }
        transaction.hide(fragmentHealthNotice);
        transaction.show(fragmentInsuranceDetail1);
        backButton.setVisibility(View.VISIBLE);
        currentFragment = fragmentInsuranceDetail1;
        transaction.commit();

        MobClickUtil.OnEvent(this, "ProductDetail");
    }

    @Override
    protected void initData() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The left back view runs the same fragment-routing logic as the system back key.
        if (view.getId() == R.id.tv_back_left) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Static, so it needs no activity instance. It sends issueNO as traceId and traceNO as code,
     * with one multipart entry keyed "file". Both callbacks are empty, so callers get no success
     * or failure signal.
     */
    public static void uploadTrace(String issueNO, String traceNO) {
        TraceLogRequest request = new TraceLogRequest();
        request.traceId = issueNO;
        request.code = traceNO;

        Map<String, DTOFile> map = new HashMap<>();
        DTOFile file = new DTOFile();
        file.fileName = "";
        file.filePath = "";
        map.put("file", file);

        HttpRequests.sendUploadRequest(request, ResultGetTrace.class, map, new HttpTask.Callback<ResultGetTrace>() {
            @Override
            public void OnSuccess(ResultGetTrace result) {

            }

            @Override
            public void OnFailed(ResultGetTrace result) {

            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the request code and grant results to InsuranceOrderPermissions together with this
        // activity.
        InsuranceOrderPermissions.onPermissionResult(this, requestCode, grantResults);
    }


    @Override
    protected void bindListeners() {
        // Only the left back view is wired here; the activity itself handles the click in onClick.
        findViewById(R.id.tv_back_left).setOnClickListener(this);
    }


    /**
     * 显示定位权限提示
     */
    public void showLocationPermissionTip() {
        // Shows the location-permission hint as a toast on this activity.
        ToastUtil.Toast(this, "请在“设置-应用”中打开示例应用的定位权限！");
    }
}
