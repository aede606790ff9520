/*
 * Hosts the app's five-tab main screen. Each tab click or intent extra flows into selectTab, which
 * restyles the old and new tab buttons, hides every tagged fragment and then shows or creates the
 * chosen one. A launch or new intent can carry a url or optType; handleIntentUrl opens the
 * matching screen and then clears those fields. When login is required but the user is logged out,
 * the fields stay set until LoginStatusReceiver hears a login and resumes them. onResume fetches
 * the menu config and decides from preferences whether the community and center tabs are visible.
 */
package com.lantania.bdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.fragment.BaseFragment;
import com.lantania.bdt.fragment.HomeFragment;
import com.lantania.bdt.fragment.MineFragment;
import com.lantania.bdt.fragment.ProductListFragment;
import com.lantania.bdt.fragment.studycenter.FragmentCenter;
import com.lantania.bdt.fragment.studycenter.FragmentSheQu;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.MenusRequest;
import com.lantania.bdt.request.OpenIdInfoRequest;
import com.lantania.bdt.result.ResultFunctions;
import com.lantania.bdt.result.ResultSaleOpenId;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.AppUpdateDialog;
import com.lantania.bdt.application.ActivityStack;
import permissions.dispatcher.PermissionRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActicity implements View.OnClickListener {
    private LinearLayout layoutHome;

    public LinearLayout layoutInsurance;

    public LinearLayout layoutCommunity;
    private LinearLayout layoutMe;
    private ImageView iconHome;

    private ImageView iconInsurance;
    private ImageView iconCommunity;
    private ImageView iconCenter;
    private ImageView iconMe;
    private TextView textHome;

    private TextView textInsurance;
    private TextView textCenter;
    private TextView textCommunity;
    private TextView textMe;

    private long lastBackPressTime; // 记录上一次的返回按键时间
    /**
     * Index 0–4 of the highlighted tab (home, insurance, center, community, me); selectTab reads
     * it to restyle the previous tab before overwriting it.
     */
    private int currentTab = 0;
    /**
     * optType, needLogin and url hold a pending navigation request from the last intent;
     * handleIntentUrl consumes and resets them, and LoginStatusReceiver reads needLogin to resume
     * a request deferred until login.
     */
    private String optType;
    private boolean needLogin;
    private String url;

    /**
     * Registered in initView and unregistered in onDestroy; the null check there covers a destroy
     * that happens before registration.
     */
    private LoginStatusReceiver loginReceiver;
    public LinearLayout layoutCenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_new;
    }

    @Override
    protected void initView() {
        // Adds this activity to the ActivityStack list, the same stack whose exitApp is called
        // from onBackPressed.
        ActivityStack.getInstance().add(this);
        Intent intent = getIntent();
        if (null != intent) {
            optType = intent.getStringExtra("optType");
            needLogin = intent.getBooleanExtra("isNeedLogin", false);
            url = intent.getStringExtra("url");
            // When login is required and the user is logged out, navigation is deferred: the three
            // fields keep their values so LoginStatusReceiver can call handleIntentUrl after a
            // successful login.
            if (needLogin) {
                if (UserPrefs.isLoggedOut()) {
                    //未登录
                    goToLogin();
                } else {
                    handleIntentUrl();
                }
            } else {
                handleIntentUrl();
            }

        }
        // Views are looked up after the intent is handled; handleIntentUrl only starts other
        // activities, so it does not need them.
        layoutHome = findViewById(R.id.layout_home);
        layoutCommunity = findViewById(R.id.layout_community);
        layoutMe = findViewById(R.id.layout_me);
        layoutInsurance = findViewById(R.id.layout_insurance);
        layoutCenter = findViewById(R.id.layout_center);
        iconHome = findViewById(R.id.icon_home);
        iconCommunity = findViewById(R.id.icon_community);
        iconMe = findViewById(R.id.icon_me);
        iconInsurance = findViewById(R.id.icon_insurance);
        iconCenter = findViewById(R.id.icon_center);
        textHome = findViewById(R.id.text_home);
        textCommunity = findViewById(R.id.text_community);
        textMe = findViewById(R.id.text_me);
        textInsurance = findViewById(R.id.text_insurance);
        textCenter = findViewById(R.id.text_center);
        layoutHome.setOnClickListener(this);
        layoutCommunity.setOnClickListener(this);
        layoutMe.setOnClickListener(this);
        layoutInsurance.setOnClickListener(this);
        layoutCenter.setOnClickListener(this);
        MobclickAgent.openActivityDurationTrack(false);
        // valueSelect picks the starting tab, 0 (home) when absent; currentTab is still 0 here, so
        // the home button is first given its off style before the chosen one is styled.
        selectTab(getIntent().getIntExtra("valueSelect", 0));

        // Starts the storage permission request; the answer comes back through
        // onRequestPermissionsResult to MainPermissions.
        MainPermissions.requestStorage(this);

        checkAppUpdate();
        //注册通知--登录状态变化---》更改tab控制 显示隐藏 及判断是否直接跳转模块
        IntentFilter filter = new IntentFilter("LoginAction");
        loginReceiver = new LoginStatusReceiver();
        // A LocalBroadcastManager registration only receives LoginAction broadcasts sent within
        // this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);

    }

    @Override
    protected void initData() {

    }

    /**
     * Switches the visible tab; callers pass 0–4, since any other index leaves fragment null for
     * addFragment. First the button of currentTab gets its off drawable and color, then the button
     * of index gets its on drawable and color. Every fragment found by its simple-class-name tag
     * is then hidden, each in its own committed transaction. Finally the chosen fragment is shown
     * through ft if it already exists, or created and added. For example, selectTab(1) from home
     * hides HomeFragment and shows or adds ProductListFragment.
     */
    public void selectTab(int index) {
        switch (currentTab) {
            case 0:
                iconHome.setImageResource(R.drawable.tab_home_selected);
                textHome.setTextColor(this.getResources().getColor(R.color.text_off_selected));
                break;
            case 1:
                iconInsurance.setImageResource(R.drawable.tab_insurance_selected);
                textInsurance.setTextColor(this.getResources().getColor(R.color.text_off_selected));
                break;
            case 2:
                iconCenter.setImageResource(R.drawable.tab_center_selected);
                textCenter.setTextColor(this.getResources().getColor(R.color.text_off_selected));
                break;
            case 3:
                iconCommunity.setImageResource(R.drawable.tab_community_selected);
                textCommunity.setTextColor(this.getResources().getColor(R.color.text_off_selected));
                break;
            case 4:
                iconMe.setImageResource(R.drawable.tab_me_selected);
                textMe.setTextColor(this.getResources().getColor(R.color.text_off_selected));
                break;
        }
        switch (index) {
            case 0:
                iconHome.setImageResource(R.drawable.tab_home_select);
                textHome.setTextColor(this.getResources().getColor(R.color.text_on_selected));
                break;
            case 1:
                iconInsurance.setImageResource(R.drawable.tab_insurance_select);
                textInsurance.setTextColor(this.getResources().getColor(R.color.text_on_selected));
                break;
            case 2:
                iconCenter.setImageResource(R.drawable.tab_center_select);
                textCenter.setTextColor(this.getResources().getColor(R.color.text_on_selected));
                break;
            case 3:
                iconCommunity.setImageResource(R.drawable.tab_community_select);
                textCommunity.setTextColor(this.getResources().getColor(R.color.text_on_selected));
                break;
            case 4:
                iconMe.setImageResource(R.drawable.tab_me_select);
                textMe.setTextColor(this.getResources().getColor(R.color.text_on_selected));
                break;
        }
        // currentTab is updated before the fragment work, so the next call restyles this tab even
        // when this call returns early.
        currentTab = index;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment homeFragment = getSupportFragmentManager()
                .findFragmentByTag(HomeFragment.class.getSimpleName());
        Fragment productfragment = getSupportFragmentManager()
                .findFragmentByTag(ProductListFragment.class.getSimpleName());
        Fragment fragmentSheQu = getSupportFragmentManager().findFragmentByTag(FragmentSheQu.class.getSimpleName());
        Fragment fragmentCenter = getSupportFragmentManager().findFragmentByTag(FragmentCenter.class.getSimpleName());
        Fragment mineFragment = getSupportFragmentManager()
                .findFragmentByTag(MineFragment.class.getSimpleName());

        // Hiding every existing tab fragment first means only the one shown or added below stays
        // visible.
        if (homeFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(homeFragment).commit();
        }

        if (productfragment != null) {
            getSupportFragmentManager().beginTransaction().hide(productfragment).commit();
        }
        if (fragmentCenter != null) {
            getSupportFragmentManager().beginTransaction().hide(fragmentCenter).commit();
        }
        if (fragmentSheQu != null) {
            getSupportFragmentManager().beginTransaction().hide(fragmentSheQu).commit();
        }

        if (mineFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(mineFragment).commit();
        }
        BaseFragment fragment = null;
        // obj carries the tab name for the HomePage_TabClick analytics event; tab 4 sends no
        // event.
        JSONObject obj;
        obj = new JSONObject();

        switch (index) {
            case 0:
                try {
                    obj.put("name", "首页");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("HomePage_TabClick", obj);
                homeFragment = getSupportFragmentManager()
                        .findFragmentByTag(HomeFragment.class.getSimpleName());
                // If the fragment is already added, ft shows it and the method returns without
                // reaching addFragment.
                if (homeFragment != null) {
                    ft.show(homeFragment);
                    ft.commit();
                    return;
                }
                fragment = new HomeFragment();
                break;
            case 1:
                try {
                    obj.put("name", "保险");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("HomePage_TabClick", obj);
                productfragment = getSupportFragmentManager()
                        .findFragmentByTag(ProductListFragment.class.getSimpleName());
                if (productfragment != null) {
                    ft.show(productfragment);
                    ft.commit();
                    return;
                }
                fragment = new ProductListFragment();
                break;
            case 2:
                try {
                    // The center tab's event name is the label currently in textCenter, which
                    // onResume and loadFunctions set from the stored tab name.
                    obj.put("name", textCenter.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("HomePage_TabClick", obj);
                fragmentCenter = getSupportFragmentManager()
                        .findFragmentByTag(FragmentCenter.class.getSimpleName());
                if (fragmentCenter != null) {
                    ft.show(fragmentCenter);
                    ft.commit();
                    return;
                }

                fragment = new FragmentCenter();
                break;
            case 3:
                try {
                    obj.put("name", "社区");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("HomePage_TabClick", obj);
                fragmentSheQu = getSupportFragmentManager()
                        .findFragmentByTag(FragmentSheQu.class.getSimpleName());
                AnalysisUtil.addEvent("HomePage_TabClick", obj);
                if (fragmentSheQu != null) {
                    ft.show(fragmentSheQu);
                    ft.commit();
                    return;
                }
                fragment = new FragmentSheQu();

                break;
            case 4:
                mineFragment = getSupportFragmentManager()
                        .findFragmentByTag(MineFragment.class.getSimpleName());
                if (mineFragment != null) {
                    ft.show(mineFragment);
                    ft.commit();
                    return;
                }
                fragment = new MineFragment();

                break;
        }
        // Reached only when the chosen tab's fragment has not been added yet.
        addFragment(fragment);
    }

    /**
     * Adds the fragment into R.id.content under its simple class name, which is the tag selectTab
     * later uses to find, hide and show it.
     */
    private void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Double-press to exit: a press more than 2000 ms after the previous one only records the
        // time and shows a toast. lastBackPressTime starts at 0, so the first press always toasts.
        // With presses at 10000 and 11500 ms, the gap is 1500, so the second press exits through
        // ActivityStack.
        long now = System.currentTimeMillis();
        if ((now - lastBackPressTime) > 2000) {
            lastBackPressTime = now;
            ToastUtil.Toast(this, getString(R.string.press_again_to_exit));
        } else {
            ActivityStack.getInstance().exitApp();
        }
    }

    public void proceedSslError(PermissionRequest ssl) {
        ssl.proceed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Maps each tab layout id to its selectTab index; this 0–4 order must match the cases in
        // selectTab.
        switch (v.getId()) {
            case R.id.layout_home:
                selectTab(0);
                break;
            case R.id.layout_insurance:
                selectTab(1);
                break;
            case R.id.layout_center:
                selectTab(2);
                break;
            case R.id.layout_community:
                selectTab(3);
                break;
            case R.id.layout_me:
                selectTab(4);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        }
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a new intent delivered to this existing instance with the same
        // pending-navigation rules as initView, then applies gohome, showLogin and valueSelect in
        // that order.
        boolean isgoHome = intent.getBooleanExtra("gohome", false);
        boolean showLogin = intent.getBooleanExtra("showLogin", false);
        optType = intent.getStringExtra("optType");
        needLogin = intent.getBooleanExtra("isNeedLogin", false);
        url = intent.getStringExtra("url");
        if (needLogin) {
            if (UserPrefs.isLoggedOut()) {
                //未登录
                goToLogin();
            } else {
                handleIntentUrl();
            }
        } else {
            handleIntentUrl();
        }

        if (isgoHome) {
            // performClick runs through onClick, so home is selected by selectTab(0) and the click
            // is tracked before the home list is scrolled to the top.
            layoutHome.performClick();
            HomeFragment home = (HomeFragment) getSupportFragmentManager()
                    .findFragmentByTag(HomeFragment.class.getSimpleName());
            if (home != null) {
                home.scrollToTop();
            }
        }
        if (showLogin) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        }
        // -1 means no tab change was requested, unlike initView, where a missing value selects
        // home.
        int index = intent.getIntExtra("valueSelect", -1);
        if (index != -1) {
            selectTab(index);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The menu request is asynchronous; the lines below apply the last stored preferences
        // straight away, and OnSuccess applies the fresh values when they arrive.
        loadFunctions();
        if (!UserPrefs.isLoggedOut()) {//已登录
            layoutCommunity.setVisibility(View.VISIBLE);


            // The center tab shows only when the stored flag is exactly the string "true";
            // logged-out users get neither the center nor the community tab.
            if ("true".equals(UserPrefs.getShowCenterTab())) {
                iconCenter.setVisibility(View.VISIBLE);
                layoutCenter.setVisibility(View.VISIBLE);
            } else {
                iconCenter.setVisibility(View.GONE);
                layoutCenter.setVisibility(View.GONE);
            }
            textCenter.setText(UserPrefs.getHomeTabName());
            // The openId is fetched only for a logged-in user, on every resume.
            loadSaleOpenId();
        } else {
            layoutCommunity.setVisibility(View.GONE);
            layoutCenter.setVisibility(View.GONE);
            iconCenter.setVisibility(View.GONE);
        }
    }

    /**
     * 储存权限不足的处理提示
     */
    public void showStoragePermissionTip() {
        ToastUtil.Toast(this, "请在“设置-应用”中打开保代帮的存储空间权限！");
    }

    /**
     * 未允许通知推送时处理提示
     */
    public void showNotificationPermissionTip() {
        ToastUtil.Toast(this, "请打开保代帮的通知栏权限！");
    }

    /**
     * 登录成功或进入app后处理跳转直接登录的页面等相关
     */
    private void handleIntentUrl() {
        // An optType of "1" opens SignInActivity and takes precedence over any url. Otherwise a
        // non-empty url is decoded, given the current user token as its token parameter, and
        // opened in WebViewActivity.
        if ("1".equals(optType)) {
            Intent intent = new Intent(MainActivity.this, SignInActivity.class);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(url)) {
            //跳转页面
            url = CommonUtil.decodeUrl(url);
            url = CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
            Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
        // Clearing the request stops a later login broadcast from opening the same screen again.
        optType = "";
        needLogin = false;
        url = "";
    }

    /**
     * 获取可见的tab列表
     */
    private void loadFunctions() {
        HttpRequests.sendRequest(new MenusRequest(), ResultFunctions.class, new HttpTask.Callback<ResultFunctions>() {
            @Override
            public void OnSuccess(ResultFunctions result) {
                ResultFunctions.DataFunctions data = result.data;
                // A response without data leaves the stored settings and the tab visibility
                // unchanged.
                if (data == null) return;
                // The values are stored first so that onResume can show the center tab from them
                // before the next response arrives.
                UserPrefs.setShowCenterTab(data.preferential);
                UserPrefs.setHomeTabName(result.data.preferentialName);
                UserPrefs.setHomeTabLink(result.data.preferentialUrl);
                if ("true".equals(UserPrefs.getShowCenterTab())) {
                    iconCenter.setVisibility(View.VISIBLE);
                    layoutCenter.setVisibility(View.VISIBLE);
                    textCenter.setText(UserPrefs.getHomeTabName());
                } else {
                    iconCenter.setVisibility(View.GONE);
                    layoutCenter.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnFailed(ResultFunctions result) {
            }
        });
    }

    /**
     * 获取jsapi用户openId
     */
    private void loadSaleOpenId() {
        HttpRequests.sendRequest(new OpenIdInfoRequest(), ResultSaleOpenId.class, new HttpTask.Callback<ResultSaleOpenId>() {
            @Override
            public void OnSuccess(ResultSaleOpenId result) {
                // Only stores the returned openId in UserPrefs; nothing on this screen changes.
                UserPrefs.setWxOpenid(result.data.wxopenid);
            }

            @Override
            public void OnFailed(ResultSaleOpenId result) {
            }
        });
    }

    /**
     * 获取app更新信息并判断弹框
     */
    private void checkAppUpdate() {
        new AppUpdateDialog(this).checkUpdate(false);
    }

    /**
     * 登录状态变化，更改界面展示（隐藏显示tab按钮，判断直接打开模块等）
     */
    private class LoginStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LoginType 1 means logout and 2 means a successful login; any other value, including
            // the default 0, changes nothing.
            int loginType = intent.getIntExtra("LoginType", 0);
            if (1 == loginType) {//退出登录
                layoutCommunity.setVisibility(View.GONE);
            } else if (loginType == 2) {//登录成功
                layoutCommunity.setVisibility(View.VISIBLE);
                // needLogin is still true only when initView or onNewIntent deferred a navigation
                // for a logged-out user, so this resumes it once after login.
                if (needLogin) {//如果需要登录才能跳转什么模块 这里handle
                    handleIntentUrl();
                }
            }
        }
    }

    public void onTabHomeShown() {
        // empty
    }

    public void onTabCenterShown() {
        // empty
    }

    public void onTabMeShown() {
        // empty
    }

}
