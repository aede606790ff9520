/*
 * Builds the upper part of the home screen: a main banner, an ad banner, a scrolling notice row, a
 * ranking entry, a horizontal hot-product strip, a two-column curated product grid and a
 * five-column function menu. initView2 finds each widget once and attaches its adapter and click
 * handler. bindHomeData then pushes one DTOHomeResult into those widgets and stores four URLs that
 * the button handlers read at tap time. Product taps are not opened here; they are forwarded
 * through OnProductClickListener, which the host sets. Most tap paths first check
 * UserPrefs.isLoggedOut and send the user to login instead.
 */
package com.lantania.bdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.AchievementRankingActivity;
import com.lantania.bdt.activity.ActivityCenterActivity;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.CollectionActivity;
import com.lantania.bdt.activity.CustomerManagerActivity;
import com.lantania.bdt.activity.CustomerVisitActivity;
import com.lantania.bdt.activity.HRHBActivity;
import com.lantania.bdt.activity.JobCategoryActivity;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.activity.MsgCenterListActivity;
import com.lantania.bdt.activity.MyExamActivity;
import com.lantania.bdt.activity.ProductCompareActivity;
import com.lantania.bdt.activity.RenewalRemindingActivity;
import com.lantania.bdt.activity.SignInActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.adapter.GridAdapter;
import com.lantania.bdt.adapter.HeaderFooterAdapter;
import com.lantania.bdt.adapter.HomeZhenXuanAdapter;
import com.lantania.bdt.adapter.HotProductAdapter;
import com.lantania.bdt.dto.DTOFunction;
import com.lantania.bdt.dto.DTOHotProduct;
import com.lantania.bdt.hbins.HBJSBridgeWebViewActivity;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.DTOAdBanner;
import com.lantania.bdt.result.DTOHomeNotice;
import com.lantania.bdt.result.DTOHomePlanBook;
import com.lantania.bdt.result.DTOHomeResult;
import com.lantania.bdt.result.HomeNoticeBean;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.GridSpacingItemDecoration;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.valid.Action;
import com.lantania.bdt.util.valid.LoginValid;
import com.lantania.bdt.util.valid.SingleCall;
import com.lantania.bdt.widget.NoticeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the shared click listener for the fixed header buttons registered in initListeners.
 */
public class HomeHeaderFragment extends BaseFragment implements View.OnClickListener {

    private HomeBannerFragment bannerFragment;

    private TextView titleView;

    private View hotProductContainer;

    private RecyclerView hotProductRecycler;

    /**
     * Passed to the HotProductAdapter in initView2 and refilled in place by bindHomeData before
     * notifyDataSetChanged; the hot-product click handler indexes into this same list by position.
     */
    private List<DTOHotProduct> hotProducts = new ArrayList<>();

    private List<DTOHomePlanBook> homePlanBooks = new ArrayList<>();

    private NoticeView noticeView;

    private RecyclerView zhenXuanRecycler;

    private HomeZhenXuanAdapter zhenXuanAdapter;

    private HomeAdBannerFragment adBannerFragment;

    private View adBannerContainer;

    private View noticeContainer;

    private View rankEntry;

    private RecyclerView functionRecycler;

    private GridAdapter menuAdapter;

    private OnProductClickListener clickListener;

    /**
     * Registered for the local "LoginAction" broadcast in initData and unregistered in onDestroy;
     * the null check there covers a destroy before initData ran.
     */
    private LoginReceiver loginReceiver2;

    /**
     * Ranking share link from the latest bindHomeData; when null or empty, the ranking entry is
     * hidden and the extra is left out of the ranking intent.
     */
    private String rankShareUrl;

    /**
     * Family plan-book page; while null or empty, tapping family_planbook shows a no-permission
     * toast instead of opening anything.
     */
    private String plansBookUrl;

    /**
     * Opened by the product_header_more button, not by product_compare, which starts
     * ProductCompareActivity directly.
     */
    private String productCompareUrl;

    /**
     * Opened by simple_product; null or empty gives the same no-permission toast.
     */
    private String danPinPlanBookUrl;

    public String extra;

    /**
     * Time in ms of the last accepted tap on the ranking entry; starting at 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0;

    /**
     * Both null and "" hide the entry, because TextUtils.isEmpty treats them alike.
     */
    private void setRankEntryVisible(String rankShareUrl) {
        if (TextUtils.isEmpty(rankShareUrl)) {
            rankEntry.setVisibility(View.GONE);
        } else {
            rankEntry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check comes first so getData() is never called on a missing notice; an empty list
     * also hides the whole notice row.
     */
    private void showNotice(DTOHomeNotice notice) {
        if (notice == null || notice.getData().size() == 0) {
            noticeContainer.setVisibility(View.GONE);
            return;
        }
        noticeContainer.setVisibility(View.VISIBLE);
        noticeView.setNotices(notice.getData());
    }

    /**
     * The cast requires the fragment to be hosted by a BaseActicity, whose startActivityWithAnim
     * adds the transition.
     */
    private void openActivityOf(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        ((BaseActicity) getActivity()).startActivityWithAnim(intent);
    }

    private static boolean isBrokerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Hosts compare case-insensitively; Locale.ROOT avoids locale-specific case rules changing
        // letters such as i.
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("broker.example") || host.endsWith(".broker.example");
    }

    /**
     * Opens the URL in the JS-bridge web view; the token query parameter is added or replaced only
     * for broker hosts, so other sites get the URL unchanged.
     */
    private void openWebUrl(String url) {
        Intent intent = new Intent(getActivity(), HBJSBridgeWebViewActivity.class);
        String newUrl = url;
        if (isBrokerUrl(url)) {
            newUrl = CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
        }

        intent.putExtra("url", newUrl);
        openIntentWithAnim(intent);
    }

    /**
     * A null or empty list hides the ad area; otherwise the list goes to the child ad banner
     * fragment. Both are looked up in initView2, which must run first.
     */
    public void showAdBanners(List<DTOAdBanner> banners) {
        if (banners == null || banners.size() == 0) {
            adBannerContainer.setVisibility(View.GONE);
            return;
        }
        adBannerContainer.setVisibility(View.VISIBLE);
        adBannerFragment.setBanners(banners);
    }

    /**
     * Null input is ignored, but banner and searchBar are read without checks, so a non-null
     * response must carry them. Each call overwrites the stored URLs, so a later response lacking
     * a URL turns its button into the no-permission toast.
     */
    public void bindHomeData(final DTOHomeResult d) {
        if (d == null) {
            return;
        }
        bannerFragment.setBanners(d.getBanner().getData(), d.getSearchBar().getDefaultsearch());

        titleView.setText("明星单品");

        //bindHotProduct
        hotProducts.clear();
        // The list is cleared first, so a response without hot products leaves it empty instead of
        // showing the previous ones.
        boolean hasHotProduct = d.getHotproduct() != null && d.getHotproduct().getData() != null
                && d.getHotproduct().getData().size() != 0;
        if (hasHotProduct) {
            hotProducts.addAll(d.getHotproduct().getData());
        }
        hotProductContainer.setVisibility(hasHotProduct ? View.VISIBLE : View.GONE);

        hotProductRecycler.setVisibility(hasHotProduct ? View.VISIBLE : View.GONE);
        // Notified even when the list is now empty, so the adapter drops items it showed before.
        hotProductRecycler.getAdapter().notifyDataSetChanged();

        //bind notice
        showNotice(d.getNotice());

        // Read only when a button is tapped, so handlers always use the newest response.
        rankShareUrl = d.getRankShareUrl();
        plansBookUrl = d.getPlansBookUrl();
        productCompareUrl = d.getProductCompareUrl();
        danPinPlanBookUrl = d.getDanPinPlanBookUrl();
        setRankEntryVisible(rankShareUrl);

        //bind zhenXuan
        if (d.getZhenxuandata()==null || d.getZhenxuandata().getList() == null
                || d.getZhenxuandata().getList().size() == 0) {
            // Only the title is hidden here; the adapter is not cleared, so it keeps whatever an
            // earlier bind gave it.
            findView(R.id.zhen_xuan_title).setVisibility(View.GONE);
        } else {
            findView(R.id.zhen_xuan_title).setVisibility(View.VISIBLE);
            zhenXuanAdapter.setData(d.getZhenxuandata().getList());
            // The view tag is cast to Integer and used as an index into this d's curated list,
            // which the closure captures. Each bind installs a new listener, so taps follow the
            // newest response.
            zhenXuanAdapter.setOnItemClickListener(new HomeZhenXuanAdapter.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Logged-out taps go to login but are still tracked before returning.
                    if (UserPrefs.isLoggedOut()) {
                        ((BaseActicity) getActivity()).goToLogin();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (clickListener != null) {
                        // Curated items are always reported as non-h5.
                        clickListener.onProductClick(false,
                                d.getZhenxuandata().getList().get((Integer) view.getTag()).getProductCode());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        menuAdapter.setFunctions(d.getMenus());
    }

    /**
     * While null, taps on hot or curated products by logged-in users do nothing.
     */
    public void setProductClickListener(OnProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The cast assumes hotProductRecycler still holds the HotProductAdapter set in initView2. The
     * curated adapter only gets notifyDataSetChanged, while the hot-product adapter gets
     * refreshSetting.
     */
    public void refreshAdapters() {
        zhenXuanAdapter.notifyDataSetChanged();
        HotProductAdapter adapter = (HotProductAdapter) hotProductRecycler.getAdapter();
        adapter.refreshSetting();
    }

    @Override
    protected void initData() {
        // The local manager keeps the broadcast within the app; it is paired with the unregister
        // call in onDestroy.
        IntentFilter filterLogin = new IntentFilter("LoginAction");
        loginReceiver2 = new LoginReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver2,
                filterLogin);
    }

    @Override
    protected void initListeners() {
        // All these buttons share this fragment's onClick, which switches on the view id.
        findView(R.id.company_culture).setOnClickListener(this);
        findView(R.id.company_show).setOnClickListener(this);
        findView(R.id.achievement_ranking).setOnClickListener(this);
        findView(R.id.product_compare).setOnClickListener(this);
        findView(R.id.active_center).setOnClickListener(this);
        findView(R.id.product_header_more).setOnClickListener(this);
        findView(R.id.family_planbook).setOnClickListener(this);
        findView(R.id.simple_product).setOnClickListener(this);
        findView(R.id.poster_maker).setOnClickListener(this);
        findView(R.id.my_card).setOnClickListener(this);
        findView(R.id.customer_management).setOnClickListener(this);
        findView(R.id.customer_visit).setOnClickListener(this);
        findView(R.id.job_ll).setOnClickListener(this);
        findView(R.id.clock_in_ll).setOnClickListener(this);
    }

    /**
     * Logged-out users are sent to login before the switch runs, so no branch executes for them.
     * Some branches wrap their work in a SingleCall chain with a LoginValid (request code 1001).
     * The others open their screen directly.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (UserPrefs.isLoggedOut()) {
            ((BaseActicity) getActivity()).goToLogin();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.company_show:
                // company_show and company_culture open the same screen and differ only in
                // group_type: 2 here, 3 below.
                SingleCall.getInstance().addAction(new Action() {
                    @Override
                    public void call() {
                        Intent intent = new Intent(getActivity(), HRHBActivity.class);
                        intent.putExtra("group_type", 2);
                        openIntentWithAnim(intent);
                    }
                }).addValid(new LoginValid(getActivity(), 1001, false, true)).doCall();

                break;

            case R.id.company_culture:
                SingleCall.getInstance().addAction(new Action() {
                    @Override
                    public void call() {
                        Intent intent = new Intent(getActivity(), HRHBActivity.class);
                        intent.putExtra("group_type", 3);
                        openIntentWithAnim(intent);
                    }
                }).addValid(new LoginValid(getActivity(), 1001, false, true)).doCall();

                break;

            case R.id.active_center:
                SingleCall.getInstance().addAction(new Action() {
                    @Override
                    public void call() {
                        startActivity(new Intent(getActivity(), ActivityCenterActivity.class));
                    }
                }).addValid(new LoginValid(getActivity(), 1001, false, true)).doCall();
                break;

            case R.id.achievement_ranking:
                SingleCall.getInstance().addAction(new Action() {
                    @Override
                    public void call() {
                        // Builds the same intent as the ranking entry's own listener, but without
                        // that listener's one-second tap guard.
                        Intent intent = new Intent(getActivity(), AchievementRankingActivity.class);
                        if (!TextUtils.isEmpty(rankShareUrl)) {
                            intent.putExtra("rankShareUrl", rankShareUrl);
                        }
                        openIntentWithAnim(intent);
                    }
                }).addValid(new LoginValid(getActivity(), 1001, false, true)).doCall();
                break;

            case R.id.product_compare:
                SingleCall.getInstance().addAction(new Action() {
                    @Override
                    public void call() {
                        Intent intent = new Intent(getActivity(), ProductCompareActivity.class);
                        openIntentWithAnim(intent);
                    }
                }).addValid(new LoginValid(getActivity(), 1001, false, true)).doCall();
                break;

            case R.id.family_planbook:
                Log.i("HomeHeader", "plansBookUrl-->" + plansBookUrl);
                // An empty URL means the last response gave no plan-book page, which is shown as a
                // no-permission toast.
                if (TextUtils.isEmpty(plansBookUrl)) {
                    ToastUtil.Toast(getActivity(), "暂无权限");
                } else {
                    openWebUrl(plansBookUrl);
                    MobClickUtil.OnEvent(getContext(), "third_family_planbook,");
                }

                break;

            // This button opens productCompareUrl in the JS-bridge web view, with the token added
            // only for broker hosts.
            case R.id.product_header_more:
                if (TextUtils.isEmpty(productCompareUrl)) {
                    ToastUtil.Toast(getActivity(), "暂无权限");
                } else {
                    openWebUrl(productCompareUrl);
                    MobClickUtil.OnEvent(getContext(), "third_prduct_compare");
                }

                break;

            case R.id.simple_product:
                if (TextUtils.isEmpty(danPinPlanBookUrl)) {
                    ToastUtil.Toast(getActivity(), "暂无权限");
                } else {
                    openWebUrl(danPinPlanBookUrl);
                    MobClickUtil.OnEvent(getContext(), "simple_product");
                }

                break;

            // The token is added to the card URL without the broker-host check used by openWebUrl,
            // and the page opens in plain WebViewActivity.
            case R.id.my_card:
                Intent intentCard = new Intent(getContext(), WebViewActivity.class);
                String card = CommonUtil.addOrReplaceUrlParam(UrlConfig.myCardUrl, "token", UserPrefs.getUserToken());
                intentCard.putExtra("url", card);
                openIntentWithAnim(intentCard);
                break;
            // This branch and the three after it open their screens directly, with no SingleCall
            // chain.
            case R.id.customer_management:
                Intent customerManagerIntent = new Intent(getContext(), CustomerManagerActivity.class);
                openIntentWithAnim(customerManagerIntent);
                break;
            case R.id.customer_visit:
                Intent visitIntent = new Intent(getContext(), CustomerVisitActivity.class);
                openIntentWithAnim(visitIntent);
                break;
            case R.id.job_ll:
                Intent jobIntent = new Intent(getActivity(), WebViewActivity.class);
                // The job page URL is passed without a token.
                jobIntent.putExtra("url", UrlConfig.jobUrl);
                openIntentWithAnim(jobIntent);
                break;
            case R.id.clock_in_ll:
                Intent clockInIntent = new Intent(getContext(), SignInActivity.class);
                openIntentWithAnim(clockInIntent);
                break;
            case R.id.poster_maker:
                SingleCall.getInstance().addAction(new Action() {
                    @Override
                    public void call() {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        // The token is added when the gated action runs, not when the button is
                        // tapped.
                        String url = CommonUtil.addOrReplaceUrlParam(UrlConfig.posterUrl, "token",
                                UserPrefs.getUserToken());
                        intent.putExtra("url", url);
                        openIntentWithAnim(intent);
                    }
                }).addValid(new LoginValid(getActivity(), 1001, false, true)).doCall();
                break;

            default:
                break;
        }
        // Reached after every branch, including default, so each tap by a logged-in user is
        // tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginReceiver2 != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.header_home_fragment;
    }

    @Override
    protected void initView2() {
        hotProductContainer = findView(R.id.layout1);
        titleView = (TextView) findView(R.id.title);
        // Both banners are child fragments declared in the layout, so they are found through the
        // child fragment manager, not findView.
        bannerFragment = (HomeBannerFragment) getChildFragmentManager().findFragmentById(R.id.banner_fragment);
        adBannerFragment = (HomeAdBannerFragment) getChildFragmentManager().findFragmentById(R.id.ad_banner);
        adBannerContainer = findView(R.id.ad_container);
        noticeView = (NoticeView) findView(R.id.noticeView);
        noticeContainer = findView(R.id.lNotice);
        noticeView.setNoticeClickListener(new NoticeView.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(View view, HomeNoticeBean bean, int index) {
                // The notice text is sent as the event name. A JSONException from put is only
                // printed, and the event is still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", bean.getContent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("HomePage_MessageClick", jsonObject);

                // Every notice opens the message list for category 1000; the tapped bean only
                // supplies the analytics name.
                if(UserPrefs.isLoggedOut()) {//未登陆
                    ((BaseActicity) getActivity()).goToLogin();
                }else{
                    Intent intent = new Intent(getActivity(), MsgCenterListActivity.class);
                    intent.putExtra("msgCategory", 1000);
                    openIntentWithAnim(intent);
                }
            }
        });
        rankEntry = findView(R.id.trendRankingView);

        rankEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Drops taps that come within 1000 ms of the last accepted one. For example, with
                // taps at 5000 and 5600 ms, the first is accepted and lastClickTime becomes 5000.
                // The second gives 600, which is not over 1000, so it is only tracked before
                // returning.
                long currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent(getActivity(), AchievementRankingActivity.class);
                if (!TextUtils.isEmpty(rankShareUrl)) {
                    intent.putExtra("rankShareUrl", rankShareUrl);
                }
                openIntentWithAnim(intent);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        zhenXuanRecycler = (RecyclerView) findView(R.id.recycler_view1);
        // Span count 2 here matches the 2 passed to the spacing decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        zhenXuanRecycler.setLayoutManager(gridLayoutManager);
        zhenXuanRecycler.addItemDecoration(new GridSpacingItemDecoration(2, 10, 20, false));
        zhenXuanAdapter = new HomeZhenXuanAdapter(getActivity());
        zhenXuanRecycler.setAdapter(zhenXuanAdapter);

        hotProductRecycler = (RecyclerView) findView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal scrolling for the hot-product strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotProductRecycler.setLayoutManager(layoutManager);
        HeaderFooterAdapter<DTOHotProduct> hotProductHeaderFooterAdapter = new HotProductAdapter(getActivity(),
                hotProducts);
        hotProductRecycler.setAdapter(hotProductHeaderFooterAdapter);

        // A blank header view 15dp wide and 1px tall gives the strip a leading gap before the
        // first product.
        View space = new View(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DipUtil.dip2px(15), 1);
        space.setLayoutParams(lp);
        hotProductHeaderFooterAdapter.addHeaderView(space);

        hotProductHeaderFooterAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Logged-out taps go to login and are not forwarded.
                if (UserPrefs.isLoggedOut()) {
                    ((BaseActicity) getActivity()).goToLogin();
                    return;
                }
                if (clickListener == null) {
                    return;
                }
                // Only apitype "h5" is reported as h5; any other value, including null, is
                // reported as non-h5.
                if ("h5".equals(hotProducts.get(position).apitype)) {
                    clickListener.onProductClick(true, hotProducts.get(position).productcode);
                } else {
                    clickListener.onProductClick(false, hotProducts.get(position).productcode);
                }
            }
        });

        //获取功能性的按钮
        functionRecycler = (RecyclerView) findView(R.id.function_products);

        // Five columns for the function menu.
        GridLayoutManager functionGridLayoutManager = new GridLayoutManager(getContext(), 5);
        functionRecycler.setLayoutManager(functionGridLayoutManager);

        menuAdapter = new GridAdapter(getContext());
        functionRecycler.setAdapter(menuAdapter);

        menuAdapter.setListener(new GridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, DTOFunction menu) {
                // Routes a menu tap using server fields. Items needing login send logged-out users
                // to LoginActivity, returning before analytics, so those taps are not tracked.
                // Items that do not need login run for everyone. An h5 item with an empty URL
                // opens nothing but is still tracked.
                if (menu.isNeedLogin && UserPrefs.isLoggedOut()) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    openIntentWithAnim(intent);
                    return;
                }

                if ("h5".equals(menu.optType) && !TextUtils.isEmpty(menu.url)) {
                    // Only the "baibao" key uses the JS-bridge view and can get the token, and
                    // only on broker hosts. Other h5 items open plain WebViewActivity with their
                    // URL unchanged.
                    if ("baibao".equals(menu.menukey)) {
                        Intent intent = new Intent(getContext(), HBJSBridgeWebViewActivity.class);
                        String newUrl = menu.url;
                        if (isBrokerUrl(menu.url)) {
                            newUrl = CommonUtil.addOrReplaceUrlParam(newUrl, "token", UserPrefs.getUserToken());
                        }
                        intent.putExtra("url", newUrl);
                        openIntentWithAnim(intent);
                    } else {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url", menu.url);
                        openIntentWithAnim(intent);
                    }
                } else if ("app".equals(menu.optType)) {
                    // An unmatched app key opens nothing and falls through to analytics.
                    if ("customerManagement".equals(menu.menukey)) {
                        //客户管理
                        openActivityOf(CustomerManagerActivity.class);
                    } else if ("customerVisit".equals(menu.menukey)) {
                        //客户回访
                        openActivityOf(CustomerVisitActivity.class);
                    } else if ("clockIn".equals(menu.menukey)) {
                        //签到打卡
                        Intent clockInIntent = new Intent(getContext(), SignInActivity.class);
                        openIntentWithAnim(clockInIntent);
                    } else if ("renewalReminder".equals(menu.menukey)) {
                        //续期提醒
                        openActivityOf(RenewalRemindingActivity.class);
                    } else if ("myFavorite".equals(menu.menukey)) {
                        //我的收藏
                        openActivityOf(CollectionActivity.class);
                    } else if ("myExamination".equals(menu.menukey)) {
                        //我的考试
                        openActivityOf(MyExamActivity.class);
                    } else if ("job".equals(menu.menukey)) {
                        //职位
                        openActivityOf(JobCategoryActivity.class);
                    } else if ("activityCenter".equals(menu.menukey)) {
                        //活动中心
                        openActivityOf(ActivityCenterActivity.class);
                    }
                }
                // Every tap that is not redirected to login is tracked under the menu title; a
                // JSONException is only printed.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", menu.title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("HomePage_IconClick", jsonObject);
            }
        });

    }

    /**
     * h5 is true only for hot products whose apitype is "h5"; pid is the product code.
     */
    public interface OnProductClickListener {
        public void onProductClick(boolean h5, String pid);
    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    @Override
    public void onResume() {
        // Re-renders both product adapters each time the screen returns; this relies on initView2
        // having created them.
        super.onResume();
        zhenXuanAdapter.refresh();
        HotProductAdapter adapter = (HotProductAdapter) hotProductRecycler.getAdapter();
        adapter.refreshSetting();
    }
}
