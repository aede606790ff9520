/*
 * Binds the user's saved proposal plans to rows showing product, customer sex and age, first
 * premium and creation time. Clicking a row with a URL opens that page in WebViewActivity. When
 * built with deletable true, each row also shows a delete button that passes the row's pbcode to
 * the registered DeleteListener, which handles the removal. The list is held by reference, so its
 * owner updates it and notifies the adapter.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.result.ResultMyProspectus;

import java.util.List;

/**
 * 我的计划书列表; deletable 为 true 时每行显示删除按钮
 */
public class ProspectusAdapter extends RecyclerView.Adapter<ProspectusAdapter.ProspectusViewHolder> {

    private final Context context;
    private final List<ResultMyProspectus.DataBean> prospectuses;
    /**
     * Fixed per adapter instance and applied to every row's delete button.
     */
    private final boolean deletable;
    /**
     * Optional; while null, delete clicks do nothing.
     */
    private DeleteListener deleteListener;

    public ProspectusAdapter(Context context, List<ResultMyProspectus.DataBean> prospectuses, boolean deletable) {
        this.context = context;
        this.prospectuses = prospectuses;
        this.deletable = deletable;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public ProspectusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProspectusViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_prospectus, parent, false));
    }

    @Override
    public void onBindViewHolder(ProspectusViewHolder holder, int position) {
        final ResultMyProspectus.DataBean item = prospectuses.get(position);
        holder.productText.setText(String.format("产品：%s", item.getProductname()));
        // Sex and age are joined with a bar, so sex S and age 30 show as "客户：S | 30".
        // String.format prints a null value as the text null.
        holder.customerText.setText(String.format("客户：%s | %s", item.getInsuresexname(), item.getInsureage()));
        holder.premiumText.setText(String.format("首期保费：%s元", item.getFirstprem()));
        holder.timeText.setText(item.getCreate_time());
        // Set on every bind because holders are recycled between rows.
        holder.deleteButton.setVisibility(deletable ? View.VISIBLE : View.GONE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // Passes the row's pbcode, which the interface parameter calls plan_code.
                    deleteListener.onDelete(item.getPbcode());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a plan URL ignore clicks.
                if (!TextUtils.isEmpty(item.getMyplanbookurl())) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", item.getMyplanbookurl());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return prospectuses == null ? 0 : prospectuses.size();
    }

    public interface DeleteListener {
        /**
         * Receives the pbcode of the row whose delete button was pressed.
         */
        void onDelete(String plan_code);
    }

    static class ProspectusViewHolder extends RecyclerView.ViewHolder {
        TextView productText;
        TextView customerText;
        TextView premiumText;
        TextView timeText;
        View deleteButton;

        ProspectusViewHolder(View itemView) {
            super(itemView);
            productText = itemView.findViewById(R.id.tv_prospectus_product);
            customerText = itemView.findViewById(R.id.tv_prospectus_customer);
            premiumText = itemView.findViewById(R.id.tv_prospectus_premium);
            timeText = itemView.findViewById(R.id.tv_prospectus_time);
            deleteButton = itemView.findViewById(R.id.tv_prospectus_delete);
        }
    }
}
