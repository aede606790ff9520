/*
 * Binds policy records into a RecyclerView list grouped by the first character of each record's
 * sortLetters. The first row of each group gets a letter header and the other rows get a divider.
 * onBindViewHolder takes the row's letter code from getSectionForPosition and the first row
 * holding that letter from getPositionForSection. It shows the header only when the two positions
 * match, which relies on the list already being ordered by sortLetters. Tapping a row opens
 * PolicyInformationActivity with that record's policyId.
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
import com.lantania.bdt.result.ResultPolicyManagement;
import com.lantania.bdt.widget.NumberEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PolicyManagementAdapter extends RecyclerView.Adapter<PolicyManagementAdapter.PolicyManagementViewHolder> {
    private Context context;
    List<ResultPolicyManagement.PolicyManagement> items;

    public PolicyManagementAdapter(Context context) {
        this.context = context;
    }

    public PolicyManagementAdapter(Context context, List<ResultPolicyManagement.PolicyManagement> items) {
        this.context = context;
        this.items = items;
    }

    public List<ResultPolicyManagement.PolicyManagement> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(final PolicyManagementViewHolder holder, final int position) {
        //当前位置的分类
        int section = getSectionForPosition(position);
        //如果第position=0,或者当前位置索引值不等于上一位置索引值
        if (position == getPositionForSection(section)) {
            // Example with sortLetters A, A, B: rows 0 and 2 start their groups and show the
            // header, and row 1 shows the divider. Both branches set both views because holders
            // are recycled.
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
        holder.nameText.setText(items.get(position).name);

        holder.phoneEdit.setText(items.get(position).phone);

        holder.productText.setText(items.get(position).prdName);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //使用明确地意图进行显式启动
                Intent intent = new Intent(context, PolicyInformationActivity.class);
                // The position captured when this row was bound picks the record whose policyId is
                // sent as the extra.
                intent.putExtra("policyId", items.get(position).policyId);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public PolicyManagementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.policy_management_choice_item, parent, false);
        PolicyManagementViewHolder viewHolder = new PolicyManagementViewHolder(view);
        return viewHolder;
    }

    /**
     * The first call adopts the caller's list object. Later calls clear that same object and copy
     * the new records into it, so the list first passed in is changed. Either way the whole list
     * is redrawn.
     */
    public void setItems(List<ResultPolicyManagement.PolicyManagement> policyManagementBeens) {
        if (items == null) {
            this.items = policyManagementBeens;
        } else {
            this.items.clear();
            this.items.addAll(policyManagementBeens);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    static final class PolicyManagementViewHolder extends RecyclerView.ViewHolder {
        View root;

        TextView sectionLabel;

        View sectionDivider;

        TextView avatarText;

        TextView nameText;

        NumberEditText phoneEdit;

        TextView productText;

        public PolicyManagementViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            sectionLabel = itemView.findViewById(R.id.policy_management_section_label);
            sectionDivider = itemView.findViewById(R.id.policy_management_section_divider);
            avatarText = itemView.findViewById(R.id.policy_management_avatar);
            nameText = itemView.findViewById(R.id.policy_management_name);
            phoneEdit = itemView.findViewById(R.id.policy_management_phone);
            productText = itemView.findViewById(R.id.policy_management_product);
        }
    }

    /**
     * 根据当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of sortLetters' first character as stored, for example 65 for "A";
        // sortLetters must be non-null and non-empty.
        return items.get(position).sortLetters.charAt(0);
    }

    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // Scans from the start on every call, so each bind costs time linear in the list size. The
        // comparison upper-cases the stored first character, so "a" also matches section 65.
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
