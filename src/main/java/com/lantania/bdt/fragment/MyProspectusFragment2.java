/*
 * Lists the user's plan books page by page in an XRecyclerView and lets the user pick two of them
 * to compare on a web page. loadProspectus serves both pull-to-refresh (page 0) and load-more
 * (pageIndex). It keeps the rows in prospectusList, the same list the adapter was built on, and
 * calls notifyDataSetChanged after each change. The adapter reports selection changes so the
 * compare button can be restyled. A click on the button either opens the comparison URL in
 * WebViewActivity or shows an alert.
 */
package com.lantania.bdt.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.adapter.ProspectusAdapter3;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.PlanBookListRequest;
import com.lantania.bdt.result.ResultMyProspectus;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的计划书
 */

public class MyProspectusFragment2 extends BaseFragment implements View.OnClickListener {
    private XRecyclerView recyclerView;
    private ProspectusAdapter3 adapter;
    /**
     * Handed to ProspectusAdapter3 at construction, so it is updated in place and never
     * reassigned.
     */
    private List<ResultMyProspectus.DataBean> prospectusList = new ArrayList<>();
    /**
     * Page number the next load-more asks for; a refresh requests page 0 and then sets this to 1.
     */
    private int pageIndex = 1;
    private Button compareButton;
    private View emptyView;
    private RelativeLayout noDataLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_my_prospectus2;
    }

    @Override
    protected void initView2() {
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        compareButton = (Button) findView(R.id.btn_compare);
        noDataLayout = (RelativeLayout) findView(R.id.noDataLayout);
        compareButton.setOnClickListener(this);
        emptyView = findView(R.id.empty_view);
        // The adapter holds prospectusList itself, which is why loadProspectus clears and adds to
        // that list instead of passing a new one.
        adapter = new ProspectusAdapter3(getActivity(), prospectusList);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(findView(2131299185));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                loadProspectus(0);
            }

            @Override
            public void onLoadMore() {
                loadProspectus(pageIndex);
            }
        });

        // The adapter decides when flag is true: true gives the button the active style, false the
        // greyed one.
        adapter.setSelectionListener(new ProspectusAdapter3.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean flag) {
                //控制按钮变色
                if(flag){
                    compareButton.setBackgroundResource(R.drawable.btn_3383ff_bg);
                    compareButton.setTextColor(Color.parseColor("#FFFFFF"));
                }else{
                    compareButton.setBackgroundResource(R.drawable.btn_f5f5f5_bg);
                    compareButton.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadProspectus(0);
    }

    @Override
    protected void initListeners() {

    }

    //加载my prospectus数据两个字段传的是空
    private void loadProspectus(final int page){
        PlanBookListRequest request = new PlanBookListRequest();
        request.companyCode = "";
        request.groupCode = "";
        // Page 0 means refresh; any other value is a load-more request.
        request.pageNumber = page;
        HttpRequests.sendRequest(request, ResultMyProspectus.class, new HttpTask.Callback<ResultMyProspectus>() {
            @Override
            public void OnSuccess(ResultMyProspectus data) {
                emptyView.setVisibility(View.GONE);
                // A refresh discards earlier rows and selections and restarts paging at 1, so the
                // following load-more asks for page 1.
                if(page == 0){
                    prospectusList.clear();
                    pageIndex = 1;
                    recyclerView.refreshComplete();
                    adapter.clearSelection();
                }else{
                    // pageIndex advances on every load-more success, even an empty one; an empty
                    // page also stops further load-more.
                    pageIndex++;
                    recyclerView.loadMoreComplete();
                    if(data.getData().size() == 0){
                        recyclerView.setNoMore(true);
                    }
                }
                // Example: after a refresh returns 10 rows, a load-more for page 1 that returns 10
                // more grows the list to 20 and sets pageIndex to 2.
                prospectusList.addAll(data.getData());
                adapter.notifyDataSetChanged();
                // The no-data layout and button follow the list on every success, so a later
                // refresh with rows shows them again.
                if(prospectusList.size()==0){
                    noDataLayout.setVisibility(View.VISIBLE);
                    compareButton.setVisibility(View.GONE);
                }else{
                    noDataLayout.setVisibility(View.GONE);
                    compareButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnFailed(ResultMyProspectus data) {
                ToastUtil.Toast(getActivity(), data.msg);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // The error view appears only when nothing is listed, so a failed load-more keeps
                // the rows on screen.
                if(prospectusList.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_compare:
                // Exactly two selected plan books are needed; any other count, such as one or
                // three, shows the alert instead.
                if(adapter.getSelected().size() == 2){
                    openComparison();
                }else{
                    DialogUtil.showIOSStyleAlert(getActivity(), "知道了", "抱歉，请选择2款计划书进行对比", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            dismissAlertDialog();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openComparison(){
        // Each parameter is added or replaced in turn: the user code, the token, then the codes of
        // the first and second selected plan books as planbookcodea and planbookcodeb.
        String url = CommonUtil.addOrReplaceUrlParam(UrlConfig.planCompareUrl, "user", UserPrefs.getUserCode());
        url = CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
        url = CommonUtil.addOrReplaceUrlParam(url, "planbookcodea", adapter.getSelected().get(0).getPbcode());
        url = CommonUtil.addOrReplaceUrlParam(url, "planbookcodeb", adapter.getSelected().get(1).getPbcode());
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        // The finished URL is passed to WebViewActivity under the "url" extra.
        openIntentWithAnim(intent);
    }
}
