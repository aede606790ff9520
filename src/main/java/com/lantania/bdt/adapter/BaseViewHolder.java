/*
 * Wraps a RecyclerView row so that its child views are looked up only once and then served from a
 * cache. obtain keeps one holder per row view by storing it in that view's tag. findView fills a
 * SparseArray keyed by view id the first time each id is asked for, and findTextView,
 * findImageView and setText2 all read through that cache.
 */
package com.lantania.bdt.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private SparseArray<View> views;

    private BaseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.views = new SparseArray<>();
    }

    /**
     * Returns the holder already stored in the view's tag, or creates and stores a new one. If the
     * tag holds an object of any other type, the cast fails.
     */
    public static BaseViewHolder obtain(final View itemView) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) itemView.getTag();
        if (baseViewHolder == null) {
            baseViewHolder = new BaseViewHolder(itemView);
            itemView.setTag(baseViewHolder);
        }
        return baseViewHolder;
    }

    public TextView findTextView(int viewId) {
        return findView(viewId);
    }

    public ImageView findImageView(int viewId) {
        return findView(viewId);
    }

    public <T extends View> T findView(final int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }

    public BaseViewHolder setText2(int viewId, CharSequence value) {
        TextView view = findTextView(viewId);
        view.setText(value);
        return this;
    }
}
