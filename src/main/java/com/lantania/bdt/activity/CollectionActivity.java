/*
 * Lists the user's collected items with pull-to-refresh and load-more paging. The first load and
 * each refresh ask for page 0 and reset the page counter to 1. Each load-more asks for the current
 * counter and then advances it. updateList merges each response into the collections list and
 * hands it to the adapter. An empty load-more page marks the list as having nothing more.
 */
package com.lantania.bdt.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.CollectionAdapter;
import com.lantania.bdt.request.MyCollectionListRequest;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.result.ResultCollection;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏界面
 */
public class CollectionActivity extends BaseActicity implements View.OnClickListener{
    private XRecyclerView recyclerView;
    private View emptyView;
    private TextView noDataView;
    private ArrayList<ResultCollection.CollectionBean> collections = new ArrayList<>();
    private CollectionAdapter adapter;
    /**
     * Next page for load-more: 1 after a refresh, raised by one after each successful load-more.
     * For example, after a refresh the first load-more sends 1 and sets the counter to 2.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.wode_shoucang;
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.scjl_xrecy);
        emptyView = findViewById(R.id.empty_view2);
        noDataView = (TextView) findViewById(R.id.text_no_data);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(23);

        recyclerView.setFootViewText(getString(R.string.cancle_load), getString(R.string.load_cancle));
        recyclerView.addHeaderView(ViewUtil.getDefaultHeaderView());

        adapter = new CollectionAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadCollections(page);
            }

            @Override
            public void onRefresh() {
                // Refresh always asks for page 0, which updateList treats as starting over.
                loadCollections(0);
            }
        });

    }

    @Override
    protected void initData() {
        loadCollections(0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void bindListeners() {

    }
    private void loadCollections(final int pageNo){
        MyCollectionListRequest request = new MyCollectionListRequest();
        request.page = pageNo;
        request.type = 1;
        HttpRequests.sendRequest(request, ResultCollection.class, new HttpTask.Callback<ResultCollection>() {
            @Override
            public void OnFailed(ResultCollection o) {
                // Both completions are called because the failed request could be a refresh or a
                // load-more. The counter does not move, so the same page is asked for again.
                ToastUtil.Toast(CollectionActivity.this, o.getMsg());
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (collections.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnSuccess(ResultCollection o) {
                // An empty or missing list still hides the error view; noDataView and the list's
                // visibility change only when rows arrive.
                updateList(o.getData().getColllist(), pageNo);
                emptyView.setVisibility(View.GONE);
                if (o.getData().getColllist() != null && o.getData().getColllist().size() > 0){
                    noDataView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }


            }
        });
    }
    private void updateList(List<ResultCollection.CollectionBean> datas, int pageNo){
        // A null list is treated as empty, so the counter and completion handling still run.
        if (datas == null) datas = new ArrayList<>();
        // pageNo 0 means refresh: old rows are dropped and the counter resets. Any other value is
        // a load-more.
        if (pageNo == 0 ){
            collections.clear();
            page = 1;
            recyclerView.refreshComplete();
        }else {
            page ++;
            recyclerView.loadMoreComplete();
            if (datas.size() == 0){
                //没有更多数据了
                recyclerView.setNoMore(true);
            }
        }
        collections.addAll(datas);
        // The adapter is given the full accumulated list each time, not just the new page.
        adapter.setItems(collections);
        adapter.notifyDataSetChanged();
    }
}
