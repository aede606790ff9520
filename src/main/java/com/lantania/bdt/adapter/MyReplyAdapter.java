/*
 * Shows the user's messages, each with its creation time and any reply, and grows page by page.
 * updateReplies resets or appends the list depending on the page number, then redraws. getReplies
 * returns the live backing list.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.result.ResultMyReply.MyReply;

import java.util.ArrayList;
import java.util.List;

public class MyReplyAdapter extends RecyclerView.Adapter<MyReplyAdapter.ReplyViewHolder> {

    /**
     * Starts empty and non-null. getReplies hands out this same instance, so a caller that changes
     * it must notify the adapter.
     */
    private List<MyReply> replies = new ArrayList<>();
    private Context context;

    public MyReplyAdapter(Context context) {
        this.context = context;
    }

    public List<MyReply> getReplies() {
        return replies;
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder viewHolder, int position) {
        viewHolder.contentView.setText(replies.get(position).content);
        // Each item's text and creation time are set unconditionally, while the reply time below
        // depends on whether it exists.
        viewHolder.createTimeView.setText(replies.get(position).crete_time);
        viewHolder.replyView.setText(replies.get(position).reply);
        // The reply time is shown only when non-empty. GONE collapses its space so rows without a
        // reply stay compact.
        if (!TextUtils.isEmpty(replies.get(position).reply_time)) {
            viewHolder.replyTimeView.setText(replies.get(position).reply_time);
            viewHolder.replyTimeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.replyTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(2131493254, viewGroup, false);
        return new ReplyViewHolder(view);
    }

    /**
     * A page below 1 clears the list and loads the given items. Any other page appends them: page
     * 2 after 20 items with 20 new ones gives 40. The replies argument must not be null for
     * addAll.
     */
    public void updateReplies(List<MyReply> replies, int page) {
        if (this.replies == null) {
            this.replies = replies;
        } else {
            if (page < 1) {
                this.replies.clear();
                this.replies.addAll(replies);
            } else {
                this.replies.addAll(replies);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return replies == null ? 0 : replies.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the slot index, so it changes when earlier rows are cleared or inserted.
        return position;
    }

    /**
     * Caches the four text views of one reply row.
     */
    static final class ReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public TextView createTimeView;
        public TextView replyTimeView;
        public TextView replyView;

        public ReplyViewHolder(View view) {
            super(view);
            createTimeView = (TextView) view.findViewById(2131297390);
            contentView = (TextView) view.findViewById(2131297389);
            replyView = (TextView) view.findViewById(2131297387);
            replyTimeView = (TextView) view.findViewById(2131297388);
        }
    }
}
