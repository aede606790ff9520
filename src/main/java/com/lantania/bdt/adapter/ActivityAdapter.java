/*
 * Binds activity-center entries to RecyclerView rows showing a picture, name, time range and state
 * label. Clicking a row with a link opens that link in WebViewActivity. The entry list is held by
 * reference, so its owner changes it and notifies the adapter.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.result.ResultActivityCenter;

import java.util.List;

/**
 * 活动中心列表: 图片、名称、时间、状态; 点击打开活动页面
 */
public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder> {

    private final Context context;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private final List<ResultActivityCenter.DTOActivity> activities;

    public ActivityAdapter(Context context, List<ResultActivityCenter.DTOActivity> activities) {
        this.context = context;
        this.activities = activities;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity_center, parent, false));
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        final ResultActivityCenter.DTOActivity activity = activities.get(position);
        holder.nameText.setText(activity.name);
        // Shown as start, spaced dash, end: start A and end B give "A - B".
        holder.timeText.setText(activity.start_time + " - " + activity.end_time);
        // The state is compared against the two constants, with the constant on the left so a null
        // state does not throw. Any other value, null included, is labelled as ended (已结束).
        if (ResultActivityCenter.DTOActivity.ACTIVITY_ENABLEING.equals(activity.state)) {
            holder.stateText.setText("进行中");
        } else if (ResultActivityCenter.DTOActivity.ACTIVITY_WILL_START.equals(activity.state)) {
            holder.stateText.setText("未开始");
        } else {
            holder.stateText.setText("已结束");
        }
        Glide.with(context).load(activity.pic).into(holder.picView);
        // Set on every bind, so a recycled holder always opens the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null link makes the click do nothing.
                if (!TextUtils.isEmpty(activity.link)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", activity.link);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return activities == null ? 0 : activities.size();
    }

    /**
     * Looks up the four child views once per inflated row and keeps them for every later bind.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        ImageView picView;
        TextView nameText;
        TextView timeText;
        TextView stateText;

        ActivityViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_activity_pic);
            nameText = itemView.findViewById(R.id.tv_activity_name);
            timeText = itemView.findViewById(R.id.tv_activity_time);
            stateText = itemView.findViewById(R.id.tv_activity_state);
        }
    }
}
