/*
 * Runs a keyword search over one of several kinds of content (plan-book risks, products, articles,
 * orders or policies), chosen by the searchType argument, and shows the results in one
 * XRecyclerView. initView2 reads the arguments, picks the adapter bound to the matching list and
 * wires load-more. search stores the keyword, saves a history record and fires the first request
 * with type 0. Each request's callback goes to a handle method that clears the list on a first
 * load or appends on load-more, and marks the list exhausted when fewer than 8 items arrive. One
 * page counter is shared by all types and reset to 1 on every first load.
 */
package com.lantania.bdt.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.CertificationActivity;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.adapter.OrderListAdapter;
import com.lantania.bdt.adapter.PolicyManagementAdapter;
import com.lantania.bdt.adapter.ProductListAdapter;
import com.lantania.bdt.adapter.StudyArticleAdapter;
import com.lantania.bdt.cache.DatabaseManager;
import com.lantania.bdt.dto.DTOOrderList;
import com.lantania.bdt.dto.DTOProductCenter;
import com.lantania.bdt.dto.DTOStudyArticleItem;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AgentPolicyListRequest;
import com.lantania.bdt.request.PlanBookRiskListRequest;
import com.lantania.bdt.request.QueryMyOrderRequest;
import com.lantania.bdt.request.QueryProductListRequest;
import com.lantania.bdt.request.StudyCenterQueryRequest;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.result.ResultOrderList;
import com.lantania.bdt.result.ResultPolicyManagement;
import com.lantania.bdt.result.ResultSearch;
import com.lantania.bdt.result.ResultSearchNews;
import com.lantania.bdt.result.ResultSearchProduct;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果页面
 */

public class SearchListFragment extends BaseFragment {
    /**
     * Read from the "clfcode" argument in initView2; null when that key is absent.
     */
    public String clfCode;
    /**
     * 搜索结果列表控件
     */
    private XRecyclerView listView;

    /**
     * 获取搜索
     */
    private List<ResultSearch.DataBean> searchResults = new ArrayList<>();

    /**
     * 获取列表适配器
     */
    private RecyclerView.Adapter adapter;

    /**
     * Each result list, including searchResults, is owned by the fragment and shared by reference
     * with its adapter, so the handlers mutate these lists in place instead of replacing them.
     */
    private List<DTOStudyArticleItem> articles = new ArrayList<>();
    private List<DTOProductCenter> products = new ArrayList<>();
    private List<DTOOrderList> orders = new ArrayList<>();
    private List<ResultPolicyManagement.PolicyManagement> policies = new ArrayList<>();
    /**
     * keyword is set by search and reused by every later load-more request; productType comes from
     * the arguments, "" when missing.
     */
    private String keyword,productType;
    /**
     * Page value passed on load-more; set to 1 after any first load.
     */
    private int page = 1;
    /**
     * Selects request and adapter: 0 products, 1 plan-book search, 2 articles, 5 orders, 6
     * policies; -1 when the argument is missing.
     */
    private int searchType = -1;
    /**
     * Read from the arguments only for article searches, and passed to the adapter and to every
     * saved history record.
     */
    private boolean hrhbOnly;

    /**
     * Writes sortLetters into each item in place and returns the same list. For example, if
     * converterToFirstSpell returns "zs", the upper-cased first character gives "Z". A result
     * starting with a digit, such as "1a", gives "#". An empty result also gives "#" and skips
     * substring, which would throw on "".
     */
    private List<ResultPolicyManagement.PolicyManagement> sortPoliciesByLetter(List<ResultPolicyManagement.PolicyManagement> policyList) {
        for (int i = 0; i < policyList.size(); i++) {
            // 获取每个姓名的首拼字母，转换为大写字母
            String firstSpell = CommonUtil.converterToFirstSpell(policyList.get(i).name);
            if (firstSpell.isEmpty()) {
                policyList.get(i).sortLetters = "#";
                continue;
            }
            String sortLetters = firstSpell.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是大写字母
            if (sortLetters.matches("[A-Z]")) {
                policyList.get(i).sortLetters = sortLetters.toUpperCase();
            } else {
                policyList.get(i).sortLetters = "#";
            }
        }
        return policyList;
    }

    /**
     * 搜索的方法
     */
    private void requestSearch(final int type) {
        // type doubles as the page number: 0 for the first load from search, then the page counter
        // on load-more.
        PlanBookRiskListRequest request = new PlanBookRiskListRequest();
        request.pageNumber = type;
        request.groupCode = "";
        request.companyCode = "";
        request.keywords = keyword;
        HttpRequests.sendRequest(request, ResultSearch.class, new HttpTask.Callback<ResultSearch>() {

            @Override
            public void OnFailed(ResultSearch result) {
                // Failure is handled as a first load with no data, which only dismisses progress
                // and ends both loading indicators.
                handleSearchResult(null, 0);
            }

            @Override
            public void OnSuccess(ResultSearch result) {
                // Builds an analytics event with the keyword and, when data exists, the result
                // count. A JSONException is printed, and the event is still sent with whatever
                // fields were added before it.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("key_word", keyword);
                    jsonObject.put("key_word_type", "推荐词");
                    if (result.getData() != null) {
                        jsonObject.put("result_number", result.getData().size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("SearchRequest", jsonObject);
                handleSearchResult(result, type);
            }
        });
    }

    /**
     * 搜索最新资讯
     */
    private void requestNews() {
        StudyCenterQueryRequest request = new StudyCenterQueryRequest();
        request.title = keyword;
        // Only the article search shows a progress dialog; on failure it is dismissed and the list
        // is left unchanged.
        showProgress("正在搜索...");
        HttpRequests.sendRequest(request, ResultSearchNews.class, new HttpTask.Callback<ResultSearchNews>() {

            @Override
            public void OnSuccess(ResultSearchNews result) {
                handleNewsResult(result);
            }

            @Override
            public void OnFailed(ResultSearchNews result) {
                dismissProgress();
            }
        });
    }

    private void requestOrders(final int type) {
        QueryMyOrderRequest request = new QueryMyOrderRequest();
        request.pageNo = type;
        // Page size 8 matches the less-than-8 exhaustion check in handleOrderResult.
        request.pageSize = 8;
        request.status = "";
        request.startDate = "";
        request.endDate = "";
        request.customName = keyword;
        HttpRequests.sendRequest(request, ResultOrderList.class, new HttpTask.Callback<ResultOrderList>() {
            @Override
            public void OnSuccess(ResultOrderList result) {
                handleOrderResult(result, type);
            }

            @Override
            public void OnFailed(ResultOrderList result) {
                handleOrderResult(null, type);
            }
        });
    }

    private void requestPolicies(final int type) {
        AgentPolicyListRequest request = new AgentPolicyListRequest();
        // The request carries only a state and the name keyword; type reaches the handler alone
        // and is not sent.
        request.state = 0;
        request.name = keyword;
        HttpRequests.sendRequest(request, ResultPolicyManagement.class, new HttpTask.Callback<ResultPolicyManagement>() {
            @Override
            public void OnSuccess(ResultPolicyManagement result) {
                handlePolicyResult(result, type);
            }

            @Override
            public void OnFailed(ResultPolicyManagement result) {
                handlePolicyResult(null, type);
            }
        });
    }


    private void requestProducts(final int type) {
        QueryProductListRequest request = new QueryProductListRequest();
        // Products take the page as a string, e.g. "0" for the first load.
        request.page = String.valueOf(type);
        request.conditions = null;
        request.searchName = keyword;
        request.productType = productType;
        HttpRequests.sendRequest(request, ResultSearchProduct.class, new HttpTask.Callback<ResultSearchProduct>() {
            @Override
            public void OnFailed(ResultSearchProduct result) {
                // Failure reuses handleSearchResult with null, which only dismisses progress and
                // stops the loading indicators.
                handleSearchResult(null, 0);
            }

            @Override
            public void OnSuccess(ResultSearchProduct result) {
                handleProductResult(result, type);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * For type 0 the list is replaced: page resets to 1 and searchResults is cleared before
     * appending. On load-more, page advances even when the batch is short. A batch below 8 items,
     * e.g. 5, marks the list as having no more. A null result or null data only ends both
     * indicators.
     */
    private void handleSearchResult(ResultSearch result, int type) {
        dismissProgress();
        if (result != null && result.getData() != null) {
            if (type == 0) {
                page = 1;
                searchResults.clear();
                listView.refreshComplete();
                if (result.getData().size() < 8) {
                    listView.setNoMore(true);
                }
            } else {
                page++;
                if (result.getData().size() < 8) {
                    listView.setNoMore(true);
                }
                listView.loadMoreComplete();
            }
            searchResults.addAll(result.getData());
            // Refreshes through the list view's adapter, which is the same object stored in
            // adapter.
            listView.getAdapter().notifyDataSetChanged();
        } else {
            listView.refreshComplete();
            listView.loadMoreComplete();
        }
    }

    /**
     * 处理最新资讯
     */
    private void handleNewsResult(ResultSearchNews result) {
        dismissProgress();
        // Articles replace the previous results whole, with no paging; a missing result or article
        // list leaves the current items as they are.
        if (result != null && result.data != null && result.data.articles != null) {
            articles.clear();
            articles.addAll(result.data.articles);
            ((StudyArticleAdapter) adapter).setItems(result.data.articles);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same scheme as handleSearchResult, except that on load-more the page advances only on a full
     * batch of 8 or more. A short batch sets no-more without calling loadMoreComplete.
     */
    private void handleOrderResult(ResultOrderList result, int type) {
        dismissProgress();
        if (result != null && result.getData() != null && result.getData().getOrderList() != null) {
            if (type == 0) {
                page = 1;
                orders.clear();
                listView.refreshComplete();
                if (result.getData().getOrderList().size() < 8) {
                    listView.setNoMore(true);
                }
            } else {
                if (result.getData().getOrderList().size() < 8) {
                    listView.setNoMore(true);
                } else {
                    page++;
                    listView.loadMoreComplete();
                }
            }
            // Appended in both cases; on a first load the list was cleared just above.
            orders.addAll(result.getData().getOrderList());
            adapter.notifyDataSetChanged();
        } else {
            listView.refreshComplete();
            listView.loadMoreComplete();
        }
    }

    /**
     * Same first-load and load-more rules as orders; the items get sort letters before they are
     * appended.
     */
    private void handlePolicyResult(ResultPolicyManagement result, int type) {
        dismissProgress();
        if (result != null && result.data != null) {
            if (type == 0) {
                page = 1;
                policies.clear();
                listView.refreshComplete();
                if (result.data.size() < 8) {
                    listView.setNoMore(true);
                }
            } else {
                if (result.data.size() < 8) {
                    listView.setNoMore(true);
                } else {
                    page++;
                    listView.loadMoreComplete();
                }
            }
            policies.addAll(sortPoliciesByLetter(result.data));
            adapter.notifyDataSetChanged();
        } else {
            listView.refreshComplete();
            listView.loadMoreComplete();
        }
    }

    /**
     * Product results follow the order rules: clear on type 0, and advance the page only on a full
     * batch.
     */
    private void handleProductResult(ResultSearchProduct result, int type) {
        dismissProgress();
        if (result != null && result.data != null) {
            if (type == 0) {
                page = 1;
                products.clear();
                listView.refreshComplete();
                if (result.data.size() < 8) {
                    listView.setNoMore(true);
                }
            } else {
                if (result.data.size() < 8) {
                    listView.setNoMore(true);
                } else {
                    page++;
                    listView.loadMoreComplete();
                }
            }
            products.addAll(result.data);
            adapter.notifyDataSetChanged();
        } else {
            listView.refreshComplete();
            listView.loadMoreComplete();
        }
    }

    /**
     * History is saved before any request, for every searchType. That includes types with no
     * request branch, such as 3 or -1, which send nothing.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        // The product adapter is also given the keyword.
        if (adapter instanceof ProductListAdapter) {
            ((ProductListAdapter) adapter).setKeyword(keyword);
        }
        DatabaseManager.getInstance().saveSearchRecord(keyword, searchType, hrhbOnly);
        if (searchType == 1) {
            requestSearch(0);
        } else if (searchType == 0) {
            requestProducts(0);
        } else if (searchType == 2) {
            requestNews();
        } else if (searchType == 5) {
            requestOrders(0);
        } else if (searchType == 6) {
            requestPolicies(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Agent-fee visibility is re-evaluated on every resume, and only for the product list.
        if (searchType == 0 && adapter instanceof ProductListAdapter) {
            ((ProductListAdapter) adapter).refreshAgentFeeVisibility();
        }
    }

    @Override
    protected void initView2() {
        final View emtpyView = findView(R.id.view_empty);
        listView = (XRecyclerView) findView(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // getArguments() must be non-null here; missing keys fall back to -1, "" and null.
        searchType = getArguments().getInt("searchType", -1);
        productType = getArguments().getString("productType","");
        clfCode=getArguments().getString("clfcode");
        listView.setLoadingMoreEnabled(true);
        //处理最新资讯
        if (searchType == 2) {
            hrhbOnly = getArguments().getBoolean("isHRHB");
            //资讯列表适配器
            adapter = new StudyArticleAdapter(getActivity(), hrhbOnly);
            // Article search has no load-more because its results are replaced whole.
            listView.setLoadingMoreEnabled(false);
        } else if (searchType == 0) {
            ProductListAdapter productListAdapter = new ProductListAdapter(getActivity(), products, true);
            // Agent mode is on only when productType is exactly "A".
            productListAdapter.setAgentMode("A".equals(productType));
            adapter = productListAdapter;
        } else if (searchType == 5) {
            adapter = new OrderListAdapter(getActivity(), orders);
        } else if (searchType == 6) {
            adapter = new PolicyManagementAdapter(getActivity(), policies);
            // 保单列表一次返回全部，不分页
            listView.setLoadingMoreEnabled(false);
        } else {
            //普通搜索列表适配器
            adapter = new SearchAdapter(getActivity(), searchResults);
        }
        // Any other searchType, including 1, 3 and -1, reaches here with SearchAdapter over
        // searchResults.
        listView.setAdapter(adapter);
        // Pull-to-refresh is off, which is why onRefresh is empty; new result sets come only from
        // search.
        listView.setPullRefreshEnabled(false);
        listView.setEmptyView(emtpyView);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load-more passes the shared page counter as the type; since it is at least 1
                // after a first load, the handlers append rather than clear.
                if (searchType == 1) {
                    requestSearch(page);
                } else if (searchType == 0) {
                    requestProducts(page);
                } else if (searchType == 2 || searchType == 3) {
                    // these types do not page
                } else if (searchType == 5) {
                    requestOrders(page);
                } else if (searchType == 6) {
                    requestPolicies(page);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    /**
     * 普通搜索适配器
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The same list object as the fragment's searchResults, so the handlers' appends show up
         * here.
         */
        private List<ResultSearch.DataBean> items;

        private Context context;

        SearchAdapter(Context context, List<ResultSearch.DataBean> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_list, viewGroup, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            itemViewHolder.nameView.setText(items.get(position).getName());
            itemViewHolder.nameView.setOnClickListener(itemClickListener);
            // The position tag lets the single shared click listener find the tapped item.
            itemViewHolder.nameView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;
            private TextView subtitleView;

            ItemViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.text_name);
                subtitleView = (TextView) itemView.findViewById(R.id.text_subtitle);
            }
        }

        private ItemClickListener itemClickListener = new ItemClickListener();

        private class ItemClickListener implements View.OnClickListener {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads back the adapter position stored as the view's tag in onBindViewHolder.
                int position = (int) v.getTag();
                if (searchType == 1) {
                    // For plan-book results, a logged-out user goes to login and an uncertified
                    // one to certification; only a certified user reaches the web view.
                    if (UserPrefs.isLoggedOut()) {
                        ((BaseActicity) context).startActivityWithAnim(new Intent(context, LoginActivity.class));
                    } else if (!UserPrefs.isCertified()) {
                        ((BaseActicity) context).startActivityWithAnim(new Intent(context, CertificationActivity.class));
                    } else {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        // The item's insUrl gets the user token and device=android appended as
                        // further query parameters, joined with '&'.
                        intent.putExtra("url", items.get(position).getInsUrl() + "&token=" + UserPrefs.getUserToken() + "&device=android");
                        ((BaseActicity) context).startActivityWithAnim(intent);
                    }
                } else if (searchType == 0) {
                    Intent intent = new Intent(getActivity(), InsuranceOrderActivity.class);
                    // For product results, the item's code is sent as productId.
                    intent.putExtra("productId", items.get(position).getCode());
                    openIntentWithAnim(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }

}
