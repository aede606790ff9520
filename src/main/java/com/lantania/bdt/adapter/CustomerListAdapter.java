/*
 * Binds customer rows (name, sex, phone) from a list the caller owns, and opens a customer info
 * screen with the tapped customer's id. One click listener is created lazily on the first bind and
 * shared by all rows. Each row's adapter position is stored as the view tag, and the listener
 * reads that tag back to find the customer. The list reference is kept as given, so the caller's
 * changes show once the adapter is notified.
 */
package com.lantania.bdt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.CustomerInfoActivity;
import com.lantania.bdt.result.ResultCustomerManagement;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.CustomerViewHolder> {

    /**
     * The caller's list, used directly and never copied here.
     */
    private List<ResultCustomerManagement.DataBean.ListBean> customers;

    private Activity activity;
    private CustomerClickListener clickListener;

    public CustomerListAdapter(Activity activity, List<ResultCustomerManagement.DataBean.ListBean> customers) {
        this.activity = activity;
        this.customers = customers;
    }

    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_customer_list_item, parent, false);
        return new CustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerViewHolder holder, int position) {
        // The top divider is hidden only on the first row, so separators appear between rows but
        // not above the list.
        if (position == 0)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

        // A null field shows "--"; an empty string is shown as is.
        holder.nameText.setText(customers.get(position).getSaleName() == null ? "--" : customers.get(position).getSaleName());
        holder.sexText.setText(customers.get(position).getSex() == null ? "--" : customers.get(position).getSex());

        holder.phoneText.setText(customers.get(position).getPhone() != null ? customers.get(position).getPhone() : "--");

        // Created once and reused for every row; it relies on the tag set below to know which row
        // was tapped.
        if (clickListener == null)
            clickListener = new CustomerClickListener();

        holder.rootView.setOnClickListener(clickListener);
        // The tag is rewritten on every bind, so a recycled view always points at the row it
        // currently shows.
        holder.rootView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    class CustomerViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView nameText;
        private TextView sexText;
        private TextView phoneText;

        private View divider;

        CustomerViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameText = itemView.findViewById(R.id.client_name_text);
            this.sexText = itemView.findViewById(R.id.sex_text);
            this.phoneText = itemView.findViewById(R.id.client_phone_text);

            this.divider = itemView.findViewById(R.id.top_divider);
        }
    }

    private class CustomerClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Unboxes the Integer tag set in onBindViewHolder; a view without that tag would throw
            // here.
            int position = (int) v.getTag();
            Intent intent = new Intent(activity, CustomerInfoActivity.class);
            intent.putExtra("id", customers.get(position).getId());
            activity.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
