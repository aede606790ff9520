/*
 * Shows a fixed two-row message hub, with row 0 for system messages and row 1 for trade messages.
 * Each row shows its newest title and time and an unread badge. Unread counts are requested using
 * the last-seen ids stored in UserPrefs, and the single newest entry of each category is requested
 * separately. Every result is written into EntryAdapter's fields, followed by
 * notifyDataSetChanged. On resume and on pull-to-refresh the unread check runs with reloading
 * enabled, so a preview is refetched only for a category that has unread messages. Tapping a row
 * opens MsgCenterListActivity with category 1000 or 1001.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.MessageCountRequest;
import com.lantania.bdt.request.MessageListRequest;
import com.lantania.bdt.request.SystemMessageListRequest;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.result.ResultMyMessage;
import com.lantania.bdt.result.ResultMyMessageList;
import com.lantania.bdt.result.ResultSysMessageList;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MsgCenterActivity extends BaseActicity {
    @Override
    protected int getLayoutId() {
        return 2131492955;
    }

    private EntryAdapter adapter;

    /**
     * Used once, from initData. Each callback writes only its own adapter fields, so the three
     * results never overwrite one another.
     */
    private void loadAllMessages() {
        loadUnreadStatus();//先更新列表中，item的状态信息，再请求item的内容信息
        loadTradeMessage();
        loadSysMessage();
    }

    private void loadUnreadStatus() {
        fetchUnreadStatus(false);
    }

    /**
     * loadAllMessages controls whether previews are refetched once the counts arrive. It is false
     * from the initial load, which fetches both previews itself, and true from onResume and
     * pull-to-refresh.
     */
    private void fetchUnreadStatus(final boolean loadAllMessages) {
        MessageCountRequest request = new MessageCountRequest();
        // These are the ids MsgCenterActivityList saves from the newest item each time it loads
        // the first page of a category.
        request.msgId = UserPrefs.getMyMessageId();
        request.sysMsgId = UserPrefs.getSysMessageId();
        request.token = UserPrefs.getUserToken();
        HttpRequests.sendRequest(request, ResultMyMessage.class, new HttpTask.Callback<ResultMyMessage>() {
            @Override
            public void OnFailed(ResultMyMessage o) {
                // A failure only stops the pull-to-refresh indicator. Flags and previews keep
                // their earlier values.
                recyclerView.refreshComplete();
            }

            @Override
            public void OnSuccess(ResultMyMessage o) {
                // With state "1" the callback returns at once and nothing on screen changes.
                if ("1".equals(o.state)) {
                    return;
                }
                recyclerView.refreshComplete();
                // Both counts arrive as strings and must parse as integers, and any value above
                // zero sets the flag. For example, sysMsgCount "3" and msgCount "0" show only the
                // system badge, and when reloading they fetch only the system preview.
                Boolean hasUnreadSysMessage = Integer.parseInt(o.data.sysMsgCount) > 0;
                Boolean hasUnreadTradeMessage = Integer.parseInt(o.data.msgCount) > 0;
                adapter.setUnreadFlags(hasUnreadSysMessage, hasUnreadTradeMessage);
                adapter.notifyDataSetChanged();
                // A category with no unread messages keeps its earlier preview without a new
                // request.
                if (loadAllMessages) {
                    if (hasUnreadSysMessage) {
                        loadSysMessage();
                    }
                    if (hasUnreadTradeMessage) {
                        loadTradeMessage();
                    }
                }
            }
        });
    }

    private void loadTradeMessage() {
        MessageListRequest request = new MessageListRequest();
        // Page 0 with size 1 asks for just the newest trade message. Its title and time become row
        // 1's preview.
        request.pageNo = 0;
        request.pageSize = 1;
        request.token = UserPrefs.getUserToken();
        HttpRequests.sendRequest(request, ResultMyMessageList.class, new HttpTask.Callback<ResultMyMessageList>() {
            @Override
            public void OnSuccess(ResultMyMessageList o) {
                if ("1".equals(o.state)) {
                    return;
                }
                // An empty list leaves any earlier preview in place.
                if (o.data.size() == 0) {
                    return;
                }
                ResultMyMessageList.DataBean bean = o.data.get(0);
                adapter.setTradeMessage(bean.title, bean.createTime);
                adapter.notifyDataSetChanged();
            }

            // Failures are ignored, and row 1 keeps whatever it showed.
            @Override
            public void OnFailed(ResultMyMessageList o) {

            }
        });
    }

    /**
     * The same single-item request as loadTradeMessage, but for the system category that feeds row
     * 0.
     */
    private void loadSysMessage() {
        SystemMessageListRequest request = new SystemMessageListRequest();
        request.pageNo = 0;
        request.pageSize = 1;
        request.token = UserPrefs.getUserToken();
        HttpRequests.sendRequest(request, ResultSysMessageList.class, new HttpTask.Callback<ResultSysMessageList>() {
            @Override
            public void OnSuccess(ResultSysMessageList o) {
                if ("1".equals(o.state)) {
                    return;
                }
                if (o.data.size() == 0) {
                    return;
                }
                ResultSysMessageList.DataBean bean = o.data.get(0);
                adapter.setSysMessage(bean.title, bean.createTime);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(ResultSysMessageList o) {

            }
        });
    }

    @Override
    protected void initData() {
        loadAllMessages();
    }

    private XRecyclerView recyclerView;

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(2131298278);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Only pull-to-refresh is used because the list always has two rows, so onLoadMore below
        // is left empty.
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new EntryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                fetchUnreadStatus(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks unread counts each time the screen returns to the foreground, for example after
        // leaving a message list, so badges and previews reflect messages opened there.
        fetchUnreadStatus(true);
    }

    @Override
    protected void bindListeners() {

    }

    /**
     * Holds the preview text and unread flags for both rows. The activity writes them through the
     * setters and then calls notifyDataSetChanged, and binding reads them by row position.
     */
    private class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryHolder> {

        public String sysTitle;
        public String sysTime;
        public String tradeTitle;
        public String tradeTime;

        public boolean sysHasUnread;
        public boolean tradeHasUnread;

        @Override
        public void onBindViewHolder(EntryAdapter.EntryHolder holder, int position) {
            // Row 0 is always system messages and row 1 is always trade messages. The click
            // listener is set again on every bind.
            if (position == 0) {
                holder.icon.setImageResource(2131231854);
                holder.titleView.setText("系统消息");
                holder.contentView.setText(sysTitle);
                holder.timeView.setText(sysTime);
                holder.badge.setVisibility(sysHasUnread ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(MsgCenterActivity.this, MsgCenterListActivity.class);
                        // 1000 selects the system category in MsgCenterListActivity, which also
                        // uses 1000 when the extra is missing.
                        intent.putExtra("msgCategory", 1000);
                        startActivityWithAnim(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (position == 1) {
                holder.icon.setImageResource(2131231701);
                holder.titleView.setText("交易助手");
                holder.contentView.setText(tradeTitle);
                holder.timeView.setText(tradeTime);
                holder.badge.setVisibility(tradeHasUnread ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(MsgCenterActivity.this, MsgCenterListActivity.class);
                        // 1001 selects the trade category in MsgCenterListActivity.
                        intent.putExtra("msgCategory", 1001);
                        startActivityWithAnim(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        public EntryAdapter.EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(2131493409, parent, false);
            EntryHolder holder = new EntryHolder(v);
            return holder;
        }

        class EntryHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public ImageView badge;
            public TextView titleView;
            public TextView contentView;
            public TextView timeView;

            public EntryHolder(View v) {
                super(v);
                icon = (ImageView) v.findViewById(2131297476);
                badge = (ImageView) v.findViewById(2131297477);
                titleView = (TextView) v.findViewById(2131298922);
                contentView = (TextView) v.findViewById(2131298923);
                timeView = (TextView) v.findViewById(2131298924);
            }
        }

        public void setTradeMessage(String title, String time) {
            tradeTitle = title;
            tradeTime = time;
        }

        public void setSysMessage(String title, String time) {
            sysTitle = title;
            sysTime = time;
        }

        /**
         * Takes boxed Booleans and unboxes them into primitive fields, so null is not accepted.
         * The only caller passes results of comparisons.
         */
        public void setUnreadFlags(Boolean sysHasUnread, Boolean tradeHasUnread) {
            this.sysHasUnread = sysHasUnread;
            this.tradeHasUnread = tradeHasUnread;
        }

        @Override
        public int getItemCount() {
            // The count is fixed at two, so binding only ever sees positions 0 and 1.
            return 2;
        }
    }
}
