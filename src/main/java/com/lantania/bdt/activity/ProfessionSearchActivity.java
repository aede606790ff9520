/*
 * Searches occupations filtered by an insurance company chosen from a collapsible grid panel.
 * initView wires the views and loads the company list, which fills the grid and shows the first
 * company's name. Picking a company stores its code, collapses the panel, clears the keyword and
 * runs searchProfessions. The keyboard's search action runs the same search with the current
 * keyword, and each successful response replaces the result list and its adapter. A global layout
 * listener shows the cursor only while the keyboard is open; it is added in initView and removed
 * in onDestroy.
 */
package com.lantania.bdt.activity;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.InsuranceCompanyGridAdapter;
import com.lantania.bdt.adapter.ProfessionSearchAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.JobCompanyRequest;
import com.lantania.bdt.request.JobRequest;
import com.lantania.bdt.result.ResultProfessionSearch;
import com.lantania.bdt.result.ResultProfessionSearchCompany;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: This is ProfessionSearchActivity. </p>
 * <p>搜索职业页面</p>
 */
public class ProfessionSearchActivity extends BaseActicity implements View.OnClickListener {

    private EditText searchEdit;
    private XRecyclerView resultList;//显示查询结果的列表
    private View emptyView;
    private TextView emptyText;
    //是否有搜索正在执行
    private boolean hasPendingSearch = false;
    private ImageView clearButton;

    private InsuranceCompanyGridAdapter companyGridAdapter;
    private GridView companyGrid;
    private LinearLayout companyLayout;//公司选择按钮
    private TextView companyNameText;//公司名称
    private ImageView arrowIcon;//同时面板开关箭头
    public int selectedIndex = 0;//当前选择的公司序号
    private LinearLayout filterHeader;//过滤选择面板头部
    private LinearLayout companyPanel;
    private boolean panelOpen = false;
    /**
     * Stays empty until the user picks a company in the grid, so searches made before that send an
     * empty company code even after the list has loaded.
     */
    private String companyCode = "";//团险公司的缩写
    private BDTTitleView titleView;
    private ProfessionSearchAdapter resultAdapter;
    /**
     * Replaced wholesale on each successful search rather than appended to.
     */
    private List<ResultProfessionSearch.DataBean> searchResults = new ArrayList<>();//查询结果
    private View loadFailedView;//加载失败的提示视图
    private List<ResultProfessionSearchCompany.DataBean.CompanyListBean> companyList;

    /**
     * Runs on every layout pass of the decor view. A keyboard height above 0 is treated as open,
     * so the search field shows its cursor only while typing is possible.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int keyBoardHeight = ViewUtil.getKeyBoardHeight(ProfessionSearchActivity.this);
            boolean isOpened = keyBoardHeight > 0;
            searchEdit.setCursorVisible(isOpened);
        }
    };

    /**
     * Relies on companyList having been loaded, because the index comes from the grid built from
     * that same list.
     */
    private void showCompanyName(int index) {
        companyNameText.setText(companyList.get(index).getComname());
    }

    /**
     * 切换过滤面板的显示和隐藏
     */
    private void toggleFilterPanel() {
        // The open or closed state is read from the header's current visibility rather than from
        // the stored flag. A visible header means the panel is showing, so this call collapses it;
        // otherwise the header and panel are revealed with the panel_in animation.
        panelOpen = filterHeader.getVisibility() != View.VISIBLE;
        if (!panelOpen) {//如果面板是打开的
            arrowIcon.setImageResource(2131231406);
            companyNameText.setTextColor(getResources().getColor(2131099994));
            collapseFilterPanel();
        } else {
            //如果面板是收按的
            arrowIcon.setImageResource(2131231709);
            filterHeader.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, com.lantania.bdt.R.anim.panel_in);
            companyPanel.startAnimation(animation);
            companyPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收起面板
     */
    private void collapseFilterPanel() {
        // Hides both the header and the panel; the panel is animated out with panel_out before its
        // visibility is set to GONE.
        panelOpen = true;
        arrowIcon.setImageResource(2131231406);
        companyNameText.setTextColor(getResources().getColor(2131099994));
        filterHeader.setVisibility(android.view.View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, com.lantania.bdt.R.anim.panel_out);
        companyPanel.startAnimation(animation);
        companyPanel.setVisibility(android.view.View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return 2131492988;
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        // Clicks on the clear button, the company selector and the filter header all go through
        // onClick below.
        searchEdit.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        filterHeader.setOnClickListener(this);
    }

    /**
     * 去掉关键字中的单引号
     */
    private CharSequence stripQuotes(CharSequence source) {
        // Removes every single quote, for example "it's" becomes "its". The result is used only to
        // decide whether the clear button shows, while the searches strip quotes inline.
        String text = source.toString();
        text = text.replaceAll("'", "");
        return text;
    }

    @Override
    protected void initView() {
        searchEdit = findViewById(2131297056);
        titleView = findViewById(R.id.header_layout);
        arrowIcon = findViewById(R.id.arrow_bottom);
        companyNameText = findViewById(R.id.company_name);
        searchEdit.setHint("请输入职业名称");
        resultList = findViewById(2131298286);
        companyLayout = findViewById(R.id.choose_company);
        companyPanel = findViewById(R.id.company_panel);
        filterHeader = findViewById(R.id.filter_header);
        // emptyView and loadFailedView are looked up with the same id, so both fields refer to one
        // view and share this "没有数据～" text.
        emptyView = findViewById(R.id.load_failed_hint);
        emptyText = findViewById(R.id.load_failed_text);
        emptyText.setText("没有数据～");
        loadFailedView = findViewById(R.id.load_failed_hint);
        clearButton = findViewById(R.id.clear_button);
        companyGrid = findViewById(R.id.company_grid);
        companyGridAdapter = new InsuranceCompanyGridAdapter(this);
        companyGrid.setAdapter(companyGridAdapter);
        companyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks the tapped cell as selected in the grid adapter before the company code is
                // taken from the same index of companyList.
                companyGridAdapter.setSelectedPosition(i);
                //当选择一个公司时
                companyCode = companyList.get(i).getComcode();
                showCompanyName(i);
                collapseFilterPanel();
                // Clearing the text first means the search below sends an empty keyword, so
                // picking a company lists all of its occupations. The clear also fires
                // onTextChanged, which hides the clear button.
                searchEdit.setText("");
                searchProfessions(companyCode, searchEdit.getText().toString().trim().replaceAll("'", ""));
                /**神策统计**/
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
        //列表设置为线性的
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        resultList.setLayoutManager(linearLayoutManager);
        resultList.setLoadingMoreEnabled(false);
        resultList.setPullRefreshEnabled(false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //监听键盘打开
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An input of only quotes, such as "''", counts as empty here and hides the clear
                // button.
                CharSequence text = stripQuotes(charSequence);
                if (!TextUtils.isEmpty(text)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                hasPendingSearch = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The search action runs the query and returns false. Enter key events are
                // consumed by returning true, and every other action passes through.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchProfessions(companyCode, searchEdit.getText().toString().trim().replaceAll("'", ""));
                    return false;
                }
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    //如果是回车
                    return true;
                }else {
                    return false;
                }
            }
        });
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                finish();
            }
        });
        // Loading the company list starts as soon as the views are ready.
        loadCompanies();
    }

    /**
     * 加载公司列表
     */
    private void loadCompanies() {
        JobCompanyRequest request = new JobCompanyRequest();
        HttpRequests.sendRequest(request, ResultProfessionSearchCompany.class, new HttpTask.Callback<ResultProfessionSearchCompany>() {
            @Override
            public void OnSuccess(ResultProfessionSearchCompany result) {
                // The list is stored and shown only when it is non-empty. The selector row is made
                // visible even when no companies came back.
                if (result != null && result.getData() != null && result.getData().getCompanyList() != null
                        && !result.getData().getCompanyList().isEmpty()) {
                    companyList = result.getData().getCompanyList();
                    companyNameText.setText(companyList.get(0).getComname());

                    companyGridAdapter.setCompanies(companyList);
                }
                companyLayout.setVisibility(android.view.View.VISIBLE);
            }

            @Override
            public void OnFailed(ResultProfessionSearchCompany result) {
                // On failure the server message is shown and the company selector is hidden, so no
                // company filter can be chosen.
                ToastUtil.Toast(ProfessionSearchActivity.this, result.msg);
                companyLayout.setVisibility(android.view.View.GONE);
            }
        });
    }

    /**
     * 加载职业数据
     *
     * @param companyCode 公司代码
     * @param key         查询关键字
     */
    public void searchProfessions(String companyCode, String key) {
        JobRequest jobRequest = new JobRequest();
        jobRequest.companyCode = companyCode;
        jobRequest.jobName = key;
        // The parent job code is fixed to "job", and the plan and product codes are sent empty.
        // Only the company code and keyword vary between searches.
        jobRequest.parentJobCode = "job";
        jobRequest.planCode = "";
        jobRequest.productCode = "";
        showLoading("努力加载中...");
        HttpRequests.sendRequest(jobRequest, ResultProfessionSearch.class, new HttpTask.Callback<ResultProfessionSearch>() {
            @Override
            public void OnSuccess(ResultProfessionSearch result) {
                dismissLoading();
                if (result != null && result.getData() != null) {
                    loadFailedView.setVisibility(android.view.View.GONE);
                    // A new adapter is built for every response instead of notifying the old one.
                    // Success with null data only dismisses the loading dialog and leaves the
                    // views as they were.
                    searchResults = result.getData();
                    resultAdapter = new ProfessionSearchAdapter(ProfessionSearchActivity.this, searchResults);
                    resultList.setAdapter(resultAdapter);
                    // Because the empty hint and the failure hint are one view, an empty result
                    // shows the same view that a failure shows.
                    if (searchResults.size() == 0) {
                        //显示没有数据的文字
                        emptyView.setVisibility(android.view.View.VISIBLE);
                        resultList.setVisibility(android.view.View.GONE);
                    } else {
                        emptyView.setVisibility(android.view.View.GONE);
                        resultList.setVisibility(android.view.View.VISIBLE);
                    }
                }
            }

            @Override
            public void OnFailed(ResultProfessionSearch result) {
                dismissLoading();
                //显示没有数据的文字
                loadFailedView.setVisibility(android.view.View.VISIBLE);
                resultList.setVisibility(android.view.View.GONE);
                ToastUtil.Toast(ProfessionSearchActivity.this, result.msg);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_button://点击清除按钮
                // Setting empty text triggers onTextChanged, which hides the clear button again.
                searchEdit.setText("");
                break;
            case R.id.choose_company:
                toggleFilterPanel();
                break;
            case R.id.filter_header:
                collapseFilterPanel();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onDestroy() {
        super.onDestroy();
        //去掉键盘监听
        ViewUtil.closeKeyboard(this);
        // Removing the listener stops it from firing after the activity is destroyed.
        // removeOnGlobalLayoutListener needs API 16, which is what the RequiresApi annotation
        // marks.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }
}
