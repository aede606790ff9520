/*
 * Shows asset transaction records, one row per MyAssetsDetail, with type, amount, time, summary,
 * transaction number and state. Pages fetched by the host are merged through
 * replaceOrAppendDetails, which replaces the data on page 1 and appends on later pages. The merge
 * sends no notification, so the host refreshes the view afterwards. Each bind styles the amount by
 * its sign: amounts starting with "-" get one colour pair plus a visible marker, and all others
 * get another colour pair with the marker hidden.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultMyAssetsDetail;

import java.util.ArrayList;
import java.util.List;

public class AssetDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Created once and afterwards only cleared or appended to, so getDetails and the adapter
     * always share this one list object.
     */
    private List<ResultMyAssetsDetail.MyAssetsDetail> details = new ArrayList<>();

    private LayoutInflater inflater;

    public AssetDetailsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, not a copy, so changes made through it appear at the next redraw.
     */
    public List<ResultMyAssetsDetail.MyAssetsDetail> getDetails() {
        return details;
    }

    // 第一页时替换原有数据，否则追加
    public void replaceOrAppendDetails(List<ResultMyAssetsDetail.MyAssetsDetail> details, int page) {
        // Example: page 1 with 20 records leaves 20, page 2 with 20 more leaves 40, and page 1
        // again with 5 leaves 5. details must not be null, since addAll throws on null.
        if (page == 1) {
            this.details.clear();
            this.details.addAll(details);
        } else {
            this.details.addAll(details);
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AssetDetailViewHolder viewHolder = (AssetDetailViewHolder) holder;
        {
            // Forced visible on every bind so that a recycled row always shows the summary.
            viewHolder.summaryText.setVisibility(View.VISIBLE);
            // 标题
            viewHolder.bizTypeText.setText(details.get(position).bizType);
            // 金额
            viewHolder.amountText.setText(details.get(position).amount + "元");
            // 时间
            viewHolder.timeText.setText(details.get(position).createTime);
            // 摘要
            viewHolder.summaryText.setText("摘要说明：" + details.get(position).summary);
            // 交易号
            viewHolder.orderNoText.setText("交易号：" + details.get(position).orderNo);
            // 交易结果
            viewHolder.stateText.setText(details.get(position).state);

            // TextUtils.isEmpty guards against null and "" before startsWith is called; such
            // amounts, like "0.00" or "12.50", take the else branch.
            if (!TextUtils.isEmpty(details.get(position).amount) && details.get(position).amount.startsWith("-")) { // 转出
                viewHolder.amountText.setTextColor(Color.parseColor("#0079FE"));
                viewHolder.amountSignText.setTextColor(Color.parseColor("#0079FE"));
                viewHolder.negativeIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.amountText.setTextColor(Color.parseColor("#FF3500"));
                viewHolder.amountSignText.setTextColor(Color.parseColor("#FF3500"));
                viewHolder.negativeIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AssetDetailViewHolder viewHolder = new AssetDetailViewHolder(inflater.inflate(R.layout.list_asset_detail_item, parent, false));
        return viewHolder;
    }

    private static class AssetDetailViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView timeText;
        public TextView summaryText;
        public TextView orderNoText;
        public TextView stateText;
        public TextView amountText;
        public TextView bizTypeText;
        public TextView negativeIcon;
        public TextView amountSignText;

        public TextView extraText;

        public AssetDetailViewHolder(View v) {
            super(v);
            rootView = v;
            timeText = (TextView) v.findViewById(R.id.bill_time);
            summaryText = (TextView) v.findViewById(R.id.bill_remark);
            orderNoText = (TextView) v.findViewById(R.id.bill_no);
            stateText = (TextView) v.findViewById(R.id.bill_result);
            amountText = (TextView) v.findViewById(R.id.bill_amount);
            bizTypeText = (TextView) v.findViewById(R.id.bill_title);
            // Bound to the layout's bill_extra view, which serves as the marker shown for amounts
            // that start with "-".
            negativeIcon = (TextView) v.findViewById(R.id.bill_extra);
            extraText = (TextView) v.findViewById(R.id.bill_failmsg);
            amountSignText=(TextView) v.findViewById(R.id.bill_sign);
            
            
        }
    }

}
