/*
 * Lists ZhenXuan items in a RecyclerView, all using one card layout. setData replaces the whole
 * list and redraws it. onBindViewHolder fills title, subtitle, fee and a styled price, then tags
 * the card with its position before forwarding taps to the registered OnItemClickListener. The fee
 * switch is read from UserPrefs on every bind, so calling refresh() after it changes re-applies it
 * without new data.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.ZhenXuan;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.ArrayList;
import java.util.List;

public class HomeZhenXuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ZhenXuan> items = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * A snapshot of the fee switch, taken once when the adapter is created.
     */
    private boolean showPromotionFee = UserPrefs.isFeeSwitch();

    public HomeZhenXuanAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder uncastHoder, int i) {
        ZhenXuanViewHolder holder = (ZhenXuanViewHolder) uncastHoder;
        holder.titleView.setText(items.get(i).getProductName());
        holder.subtitleView.setText(items.get(i).getContentone());

        // A null fee is hidden whatever the switch says. A non-null fee, even an empty one, is
        // shown only while the switch is on.
        if (items.get(i).getTuiGuangFei() == null) {
            holder.promotionView.setVisibility(View.INVISIBLE);
        } else {
            if (UserPrefs.isFeeSwitch()) {
                holder.promotionView.setText(items.get(i).getTuiGuangFei());
                holder.promotionView.setVisibility(View.VISIBLE);
            } else {
                holder.promotionView.setVisibility(View.INVISIBLE);
            }
        }

        // The formatted text always begins with the ¥ sign, so it is at least one character long.
        // A null fee formats as "¥null".
        String price = String.format("¥%s", items.get(i).getFee());
        if (!TextUtils.isEmpty(price)) {
            setHighlightedPrice(holder.priceView, price);
        }
        // The tag carries the adapter position, so the listener can tell which item was tapped
        // through view.getTag().
        holder.cardView.setTag(i);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    // colours all but the last two characters and enlarges the amount after the currency sign
    private void setHighlightedPrice(TextView textView, final String src) {
        int len = src.length();
        SpannableStringBuilder style = new SpannableStringBuilder(src);
        // Take "¥99.00", which has length 6. Colour spans indices 0 to 3 ("¥99.") and the 20 dp
        // size spans 1 to 3 ("99."), while "00" keeps the default style. The size span needs at
        // least 4 characters and the colour span at least 3.
        if (len - 2 > 0) {
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#F94000")), 0, len - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (len - 2 > 1) {
            style.setSpan(new AbsoluteSizeSpan(20, true), 1, len - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(style);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false keeps the layout root's layout
        // params.
        return new ZhenXuanViewHolder(LayoutInflater.from(context).inflate(2131493290, viewGroup, false));
    }

    /**
     * result must not be null. Its elements are copied into items, so later changes to the
     * caller's list do not show until setData is called again.
     */
    public void setData(final List<ZhenXuan> result) {
        items.clear();
        items.addAll(result);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ZhenXuanViewHolder extends RecyclerView.ViewHolder {
        private View cardView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView promotionView;
        private TextView priceView;

        public ZhenXuanViewHolder(final View view) {
            super(view);
            cardView = view.findViewById(2131297422);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            subtitleView = (TextView) view.findViewById(2131298800);
            promotionView = (TextView) view.findViewById(2131298866);
            priceView = (TextView) view.findViewById(2131298916);
        }
    }

    /**
     * Rebinds every row, for example after the fee switch in UserPrefs has changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped card view, whose tag holds the item's position.
     */
    public interface OnItemClickListener {
        void onClick(View view);
    }
}
