/*
 * Feeds an expandable list of commission results, in which each group is a title string and its
 * children are name/value pairs. Group titles come from the groups list. Children come from a map
 * looked up by group position, whose values are lists of DTOCommissListChild. getGroupView
 * recycles rows through a GroupViewHolder kept in the view tag, while getChildView looks up its
 * views on every call. Dividers are styled by position, so the first group and the first child
 * look different from the rest.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.activity.CommissionsQueryActivity;
import com.lantania.bdt.dto.DTOCommissListChild;
import com.lantania.bdt.util.DipUtil;

import java.util.List;
import java.util.Map;

/**
 * 查询佣金适配器
 */

public class CommissionsAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * A raw map keyed by group position as a boxed Integer. Each value is a List whose items are
     * cast to DTOCommissListChild when shown.
     */
    private Map children;
    private List<String> groups;
    private Context context;

    public CommissionsAdapter(CommissionsQueryActivity commissionsQueryActivity, List<String> groups, Map children) {
        this.context = commissionsQueryActivity;
        this.groups = groups;
        this.children = children;
        inflater = LayoutInflater.from(commissionsQueryActivity);
    }

    public Object getChild(int groupPosition, int childPosition) {

        return ((List) (children.get(groupPosition))).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(2131493217, parent, false);
        }
        TextView nameText = v.findViewById(2131298757);
        TextView valueText = v.findViewById(2131298758);
        View divider = v.findViewById(2131299182);

        // The cast requires the divider to sit inside a RelativeLayout. The setLayoutParams call
        // below is what applies the changed margin to a recycled row.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        // The first child's divider runs to the left edge, and every later child's divider is
        // indented by 15dp, converted to pixels by DipUtil.
        if (childPosition == 0) {
            // 第一项
            params.leftMargin = 0;
        } else {
            params.leftMargin = DipUtil.dip2px(15);
        }
        divider.setLayoutParams(params);

        nameText.setText(((DTOCommissListChild) ((List) children.get(groupPosition)).get(childPosition)).getName());
        valueText.setText(((DTOCommissListChild) ((List) children.get(groupPosition)).get(childPosition)).getValue());

        return v;
    }

    public int getChildrenCount(int groupPosition) {
        // A group with no entry in the map reports zero children, so it expands to nothing instead
        // of failing.
        if (children.get(groupPosition) != null) {
            return ((List) children.get(groupPosition)).size();
        }
        return 0;
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(2131493216, parent, false);
            holder = new GroupViewHolder();
            holder.titleText = convertView.findViewById(2131298759);
            holder.arrowIcon = convertView.findViewById(2131297459);
            holder.divider = convertView.findViewById(2131299182);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The first group hides its divider and every other group shows it. Both branches are set
        // because the row may be recycled from another position.
        if (groupPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(groups.get(groupPosition));
        // The arrow image follows the expanded state that the list passes in on each call.
        if (isExpanded) {
            holder.arrowIcon.setImageResource(2131231709);
        } else {
            holder.arrowIcon.setImageResource(2131231406);
        }
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public class GroupViewHolder {
        public TextView titleText;
        public ImageView arrowIcon;
        public View divider;
    }

}
