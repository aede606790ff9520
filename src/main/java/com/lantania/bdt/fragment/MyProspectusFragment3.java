/*
 * Shows a paged, pull-to-refresh list of prospectus entries, optionally filtered by a company code
 * and a group code picked from the insurance menu view. Every load goes through fetchPage: page 0
 * replaces the shared list and resets the page counter, while any other page appends rows and
 * advances the counter. Refresh, a menu choice and a successful delete all restart from page 0,
 * and load-more asks for the page held in the counter. The callbacks use the views and adapter
 * assigned in initView2.
 */
package com.lantania.bdt.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.ProspectusAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.DeletePlanBooksRequest;
import com.lantania.bdt.request.PlanBookListRequest;
import com.lantania.bdt.result.ResultDeletePlan;
import com.lantania.bdt.result.ResultMyProspectus;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.InsuranceView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyProspectusFragment3 extends BaseFragment {

    private XRecyclerView recyclerView;
    private View errorView;
    private View emptyView;
    /**
     * Backing list shared with the adapter; fetchPage clears and refills this same instance, so
     * the adapter never needs a new list.
     */
    private List<ResultMyProspectus.DataBean> prospectuses = new ArrayList<>();
    /**
     * Next page to request on load-more. After a page-0 success it is 1, and each later success
     * adds one, so loads ask for 0, 1, 2 and so on. It also advances when a load-more returns no
     * rows.
     */
    private int page = 1;
    private ProspectusAdapter adapter;
    private InsuranceView insuranceView;
    private String filterType;
    private String filterName;

    public MyProspectusFragment3() {
    }

    private void reload(){
        fetchPage(0);
    }

    private void fetchPage(int pageNumber) {
        PlanBookListRequest request = new PlanBookListRequest();
        // Null filters, as before any menu choice, are sent as empty strings.
        request.companyCode = filterType == null ? "" : filterType;
        request.groupCode = filterName == null ? "" : filterName;
        request.pageNumber = pageNumber;
        HttpRequests.sendRequest(request, ResultMyProspectus.class, new HttpTask.Callback<ResultMyProspectus>() {
            @Override
            public void OnFailed(ResultMyProspectus res) {
                ToastUtil.Toast(getActivity(), res.msg);
                // Both animations are stopped because either a refresh or a load-more can end up
                // here.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // The error view appears only when nothing is listed yet, so a failed load-more
                // keeps the existing rows visible.
                if(prospectuses.size()==0){
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnSuccess(ResultMyProspectus res) {
                errorView.setVisibility(View.GONE);
                // pageNumber is the value this call was made with, not the field, so a refresh is
                // recognised even while the counter is at a later page.
                if (pageNumber == 0) {
                    prospectuses.clear();
                    page = 1;
                    recyclerView.refreshComplete();
                } else {
                    page++;
                    recyclerView.loadMoreComplete();
                    if (res.getData().size() == 0) {
                        // An empty later page turns off further load-more.
                        recyclerView.setNoMore(true);
                    }
                }
                prospectuses.addAll(res.getData());
                adapter.notifyDataSetChanged();//刷新列表
                res.getData().size();
            }
        });

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        fetchPage(0);
    }

    @Override
    protected void initView2() {
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        errorView = findView(R.id.error_view);
        emptyView = findView(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        insuranceView = (InsuranceView) findView(R.id.ins_insuranceView);

        recyclerView.setLoadingMoreEnabled(true);

        // The adapter gets the same list instance that fetchPage fills, so notifyDataSetChanged is
        // enough to show new rows.
        adapter = new ProspectusAdapter(getActivity(), prospectuses, true);

        recyclerView.setAdapter(adapter);

        recyclerView.setEmptyView(emptyView);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                fetchPage(0);
            }

            @Override
            public void onLoadMore() {
                // Requests the page stored in the counter, which the last success advanced.
                fetchPage(page);
            }
        });

        insuranceView.setMenuClickListener(new InsuranceView.OnMenuClickListener() {
            @Override
            public void onMenuSelected(String comCode, String groupCode) {
                // The choice is kept in the fields so later refreshes and load-mores keep the same
                // filter.
                filterType = comCode;
                filterName = groupCode;
                fetchPage(0);
            }
        });

        adapter.setDeleteListener(new ProspectusAdapter.DeleteListener() {
            @Override
            public void onDelete(String plan_code) {
                DeletePlanBooksRequest request = new DeletePlanBooksRequest();
                List<String> list = new ArrayList<>();
                // The delete request carries a one-item list holding only the tapped plan code.
                list.add(plan_code);
                request.planCodes = list;
                HttpRequests.sendRequest(request, ResultDeletePlan.class, new HttpTask.Callback<ResultDeletePlan>() {
                    @Override
                    public void OnFailed(ResultDeletePlan res) {
                        ToastUtil.Toast(getActivity(), res.msg);
                    }

                    @Override
                    public void OnSuccess(ResultDeletePlan res) {
                        ToastUtil.Toast(getActivity(), res.msg);
                        // After the server confirms, the list is reloaded from page 0 instead of
                        // removing the row locally.
                        reload();
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myprospectus3;
    }
}
