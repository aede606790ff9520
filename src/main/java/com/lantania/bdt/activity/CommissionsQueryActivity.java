/*
 * Shows commission payouts as an expandable list. The groups are months from one request, and each
 * month's details are fetched the first time its group is opened. Details are cached in
 * childrenMap by group position, so later opens expand from the cache without a request. Two views
 * cover the other states: emptyView after a failed month request, which retries when clicked, and
 * noDataView when the month list is empty.
 */
package com.lantania.bdt.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantania.bdt.R;
import com.lantania.bdt.adapter.CommissionsAdapter;
import com.lantania.bdt.request.SalaryInfoRequest;
import com.lantania.bdt.request.SalaryMonthListRequest;
import com.lantania.bdt.dto.DTOCommissListChild;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.ResultCommissionsDetail;
import com.lantania.bdt.result.ResultCommissionsQuery;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 查询保代/保险经纪 佣金发放信息
 */

public class CommissionsQueryActivity extends BaseActicity {
    private ExpandableListView listView;
    private CommissionsAdapter adapter;
    /**
     * 存放月份的list
     */
    private List<String> groupTitles = new ArrayList<>();
    /**
     * <分组位置，详情list>
     */
    private HashMap<Integer,  List<DTOCommissListChild>> childrenMap = new HashMap<>();
    //加载失败与无数据时显示
    private View emptyView,noDataView;
    @Override
    protected int getLayoutId() {
        return R.layout.yongjin_chaxun;
    }

    @Override
    protected void initView() {
        listView = (ExpandableListView) findViewById(R.id.yongjin_lv);
        adapter = new CommissionsAdapter(this, groupTitles, childrenMap);
        //适配器
        listView.setAdapter(adapter);

        listView.addFooterView(View.inflate(CommissionsQueryActivity.this,R.layout.layout_yongjin_chaxun_footer_view,null));
        listView.addHeaderView(ViewUtil.getDefaultHeaderView());

        // Expanding and collapsing are handled here, so that details can be fetched before a group
        // opens.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //'父列表项' 已展开时
                if(parent.isGroupExpanded(groupPosition)){
                    // 收缩
                    parent.collapseGroup(groupPosition);
                }else {
                    // The first open of a month fetches its details and expands only after they
                    // arrive; a cached month expands at once.
                    if (!childrenMap.containsKey(groupPosition)){
                        loadGroupDetail(groupPosition);
                    }else{
                        adapter.notifyDataSetChanged();
                        parent.expandGroup(groupPosition, true);
                    }
                }
                // Returning true consumes the click, so the list does not also toggle the group by
                // itself.
                return true;
            }
        });

        emptyView = findViewById(R.id.empty_view2);
        noDataView = findViewById(R.id.empty_view);


        //加载失败时，点击重新加载
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadCommissions();

            }
        });

    }

    @Override
    protected void initData() {
        loadCommissions();
    }

    @Override
    protected void bindListeners() {

    }


    /**
     * 加载子项目
     * @param position
     */
    private void loadGroupDetail(final int position){
        SalaryInfoRequest request = new SalaryInfoRequest();
        // The group's month string is sent as the request month.
        request.month = groupTitles.get(position);
        request.token = UserPrefs.getUserToken();

        showLoading("正在加载中");
        HttpRequests.sendRequest(request, ResultCommissionsDetail.class, new HttpTask.Callback<ResultCommissionsDetail>() {
            @Override
            public void OnFailed(ResultCommissionsDetail o) {
                dismissLoading();
                // On failure nothing is cached and the group stays closed, so the next click on it
                // retries.
                ToastUtil.Toast(CommissionsQueryActivity.this, o.msg + "");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnSuccess(ResultCommissionsDetail o) {
                dismissLoading();

                JsonObject data = o.data;

                // A null data object leaves the group closed and uncached, so it is fetched again
                // on the next click.
                if (data == null){
                    adapter.notifyDataSetChanged();
                }else if (data instanceof JsonObject){
                    List<DTOCommissListChild> list = new ArrayList<>();
                    // Each entry becomes one child row of key and string value, in the object's
                    // entry order. For example, {"a":"1","b":"2"} gives row a/1 and then row b/2.
                    Set<Map.Entry<String, JsonElement>> enties = o.data.entrySet();
                    for (Map.Entry<String, JsonElement> entry : enties) {
                        String key = entry.getKey();
                        JsonElement jsonElement = entry.getValue();

                        DTOCommissListChild child = new DTOCommissListChild(key, jsonElement.getAsString());
                        list.add(child);
                    }

                    // The rows are cached and the adapter is notified before expandGroup runs, so
                    // the opened group has its rows.
                    childrenMap.put(position, list);
                    adapter.notifyDataSetChanged();
                    //打开列表特定项目
                    listView.expandGroup(position, true);
                }
            }
        });
    }

    /**
     * 加载月份
     */
    private void loadCommissions(){
        SalaryMonthListRequest r = new SalaryMonthListRequest();
        r.token = UserPrefs.getUserToken();

        showLoading("正在加载中");
        HttpRequests.sendRequest(r, ResultCommissionsQuery.class, new HttpTask.Callback<ResultCommissionsQuery>() {
            @Override
            public void OnFailed(ResultCommissionsQuery o) {
                dismissLoading();
                ToastUtil.Toast(CommissionsQueryActivity.this, o.msg + "");
                //数据加载失败
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void OnSuccess(ResultCommissionsQuery o) {
                //去除加载失败显示
                emptyView.setVisibility(View.GONE);
                dismissLoading();
                // An empty month list shows noDataView; emptyView was already hidden above.
                if (o.data.size() == 0){
                    //无数据显示
                    noDataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }else{
                    //加载数据成功
                    listView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);

                    // Titles are replaced in place and then the adapter is notified.
                    groupTitles.clear();
                    groupTitles.addAll(o.data);
                    adapter.notifyDataSetChanged();
                }

            }
        });

    }
}
