/*
 * Shows cash withdrawal records, one row per CashOutlayList, with title, amount, creation time,
 * serial number, result and an optional failure reason. Rows reuse list_asset_detail_item, the
 * same layout as the asset detail list. The remark and extra views of that layout are hidden, and
 * only the fields that fit a withdrawal are filled.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultCashOutlayList;

import java.util.ArrayList;
import java.util.List;

public class CashOutlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ResultCashOutlayList.CashOutlayList> items = new ArrayList<>();

    private LayoutInflater inflater;

    public CashOutlayListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CashOutlayViewHolder viewHolder = (CashOutlayViewHolder) holder;
        {
            // The layout's bill_remark view is not used for withdrawals, so it is hidden on each
            // bind.
            viewHolder.remarkLabel.setVisibility(View.GONE);
            // 标题
            viewHolder.titleText.setText(items.get(position).title);
            // 金额
            viewHolder.amountText.setText(items.get(position).amount + "元");
            // 时间
            viewHolder.dateText.setText(items.get(position).createTime);
            // 流水号
            viewHolder.billNoText.setText("流水号：" + items.get(position).billNo);

            // bill_extra, the marker view in the shared layout, is hidden too, so withdrawal
            // amounts get no sign styling here.
            viewHolder.extraText.setVisibility(View.GONE);
            // 提现结果
            viewHolder.resultText.setText(items.get(position).result);
            // 申请失败原因,如果失败原因不为空，显示失败原因
            if (TextUtils.isEmpty(items.get(position).failMsg)) {
                viewHolder.failMsgText.setVisibility(View.GONE);
            } else {
                viewHolder.failMsgText.setVisibility(View.VISIBLE);
                viewHolder.failMsgText.setText("失败原因：" + items.get(position).failMsg);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView adds the row to the parent itself.
        CashOutlayViewHolder viewHolder = new CashOutlayViewHolder(
                inflater.inflate(R.layout.list_asset_detail_item, parent, false));
        return viewHolder;
    }

    /**
     * Field names map to the shared layout's ids by role, e.g. dateText to bill_time and
     * billNoText to bill_no.
     */
    private static class CashOutlayViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView remarkLabel;
        public TextView dateText;
        public TextView failMsgText;
        public TextView billNoText;
        public TextView resultText;
        public TextView amountText;
        public TextView titleText;
        public TextView extraText;

        public CashOutlayViewHolder(View v) {
            super(v);
            rootView = v;
            dateText = (TextView) v.findViewById(R.id.bill_time);
            remarkLabel = (TextView) v.findViewById(R.id.bill_remark);
            billNoText = (TextView) v.findViewById(R.id.bill_no);
            resultText = (TextView) v.findViewById(R.id.bill_result);
            amountText = (TextView) v.findViewById(R.id.bill_amount);
            titleText = (TextView) v.findViewById(R.id.bill_title);
            extraText = (TextView) v.findViewById(R.id.bill_extra);
            failMsgText = (TextView) v.findViewById(R.id.bill_failmsg);

        }
    }

}
