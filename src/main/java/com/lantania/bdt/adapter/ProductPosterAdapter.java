/*
 * Shows poster products as full-width cards with a fixed aspect ratio and reports taps by adapter
 * position to an ItemClickListener. The name, fee and promotion fee are each hidden when empty.
 * The promotion fee also depends on promotionVisible, which starts false and changes only when
 * refreshPromotionState reads the user preference. Callers therefore refresh and then rebind for
 * the setting to show.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.DTOPosterProduct;
import com.lantania.bdt.util.DipUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ProductPosterAdapter extends RecyclerView.Adapter<ProductPosterAdapter.PosterViewHolder> {

    class PosterViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, feeView, promotionView;

        public PosterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_poster_product_name);
            feeView = itemView.findViewById(R.id.tv_poster_product_fee);
            promotionView = itemView.findViewById(R.id.tv_promotion_fee);
        }
    }

    public interface ItemClickListener {
        void onClick(int position);
    }

    private ItemClickListener itemClickListener;

    private SpannableStringBuilder builder = new SpannableStringBuilder();

    private List<DTOPosterProduct> products = new ArrayList<>();

    private boolean promotionVisible;

    public ProductPosterAdapter(Context context, List<DTOPosterProduct> products) {
        this.products = products;
    }

    /**
     * Enlarges the amount before the last "元" to 16dp; for "128元/年" the span covers "128". If "元"
     * is absent or first, lastIndexOf gives -1 or 0 and the whole text is enlarged.
     */
    private void formatFeeText(TextView feeView, String fee) {
        int end = fee.lastIndexOf("元");
        if (end <= 0) {
            end = fee.length();
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(fee);
        spanBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        feeView.setText(spanBuilder);
    }

    @Override
    public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_poster_product_item, parent, false);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Height is 252/1005 of the parent width using integer division; a 1080-pixel parent gives
        // 1080*252/1005 = 270. The parent must already be laid out, or its width is 0 and so is
        // the card.
        params.width = parent.getWidth();
        params.height = params.width * 252 / 1005;
        itemView.setLayoutParams(params);
        return new PosterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PosterViewHolder holder, int position) {

        // Only the first card gets 10dp of top padding; later cards are spaced by the previous
        // card's 10dp bottom padding.
        if (position == 0) {
            holder.itemView.setPadding(DipUtil.dip2px(20), DipUtil.dip2px(10), DipUtil.dip2px(20), DipUtil.dip2px(10));
        } else {
            holder.itemView.setPadding(DipUtil.dip2px(20), 0, DipUtil.dip2px(20), DipUtil.dip2px(10));
        }

        DTOPosterProduct product = products.get(position);

        if (TextUtils.isEmpty(product.getProName())) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(product.getProName());
        }

        if (TextUtils.isEmpty(product.getFee())) {
            holder.feeView.setVisibility(View.GONE);
        } else {
            holder.feeView.setVisibility(View.VISIBLE);
            formatFeeText(holder.feeView, product.getFee());
        }

        // Shown only when a promotion fee exists and refreshPromotionState last found the switch
        // on.
        if (TextUtils.isEmpty(product.getPromotionFee()) || !promotionVisible) {

            holder.promotionView.setVisibility(View.GONE);
        } else {
            holder.promotionView.setVisibility(View.VISIBLE);
            holder.promotionView.setText(product.getPromotionFee());
        }

        // The tag carries the position to the click handler, which passes it on only when a
        // listener is set.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onClick((Integer) v.getTag());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only updates the flag; rows already bound keep their state until they are rebound.
     */
    public void refreshPromotionState() {
        promotionVisible = UserPrefs.isFeeSwitch();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
