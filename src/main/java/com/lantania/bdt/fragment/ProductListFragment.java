/*
 * Shows a paged product list with two tabs and four drop-down filters, and loads both the filter
 * options and the products from the server. initView2 wires the views and starts loadConditions.
 * When exactly four first-level condition groups arrive, they fill the four filter adapters and
 * trigger the first loadProducts(0). Tapping a filter header opens the shared panel for that
 * filter, and confirm copies every adapter's checked codes into searchParams and hands them to
 * applyConditions, which restarts paging from page 0. Switching tabs clears every filter and
 * reloads, and typeAActive, filterIndex, pageIndex and the condition map are shared by all these
 * paths.
 */
package com.lantania.bdt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.SearchActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.adapter.ConditionGridAdapter;
import com.lantania.bdt.adapter.ConditionGroupAdapter;
import com.lantania.bdt.adapter.ProductListAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOProductCenter;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.InsureProductTipRequest;
import com.lantania.bdt.request.ProductQueryRequest;
import com.lantania.bdt.request.QueryProductListRequest;
import com.lantania.bdt.result.ResultPrdWarning;
import com.lantania.bdt.result.ResultProduct;
import com.lantania.bdt.result.ResultProductCondition;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.tabwidget.ProductTabItem;
import com.lantania.bdt.widget.tabwidget.TabGroup;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for every filter, search and icon view and as the TabGroup's selection
 * listener, so the id switch in onClick and the index checks in onTabSelected depend on the ids
 * and tab order set up in initView2.
 */
public class ProductListFragment extends BaseFragment implements
        View.OnClickListener, TabGroup.OnTabSelectListener {
    /**
     * Section numbers: 0 age, 1 company, 2 product type, 3 area. hideFilterPanel resets this to
     * -1, and reset and confirm act only on the section it names.
     */
    private int filterIndex = -1;//展开筛选条件的索引，-1表示未展开

    /**
     * This is the same list instance handed to ProductListAdapter in initView2. loadProducts
     * clears it and appends to it in place, then notifies the adapter; assigning a new list here
     * would leave the adapter showing the old one.
     */
    private List<DTOProductCenter> products = new ArrayList<>();
    /**
     * Next page to request on load-more. A successful page 0 sets it to 1, and each non-empty
     * later page adds one. Example: a refresh gives 1, a load-more of page 1 that returns rows
     * makes it 2, and an empty page 2 leaves it at 2 and marks the list as having no more.
     */
    public int pageIndex = 0;//列表分页
    private TextView confirmText, resetText;
    private ImageView emptyIcon, modeIconLeft, modeIconRight;
    private LinearLayout backTopView, tipLayout, searchLayout;
    private RelativeLayout contentLayout;
    private TextView tipText, emptyText;
    private RelativeLayout headerLayout;
    private View emptyView;
    private TextView areaText, typeText, ageText, companyText;
    private ImageView areaArrow, typeArrow, ageArrow, companyArrow;
    private TabGroup tabGroup;
    private RecyclerView typeList;
    private GridView areaGrid, ageGrid, companyGrid;
    private ProductListAdapter productAdapter;
    private XRecyclerView productList;
    private ConditionGroupAdapter typeAdapter;
    private ConditionGridAdapter areaAdapter, ageAdapter, companyAdapter;

    /**
     * applyConditions stores the very map passed in, and the confirm button passes searchParams.
     * After the first confirm both fields name one map, so clearFilters empties both.
     */
    private Map<String, List<String>> selectedConditions;//选中的筛选条件map
    /**
     * Stays true once applyConditions has run. loadProducts sends conditions only when this is
     * true and the map has entries.
     */
    private boolean conditionsApplied = false;//是否已应用筛选条件

    /**
     * Selects productType "A" (true) or "B" (false) for list and search requests. It starts true,
     * matching initialMode 0.
     */
    private boolean typeAActive = true;//当前是否为保代帮直投tab
    /**
     * Set only when the condition request returns exactly four groups. Confirm and tab changes
     * skip the condition fields below while it is false, because those fields would still be null.
     */
    private boolean conditionsLoaded = false;
    private View filterMask;
    private ViewGroup filterPanel;
    private View errorView;

    private AppBarLayout appBar;//顶部
    /**
     * loadConditions picks these by position in the server list: index 0 area, 1 company, 2
     * product type, 3 age. Their keys name the entries of searchParams, and their values fill the
     * adapters.
     */
    private ResultProductCondition.FirstLevelCondition areaCondition, typeCondition, ageCondition, companyCondition;

    /**
     * Reused across confirms. Each confirm overwrites the same four keys with fresh code lists
     * instead of building a new map.
     */
    Map<String, List<String>> searchParams = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fm_product;
    }

    @Override
    protected void initData() {

    }

    /**
     * Index of the tab selected at startup. Index 0 is the first tab added, which matches
     * typeAActive starting as true.
     */
    private final int initialMode = 0;//默认选中的tab索引

    @Override
    protected boolean isLoginReceiverEnabled() {
        return true;
    }

    @Override
    protected void initView2() {
        ((RelativeLayout) findView(R.id.layout)).setPadding(0, ViewUtil.getStatusBarHeight(), 0, 0);

        backTopView = (LinearLayout) findView(R.id.top);
        tipText = (TextView) findView(R.id.base_tv);
        tipLayout = (LinearLayout) findView(R.id.tip);
        headerLayout = (RelativeLayout) findView(R.id.header);

        appBar = (AppBarLayout) findView(R.id.appbar);
        // Shows the back-to-top bar once the app bar has scrolled by at least the header's height
        // and hides it below that. The visibility checks make the slide-in animation run only on
        // the change from GONE to VISIBLE, not on every offset callback. Example: with a 300 px
        // header, an offset of -320 shows the bar and an offset of -120 hides it.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //AppBarLayout当前的偏移量
                int offset = Math.abs(verticalOffset);
                if (Math.abs(offset) < headerLayout.getHeight()) {
                    if (backTopView.getVisibility() == View.VISIBLE) {
                        backTopView.setVisibility(View.GONE);
                    }
                } else {
                    if (backTopView.getVisibility() == View.GONE) {
                        backTopView.setVisibility(View.VISIBLE);
                        backTopView.startAnimation(
                                AnimationUtils.loadAnimation(
                                        getContext(), R.anim.anim_back_top_in));
                    }
                }
            }
        });
        tabGroup = (TabGroup) findView(R.id.saleps_tab);
        // The order of addTab sets the indices onTabSelected receives: the first tab is index 0
        // (type A) and the second is index 1 (type B).
        ProductTabItem item = new ProductTabItem(
                getContext()).setTitle("保代帮直投");
        ProductTabItem item1 = new ProductTabItem(
                getContext()).setTitle("线下投保");
        tabGroup.addTab(item);
        tabGroup.addTab(item1);
        tabGroup.setOnTabSelectListener(this);
        filterMask = findView(R.id.bg);
        filterPanel = (ViewGroup) findView(R.id.content);
        areaText = (TextView) findView(R.id.area);
        areaArrow = (ImageView) findView(R.id.area_arrow);
        typeText = (TextView) findView(R.id.product_type);
        typeArrow = (ImageView) findView(R.id.product_type_arrow);
        ageText = (TextView) findView(R.id.age);
        ageArrow = (ImageView) findView(R.id.age_arrow);
        companyText = (TextView) findView(R.id.company);
        companyArrow = (ImageView) findView(R.id.company_arrow);

        typeList = (RecyclerView) findView(R.id.product_text);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        typeList.setLayoutManager(layoutManager);

        areaGrid = (GridView) findView(R.id.areas);
        ageGrid = (GridView) findView(R.id.ages);
        companyGrid = (GridView) findView(R.id.companies);
        resetText = (TextView) findView(R.id.reset);
        confirmText = (TextView) findView(R.id.confirm);
        contentLayout = (RelativeLayout) findView(R.id.data_layout);
        errorView = findView(R.id.error_view);
        // The type adapter is handed the confirm button, unlike the three grid adapters.
        typeAdapter = new ConditionGroupAdapter(getContext(), confirmText);
        typeList.setAdapter(typeAdapter);
        areaAdapter = new ConditionGridAdapter(getActivity());
        areaGrid.setAdapter(areaAdapter);
        // 选择地区后直接确认
        areaAdapter.setSelectListener(new ConditionGridAdapter.ConditionSelectListener() {
            @Override
            public void onSelected(String baseText, String otherText) {
                confirmText.performClick();
            }
        });
        ageAdapter = new ConditionGridAdapter(getActivity());
        ageGrid.setAdapter(ageAdapter);
        companyAdapter = new ConditionGridAdapter(getActivity());
        companyGrid.setAdapter(companyAdapter);
        modeIconLeft = (ImageView) findView(R.id.modeEye);
        modeIconRight = (ImageView) findView(R.id.empty_icon_right);
        // Both mode icons show the stored fee switch, with one image when it is on and another
        // when it is off. onClick flips the switch, and onHiddenChanged resyncs these images.
        if (UserPrefs.isFeeSwitch()) {
            modeIconLeft.setImageResource(R.drawable.fee_eye);
            modeIconRight.setImageResource(R.drawable.fee_eye);
        } else {
            modeIconLeft.setImageResource(R.drawable.note_icon_2);
            modeIconRight.setImageResource(R.drawable.note_icon_2);
        }
        searchLayout = (LinearLayout) findView(R.id.search_layout);

        // The first product load is triggered from this request's success path, after the four
        // condition groups are in place.
        loadConditions();

        emptyView = findView(R.id.empty_view);
        emptyText = (TextView) findView(R.id.empty_text);
        emptyIcon = (ImageView) findView(R.id.empty_icon);
        // Tapping the empty or network-error placeholder retries page 0 with the current tab and
        // the applied filters.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                loadProducts(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        productList = (XRecyclerView) findView(R.id.list);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(RecyclerView.VERTICAL);
        productList.setLayoutManager(linearLayout);
        // The adapter shares the products list, so loadProducts only needs notifyDataSetChanged
        // after changing it.
        productAdapter = new ProductListAdapter(getActivity(), products);
        productList.setAdapter(productAdapter);
        productList.addHeaderView(ViewUtil.getDefaultHeaderView());
        productList.setFootViewText(getString(R.string.refresh_loading), getString(R.string.refresh_last_update_time));
        productList.setLoadingMoreEnabled(true);// 设置上拉加载是否可用
        productList.setNestedScrollingEnabled(true);
        // Pull-to-refresh always requests page 0, which replaces the list. Load-more requests
        // pageIndex, which appends to it.
        productList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadProducts(pageIndex);
            }

            @Override
            public void onRefresh() {
                loadProducts(0);
            }
        });
        productList.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    // Nested scrolling is turned on when the first visible position is 2 and off
                    // from position 3 onward. At positions 0 and 1 the method returns without
                    // changing the setting.
                    @Override
                    public void onScrolled(RecyclerView recy, int dx, int dy) {
                        //优化嵌套内部滑动事件
                        int first =
                                ((LinearLayoutManager) recy.getLayoutManager()).findFirstVisibleItemPosition();
                        if (first <= 1) {
                            return;
                        }
                        if (first >= 3) {
                            recy.setNestedScrollingEnabled(false);
                        } else {
                            recy.setNestedScrollingEnabled(true);
                        }
                        super.onScrolled(recy, dx, dy);
                    }
                }
        );

        // If TabGroup reports this selection to onTabSelected, that method returns at once because
        // typeAActive already starts true, so no reload starts here.
        tabGroup.selectTab(initialMode, false);

        AnalysisUtil.addEvent("ListPageView");
    }

    @Override
    protected void onLoginSuccess() {
        modeIconLeft.setVisibility(View.INVISIBLE);
        modeIconRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLogout() {
        if ("true".equals(UserPrefs.getShowEye())) {
            modeIconLeft.setVisibility(View.VISIBLE);
            modeIconRight.setVisibility(View.VISIBLE);
        }
        loadProducts(0);
    }

    @Override
    protected void initListeners() {
        filterMask.setOnClickListener(this);
        resetText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        errorView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        modeIconLeft.setOnClickListener(this);
        modeIconRight.setOnClickListener(this);
        findView(R.id.product_type_layout).setOnClickListener(this);
        findView(R.id.age_layout).setOnClickListener(this);
        findView(R.id.company_layout).setOnClickListener(this);
        findView(R.id.search_text).setOnClickListener(this);
        findView(R.id.chat).setOnClickListener(this);
        findView(R.id.area_layout).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 323 reloads page 0; all other results go only
        // to the base class.
        if (requestCode == 323 && resultCode == Activity.RESULT_OK) {
            loadProducts(0);
        }
    }

    /**
     * Dispatches by view id. Every path, including ids with no case, ends after the switch by
     * reporting the click to the Sensors Data helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            // Either mode icon flips the fee switch preference and swaps both icons together, then
            // refreshes the adapter's agent fee display.
            case R.id.modeEye:
            case R.id.empty_icon_right:
                if (UserPrefs.isFeeSwitch()) {
                    modeIconRight.setImageResource(R.drawable.note_icon_2);
                    modeIconLeft.setImageResource(R.drawable.note_icon_2);
                    UserPrefs.setFeeSwitch(false);
                } else {
                    modeIconRight.setImageResource(R.drawable.fee_eye);
                    modeIconLeft.setImageResource(R.drawable.fee_eye);
                    UserPrefs.setFeeSwitch(true);
                }
                refreshAdapter();
                break;
            case R.id.search_text:// 文字点击事件
            case R.id.search_layout:
                // A logged-out user goes to login instead. Otherwise the search screen opens with
                // search type 0 and the current tab's product type, A or B.
                if (UserPrefs.isLoggedOut()) {
                    ((BaseActicity) getActivity()).goToLogin();
                } else {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("searchType", 0);
                    intent.putExtra("productType", typeAActive ? "A" : "B");
                    openIntentWithAnim(intent);
                }
                break;
            // Clears only the open section, both its selection and its header label. Nothing is
            // reloaded until confirm.
            case R.id.reset:// 重置条件
                if (filterIndex == 3) {
                    areaAdapter.clearSelection();
                    areaText.setText("销售地区");
                } else if (filterIndex == 2) {
                    typeAdapter.clearSelection();
                    typeText.setText("全部险种");
                } else if (filterIndex == 0) {
                    ageAdapter.clearSelection();
                    ageText.setText("全部年龄");
                } else if (filterIndex == 1) {
                    companyAdapter.clearSelection();
                    companyText.setText("保险公司");
                }
                break;
            // Labels the open section's header from its adapter's summary, falling back to the
            // default label when the summary is empty.
            case R.id.confirm:// 确定按钮
                if (filterIndex == 3) {
                    if (TextUtils.isEmpty(areaAdapter.getSelectedSummary())) {
                        typeText.setText("销售地区");
                    } else {
                        typeText.setText(areaAdapter.getSelectedSummary());
                    }

                }
                if (filterIndex == 2) {
                    if (TextUtils.isEmpty(typeAdapter.getSelectedNamesSummary())) {
                        typeText.setText("全部险种");
                    } else {
                        typeText.setText(typeAdapter.getSelectedNamesSummary());
                    }
                }
                if (filterIndex == 0) {
                    if (TextUtils.isEmpty(ageAdapter.getSelectedSummary())) {
                        ageText.setText("全部年龄");
                    } else {
                        ageText.setText(ageAdapter.getSelectedSummary());
                    }

                }
                if (filterIndex == 1) {

                    if (TextUtils.isEmpty(companyAdapter.getSelectedSummary())) {
                        companyText.setText("保险公司");
                    } else {
                        companyText.setText(companyAdapter.getSelectedSummary());
                    }

                }

                // Sends all four filters, not just the open one: each condition key maps to that
                // adapter's checked codes. Example: two chosen areas and nothing else chosen give
                // a map of four keys, where the area key holds two codes and the other three hold
                // empty lists. Skipped when conditions never loaded.
                if (conditionsLoaded) {
                    searchParams.put(areaCondition.key, areaAdapter.getCheckedCodes());
                    searchParams.put(ageCondition.key, ageAdapter.getCheckedCodes());
                    searchParams.put(typeCondition.key, typeAdapter.getSelectedCodes());
                    searchParams.put(companyCondition.key, companyAdapter.getCheckedCodes());
                    applyConditions(searchParams);
                }
                // Clicking the mask runs the R.id.bg case, which closes the panel and greys every
                // header.
                filterMask.performClick();
                break;
            case R.id.chat:
                // Opens the chat page in WebViewActivity, passing its address as the "url" extra.
                Intent intent2 = new Intent(getContext(), WebViewActivity.class);
                intent2.putExtra("url", "https://YOUR_TENANT_ID.kefu.easemob.com/webim/im.html?configId=YOUR_CONFIG_ID");
                startActivity(intent2);
                break;
            // Each header works as a toggle. Tapping the open section closes it. Tapping another
            // section makes it the open one, shows only its list or grid, and turns its header red
            // with an up arrow while the other three turn grey.
            case R.id.product_type_layout:
                if (filterIndex == 2) {
                    hideFilterPanel();
                    typeText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    typeArrow.setImageResource(R.drawable.gray_arrow_down);
                } else {
                    filterIndex = 2;
                    typeList.setVisibility(View.VISIBLE);
                    typeAdapter.notifyDataSetChanged();
                    ageGrid.setVisibility(View.GONE);
                    companyGrid.setVisibility(View.GONE);
                    areaGrid.setVisibility(View.GONE);
                    showFilterPanel();
                    typeText.setTextColor(getResources().getColor(R.color.productTextColorRed));
                    typeArrow.setImageResource(R.drawable.red_arrow_up);
                    areaText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    areaArrow.setImageResource(R.drawable.gray_arrow_down);
                    ageText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    ageArrow.setImageResource(R.drawable.gray_arrow_down);
                    companyText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    companyArrow.setImageResource(R.drawable.gray_arrow_down);
                }
                break;
            case R.id.age_layout:
                if (filterIndex == 0) {
                    hideFilterPanel();
                    ageText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    ageArrow.setImageResource(R.drawable.gray_arrow_down);
                } else {
                    filterIndex = 0;
                    typeList.setVisibility(View.GONE);
                    ageGrid.setVisibility(View.VISIBLE);
                    // The age and company sections call enableSelection before redrawing; the area
                    // and type sections only redraw.
                    ageAdapter.enableSelection();
                    ageAdapter.notifyDataSetChanged();
                    companyGrid.setVisibility(View.GONE);
                    areaGrid.setVisibility(View.GONE);
                    showFilterPanel();
                    typeText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    typeArrow.setImageResource(R.drawable.gray_arrow_down);
                    areaText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    areaArrow.setImageResource(R.drawable.gray_arrow_down);
                    ageText.setTextColor(getResources().getColor(R.color.productTextColorRed));
                    ageArrow.setImageResource(R.drawable.red_arrow_up);
                    companyText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    companyArrow.setImageResource(R.drawable.gray_arrow_down);
                }
                break;
            case R.id.area_layout:
                if (filterIndex == 3) {
                    hideFilterPanel();
                    areaText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    areaArrow.setImageResource(R.drawable.gray_arrow_down);
                } else {
                    filterIndex = 3;
                    areaGrid.setVisibility(View.VISIBLE);
                    areaAdapter.notifyDataSetChanged();
                    ageGrid.setVisibility(View.GONE);
                    companyGrid.setVisibility(View.GONE);
                    typeList.setVisibility(View.GONE);
                    showFilterPanel();

                    areaText.setTextColor(getResources().getColor(R.color.productTextColorRed));
                    areaArrow.setImageResource(R.drawable.red_arrow_up);
                    typeText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    typeArrow.setImageResource(R.drawable.gray_arrow_down);
                    ageText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    ageArrow.setImageResource(R.drawable.gray_arrow_down);
                    companyText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    companyArrow.setImageResource(R.drawable.gray_arrow_down);
                }
                break;
            case R.id.company_layout:
                if (filterIndex == 1) {
                    hideFilterPanel();
                    companyArrow.setImageResource(R.drawable.gray_arrow_down);
                    companyText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                } else {
                    filterIndex = 1;
                    companyGrid.setVisibility(View.VISIBLE);
                    areaGrid.setVisibility(View.GONE);
                    ageGrid.setVisibility(View.GONE);
                    companyAdapter.enableSelection();
                    companyAdapter.notifyDataSetChanged();
                    typeList.setVisibility(View.GONE);
                    showFilterPanel();
                    typeText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    typeArrow.setImageResource(R.drawable.gray_arrow_down);
                    areaText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    areaArrow.setImageResource(R.drawable.gray_arrow_down);
                    ageText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                    ageArrow.setImageResource(R.drawable.gray_arrow_down);
                    companyText.setTextColor(getResources().getColor(R.color.productTextColorRed));
                    companyArrow.setImageResource(R.drawable.red_arrow_up);
                }
                break;
            // A tap on the mask closes the panel and sets every arrow to grey. hideFilterPanel
            // also relabels all four headers from their adapters.
            case R.id.bg:
                hideFilterPanel();
                areaText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                areaText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                ageText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                companyText.setTextColor(getResources().getColor(R.color.productTextColorGray));
                areaArrow.setImageResource(R.drawable.gray_arrow_down);
                typeArrow.setImageResource(R.drawable.gray_arrow_down);
                ageArrow.setImageResource(R.drawable.gray_arrow_down);
                companyArrow.setImageResource(R.drawable.gray_arrow_down);
                break;
            // The error view retries the condition request, which reloads page 0 on success.
            case R.id.error_view:
                loadConditions();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadProductTip();
        if (!UserPrefs.isLoggedOut() && "true".equals(UserPrefs.getShowEye())) {
            modeIconLeft.setVisibility(View.VISIBLE);
            modeIconRight.setVisibility(View.VISIBLE);
        } else {
            modeIconLeft.setVisibility(View.GONE);
            modeIconRight.setVisibility(View.GONE);
        }
        productAdapter.refreshAgentFeeVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!TextUtils.isEmpty(UserPrefs.getProductPhone()) &&
                    !UserPrefs.getProductPhone().equals(UserPrefs.getUserPhone())) {
                loadConditions();
            }
            loadProductTip();
        }

        if (!UserPrefs.isLoggedOut() && "true".equals(UserPrefs.getShowEye())) {
            modeIconLeft.setVisibility(View.VISIBLE);
        } else {
            modeIconLeft.setVisibility(View.GONE);
        }

        if (UserPrefs.isFeeSwitch()) {
            modeIconLeft.setImageResource(R.drawable.fee_eye);
            modeIconRight.setImageResource(R.drawable.fee_eye);
        } else {
            modeIconLeft.setImageResource(R.drawable.note_icon_2);
            modeIconRight.setImageResource(R.drawable.note_icon_2);
        }
        refreshAdapter();
    }

    /**
     * The single place where fee-switch changes reach the list's agent fee display.
     */
    private void refreshAdapter() {
        productAdapter.refreshAgentFeeVisibility();
    }

    private void loadProductTip() {
        // Shows the tip bar only when the response carries a non-empty productTip. Null data or an
        // empty tip hides the bar, and a failure leaves it as it was.
        HttpRequests.sendRequest(new InsureProductTipRequest(),
                ResultPrdWarning.class,
                new HttpTask.Callback<ResultPrdWarning>() {
                    @Override
                    public void OnSuccess(ResultPrdWarning result) {
                        if (result.data == null || TextUtils.isEmpty(result.data.productTip)) {
                            tipLayout.setVisibility(View.GONE);
                        } else {
                            tipLayout.setVisibility(View.VISIBLE);
                            tipText.setText(result.data.productTip);
                        }
                    }

                    @Override
                    public void OnFailed(ResultPrdWarning result) {
                    }
                }
        );
    }

    /**
     * Shows the mask and slides the panel in. The product type and area sections (2 and 3) hide
     * the top confirm bar and use 10 dp of bottom padding; age and company show it and use 43 dp.
     * filterIndex must be set before this call, as every header case does.
     */
    private void showFilterPanel() {
        filterMask.setVisibility(View.VISIBLE);
        Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.product_filter_in);
        filterPanel.requestLayout();
        filterPanel.startAnimation(ani);
        filterPanel.setVisibility(View.VISIBLE);
        if (filterIndex == 2 || filterIndex == 3) {
            findView(R.id.top_confirm).setVisibility(View.GONE);
            findView(R.id.hh).setPadding(0, 0, 0, DipUtil.dip2px(10));
        } else {
            findView(R.id.top_confirm).setVisibility(View.VISIBLE);
            findView(R.id.hh).setPadding(0, 0, 0, DipUtil.dip2px(43));
        }
    }

    private void hideFilterPanel() {
        // Closing always resets filterIndex, so reset and confirm do nothing section-specific
        // until a header is opened again.
        filterIndex = -1;
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.product_filter_out);
        filterPanel.startAnimation(anim);
        filterPanel.setVisibility(View.GONE);
        filterMask.setVisibility(View.GONE);

        // All four header labels are rebuilt from their adapters. A selection that was made but
        // not confirmed therefore still shows in its label after the panel closes.
        if (TextUtils.isEmpty(areaAdapter.getSelectedSummary())) {
            areaText.setText("销售地区");
        } else {
            areaText.setText(areaAdapter.getSelectedSummary());
        }

        if (TextUtils.isEmpty(ageAdapter.getSelectedSummary())) {
            ageText.setText("全部年龄");
        } else {
            ageText.setText(ageAdapter.getSelectedSummary());
        }

        if (TextUtils.isEmpty(companyAdapter.getSelectedSummary())) {
            companyText.setText("保险公司");
        } else {
            companyText.setText(companyAdapter.getSelectedSummary());
        }

        if (TextUtils.isEmpty(typeAdapter.getSelectedNamesSummary())) {
            typeText.setText("全部险种");
        } else {
            typeText.setText(typeAdapter.getSelectedNamesSummary());
        }
    }

    /**
     * Clears the applied condition map in place, which also empties searchParams once they are the
     * same map. It then resets all labels and all four adapter selections. conditionsApplied keeps
     * its value, so loadProducts stops sending conditions only because the map is now empty.
     */
    private void clearFilters() {
        if (selectedConditions != null) {
            selectedConditions.clear();
        }
        ageText.setText("全部年龄");
        companyText.setText("保险公司");
        typeText.setText("全部险种");
        areaText.setText("销售地区");
        typeAdapter.clearSelection();

        ageAdapter.clearSelection();
        companyAdapter.clearSelection();
        areaAdapter.clearSelection();
    }

    @Override
    public void onTabSelected(int index) {
        // A tap on the tab that is already active returns before anything is cleared. Tab 0 shows
        // the product type and age headers; tab 1 hides them and logs an analytics event.
        if (0 == index) {
            if (typeAActive) {
                return;
            }
            typeAActive = true;
            areaText.setText("销售地区");
            ageText.setText("全部年龄");
            companyText.setText("保险公司");
            typeText.setText("全部险种");
            findView(R.id.product_type_layout).setVisibility(View.VISIBLE);
            findView(R.id.age_layout).setVisibility(View.VISIBLE);
        } else if (1 == index) {
            if (!typeAActive) {
                return;
            }
            MobClickUtil.OnEvent(getContext(), "underline_product_click_nums");
            typeAActive = false;
            areaText.setText("销售地区");
            ageText.setText("全部年龄");
            companyText.setText("保险公司");
            typeText.setText("全部险种");
            findView(R.id.product_type_layout).setVisibility(View.GONE);
            findView(R.id.age_layout).setVisibility(View.GONE);


        }
        // Filters are cleared only on a real tab change; a reselect of the active tab returns
        // early above.
        clearFilters();
        // Passing the stored groups in again resets each adapter's option list, with area given
        // true and age and company given false, as in loadConditions. Without loaded conditions
        // the list is not reloaded.
        if (conditionsLoaded) {
            typeAdapter.setConditions(typeCondition.value);
            areaAdapter.setConditions(areaCondition.value, true);
            ageAdapter.setConditions(ageCondition.value, false);
            companyAdapter.setConditions(companyCondition.value, false);
            loadProducts(0);
        }
        // Closing the panel and greying every header leaves no section open after the switch.
        hideFilterPanel();
        typeText.setTextColor(getResources().getColor(R.color.productTextColorGray));
        typeArrow.setImageResource(R.drawable.gray_arrow_down);
        ageText.setTextColor(getResources().getColor(R.color.productTextColorGray));
        ageArrow.setImageResource(R.drawable.gray_arrow_down);
        companyText.setTextColor(getResources().getColor(R.color.productTextColorGray));
        companyArrow.setImageResource(R.drawable.gray_arrow_down);
        areaText.setTextColor(getResources().getColor(R.color.productTextColorGray));
        areaArrow.setImageResource(R.drawable.gray_arrow_down);
    }

    public void loadProducts(int page) {
        // Builds a request with the active tab's product type and the page number as a string.
        QueryProductListRequest request = new QueryProductListRequest();
        if (typeAActive) {
            request.productType = "A";
        } else {
            request.productType = "B";
        }
        request.page = String.valueOf(page);
        // Conditions are attached only after a confirm and only when the map has entries. Each key
        // becomes one QueryCondition carrying that key's code list, so a key with an empty list is
        // still sent.
        if (selectedConditions != null && selectedConditions.size() > 0 && conditionsApplied) {
            List<QueryProductListRequest.QueryCondition> conditionList = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : selectedConditions.entrySet()) {
                String key = entry.getKey();
                List<String> values = entry.getValue();
                QueryProductListRequest.QueryCondition condition = new QueryProductListRequest.QueryCondition();
                condition.key = key;
                condition.values = values;
                conditionList.add(condition);
            }
            request.conditions = conditionList;
        }

        // The progress dialog appears for first-page loads only; load-more uses the list's own
        // footer.
        if (page == 0) {
            showProgress("努力加载中...");
        }

        HttpRequests.sendRequest(request, ResultProduct.class, new HttpTask.Callback<ResultProduct>() {
            @Override
            public void OnFailed(ResultProduct result) {
                dismissProgress();
                productList.refreshComplete();
                productList.loadMoreComplete();
                ToastUtil.Toast(getActivity(), result.msg);
                if (products.size() == 0) {
                    emptyIcon.setVisibility(View.VISIBLE);
                    emptyText.setText("网络超时，刷新试试~");
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnSuccess(ResultProduct result) {
                dismissProgress();
                if (result.data != null) {
                    if (page == 0) {
                        products.clear();
                        pageIndex = 1;
                        productList.refreshComplete();
                    } else {
                        if (result.data.size() == 0) {
                            productList.setNoMore(true);
                        } else {
                            pageIndex++;
                            productList.loadMoreComplete();
                        }
                    }
                    products.addAll(result.data);
                    // The adapter's agent mode is set from the active tab on every load.
                    productAdapter.setAgentMode(typeAActive);
                    productAdapter.notifyDataSetChanged();

                    emptyView.setVisibility(View.GONE);
                    // Only an empty first page shows the no-data placeholder and hides the list.
                    // An empty later page leaves the existing rows visible.
                    if (page == 0 && result.data.size() == 0) {
                        emptyText.setText("没有数据～");
                        emptyIcon.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        productList.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        productList.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Keeps the given map by reference, marks filters as applied, empties the adapter's rows and
     * restarts paging from page 0.
     */
    public void applyConditions(Map<String, List<String>> conditions) {
        this.selectedConditions = conditions;
        conditionsApplied = true;
        productAdapter.clearProducts();
        pageIndex = 0;
        loadProducts(0);
    }

    /**
     * Fetches the four filter groups. On success, any count other than four leaves
     * conditionsLoaded and the adapters unchanged but still shows the content. On failure, the
     * content and filter bar are hidden and the error view is shown, and tapping it retries.
     */
    private void loadConditions() {
        //记录加载条件时的用户手机号，用户切换后需重新加载
        UserPrefs.setProductPhone(UserPrefs.getUserPhone());
        HttpRequests.sendRequest(new ProductQueryRequest(), ResultProductCondition.class, new HttpTask.Callback<ResultProductCondition>() {
            @Override
            public void OnFailed(ResultProductCondition result) {
                ToastUtil.Toast(getContext(), result.msg);
                errorView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                findView(R.id.filter_layout).setVisibility(View.GONE);
            }

            @Override
            public void OnSuccess(ResultProductCondition result) {
                if (result != null) {
                    List<ResultProductCondition.FirstLevelCondition> bdtQueryCond = result.data.bdtQueryCond;
                    // Group positions differ from filterIndex numbering: group 3 is age, while
                    // filterIndex 3 is area.
                    if (bdtQueryCond != null && bdtQueryCond.size() == 4) {
                        conditionsLoaded = true;
                        areaCondition = result.data.bdtQueryCond.get(0);
                        typeCondition = result.data.bdtQueryCond.get(2);
                        ageCondition = result.data.bdtQueryCond.get(3);
                        companyCondition = result.data.bdtQueryCond.get(1);
                        // A missing or empty area group hides the area header.
                        if (areaCondition == null || areaCondition.value == null || areaCondition.value.size() == 0) {
                            findView(R.id.area_layout).setVisibility(View.GONE);
                        }
                        areaAdapter.setConditions(areaCondition.value, true);
                        typeAdapter.setConditions(typeCondition.value);
                        ageAdapter.setConditions(ageCondition.value, false);
                        companyAdapter.setConditions(companyCondition.value, false);
                        // The product list is loaded after all four adapters have their new
                        // options.
                        loadProducts(0);
                    }
                }
                errorView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                findView(R.id.filter_layout).setVisibility(View.VISIBLE);
            }
        });
    }

}
