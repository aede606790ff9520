/*
 * Shows the user's order videos from the server in a pull-to-refresh list, and lets the user
 * create a new entry, open one for editing, or delete one. The activity keeps one list, and the
 * adapter holds it by reference. loadVideos refills it through showVideos and deleteVideo removes
 * from it, each followed by notifyDataSetChanged. Creating and editing both start
 * OrderUpLoadActivity with request code 1, and a successful return reloads the list. Deleting asks
 * for confirmation, sends a remove request, then drops the row, the local database records for
 * that vid and their video files.
 */
package com.lantania.bdt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.cache.DatabaseManager;
import com.lantania.bdt.dto.DTOVideoInfo;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.GetPolicyListRequest;
import com.lantania.bdt.request.RemoveFileRequest;
import com.lantania.bdt.result.ResultDeletePlan;
import com.lantania.bdt.result.ResultOrderVideos;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.BXBDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderVideosActivity extends BaseActicity implements View.OnClickListener {
    private XRecyclerView recyclerView;
    private View loadingView;
    /**
     * The adapter holds this same list instance, so it must be changed in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<ResultOrderVideos.DataBean> videos = new ArrayList<>();

    /**
     * position is the adapter index stored in the row's tag when it was bound. vid is read before
     * the request is sent so the server call targets that entry.
     */
    private void deleteVideo(final int position) {
        showLoading("正在删除...");
        final String vid = videos.get(position).vid;
        RemoveFileRequest request = new RemoveFileRequest();
        request.vid = vid;
        HttpRequests.sendRequest(request, ResultDeletePlan.class, new HttpTask.Callback() {
            @Override
            public void OnSuccess(Object data) {
                dismissLoading();
                ToastUtil.Toast(getApplication(), "删除成功！");
                videos.remove(videos.get(position));
                recyclerView.getAdapter().notifyDataSetChanged();
                // The records are read before deleteVideoRecord removes them, because their file
                // paths are needed afterwards to delete the video files.
                List<DTOVideoInfo> list = DatabaseManager.getInstance().queryVideoRecords(vid);
                DatabaseManager.getInstance().deleteVideoRecord(vid);
                for (DTOVideoInfo video : list) {
                    File file = new File(video.videopath);
                    // Only paths that point to an existing regular file are deleted; directories
                    // and missing paths are skipped.
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                }
            }

            @Override
            public void OnFailed(Object data) {
                dismissLoading();
                ToastUtil.Toast(getApplication(), "删除失败，请稍后重试！");
            }
        });
    }

    /**
     * Runs on first display, on pull-to-refresh and after a successful return from the upload
     * screen. refreshComplete is called on both success and failure so the pull indicator always
     * stops.
     */
    private void loadVideos() {
        HttpRequests.sendRequest(new GetPolicyListRequest(), ResultOrderVideos.class, new HttpTask.Callback<ResultOrderVideos>() {
            @Override
            public void OnSuccess(ResultOrderVideos data) {
                recyclerView.refreshComplete();
                // A null response leaves the list and the loading view as they were.
                if (data != null) showVideos(data.data);
            }

            @Override
            public void OnFailed(ResultOrderVideos data) {
                recyclerView.refreshComplete();
                // On failure the loading view is hidden so the previous list, or the empty view,
                // shows again.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The parameter shadows the field, so "this." is needed. The field's contents are replaced
     * rather than the field itself, to keep the adapter's reference valid.
     */
    private void showVideos(List<ResultOrderVideos.DataBean> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        recyclerView.getAdapter().notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_create_new_trial_video).setOnClickListener(this);
        View emptyView = findViewById(R.id.recycler_view_empty);
        BDTTitleView titleView = findViewById(R.id.bdt_customer_title);
        recyclerView = findViewById(R.id.recycler_view);
        loadingView = findViewById(R.id.recycler_view_loading);
        // XRecyclerView shows emptyView in place of the list while it has no items.
        recyclerView.setEmptyView(emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new OrderVideosAdapter(this, videos));
        // Only pull-to-refresh is used, so onLoadMore is left empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The title's right-hand view opens a fixed web page in WebViewActivity.
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(OrderVideosActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://portal.example/site/notice.jsp");
                startActivityWithAnim(intent);
            }
        });
        loadVideos();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orders_videos;
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is used for both the create and the edit launch, so either one finishing with
        // RESULT_OK reloads the list. The loading view is shown again because showVideos hides it
        // when the data arrives.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadingView.setVisibility(View.VISIBLE);
            loadVideos();
        }
    }

    @Override
    public void onClick(View v) {
        // Navigation continues only when redirectToLoginIfNeeded returns true.
        if (v.getId() == R.id.btn_create_new_trial_video && LoginActivity.redirectToLoginIfNeeded(this)) {
            Intent intent = new Intent(this, OrderUpLoadActivity.class);
            // createForNew marks a new entry, as opposed to the createForEdit extra sent when an
            // existing row is tapped.
            intent.putExtra("createForNew", true);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.bottom_push, R.anim.bottom_push2);
        }
    }

    private class OrderVideosAdapter extends RecyclerView.Adapter<OrderVideosAdapter.OrderViewHolder> {
        private Context context;
        private List<ResultOrderVideos.DataBean> videos;
        /**
         * The formatter and the Date are reused on every bind; formatTime overwrites the Date's
         * value each time instead of allocating a new one.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        private Date date = new Date();
        private ItemClickListener clickListener;

        OrderVideosAdapter(Context context, List<ResultOrderVideos.DataBean> videos) {
            this.context = context;
            this.videos = videos;
            // A single listener serves every row and every delete icon; it finds the row from the
            // clicked view's tag.
            clickListener = new ItemClickListener();
        }

        private class ItemClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The tag holds the position set in onBindViewHolder. A delete icon opens the
                // confirmation dialog, while any other tagged view opens the edit screen.
                int pos = (int) v.getTag();
                if (v.getId() == R.id.iv_delete) {
                    showDeleteDialog(pos);
                } else if (LoginActivity.redirectToLoginIfNeeded(context)) {
                    Intent intent = new Intent(v.getContext(), OrderUpLoadActivity.class);
                    // The bean travels as a Parcelable extra, so DataBean must implement
                    // Parcelable or this cast throws ClassCastException.
                    intent.putExtra("createForEdit", (Parcelable) videos.get(pos));
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.bottom_push, R.anim.bottom_push2);
                }
            }

            private void showDeleteDialog(final int position) {
                BXBDialog dialog = new BXBDialog(context);
                // Only the dialog's right button calls deleteVideo; the position is captured when
                // the dialog is built.
                dialog.setTitleText("提示").setMessage("是否删除当前的记录和对应的视频？").setRightListener(new BXBDialog.ButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteVideo(position);
                    }
                }).show();
            }
        }

        // time is given in seconds
        private String formatTime(String time) {
            // A null time gives null, which clears the text view. A non-numeric string makes
            // parseLong throw NumberFormatException. For example, "90" becomes 90000 ms and is
            // formatted in the device's default time zone.
            if (time == null) return null;
            date.setTime(Long.parseLong(time) * 1000);
            return dateFormat.format(date);
        }

        @Override
        public void onBindViewHolder(OrderViewHolder viewHolder, int i) {
            viewHolder.userNameView.setText(videos.get(i).userName);
            viewHolder.orderNoView.setText(videos.get(i).orderNo);
            viewHolder.timeView.setText(formatTime(videos.get(i).time));
            viewHolder.itemView.setOnClickListener(clickListener);
            // Both tags store the position at bind time, so the shared clickListener can look up
            // the matching entry in videos.
            viewHolder.itemView.setTag(i);
            viewHolder.deleteView.setOnClickListener(clickListener);
            viewHolder.deleteView.setTag(i);
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_order, viewGroup, false);
            return new OrderViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so changes from showVideos and deleteVideo show up once
            // notifyDataSetChanged is called.
            return videos.size();
        }

        /**
         * Looks up the four child views once per inflated row so binding does not call
         * findViewById again.
         */
        class OrderViewHolder extends RecyclerView.ViewHolder {
            private TextView userNameView, orderNoView, timeView;
            private ImageView deleteView;

            public OrderViewHolder(View view) {
                super(view);
                userNameView = view.findViewById(R.id.tv_username);
                orderNoView = view.findViewById(R.id.tv_order_no);
                timeView = view.findViewById(R.id.tv_time);
                deleteView = view.findViewById(R.id.iv_delete);
            }
        }
    }
}
