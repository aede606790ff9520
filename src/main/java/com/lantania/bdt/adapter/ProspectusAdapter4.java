/*
 * Lists prospectus products with name, image, summary, styled fee and company, and opens the
 * product's plan page in a WebViewActivity when a row is tapped. Each row's position is kept as
 * the view tag and read back by one shared click listener created on the first bind. The tap
 * builds the page address from the item's URL plus the user token and a device marker. It then
 * hands the opening step to SingleCall together with a LoginValid before tracking the click.
 */
package com.lantania.bdt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.ResultProspectus;
import com.lantania.bdt.util.ImageLoadUtil;
import com.lantania.bdt.util.valid.Action;
import com.lantania.bdt.util.valid.LoginValid;
import com.lantania.bdt.util.valid.SingleCall;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ProspectusAdapter4 extends RecyclerView.Adapter<ProspectusAdapter4.ProspectusViewHolder> {

    private List<ResultProspectus.DataBean> items;

    private Activity activity;

    private ProspectusClickListener clickListener;

    public ProspectusAdapter4(Activity activity, List<ResultProspectus.DataBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public ProspectusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_prospectus_list_item_4, parent, false);
        ProspectusViewHolder viewHolder = new ProspectusViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Colours the part before the last "元" and enlarges it to 20dp; for "99元起" that part is "99".
     * With no "元", or one at index 0, both spans cover the whole text.
     */
    private void applyFeeStyle(TextView feeView, String fee) {
        int end = fee.lastIndexOf("元");
        if (end <= 0) {
            end = fee.length();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(fee);
        //金额部分变色
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F94000")), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //改变字号
        builder.setSpan(new AbsoluteSizeSpan(20, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        feeView.setText(builder);
    }

    @Override
    public void onBindViewHolder(@NonNull ProspectusViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getProductname());

        // Passes the default product image resource to ImageLoadUtil along with the item's image
        // URL.
        ImageLoadUtil.loadNormalImage(activity, items.get(position).getProductlistimg(), holder.imageView, R.mipmap.default_product_img);

        holder.contentView.setText(items.get(position).getContentone());

        String fee = items.get(position).getFee();
        // A null fee clears the text so a recycled row does not keep an old fee; applyFeeStyle
        // would throw on null.
        if (fee == null)
            holder.feeView.setText("");
        else
            applyFeeStyle(holder.feeView, fee);
        holder.companyView.setText(items.get(position).getComshortname());

        // One listener serves all rows; the tag set after it tells it which row was tapped.
        if (clickListener == null)
            clickListener = new ProspectusClickListener();
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ProspectusViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView nameView;
        private TextView contentView;
        private TextView companyView;
        private ImageView imageView;
        private TextView feeView;

        ProspectusViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.product_name_view);
            contentView = itemView.findViewById(R.id.prospectus_content_view);
            companyView = itemView.findViewById(R.id.company_name_view);
            imageView = itemView.findViewById(R.id.product_image_view);
            feeView = itemView.findViewById(R.id.tv_fee);
        }
    }

    private class ProspectusClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Opening the page is wrapped as an Action and passed to SingleCall with a LoginValid,
            // and doCall then drives them. When or whether call() runs is decided there, not here.
            SingleCall.getInstance()
                    .addAction(new Action() {
                        @Override
                        public void call() {
                            int position = (int) v.getTag();
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            // The token and device are appended with "&", so the plan URL must
                            // already carry a query part. The activity must be a BaseActicity or
                            // the cast throws.
                            intent.putExtra("url", items.get(position).getPlanbookmakeurl() + "&token=" + UserPrefs.getUserToken() + "&device=android");
                            ((BaseActicity) activity).startActivityWithAnim(intent);
                        }
                    })
                    .addValid(new LoginValid(activity, 1001, true, true))
                    .doCall();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
