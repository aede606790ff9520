/*
 * Shows a list of insured persons as expandable groups, each with exactly one child row holding
 * that person's details. The group row shows the name, a divider above every group but the first,
 * and an arrow that reflects whether the group is expanded. The child row shows name, card type,
 * card number, birthday, sex and age, read from the same list element as its group. Views are
 * recycled through convertView, and their holder objects are kept in the view tag.
 */
package com.lantania.bdt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultCustomerInfoCustomerList;

import java.util.ArrayList;
import java.util.List;

public class CustomerInsuredExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Entries are copied into this adapter's own list, so later structural changes to the caller's
     * list do not show here until setInsureds runs again.
     */
    private List<ResultCustomerInfoCustomerList.DTOCustomerInsureds> insureds = new ArrayList<>();

    public void setInsureds(List<ResultCustomerInfoCustomerList.DTOCustomerInsureds> insureds) {
        // Clearing before adding replaces the contents wholesale instead of appending to the
        // previous set.
        this.insureds.clear();
        this.insureds.addAll(insureds);
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which do not stay with an item when the list changes, so ids
        // are reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupViewHolder holder;
        // Inflates and looks up the row's views only when there is no recycled view; otherwise the
        // holder is read back from the tag.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_insured_group_item, parent, false);
            holder = new GroupViewHolder();
            holder.titleText = view.findViewById(R.id.title_text);
            holder.arrowIcon = view.findViewById(R.id.arrow_icon);
            holder.divider = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        // The divider is set on every bind, so a recycled row moved to position 0 loses it and one
        // moved elsewhere regains it.
        if (groupPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(insureds.get(groupPosition).saleName);
        // The arrow follows isExpanded on each bind: down icon when expanded, right arrow when
        // collapsed.
        if (isExpanded) {
            holder.arrowIcon.setImageResource(R.drawable.list_down_icon);
        } else {
            holder.arrowIcon.setImageResource(R.drawable.arrow_right_icon);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        ChildViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_insured_detail_item, parent, false);
            holder = new ChildViewHolder();
            holder.saleName = view.findViewById(R.id.sale_name_text);
            holder.cardTypeName = view.findViewById(R.id.card_type_text);
            holder.cardId = view.findViewById(R.id.card_id_text);
            holder.birthday = view.findViewById(R.id.card_birthday_text);
            holder.sex = view.findViewById(R.id.card_sex_text);
            holder.age = view.findViewById(R.id.card_age_text);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        holder.saleName.setText(insureds.get(groupPosition).saleName);
        holder.cardTypeName.setText(insureds.get(groupPosition).cardTypeName);
        holder.cardId.setText(insureds.get(groupPosition).cardId);
        holder.birthday.setText(insureds.get(groupPosition).birthday);
        holder.sex.setText(insureds.get(groupPosition).sex);
        // The age is shown with the suffix "岁" appended, so a currentAge of 35 displays as "35岁".
        holder.age.setText(insureds.get(groupPosition).currentAge + "岁");
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each group has exactly one child, so childPosition is always 0 and the id is 0.
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The single child row shows the group's own element, so the child and the group return
        // the same object.
        return insureds.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return insureds.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return insureds.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public class GroupViewHolder {
        public TextView titleText;
        public ImageView arrowIcon;
        public View divider;
    }

    public class ChildViewHolder {
        public TextView saleName;
        public TextView cardTypeName;
        public TextView cardId;
        public TextView birthday;
        public TextView sex;
        public TextView age;
    }
}
