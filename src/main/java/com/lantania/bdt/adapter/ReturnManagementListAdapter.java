/*
 * Lists commission orders in a RecyclerView, each row showing product, order number, holder,
 * insured person, creation time and premium, plus a share button. setItems installs or refills the
 * list, and addItems appends a page to it. onBindViewHolder reads the row's DataBean and shows the
 * premium twice: once as plain text and once as a "保费：…元" line whose amount setHighlightedText
 * enlarges. It also wires the share button to ShareUtils.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultReturnManagement;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ShareUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 返佣管理列表适配器
 */
public class ReturnManagementListAdapter extends RecyclerView.Adapter<ReturnManagementListAdapter.ReturnManagementViewHolder> {
    private Context context;
    List<ResultReturnManagement.DataBean> items;

    public ReturnManagementListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the existing list, so setItems must already have run with a non-null list;
     * otherwise items is null and this throws.
     */
    public void addItems(List<ResultReturnManagement.DataBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<ResultReturnManagement.DataBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ReturnManagementViewHolder holder, final int position) {
        holder.productName.setText(items.get(position).getProductname());
        holder.orderNo.setText(items.get(position).getOrderno());
        holder.holderName.setText(items.get(position).getHolder_name());
        holder.insureName.setText(items.get(position).getInsure_name());
        holder.createTime.setText(items.get(position).getCreatetime());
        // The same premium string feeds both the highlighted summary and the plain premium text.
        String totalPremium = items.get(position).getTotalpremuim();
        String total = String.format("保费：%s元", totalPremium);
        setHighlightedText(holder.totalPremiumText, total);
        holder.premiumText.setText(totalPremium + "元");
        //分享
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Builds a fresh ShareUtils for each tap and passes WEIXIN, the row's URL, title
                // and second title, and the news category. The position captured at bind time
                // chooses the row.
                new ShareUtils().init()
                        .shareWXin(context, ShareUtils.ShareType.WEIXIN, items.get(position).getUrl()
                                , true, "", items.get(position).getTitle(), items.get(position).getSecondTitle(), ShareUtils.ShareCategory.news);
                // After sharing, sends the event key invite_callback through MobClickUtil, then
                // reports the click to the analytics helper.
                MobClickUtil.OnEvent(context, "invite_callback");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @NonNull
    @Override
    public ReturnManagementViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.return_management_list_item, viewGroup, false);
        ReturnManagementViewHolder viewHolder = new ReturnManagementViewHolder(view);
        return viewHolder;
    }

    /**
     * The first call adopts the caller's list. Later calls clear that list and copy into it, so
     * the list first passed in is modified, and addItems grows that same list.
     */
    public void setItems(List<ResultReturnManagement.DataBean> dataBeans) {
        if (items == null) {
            this.items = dataBeans;
        } else {
            this.items.clear();
            this.items.addAll(dataBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Enlarges the text from index 3 up to, but not including, the last character to 17 dip. With
     * "保费：120元" (length 7) the span covers 3 to 6, which is "120". The three-character prefix and
     * the trailing 元 stay at their normal size.
     */
    private void setHighlightedText(TextView textView, String text) {
        int textLength = text.length();
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        //设置字体绝对大小
        span.setSpan(new AbsoluteSizeSpan(17, true),
                3, textLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    public class ReturnManagementViewHolder extends RecyclerView.ViewHolder {

        public TextView productName;
        public TextView orderNo;
        public TextView premiumText;
        public TextView holderName;
        public TextView insureName;
        public TextView createTime;
        public TextView totalPremiumText;
        public TextView shareButton;

        public ReturnManagementViewHolder(@NonNull View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.return_management_product_name);
            orderNo = itemView.findViewById(R.id.return_management_order_no);
            premiumText = itemView.findViewById(R.id.return_management_premium_text);
            holderName = itemView.findViewById(R.id.return_management_holder_name_text);
            insureName = itemView.findViewById(R.id.return_management_insure_name_text);
            createTime = itemView.findViewById(R.id.return_management_create_time);
            totalPremiumText = itemView.findViewById(R.id.return_management_total_premium_text);
            shareButton = itemView.findViewById(R.id.return_management_share);
        }
    }
}
