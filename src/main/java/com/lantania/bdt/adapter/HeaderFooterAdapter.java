/*
 * Wraps a data list in a RecyclerView adapter that puts any number of header views before the
 * items and footer views after them. Adapter positions run through the headers, then the items,
 * then the footers. Each header and footer gets its own view type, offset from a base, so
 * onCreateViewHolder can find the exact View to wrap. Subclasses bind data rows in bindItem, which
 * receives the data index. They may also override bindAlternateItem and initFirstViewHolder.
 */
package com.lantania.bdt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部/尾部视图的列表适配器; 子类只绑定数据项 (position 为数据下标, 不含头部)
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Header types are TYPE_HEADER plus the header index, and footer types are TYPE_FOOTER plus
     * the footer index. Footer types are also >= TYPE_HEADER, so onCreateViewHolder must test for
     * footers first.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_FOOTER = 2000;

    private final List<T> items;
    private final int layoutId;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Null means item clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public HeaderFooterAdapter(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    public abstract void bindItem(BaseViewHolder holder, T item, int position);

    /** 头部/尾部视图的绑定, 默认不做处理 */
    public void bindAlternateItem(BaseViewHolder holder, int position) {
    }

    /** 数据项的视图刚创建时调用一次 */
    public void initFirstViewHolder(ViewGroup parent, BaseViewHolder holder) {
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // Adding a header shifts every later position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private int dataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + dataCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Example with 2 headers, 3 items and 1 footer: positions 0 and 1 give 1000 and 1001,
            // and positions 2 to 4 give TYPE_ITEM. Position 5 gives dataPosition 3 and type 2000 +
            // 3 - 3 = 2000.
            return TYPE_HEADER + position;
        }
        int dataPosition = position - headers.size();
        if (dataPosition < dataCount()) {
            return TYPE_ITEM;
        }
        return TYPE_FOOTER + dataPosition - dataCount();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER) {
            // Header and footer holders wrap the very View that was added, not a newly inflated
            // copy.
            return BaseViewHolder.obtain(footers.get(viewType - TYPE_FOOTER));
        }
        if (viewType >= TYPE_HEADER) {
            return BaseViewHolder.obtain(headers.get(viewType - TYPE_HEADER));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        BaseViewHolder holder = BaseViewHolder.obtain(view);
        // Runs only for data rows, once per newly created holder, before any bind.
        initFirstViewHolder(parent, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // Headers and footers get no click listener; they only pass through bindAlternateItem with
        // the adapter position.
        if (getItemViewType(position) != TYPE_ITEM) {
            bindAlternateItem(holder, position);
            return;
        }
        // Converts the adapter position to a data index. With 2 headers, position 4 becomes index
        // 2, which goes to bindItem and to the click listener.
        final int dataPosition = position - headers.size();
        bindItem(holder, items.get(dataPosition), dataPosition);
        // Reattached on every bind so a recycled holder reports its current data index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, dataPosition);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
