/*
 * Shows a paged list of plan books that can be filtered by a category menu and a keyword. Every
 * reload goes through loadProspectus with a page number. Page 0 clears the list and resets the
 * paging, while any other page appends and advances pageIndex in updateList. Pull to refresh, menu
 * selection, clearing the search box and the search button all reload page 0, and load more
 * requests pageIndex. A keyboard listener toggles the search cursor and collapses the menu when
 * the keyboard opens.
 */
package com.lantania.bdt.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.ProspectusAdapter2;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.PlanBookRiskListRequest;
import com.lantania.bdt.result.ResultProspectus;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.DividerDecoration;
import com.lantania.bdt.widget.InsuranceView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: This is ProspectusActivity. </p>
 * <p>计划书页面</p>
 */
public class ProspectusActivity extends BaseActicity implements View.OnClickListener {

    private EditText searchEdit;
    private XRecyclerView recyclerView;
    private List<ResultProspectus.DataBean> prospectusList = new ArrayList<>();
    private ProspectusAdapter2 adapter;
    /**
     * Sent as the request's company code; it comes from the menu's categoryCode.
     */
    private String filterType = "";//过滤类型
    /**
     * Sent as the request's group code; it comes from the menu's groupCode.
     */
    private String filterValue = "";//过滤列表的值
    private String keyword = "";
    /**
     * The next page that load more will request. After the initial page-0 load it is 1, and each
     * successful append raises it by one.
     */
    private int pageIndex = 1;
    private InsuranceView insuranceView;
    private View searchButton;
    private View emptyView;
    private InputMethodManager inputMethodManager;

    /**
     * 加载计划书
     *
     * @param pageNo 需要加载的页码
     */
    private void loadProspectus(final int pageNo) {
        PlanBookRiskListRequest request = new PlanBookRiskListRequest();
        // The request always carries the page number passed in, and the same number decides in
        // updateList whether the list is reset or appended to.
        request.pageNumber = pageNo;
        request.groupCode = filterValue;
        request.companyCode = filterType;
        request.keywords = keyword;
        HttpRequests.sendRequest(request, ResultProspectus.class, new HttpTask.Callback<ResultProspectus>() {
            @Override
            public void OnSuccess(ResultProspectus result) {
                updateList(result.getData(), pageNo);
                dismissLoading();
                emptyView.setVisibility(android.view.View.GONE);
            }

            @Override
            public void OnFailed(ResultProspectus result) {
                ToastUtil.Toast(getApplication(), result.msg);
                dismissLoading();
                // Both refresh and load more are completed, because it is not known here which one
                // started the request. The empty hint appears only when nothing at all has been
                // loaded.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (prospectusList.size() == 0) {
                    emptyView.setVisibility(android.view.View.VISIBLE);
                }
            }
        });
    }

    /**
     * 更新已经加载的计划书数据
     *
     * @param list   新加载的数据
     * @param offset 偏移量
     */
    private void updateList(List<ResultProspectus.DataBean> list, int offset) {
        // For example, the initial loadProspectus(0) clears the list and sets pageIndex to 1. A
        // following load more requests page 1 and, on success, appends the items and sets
        // pageIndex to 2. An empty appended page turns off further loading with setNoMore.
        if (offset == 0) {//如果是初始化页面
            prospectusList.clear();
            pageIndex = 1;
            recyclerView.refreshComplete();
        } else {
            pageIndex += 1;
            recyclerView.loadMoreComplete();
            if (list.size() == 0) {
                recyclerView.setNoMore(true);
            }
        }
        prospectusList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return 2131492990;
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        // Relies on initView having already assigned recyclerView. The adapter is given
        // prospectusList itself, so updateList changes it in place and only needs
        // notifyDataSetChanged.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //设置RecyclerView的分割线
        DividerDecoration dividerDecoration = new DividerDecoration(this, 1);
        dividerDecoration.setDividerStyle(DipUtil.dip2px(10), Color.parseColor("#F7F7FB"), 0, 0);
        recyclerView.addItemDecoration(dividerDecoration);
        adapter = new ProspectusAdapter2(this, prospectusList);
        recyclerView.setAdapter(adapter);
        loadProspectus(0);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(2131298283);
        emptyView = findViewById(R.id.load_failed_hint);
        searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        searchEdit = findViewById(2131297052);
        searchEdit.setOnClickListener(this);
        searchEdit.setCursorVisible(false);
        insuranceView = findViewById(R.id.insurance_view);
        recyclerView.setLoadingMoreEnabled(true);//设置为加载更多
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //如果是刷新操作
                loadProspectus(0);
            }

            @Override
            public void onLoadMore() {
                //如果是加载更多
                loadProspectus(pageIndex);
            }
        });
        insuranceView.setMenuClickListener(new InsuranceView.OnMenuClickListener() {
            @Override
            public void onMenuSelected(String categoryCode, String groupCode) {
                //点了参数重新刷新
                //所选的公司
                filterType = categoryCode;
                //所选的保险区间
                filterValue = groupCode;
                loadProspectus(0);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the box resets the keyword and reloads page 0 without the loading
                // dialog. A non-empty change does not search until the search button or the
                // keyboard action is used.
                if (TextUtils.isEmpty(charSequence)) {//如果文本框被清空了
                    keyword = "";
                    //加载所有的结果
                    loadProspectus(0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Routing the keyboard's search action through the button keeps one search
                    // path and its analytics tracking.
                    searchButton.performClick();
                    return false;
                }
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    //如果是回车
                    return true;
                } else {
                    return false;
                }
            }
        });
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //监听键盘的弹出
                int height = ViewUtil.getKeyBoardHeight(ProspectusActivity.this);
                searchEdit.setCursorVisible(height != 0);

                // When the keyboard opens, the insurance menu is collapsed so it does not cover
                // the list.
                if (height > 0) {
                    //键盘弹出，收起东西
                    insuranceView.collapseIfExpanded();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        //如果顶部菜单不是展开的
        if (insuranceView.collapseIfExpanded()) {
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_button://点击搜索按钮
                // An empty keyword triggers no request here, because clearing the box already
                // reloaded the full list through the text watcher.
                keyword = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    //如果搜索的关键字不为空
                    showLoading("努力搜索中...");
                    loadProspectus(0);
                }
                break;
        }

        /**神策统计**/
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
