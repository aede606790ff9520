/*
 * Shows rate rows made of area, renewal years and rate, with an optional product column. setData
 * replaces the list and redraws, and until it is called the count is zero. The view holder sizes
 * its columns from the screen width once, when it is created. On each bind, showDetails, fixed at
 * construction, decides whether the divider and product column are visible.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.dto.DTOProductCenter;
import com.lantania.bdt.util.DipUtil;

import java.util.List;

public class DataRateAdapter extends RecyclerView.Adapter<DataRateAdapter.DataRateViewHolder> {

    private LayoutInflater inflater;
    private List<DTOProductCenter.DataRateInfo> dataRates;
    /**
     * Set only in the constructor, so the choice holds for the adapter's whole life.
     */
    private boolean showDetails;

    public DataRateAdapter(Context context, boolean showDetails) {
        inflater = LayoutInflater.from(context);
        this.showDetails = showDetails;
    }

    @NonNull
    @Override
    public DataRateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataRateAdapter.DataRateViewHolder(inflater.inflate(2131493358, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DataRateViewHolder holder, int position) {
        DTOProductCenter.DataRateInfo dataRate = dataRates.get(position);
        holder.areaText.setText(dataRate.areaName);
        holder.renewalText.setText(dataRate.renewalYears);
        // Concatenating with an empty string turns the rate into text whatever its type; a bare
        // int passed to setText would be looked up as a resource id.
        holder.rateText.setText(""+dataRate.rate);
        if (showDetails) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.productText.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.productText.setVisibility(View.GONE);
        }
        holder.productText.setText(dataRate.productName);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids change whenever rows move.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return dataRates == null ? 0 : dataRates.size();
    }

    public void setData(List<DTOProductCenter.DataRateInfo> dataRates) {
        this.dataRates = dataRates;
        notifyDataSetChanged();
    }

    public static class DataRateViewHolder extends RecyclerView.ViewHolder {

        public TextView areaText;
        public TextView rateText;
        public TextView renewalText;
        public TextView productText;
        public View divider;

        public DataRateViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each of the three main columns gets a third of the screen width less 32 dp. On a
            // 1080 px screen where 32 dp is 96 px, that is (1080 - 96) / 3 = 328 px, and the
            // product column gets 328 * 1.6 = 524 px after truncation.
            int width = (BDTApplication.screenWidth - DipUtil.dip2px(32)) / 3;
            areaText = itemView.findViewById(R.id.tv_data_rate_area);
            rateText = itemView.findViewById(R.id.tv_data_rate);
            renewalText = itemView.findViewById(R.id.tv_data_renewal);
            productText = itemView.findViewById(R.id.tv_data_rate_product);
            divider = itemView.findViewById(R.id.view_divider);
            // Each view's own params object is changed and set back, which makes the view lay out
            // again at the fixed width.
            ViewGroup.LayoutParams layoutParams = areaText.getLayoutParams();
            layoutParams.width = width;
            areaText.setLayoutParams(layoutParams);
            layoutParams = rateText.getLayoutParams();
            layoutParams.width = width;
            rateText.setLayoutParams(layoutParams);
            layoutParams = renewalText.getLayoutParams();
            layoutParams.width = width;
            renewalText.setLayoutParams(layoutParams);
            layoutParams = productText.getLayoutParams();
            layoutParams.width = (int) (width*1.6);
            productText.setLayoutParams(layoutParams);
        }
    }
}
