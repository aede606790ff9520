/*
 * Binds renewal reminders into a RecyclerView list grouped by the first character of each
 * reminder's sortLetters. The first row of each group gets a letter header and the others get a
 * divider. For each row it compares the letter code from getSectionForPosition with the first
 * position holding that letter from getPositionForSection, then fills the contact, product, date
 * and premium texts. setItems loads the data, and tapping a row opens PolicyInformationActivity
 * with the reminder's id.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.PolicyInformationActivity;
import com.lantania.bdt.result.ResultRenewalReminding;
import com.lantania.bdt.widget.NumberEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RenewalRemindingAdapter extends RecyclerView.Adapter<RenewalRemindingAdapter.RenewalRemindingViewHolder> {
    private Context context;
    List<ResultRenewalReminding.RenewalReminding> items;

    public RenewalRemindingAdapter(Context context) {
        this.context = context;
    }

    public List<ResultRenewalReminding.RenewalReminding> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(final RenewalRemindingViewHolder holder, final int position) {
        //当前位置的分类
        int section = getSectionForPosition(position);

        // The name is set before the section lookup; the lookup needs sortLetters to be non-null
        // and non-empty, or it throws.
        holder.nameText.setText(items.get(position).name);
        //如果第position=0,或者当前位置索引值不等于上一位置索引值
        if (position == getPositionForSection(section)) {
            // Example with sortLetters B, C, C: rows 0 and 1 begin their groups and show the
            // label, and row 2 shows the divider. Both views are set in each branch because
            // holders are reused.
            holder.sectionLabel.setVisibility(View.VISIBLE);
            //属性赋值
            holder.sectionLabel.setText(items.get(position).sortLetters);
            holder.sectionDivider.setVisibility(View.GONE);
        } else {
            holder.sectionLabel.setVisibility(View.GONE);
            holder.sectionDivider.setVisibility(View.VISIBLE);
        }

        // Only names longer than one character put their first character into the avatar text.
        if (items.get(position).name != null && items.get(position).name.length() > 1) {
            holder.avatarText.setText(items.get(position).name.substring(0, 1));
        }

        holder.phoneEdit.setText(items.get(position).phone);

        holder.productText.setText(items.get(position).pro_name);

        holder.theoryText.setText(items.get(position).theorytime);

        // Appends 元 to the premium as given, so a premium of 300 shows "300元".
        holder.premiumText.setText(items.get(position).premium + "元");

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //使用明确地意图进行显式启动
                Intent intent = new Intent(context, PolicyInformationActivity.class);
                // Sends the reminder's id under the key policyId, using the position captured when
                // this row was bound.
                intent.putExtra("policyId", items.get(position).id);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public RenewalRemindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.renewal_reminding_item, parent, false);
        RenewalRemindingViewHolder viewHolder = new RenewalRemindingViewHolder(view);
        return viewHolder;
    }

    /**
     * The first call keeps the caller's list. Later calls clear and refill that same list, so the
     * list first passed in changes as well. The whole list is redrawn afterwards.
     */
    public void setItems(List<ResultRenewalReminding.RenewalReminding> renewalRemindingBeens) {
        if (items == null) {
            this.items = renewalRemindingBeens;
        } else {
            this.items.clear();
            this.items.addAll(renewalRemindingBeens);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they carry no identity across data changes.
        return position;
    }

    static final class RenewalRemindingViewHolder extends RecyclerView.ViewHolder {
        View root;

        TextView sectionLabel;

        View sectionDivider;

        TextView avatarText;

        TextView nameText;

        NumberEditText phoneEdit;

        TextView productText;

        TextView theoryText;

        TextView premiumText;

        public RenewalRemindingViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            sectionLabel = itemView.findViewById(R.id.renewal_reminding_section_label);
            sectionDivider = itemView.findViewById(R.id.renewal_reminding_section_divider);
            phoneEdit = itemView.findViewById(R.id.renewal_reminding_phone);
            avatarText = itemView.findViewById(R.id.renewal_reminding_avatar);
            nameText = itemView.findViewById(R.id.renewal_reminding_name);
            productText = itemView.findViewById(R.id.renewal_reminding_product);
            theoryText = itemView.findViewById(R.id.renewal_reminding_theory);
            premiumText = itemView.findViewById(R.id.renewal_reminding_premium);
        }
    }

    /**
     * 根据当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Gives the raw char code of sortLetters' first character, for example 67 for "C".
        return items.get(position).sortLetters.charAt(0);
    }

    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // Runs a linear scan on every bind. Upper-casing the stored letter means a lowercase "c"
        // also matches section 67.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = items.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }
}
