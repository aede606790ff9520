/*
 * Lists poster products for one product code in an XRecyclerView and returns the chosen product's
 * QR code to the calling activity. loadProducts fetches firstPage (0) for the initial load,
 * refresh and both retry views, and fetches pageIndex for load-more. Results accumulate in
 * products, the list the adapter was built on. The fragment switches between the list, a no-data
 * state and a network-error state in the shared empty view. The host PosterProductsActivity is
 * held from onAttach to onDetach and is asked to reload its conditions when the reload view is
 * tapped.
 */
package com.lantania.bdt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.PosterProductsActivity;
import com.lantania.bdt.adapter.ProductPosterAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.ProductPosterRequest;
import com.lantania.bdt.result.DTOPosterProduct;
import com.lantania.bdt.result.ResultPosterProduct;
import com.lantania.bdt.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PosterProductFragment extends BaseFragment {
    private XRecyclerView recyclerView;
    private ProductPosterAdapter adapter;
    /**
     * Shared with ProductPosterAdapter, so it is cleared and appended to in place.
     */
    private List<DTOPosterProduct> products = new ArrayList<>();
    //返回的page 类似于页码
    private int pageIndex = 0;

    /**
     * Number of the first page, 0, which matches the literal 0 used by the retry views and the
     * empty-state check.
     */
    private int firstPage=0;

    /**
     * Product code from the "poster_product_code" argument, sent as gpcode; it stays null when
     * there are no arguments.
     */
    private String productCode;

    private View reloadView;
    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;
    private PosterProductsActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            productCode = getArguments().getString("poster_product_code");
        }
        // The cast assumes the host is a PosterProductsActivity; the reference is cleared again in
        // onDetach.
        activity = (PosterProductsActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment so the adapter can update its promotion state.
        adapter.refreshPromotionState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_poster_product;
    }

    @Override
    protected void initView2() {
        recyclerView = (XRecyclerView) findView(R.id.rv_poster_product);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new ProductPosterAdapter(getActivity(), products);
        recyclerView.setAdapter(adapter);
        // Picking a row ends the host activity with RESULT_OK and the row's QR code under
        // "qr_url".
        adapter.setOnItemClickListener(new ProductPosterAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent();
                intent.putExtra("qr_url", products.get(position).getQRcode());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadProducts(firstPage);
            }

            @Override
            public void onLoadMore() {
                loadProducts(pageIndex);
            }
        });
        reloadView = findView(R.id.empty_view);
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The reload view retries both the host's conditions and the first page.
                activity.loadProductConditions();
                loadProducts(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        emptyView = findView(R.id.poster_products_empty_view);
        emptyText = (TextView) findView(R.id.tv_poster_products_empty_text);
        emptyImage = (ImageView) findView(R.id.iv_poster_products_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                loadProducts(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    protected void initData() {
        loadProducts(firstPage);
    }

    @Override
    protected void initListeners() {

    }

    private void loadProducts(final int page) {
        ProductPosterRequest productPosterRequest = new ProductPosterRequest();
        productPosterRequest.token = UserPrefs.getUserToken();
        productPosterRequest.gpcode = this.productCode;
        productPosterRequest.page = page;
        // Only first-page loads show a progress dialog, but dismissProgress runs in both callbacks
        // either way.
        if (page == firstPage) {
            showProgress("努力加载中...");
        }
        HttpRequests.sendRequest(productPosterRequest, ResultPosterProduct.class, new HttpTask.Callback<ResultPosterProduct>() {
            @Override
            public void OnSuccess(ResultPosterProduct resultPosterProduct) {
                dismissProgress();
                // A null data list changes nothing beyond dismissing the progress dialog.
                if (resultPosterProduct.getData() != null) {
                    // For the first page, old rows are cleared and pageIndex is set to 1 so the
                    // next load-more asks for page 1.
                    if (page == firstPage) {
                        //如果是第一页数据，清空
                        products.clear();
                        pageIndex=1;
                        recyclerView.refreshComplete();
                    } else {
                        // An empty later page stops load-more without advancing pageIndex; a
                        // non-empty one advances it, so page 1 with rows sets pageIndex to 2.
                        if(resultPosterProduct.getData().size()==0){
                            recyclerView.setNoMore(true);
                        }else{
                            pageIndex++;
                            recyclerView.loadMoreComplete();
                        }
                    }
                    products.addAll(resultPosterProduct.getData());
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                    // Only an empty first page shows the no-data state (text, no image) in place
                    // of the list; an empty later page keeps the list visible.
                    if (page == 0 && resultPosterProduct.getData() != null && resultPosterProduct.getData().size() == 0) {
                        emptyText.setText("没有数据～");
                        emptyImage.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void OnFailed(ResultPosterProduct resultPosterProduct) {
                dismissProgress();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtil.Toast(getActivity(), resultPosterProduct.msg);
                // The network-error state (image plus retry text) appears only when no rows are
                // shown, so a failed load-more keeps the list.
                if (products.size() == 0) {
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyText.setText("网络超时，刷新试试~");
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


}
