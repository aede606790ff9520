/*
 * Lists sales prospectus products and binds each DataBean's image, short name, product name, age
 * range, guarantee term, description and fee into a row. The adapter is itself the click listener
 * for every row's detail button. Binding stores the row index in the button's tag, and onClick
 * reads it back to open WebViewActivity on that product's plan-book URL with the user token and
 * device appended. The constructor reads the fee switch from UserPrefs once.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.ResultProspectus;
import com.lantania.bdt.util.ImageLoadUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 *
 * sale prospectus adapter
 */
public class ProspectusAdapter2 extends RecyclerView.Adapter<ProspectusAdapter2.ProspectusViewHolder> implements View.OnClickListener{

    /**
     * Looks up all row views once, when the row is inflated.
     */
    class ProspectusViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView companyView;
        private TextView contentView;
        private TextView feeView;
        private TextView ageView;
        private TextView guaranteeView;
        private ImageView imageView;
        private View detailButton;

        ProspectusViewHolder(View itemView) {
            super(itemView);
            detailButton = itemView.findViewById(R.id.detail_layout);
            feeView = itemView.findViewById(R.id.fee_view);
            imageView = itemView.findViewById(R.id.image_view);
            nameView = itemView.findViewById(2131298852);
            companyView = itemView.findViewById(R.id.company_view);
            ageView = itemView.findViewById(R.id.age_view);
            guaranteeView = itemView.findViewById(R.id.guarantee_view);
            contentView = itemView.findViewById(R.id.content_view);
        }
    }

    /**
     * Holds UserPrefs.isFeeSwitch() as it was when the adapter was built; later changes to the
     * preference are not picked up.
     */
    private boolean enabled;


    private List<ResultProspectus.DataBean> items;
    private Context context;

    public ProspectusAdapter2(Context context, List<ResultProspectus.DataBean> items) {
        this.context = context;
        this.items = items;
        this.enabled = UserPrefs.isFeeSwitch();
    }

    /**
     * Styles the amount part of a fee string: everything before the last "元" is coloured
     * 0xFFFF3838 and set to 18dp, and the rest keeps the view's own style. For "120元/年",
     * lastIndexOf gives 3, so "120" is styled. If "元" is missing (-1) or sits at index 0, end
     * becomes the full length and the whole string is styled.
     */
    private void formatFee(TextView textView, String feeString) {
        int pos, end;
        pos = feeString.lastIndexOf("元");
        if (pos > 0) end = pos;
        else end = feeString.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(feeString);
        ssb.setSpan(new ForegroundColorSpan(0xFFFF3838), 0, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(18, true), 0, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }
    @Override
    public void onBindViewHolder(ProspectusViewHolder viewHolder, final int i) {

        ImageLoadUtil.loadNormalImage(context, items.get(i).getProductlistimg(), viewHolder.imageView, 2131231554);

        viewHolder.nameView.setText(items.get(i).getComshortname());
        viewHolder.companyView.setText(items.get(i).getProductname());
        viewHolder.ageView.setText(String.format("投保年龄：%s", items.get(i).getContentthree()));
        viewHolder.guaranteeView.setText(String.format("保障期限：%s", items.get(i).getContenttwo()));
        viewHolder.contentView.setText(items.get(i).getContentone());
        // The text is cleared, not left as is, because a recycled view may still show the previous
        // row's fee.
        if (items.get(i).getFee() == null) {
            viewHolder.feeView.setText("");
        } else {
            // Formatting with %s turns whatever getFee returns into its string form before
            // styling.
            String s = String.format("%s", items.get(i).getFee());
            formatFee(viewHolder.feeView, s);
        }
        // One listener serves every row, and the tag set next is how onClick tells rows apart.
        viewHolder.detailButton.setOnClickListener(this);
        viewHolder.detailButton.setTag(i);
    }

    @Override
    public ProspectusViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493260, viewGroup, false);
        return new ProspectusViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The constructor's list must not be null, since its size is read directly.
        return items.size();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tag holds the bound row index as a boxed Integer, which is unboxed here.
        int pos= (int)v.getTag();
        Intent intent = new Intent(context, WebViewActivity.class);
        // Adds "&token=" with the stored user token and "&device=android", so the plan-book URL
        // must already have a query string. The context must be a BaseActicity for the launch
        // cast.
        intent.putExtra("url", items.get(pos).getPlanbookmakeurl() + "&token=" + UserPrefs
                .getUserToken() + "&device=android");
        ((BaseActicity)context).startActivityWithAnim(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
