/*
 * Shows the coverage items of a policy, one card per product, each with a collapsible detail
 * section. onCreateViewHolder inflates the card, and the holder looks up its views once.
 * onBindViewHolder copies the product's text fields into those views and wires the toggle row to
 * show or hide the detail section and swap the arrow image. The expanded or collapsed state is
 * held only in the views and not in the data items.
 */
package com.lantania.bdt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.result.ResultPolicyInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Description: 保障内容适配器
 */

public class ProdAdapter extends RecyclerView.Adapter<ProdAdapter.ProductViewHolder> {

    private List<ResultPolicyInfo.DataBean.ProdsBean> items;
    private Activity activity;

    /**
     * The list is kept as given and must not be null, because getItemCount calls size on it.
     */
    public ProdAdapter(Activity activity, List<ResultPolicyInfo.DataBean.ProdsBean> items) {
        this.activity = activity;
        this.items = items;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView proNameText;
        private TextView insurePeriodText;
        private TextView paymentText;
        private TextView paymentPeriodText;
        private TextView scalePremiumText;
        private TextView premiumText;
        private LinearLayout toggleLayout;
        private LinearLayout detailLayout;
        private ImageView arrowIcon;

        ProductViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(2131298876);
            proNameText = itemView.findViewById(2131298875);
            insurePeriodText = itemView.findViewById(2131298870) ;
            paymentText = itemView.findViewById(2131298873);
            paymentPeriodText = itemView.findViewById(2131298874);
            scalePremiumText = itemView.findViewById(2131298869);
            premiumText = itemView.findViewById(2131298868);

            toggleLayout = itemView.findViewById(2131297717);
            detailLayout = itemView.findViewById(2131297716);
            arrowIcon = itemView.findViewById(2131297468);
        }

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493247, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        // Every text field falls back to "--" when its value is null, so a missing value shows a
        // placeholder instead of empty text.
        holder.titleText.setText(items.get(position).getTitle() == null ? "--" : items.get(position).getTitle());
        holder.proNameText.setText(items.get(position).getProName() == null ? "--" : items.get(position).getProName());
        holder.insurePeriodText.setText(items.get(position).getInsurePeriod() == null ? "--" : items.get(position).getInsurePeriod());
        holder.paymentText.setText(items.get(position).getPayment() == null ? "--" : items.get(position).getPayment());
        holder.paymentPeriodText.setText(items.get(position).getPaymentPeriod() == null ? "--" : items.get(position).getPaymentPeriod());
        // The two premium fields add the yuan suffix 元 only when a value is present. For example,
        // a premium of 120 reads "120元", while null still reads "--" with no suffix.
        holder.scalePremiumText.setText(items.get(position).getScalePremium() == null ? "--" : items.get(position).getScalePremium() + "元");
        holder.premiumText.setText(items.get(position).getPremium() == null ? "--" : items.get(position).getPremium() + "元");
        holder.toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The current visibility decides the direction. A GONE section is opened and its
                // arrow image swapped, and any other visibility hides the section and sets the
                // other arrow image.
                if (holder.detailLayout.getVisibility() == View.GONE) {
                    holder.detailLayout.setVisibility(View.VISIBLE);
                    holder.arrowIcon.setImageResource(2131231450);
                } else {
                    holder.detailLayout.setVisibility(View.GONE);
                    holder.arrowIcon.setImageResource(2131231659);
                }
                // Reports the click to the Sensors Data analytics SDK after the toggle.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

}
