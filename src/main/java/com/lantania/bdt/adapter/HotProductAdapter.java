/*
 * Binds hot product cards showing name, period, styled fee text, an optional tag and a promotion
 * fee. The promotion fee appears only when the user setting allows it and the product has one. The
 * product's group type picks a background for the fee text and a tag icon, which Glide loads. The
 * setting is read from UserPrefs in the constructor and again in refreshSetting, which redraws all
 * cards.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantania.bdt.R;
import com.lantania.bdt.dto.DTOHotProduct;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.DipUtil;

import java.util.List;

public class HotProductAdapter extends HeaderFooterAdapter<DTOHotProduct> {

    /**
     * Cached copy of the fee switch; bindItem combines it with each product's promotion fee.
     */
    private boolean showTuiguang;
    private Context context;
    /**
     * Reused across binds and cleared at the start of each setFeeText call, so it holds only the
     * fee last set.
     */
    private SpannableStringBuilder feeBuilder = new SpannableStringBuilder();

    public HotProductAdapter(Context context, List<DTOHotProduct> list) {
        super(list, 2131493239);
        this.context = context;
        this.showTuiguang = UserPrefs.isFeeSwitch();
    }

    // Colours and enlarges the part before the last "元"
    private void setFeeText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // For "128元起" the index is 3, so "128" becomes white at 17 dp. Text with no "元", or with
        // "元" first, gets the styling over its whole length.
        int length = text.lastIndexOf("元");
        if (length <= 0) {
            length = text.length();
        }
        feeBuilder.clear();
        feeBuilder.append(text);
        feeBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feeBuilder.setSpan(new AbsoluteSizeSpan(17, true),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(feeBuilder);
    }

    @Override
    public void bindItem(BaseViewHolder holder, DTOHotProduct dtoHotProduct, int position) {
        // Sets 5 dp left and right margins on every bind. The params are cast to
        // RecyclerView.LayoutParams, so the container must be the row's root view.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.findView(R.id.containerView).getLayoutParams();
        params.leftMargin = DipUtil.dip2px(5);
        params.rightMargin = DipUtil.dip2px(5);
        holder.findView(R.id.containerView).setLayoutParams(params);
        ((TextView) holder.findView(R.id.tx_HotProductName)).setText(dtoHotProduct.productname);
        ((TextView) holder.findView(R.id.tx_HotProductPeriod)).setText(dtoHotProduct.contentone);
        TextView tx_HotProductPlan = (TextView) holder.findView(R.id.tx_HotProductPlan);
        setFeeText(tx_HotProductPlan, dtoHotProduct.fee);
        TextView tag = (TextView) holder.findView(R.id.content_tag);
        if (!TextUtils.isEmpty(dtoHotProduct.tag)) {
            tag.setText(dtoHotProduct.tag);
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }
        TextView tx_spread_cost = (TextView) holder.findView(R.id.tx_spread_cost);
        if (!TextUtils.isEmpty(dtoHotProduct.tuiguangfei)) {
            tx_spread_cost.setText(dtoHotProduct.tuiguangfei);
            tx_spread_cost.setVisibility(View.VISIBLE);
        } else {
            tx_spread_cost.setVisibility(View.GONE);
        }
        View view_spreadfee = holder.findView(R.id.view_spreadfee);
        // An empty group type leaves both ids at 0, so the fee text loses its background and Glide
        // is given 0 to load.
        int costSwitchBg = 0;
        int imgId = 0;
        if (!TextUtils.isEmpty(dtoHotProduct.groupTypeName)) {
            // "YW" shares the default branch, so any value not listed gets the same background and
            // icon; the cases placed after default still match on their own.
            switch (dtoHotProduct.groupTypeName) {
                case "JK":
                    costSwitchBg = 2131231018;
                    imgId = 2131231028;
                    break;
                case "YW":
                default:
                    costSwitchBg = 2131231021;
                    imgId = 2131231143;
                    break;
                case "RS":
                    costSwitchBg = 2131231020;
                    imgId = 2131231061;
                    break;
                case "CC":
                    costSwitchBg = 2131231017;
                    imgId = 2131230993;
                    break;
                case "LY":
                    costSwitchBg = 2131231019;
                    imgId = 2131231031;
                    break;
            }
        }
        tx_HotProductPlan.setBackgroundResource(costSwitchBg);
        ImageView productTagView = holder.findImageView(R.id.img_productTag);
        Glide.with(productTagView).asDrawable().load(imgId).into(productTagView);
        // Overrides the visibility set above from the fee text alone: the fee and its marker view
        // show only when the switch is on and the fee is non-empty.
        boolean show = showTuiguang && (!TextUtils.isEmpty(dtoHotProduct.tuiguangfei));
        view_spreadfee.setVisibility(show ? View.VISIBLE : View.GONE);
        tx_spread_cost.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Call after the fee switch changes in UserPrefs so every card re-reads it.
     */
    public void refreshSetting() {
        showTuiguang = UserPrefs.isFeeSwitch();
        notifyDataSetChanged();
    }
}
