/*
 * Shows the home tab: a pull-to-refresh list of community posts below an inflated header driven by
 * HomeHeaderFragment, plus a signing entry, search, service chat and popup dialogs. onResume, and
 * onHiddenChanged when the tab becomes visible, call loadHomeData, loadSheQu and loadRedEnvelope.
 * loadHomeData also starts the top-banner and popup-ad requests, stores URLs from the home
 * response in fields and UserPrefs, and passes the data to the header. The popup ad kept in
 * adBanner is shown either by tryShowPopup when its request ends or by UpdateReceiver when the
 * update-check broadcast arrives, and each path is gated by flags in the "updateState"
 * preferences. These callbacks rely on headerFragment and the list that initView2 sets up.
 */
package com.lantania.bdt.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.activity.ProductCompareActivity;
import com.lantania.bdt.activity.SearchActivity;
import com.lantania.bdt.activity.SetWelcomeCodeActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.adapter.TimeLineAdapter;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.CodeHttpTask;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.hbins.HBJSBridgeWebViewActivity;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AdvertQueryRequest;
import com.lantania.bdt.request.HomeQueryRequest;
import com.lantania.bdt.request.RedPacketReturnAlertRequest;
import com.lantania.bdt.request.SelectPostPlateRequest;
import com.lantania.bdt.request.ThirdProductRequest;
import com.lantania.bdt.result.DTOAdBanner;
import com.lantania.bdt.result.DTOHomeBanner;
import com.lantania.bdt.result.DTOHomeCompany;
import com.lantania.bdt.result.DTOHomePlanBook;
import com.lantania.bdt.result.DTOHomeResult;
import com.lantania.bdt.result.HomeSheQuResult;
import com.lantania.bdt.result.ResultAdBanner;
import com.lantania.bdt.result.ResultHomeHongBao;
import com.lantania.bdt.result.ResultHomeNew;
import com.lantania.bdt.result.ResultThirdProduct;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.RedEnvelopeDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for the title-bar and entry views and as the pull-to-refresh listener.
 * Loading more is switched off in initView2, so list reloads come only through onRefresh.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        XRecyclerView.LoadingListener {

    // 主色蓝色
    private int themeColor = Color.parseColor("#0079fe");
    /**
     * Not created here: initView2 looks it up in the activity's support fragment manager.
     * loadTopBanner, loadHomeData, onResume and onHiddenChanged all dereference it.
     */
    private HomeHeaderFragment headerFragment;
    private XRecyclerView recyclerView;

    private List<DTOHomeCompany> companies = new ArrayList<>();
    private String companyLink;

    private Integer pageNo = 0;
    /**
     * Starts true, and the foreground listener registered in initView2 sets it back to true each
     * time the app returns to the foreground.
     */
    private boolean ready = true;

    /**
     * Created once in initView2 and registered with LocalBroadcastManager. onDestroy unregisters
     * it.
     */
    private UpdateReceiver receiver;
    /**
     * Made visible only when a home request fails before any banners have been loaded.
     */
    private View emptyView;
    private ImageView serviceButton;
    private TimeLineAdapter adapter;

    private Button refreshButton;
    /**
     * Built on first use in showPopupAd and reused for later popups. redEnvelopeDialog2, by
     * contrast, is rebuilt for each qualifying red-packet response.
     */
    private RedEnvelopeDialog redEnvelopeDialog;
    private RedEnvelopeDialog2 redEnvelopeDialog2;

    // 签约入口的url
    private String signUrl;
    // 首页弹窗广告
    private DTOAdBanner adBanner;
    /**
     * Kept in a field so the button listeners built in showConfirmDialog can cancel it. Each call
     * overwrites it.
     */
    private AlertDialog dialog;

    private LinearLayout titleBar;

    /**
     * Stays null until a home response with state "0" arrives. OnFailed treats null as "nothing
     * loaded yet" and switches to the empty view; otherwise the old content stays on screen.
     */
    private List<DTOHomeBanner> banners;
    /**
     * Set true on both success and failure of loadPopupAd, just before tryShowPopup runs.
     */
    private boolean adRequestDone = false;
    /**
     * Taken from the home response's getZnxbUrl and also written to the "aiRobot" preferences
     * under the key "aiRobot". The ai_robot click case opens it.
     */
    private String aiRobotUrl;
    private SharedPreferences aiRobotPrefs;


    // 首页红包
    private void loadRedEnvelope(String from){
        // The caller's string becomes the request action. The callers shown here all pass an empty
        // string.
        RedPacketReturnAlertRequest request = new RedPacketReturnAlertRequest();
        request.action = from;
        HttpRequests.sendRequest(request, ResultHomeHongBao.class, new HttpTask.Callback<ResultHomeHongBao>() {
            @Override
            public void OnSuccess(ResultHomeHongBao result) {
                String code = result.code;
                // Only codes 201 to 204 open a dialog. The code is appended to
                // "icon_home_hongbao_", so code "203" resolves the drawable icon_home_hongbao_203
                // in package com.lantania.bdt. getIdentifier returns 0 if no such drawable exists.
                if ("201".equals(code) || "202".equals(code) || "203".equals(code) || "204".equals(code) ){
                    int resId = getResources().getIdentifier("icon_home_hongbao_"+code, "drawable", "com.lantania.bdt");
                    // A new dialog is built for every qualifying code. The red-packet data from
                    // the response is passed straight to it along with the resolved icon id.
                    redEnvelopeDialog2 = new RedEnvelopeDialog2(getContext());
                    redEnvelopeDialog2.showDialog(resId, result.data, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            
                        }
                    });
                }
            }

            @Override
            public void OnFailed(ResultHomeHongBao result) {
                
            }
        });
    }

    private void loadPopupAd(){
        // Advert type "A" is the popup ad, as distinct from type "C", which loadTopBanner uses for
        // the header.
        AdvertQueryRequest advertQueryRequest = new AdvertQueryRequest();
        advertQueryRequest.advertType="A";
        HttpRequests.sendRequest(advertQueryRequest, ResultAdBanner.class, new HttpTask.Callback<ResultAdBanner>() {
            @Override
            public void OnSuccess(ResultAdBanner result) {

                if (result != null ){
                    // Only the first advert is kept. An empty list leaves adBanner as it was, so a
                    // banner from an earlier load can still be shown.
                    if (!(result.getData().size() == 0)){
                        adBanner =  result.getData().get(0);
                    }
                }
                // Both outcomes end the same way, so tryShowPopup runs once per request whether or
                // not a new banner arrived.
                adRequestDone = true;
                tryShowPopup();
            }

            @Override
            public void OnFailed(ResultAdBanner result) {
                adRequestDone = true;
                tryShowPopup();
            }
        });
    }

    public void scrollToTop(){
        // Moves the list back to adapter position 0.
        recyclerView.scrollToPosition(0);
    }

    private void loadSheQu(){
        // Only page 1 with 20 posts is requested; pageNo is not consulted. The list goes to
        // adapter.setItems, and on failure the adapter is left untouched.
        SelectPostPlateRequest request = new SelectPostPlateRequest();
        request.pageNum = 1;
        request.pageSize = 20;
        HttpRequests.sendSimpleRequest(request, HomeSheQuResult.class, new CodeHttpTask.Callback<HomeSheQuResult>() {
            @Override
            public void OnSuccess(HomeSheQuResult result) {
                adapter.setItems(result.data);
            }

            @Override
            public void OnFailed(HomeSheQuResult result) {
                
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView2() {

        // The status bar is made light and laid out fullscreen first, so content draws beneath it.
        // The title bar is therefore 48dp tall plus the status bar height and padded down by that
        // height: with a 72px status bar at density 3, height is 144 + 72 = 216px and the top
        // padding is 72px.
        setLightStatusBar();
        titleBar = (LinearLayout) findView(R.id.title_bar);
        serviceButton = (ImageView) findView(R.id.message_view);

        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        layoutParams.height = DipUtil.dip2px(48f) + ViewUtil.getStatusBarHeight();
        titleBar.setLayoutParams(layoutParams);
        titleBar.setPadding(0, ViewUtil.getStatusBarHeight(), DipUtil.dip2px(15f), 0);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_checked");

        IntentFilter intentFilter1 = new IntentFilter("action_color_banner_change");

        // The receiver is reused if it already exists, so running initView2 again does not create
        // a second instance.
        if (receiver == null) {
            receiver = new UpdateReceiver();
        }

        // The receiver is registered only with the filter for "action_update_checked".
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);

        refreshButton = (Button) findView(R.id.btn_refresh);

        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh stays on, so onRefresh is the only loading callback that fires from the
        // list.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setLoadingListener(this);

        emptyView = findView(R.id.layout_empty);
        adapter = new TimeLineAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_home, null);
        // The inflated header view scrolls with the list as its header row.
        recyclerView.addHeaderView(headView);
        headerFragment = (HomeHeaderFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.header);
        // Product taps in the header are forwarded to openProduct, which decides between the
        // third-party lookup and the in-app order screen.
        headerFragment.setProductClickListener(new HomeHeaderFragment.OnProductClickListener() {
            @Override
            public void onProductClick(boolean isThirdProduct, String productCode) {
                openProduct(isThirdProduct, productCode);

            }
        });

        ((BDTApplication) getActivity().getApplication()).setForegroundListener(new BDTApplication.ForegroundListener() {
            @Override
            public void onForeground() {
                ready = true;
            }
        });

    }

    /**
     * Third-party products need a server lookup first. Own products log the "HotProduct" event and
     * open InsuranceOrderActivity with the code as the "productId" extra.
     */
    private void openProduct(boolean isThirdProduct, String productCode) {
        if (isThirdProduct) {
            openThirdProduct(productCode);
        } else {

            MobClickUtil.OnEvent(getActivity(), "HotProduct");
            Intent intent = new Intent(getActivity(), InsuranceOrderActivity.class);
            intent.putExtra("productId", productCode);
            startActivity(intent);
        }

    }

    // 获取首页顶部banner
    private void loadTopBanner(){
        AdvertQueryRequest request = new AdvertQueryRequest();
        // Type "C" adverts fill the header's banner area. On failure the header keeps whatever it
        // showed before.
        request.advertType="C";
        HttpRequests.sendRequest(request, ResultAdBanner.class, new HttpTask.Callback<ResultAdBanner>() {
            @Override
            public void OnSuccess(ResultAdBanner result) {
                headerFragment.showAdBanners(result.getData());
            }

            @Override
            public void OnFailed(ResultAdBanner result) {

            }
        });
    }

    // 请求首页数据
    private void loadHomeData() {

        String userPhone = UserPrefs.getUserPhone();

        // The current user phone is copied into the home-phone preference before any request is
        // sent.
        UserPrefs.setHomePhone(userPhone);
        // Every home load also reloads the top banner and the popup ad, so each resume or refresh
        // re-runs the popup checks.
        loadTopBanner();
        loadPopupAd();
        HomeQueryRequest request = new HomeQueryRequest();
        HttpRequests.sendRequest(request, ResultHomeNew.class, new HttpTask.Callback<ResultHomeNew>() {
            @Override
            public void OnSuccess(ResultHomeNew result) {

                companyLink = result.getData().getCompanyLink();
                if (TextUtils.isEmpty(companyLink)) {
                } else {
                }

                signUrl = result.getData().getSignUrl();
                // The header fragment receives the same signing URL through its extra field.
                headerFragment.extra = signUrl;
                if (TextUtils.isEmpty(signUrl)) {
                    // url为空时隐藏签约入口
                    findView(R.id.video_view).setVisibility(View.GONE);
                } else {
                    findView(R.id.video_view).setVisibility(View.VISIBLE);

                }
                // These three URLs from the response are saved in UserPrefs without being used on
                // this screen.
                UserPrefs.setFittrackUrl(result.getData().getFittrackUrl());
                UserPrefs.setDisabledUrl(result.getData().getDisabledUrl());
                UserPrefs.setCalculatorUrl(result.getData().getCalculatorUrl());

                aiRobotUrl = result.getData().getZnxbUrl();
                // commit writes the aiRobot URL synchronously before the rest of the callback
                // runs.
                aiRobotPrefs = BDTApplication.getInstance().getSharedPreferences("aiRobot", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = aiRobotPrefs.edit();
                edit.putString("aiRobot",aiRobotUrl);
                edit.commit();
                // A successful response always restores the list and hides the empty view, even if
                // an earlier failure had swapped them.
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                // The header is bound before the state check below, so it is filled even when
                // state is not "0".
                headerFragment.bindHomeData(result.getData());

                handleHomeResult(result.getData());
                // Stops the pull-to-refresh spinner once the header and list are updated.
                recyclerView.refreshComplete();

                // Only state "0" caches the banners. Any other state shows the server message; a
                // null msg is concatenated with "" and so appears as the text "null".
                if (result.state.equals("0")) {
                    banners = result.getData().getBanner().getData();
                    checkPlanBookData(result);
                } else {
                    ToastUtil.Toast(getActivity(), result.msg + "");
                }

                // The default search hint is saved whatever the state was.
                UserPrefs.setSearchTips(result.getData().getSearchBar().getDefaultsearch());
            }

            @Override
            public void OnFailed(ResultHomeNew result) {

                // The spinner is stopped on failure too, so a pull-to-refresh never stays stuck.
                recyclerView.refreshComplete();
                if (banners == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // The same timeout message is shown for any failure, whatever the cause.
                ToastUtil.Toast(getActivity(), "网络超时,请检查您的网络");
            }
        });
    }


    private void handleHomeResult(DTOHomeResult data) {
    }

    private void checkPlanBookData(ResultHomeNew result) {
        List<DTOHomePlanBook> books = result.getData().getPlanbook().getData();
        if (books != null && books.size() > 0) {
        }
    }


    @Override
    protected void initListeners() {
        // Four views are wired here: refresh, service, the signing entry and search.
        refreshButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        findView(R.id.video_view).setOnClickListener(this);
        findView(R.id.search).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        //需判断登录状态
        if (UserPrefs.isLoggedOut()) {
            ((BaseActicity) getActivity()).goToLogin();
            // A logged-out user is sent to login and the click is dropped, even for the refresh
            // button.
            return;
        }
        switch (v.getId()) {
            // A manual refresh reloads both the home data and the community posts, but not the red
            // packet.
            case R.id.btn_refresh: {
                loadHomeData();
                loadSheQu();
                break;
            }
            case R.id.message_view:{
                // Logs the service click and opens the chat page in WebViewActivity at a fixed
                // URL.
                AnalysisUtil.addEvent("HomePage_ServiceClick");
                Intent intent1 = new Intent(getContext(), WebViewActivity.class);
                intent1.putExtra("url","https://YOUR_TENANT_ID.kefu.easemob.com/webim/im.html?configId=YOUR_CONFIG_ID");
                startActivity(intent1);
                break;
            }

            //智能小宝
            case R.id.ai_robot:{
                Intent aiRobot = new Intent(getActivity(), WebViewActivity.class);
                // aiRobotUrl holds whatever the last successful home response supplied.
                aiRobot.putExtra("url",aiRobotUrl);
                openIntentWithAnim(aiRobot);
                break;
            }

            //签约
            case R.id.video_view: {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The current user token is added to the signing URL, or replaces any "token"
                // parameter already there.
                intent.putExtra("url", CommonUtil.addOrReplaceUrlParam(signUrl, "token", UserPrefs.getUserToken()));
                openIntentWithAnim(intent);

                break;
            }
            //搜索
            case R.id.search:{

                AnalysisUtil.addEvent("HomePage_SearchClick");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Search opens with search type 0 and product type "A".
                intent.putExtra("searchType", 0);
                intent.putExtra("productType", "A");
                openIntentWithAnim(intent);
                break;
            }

            case R.id.btn_contrast:{
                startActivity(new Intent(getActivity(), ProductCompareActivity.class));
                break;
            }
        }
    }

    @Override
    protected boolean isLoginReceiverEnabled() {
        return true;
    }

    @Override
    protected void onLoginSuccess() {

    }

    @Override
    protected void onLogout() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh does the same reload as the refresh button: home data, which also
        // reloads banners and the popup ad, plus the community posts.
        loadHomeData();
        loadSheQu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Unregisters the receiver that initView2 registered on the same
            // LocalBroadcastManager.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
    }

    /**
     * 更新广播接受
     */
    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                // The extra defaults to false, so a broadcast without it never shows the popup.
                // Unlike tryShowPopup, this path does not read "isNeedUpdate".
                boolean isRequestFinished = intent.getBooleanExtra("appUpdateCheckFinished", false);
                SharedPreferences updateStatePrefs = BDTApplication.getInstance().getSharedPreferences("updateState",
                        Context.MODE_PRIVATE);
                // "isUserCheck" being true suppresses the popup here, just as it does in
                // tryShowPopup.
                boolean isUserCheck = updateStatePrefs.getBoolean("isUserCheck", false);
                if (isRequestFinished && !isUserCheck) {
                    showPopupAd(adBanner);
                }
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again triggers the same reloads as onResume. The header adapters are
        // refreshed on both hide and show.
        if (!hidden) {
            loadHomeData();
            loadSheQu();
            loadRedEnvelope("");
            
        }
        headerFragment.refreshAdapters();
    }

    // 展示广告弹窗
    private void showPopupAd(DTOAdBanner ad) {

        // Without an ad from loadPopupAd nothing is logged or shown. For example, a broadcast that
        // arrives before the ad request completes is ignored.
        if (ad == null) {
            return;
        }

        JSONObject object = new JSONObject();
        try {
            // The jump URL goes into the event payload under "name". If the put fails, the trace
            // is printed and the event is still sent with whatever the object holds.
            object.put("name",ad.getJumpurl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //埋点
        AnalysisUtil.addEvent("HomePagePopUpCloseButtonClick",object);

            // The dialog is built once and reused. Each call passes the latest picture URL and
            // jump URL.
            if (redEnvelopeDialog == null) {
                redEnvelopeDialog = new RedEnvelopeDialog(getContext());
            }
            redEnvelopeDialog.showEnvelope(ad.getPictureurl(), ad.getJumpurl(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
    }

    @Override
    public void onResume() {
        super.onResume();
        headerFragment.refreshAdapters();
        // The signing entry is hidden when buy state is "false", the source is public, or the user
        // is logged out. This runs before the reloads below start.
        if ("false".equals(UserPrefs.getBuyState())
                || UserPrefs.isPublicSource()
                || UserPrefs.isLoggedOut()) {
            findView(R.id.video_view).setVisibility(View.GONE);
        }
        // Every resume reloads home data, posts and the red packet, using an empty action for the
        // red packet.
        loadHomeData();
        loadSheQu();
        loadRedEnvelope("");
        
    }

    private void tryShowPopup() {

        // Reads three flags from "updateState", each defaulting to false. Example: isUserCheck
        // false, "isRequstFinished" true and "isNeedUpdate" false shows the ad. If "isNeedUpdate"
        // is true, nothing is shown here, and UpdateReceiver may show it when its broadcast
        // arrives.
        SharedPreferences sharedPreferences =
                BDTApplication.getInstance().getSharedPreferences("updateState",
                        Context.MODE_PRIVATE);
        boolean isUpdateCheckRequestFinished = sharedPreferences.getBoolean("isRequstFinished", false);
        boolean isNewVersion = sharedPreferences.getBoolean("isNeedUpdate", false);
        boolean isUserCheck = sharedPreferences.getBoolean("isUserCheck", false);
        if (isUserCheck) {
            return;
        }

        if (isUpdateCheckRequestFinished && !isNewVersion) {
            showPopupAd(adBanner);
        }

    }

    public void setLightStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep their
        // default status bar. The call replaces the decor view's whole flag set with these two
        // flags.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getActivity().getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /*
       第二个参数为空时隐藏关闭按钮
    */
    protected void showConfirmDialog(String msg, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {

        // The layout's buttons are wired as follows. btn_ok only cancels. btn_ok2 cancels, running
        // confirmListener first if one was given. btn_cancel gets a listener only when
        // cancelListener is non-null.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_history_with_button, null);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        contentView.setText(msg);
        TextView cancelView = (TextView) view.findViewById(R.id.btn_cancel);
        TextView okView = (TextView) view.findViewById(R.id.btn_ok);
        TextView okView2 = (TextView) view.findViewById(R.id.btn_ok2);
        // This listener is set before the null check, so btn_ok is wired even when it is hidden
        // below.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        if (confirmListener == null) {
            // With no confirm action, btn_ok is hidden and btn_ok2 becomes a plain close button.
            okView.setVisibility(View.GONE);
            okView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        } else {
            okView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmListener.onClick(v);
                    dialog.cancel();
                }
            });
        }

        if (cancelListener != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelListener.onClick(v);
                    dialog.cancel();
                }
            });
        }
        builder.setView(view);
        // The dialog is stored in the field before the listeners can fire, because they cancel it
        // through that field.
        dialog = builder.create();
        dialog.show();

        // The window is adjusted after show. The transparent background lets the inflated layout's
        // own background show through, and the width is 80% of screen width, truncated: 1080px
        // gives 864px.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.width = (int) (BDTApplication.screenWidth * 0.8);
        dialog.getWindow().setAttributes(params);
    }
    
    private void openThirdProduct(String productCode) {
        // Sends the user token, product code and welcome code. The server replies with whether the
        // user may insure, an optional message, a view type and a URL.
        ThirdProductRequest request = new ThirdProductRequest();
        request.token = UserPrefs.getUserToken();
        request.productCode = productCode;
        request.userCode = UserPrefs.getWelCode();
        HttpRequests.sendRequest(request, ResultThirdProduct.class, new HttpTask.Callback<ResultThirdProduct>() {
            @Override
            public void OnSuccess(ResultThirdProduct result) {
                // A fragment detached while the request was running has no activity, so the result
                // is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Anything other than the exact string "true", null included, shows the
                // not-allowed alert and stops.
                if (!("true".equals(result.data.allowInsure))) {
                    DialogUtil.showIOSStyleAlert(getActivity(), "知道了", "本产品仅限示例公司业务员投保，\n您尚未开通我司工号，请联系客服开通。", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    return;
                }
                // With no message the product opens at once. View type "B" uses
                // HBJSBridgeWebViewActivity; any other type uses WebViewActivity.
                if (TextUtils.isEmpty(result.data.msg)) {
                    if ("B".equals(result.data.viewType)) {
                        Intent intent = new Intent(getActivity(), HBJSBridgeWebViewActivity.class);
                        String url = result.data.url;
                        // The token is added only to URLs containing the fixed host fragment
                        // checked here; other URLs are passed through unchanged.
                        if (!TextUtils.isEmpty(url) && url.contains("agency.example")) {
                            url = CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
                        }
                        intent.putExtra("url", url);
                        ((BaseActicity) getActivity()).startActivityWithAnim(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        if (!TextUtils.isEmpty(result.data.url) && result.data.url.contains("agency.example")) {
                            intent.putExtra("url", CommonUtil.addOrReplaceUrlParam(result.data.url, "token", UserPrefs.getUserToken()));
                        } else {
                            intent.putExtra("url", result.data.url);
                        }

                        ((BaseActicity) getActivity()).startActivityWithAnim(intent);
                    }
                } else {
                    // A server message is shown first. Confirm then opens the product with the
                    // same routing as above, and cancel opens SetWelcomeCodeActivity.
                    showConfirmDialog(result.data.msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("B".equals(result.data.viewType)) {
                                Intent intent = new Intent(getContext(), HBJSBridgeWebViewActivity.class);
                                String url = result.data.url;
                                if (!TextUtils.isEmpty(url) && url.contains("agency.example")) {
                                    url = CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
                                }
                                intent.putExtra("url", url);
                                ((BaseActicity) getContext()).startActivityWithAnim(intent);
                            } else {
                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                if (!TextUtils.isEmpty(result.data.url) && result.data.url.contains("agency.example")) {
                                    intent.putExtra("url", CommonUtil.addOrReplaceUrlParam(result.data.url, "token", UserPrefs.getUserToken()));
                                } else {
                                    intent.putExtra("url", result.data.url);
                                }

                                ((BaseActicity) getContext()).startActivityWithAnim(intent);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling the message leads the user to set up a welcome code
                            // instead of opening the product.
                            Intent intent = new Intent(getContext(), SetWelcomeCodeActivity.class);
                            ((BaseActicity) getContext()).startActivityWithAnim(intent);
                        }
                    });
                }
            }

            @Override
            public void OnFailed(ResultThirdProduct result) {
                // On failure the server's message is shown as a toast.
                ToastUtil.Toast(getActivity(), result.msg);
            }
        });
    }
}
