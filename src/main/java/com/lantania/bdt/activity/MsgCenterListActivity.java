/*
 * Shows a paged list of messages for one category, chosen by the "msgCategory" extra: 1000 for
 * system messages, 1001 for trade messages. initView sets the title, builds an adapter that shares
 * the activity's messages list, and installs refresh and load-more handlers for the category.
 * initData then requests page 1. Each successful response appends to the shared list and advances
 * the page counter. On page 1 it also stores the newest message id in UserPrefs and
 * DatabaseManager, and MsgCenterActivity later sends that id to get unread counts. Tapping a
 * system item opens its URL in WebViewActivity.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.cache.DatabaseManager;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.MessageListRequest;
import com.lantania.bdt.request.SystemMessageListRequest;
import com.lantania.bdt.result.ResultMyMessageList;
import com.lantania.bdt.result.ResultSysMessageList;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterListActivity extends BaseActicity {
    @Override
    protected int getLayoutId() {
        return 2131492956;
    }

    private XRecyclerView listView;

    private View emptyView;
    /**
     * A raw list shared with the adapter, which reads it as trade or system items depending on
     * category. The load methods fill it and then notify the adapter.
     */
    private List messages = new ArrayList();
    private MessageListAdapter adapter;
    public int category;
    /**
     * The next page for load-more to request. It becomes 2 after page 1 loads and grows by one
     * after each later page. For example, a refresh followed by two load-mores requests pages 1, 2
     * and 3 and leaves it at 4.
     */
    private int page = 1;

    /**
     * The parameter shadows the page field. The callback therefore writes the field through
     * MsgCenterListActivity.this.page, while it reads the parameter to tell a first page from a
     * later one.
     */
    private void loadTradeMessages(final int page) {
        MessageListRequest listRequest = new MessageListRequest();
        listRequest.pageNo = page;
        listRequest.pageSize = 10;
        listRequest.token = UserPrefs.getUserToken();
        // The loading dialog is dismissed in both callbacks.
        showLoading("正在加载中");
        HttpRequests.sendRequest(listRequest, ResultMyMessageList.class, new HttpTask.Callback<ResultMyMessageList>() {
            @Override
            public void OnFailed(ResultMyMessageList o) {
                dismissLoading();
                // Both indicators are stopped because a failure may answer either a refresh or a
                // load-more. The empty view and the returned message are then shown.
                listView.refreshComplete();
                listView.loadMoreComplete();
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.Toast(MsgCenterListActivity.this, o.msg);
            }

            @Override
            public void OnSuccess(ResultMyMessageList o) {
                dismissLoading();
                if ("1".equals(o.state)) {
                    ToastUtil.Toast(MsgCenterListActivity.this, o.msg);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                if (page == 1) {
                    // A first page replaces the list, so a refresh drops everything loaded before.
                    messages.clear();
                    MsgCenterListActivity.this.page = 2;
                    listView.refreshComplete();
                    if (o.data.size() != 0) {
                        // The newest item's id becomes the stored trade id, which
                        // MsgCenterActivity sends as msgId in its next unread check.
                        // DatabaseManager gets it in the second argument, with null in the first.
                        UserPrefs.setMyMessageId(UserPrefs.getUserPhone(), o.data.get(0).id);
                        DatabaseManager.getInstance().saveMessageIds(null, o.data.get(0).id);
                        emptyView.setVisibility(View.GONE);
                    }
                    // Fewer than 10 items on page 1 ends loading, while later pages end only on an
                    // empty response. For example, a first page of 7 disables load-more, but a
                    // later page of 4 still allows another request.
                    if (o.data.size() < 10) {
                        listView.setNoMore(true);
                    }
                } else {
                    MsgCenterListActivity.this.page++;
                    listView.loadMoreComplete();
                    if (o.data.size() == 0) {
                        listView.setNoMore(true);
                    }
                }
                // Items are appended for every page. On page 1 the list was cleared just before.
                messages.addAll(o.data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Mirrors loadTradeMessages for the system category.
     */
    private void loadSysMessages(final int page) {
        SystemMessageListRequest listRequest = new SystemMessageListRequest();
        listRequest.pageNo = page;
        listRequest.pageSize = 10;
        listRequest.token = UserPrefs.getUserToken();
        showLoading("正在加载中");
        HttpRequests.sendRequest(listRequest, ResultSysMessageList.class, new HttpTask.Callback<ResultSysMessageList>() {
            @Override
            public void OnFailed(ResultSysMessageList o) {
                dismissLoading();
                listView.refreshComplete();
                listView.loadMoreComplete();
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.Toast(MsgCenterListActivity.this, o.msg);
            }

            @Override
            public void OnSuccess(ResultSysMessageList o) {
                dismissLoading();
                if ("1".equals(o.state)) {
                    ToastUtil.Toast(MsgCenterListActivity.this, o.msg);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                if (page == 1) {
                    messages.clear();
                    MsgCenterListActivity.this.page = 2;
                    listView.refreshComplete();
                    if (o.data.size() != 0) {
                        // The system id goes into UserPrefs, where MsgCenterActivity reads it as
                        // sysMsgId, and into DatabaseManager's first argument, the opposite slot
                        // to the trade id.
                        UserPrefs.setSysMessageId(UserPrefs.getUserPhone(), o.data.get(0).id);
                        DatabaseManager.getInstance().saveMessageIds(o.data.get(0).id, null);
                        emptyView.setVisibility(View.GONE);
                    }
                    if (o.data.size() < 10) {
                        listView.setNoMore(true);
                    }
                } else {
                    MsgCenterListActivity.this.page++;
                    listView.loadMoreComplete();
                    if (o.data.size() == 0) {
                        listView.setNoMore(true);
                    }
                }
                messages.addAll(o.data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        // A category other than 1000 or 1001 loads nothing and leaves the list empty.
        if (category == 1000) {
            loadSysMessages(1);
        }
        if (category == 1001) {
            loadTradeMessages(1);
        }
    }

    @Override
    protected void initView() {
        // This is read before the adapter is built because the adapter fixes its category at
        // construction. A missing extra gives 1000.
        category = getIntent().getIntExtra("msgCategory", 1000);
        BDTTitleView titleView = (BDTTitleView) findViewById(2131298663);
        emptyView = findViewById(2131299184);
        View list_empty_view = findViewById(2131299186);
        listView = (XRecyclerView) findViewById(2131298279);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new MessageListAdapter(messages, category);
        listView.setAdapter(adapter);
        // XRecyclerView's own empty view is separate from emptyView, which the load callbacks show
        // and hide.
        listView.setEmptyView(list_empty_view);

        // Refresh always reloads page 1. Load-more asks for the page field, which is the next page
        // not yet loaded.
        if (category == 1000) {
            titleView.setTitleText("系统消息");
            listView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onLoadMore() {
                    loadSysMessages(page);
                }

                @Override
                public void onRefresh() {
                    loadSysMessages(1);
                }
            });
        }
        if (category == 1001) {
            titleView.setTitleText("交易助手");
            listView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onLoadMore() {
                    loadTradeMessages(page);
                }

                @Override
                public void onRefresh() {
                    loadTradeMessages(1);
                }
            });
        }

    }

    @Override
    protected void bindListeners() {

    }

    public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageHolder> {

        private List<ResultMyMessageList.DataBean> tradeList;
        private List<ResultSysMessageList.DataBean> sysList;
        private int category;

        /**
         * Stores the same list under the field that matches category and leaves the other field
         * null. getItemCount and binding read only the matching field.
         */
        public MessageListAdapter(List objects, int category) {
            this.category = category;
            if (category == 1001) {
                this.tradeList = objects;
            }
            if (category == 1000) {
                this.sysList = objects;
            }
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, final int position) {
            if (category == 1001) {
                if (tradeList.size() == 0) {
                    return;
                }
                holder.titleView.setText(tradeList.get(position).title);
                holder.timeView.setText(tradeList.get(position).createTime);
                holder.contentView.setText(tradeList.get(position).content);
                holder.contentView.setMaxLines(10);
            } else if (category == 1000) {
                if (sysList.size() == 0) {
                    return;
                }
                holder.titleView.setText(sysList.get(position).title);
                // System items hide the time view and put createTime in the content view, limited
                // to two lines with an ending ellipsis. Trade items show their content in up to
                // ten lines.
                holder.timeView.setVisibility(View.GONE);
                holder.contentView.setMaxLines(2);
                holder.contentView.setEllipsize(TextUtils.TruncateAt.END);
                holder.contentView.setText(sysList.get(position).createTime);
                // position is final so the listener can read that item's sysMsgUrl when tapped.
                // Only system items get a click action.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(MsgCenterListActivity.this, WebViewActivity.class);
                        intent.putExtra("url", sysList.get(position).sysMsgUrl);
                        startActivityWithAnim(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        }

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(2131493410, parent, false);
            MessageHolder holder = new MessageHolder(v);
            return holder;
        }

        @Override
        public int getItemCount() {
            // The count comes from whichever field the constructor filled, and any other category
            // shows no rows.
            if (category == 1000) {
                return sysList.size();
            } else if (category == 1001) {
                return tradeList.size();
            } else {
                return 0;
            }
        }

        public class MessageHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView contentView;
            public TextView timeView;

            public MessageHolder(View v) {
                super(v);
                titleView = (TextView) v.findViewById(R.id.tv_title);
                contentView = (TextView) v.findViewById(2131298818);
                timeView = (TextView) v.findViewById(2131299063);
            }
        }
    }

}
