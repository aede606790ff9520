/*
 * Feeds an ExpandableListView with a customer's policies: one group per policy, and exactly one
 * child per group showing that same policy's details. setOrders copies the given entries into the
 * adapter's own list and redraws, and every group and child method reads that list by group
 * position. Group rows show the policy number, the status and an arrow that follows the list's
 * expanded flag. The child row's button opens the policy information screen for that group's
 * policy. Both row kinds reuse recycled views through holder objects stored as view tags.
 */
package com.lantania.bdt.adapter.exrecycleradapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.PolicyInformationActivity;
import com.lantania.bdt.dto.DTOCustomerOrder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 保单信息父布局适配器
 */
public class OrderInfoAdapter extends BaseExpandableListAdapter {

    private List<DTOCustomerOrder> orders = new ArrayList<>();

    /**
     * 设置数据源，notifyDataSetChanged方法更新列表
     * @param orders 数组对象
     */
	public void setOrders(List<DTOCustomerOrder> orders) {
		this.orders.clear();
		this.orders.addAll(orders);
		notifyDataSetChanged();
	}

    /**
     * 获取子项的组元素
     * @param groupPosition 分组元素，一维数组的元素索引
     * @param childPosition 子元素，二维数组中的值索引
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because the single child of each group is the group's own
        // order.
        return orders.get(groupPosition);
    }


    /**
     * 子项布局
     * @param groupPosition 分组元素，一维数组的元素索引
     * @param childPosition 子元素，二维数组中的值索引
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // A row is inflated and its views looked up only when no recycled view is given; a
        // recycled row brings back its ChildHolder through the tag set below.
        if( convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderinfo_child,parent,false);
            holder = new ChildHolder();

            holder.companyView = (TextView)convertView.findViewById(R.id.item_orderinfo_child_company_tv);
            holder.prePolicyNoView = (TextView)convertView.findViewById(R.id.item_orderinfo_child_prePolicyNo_tv);
            holder.productNameView = (TextView)convertView.findViewById(R.id.item_orderinfo_child_product_tv);
            holder.periodView = (TextView)convertView.findViewById(R.id.item_orderinfo_child_validity_tv);
            holder.payTypeView = (TextView)convertView.findViewById(R.id.item_orderinfo_child_payType_tv);

            holder.paymentYearsView = (TextView)convertView.findViewById(R.id.item_orderinfo_child_paymentYears_tv);
            holder.scalePremiumView = (TextView)convertView.findViewById(R.id.item_orderinfo_child_scalePremium_tv);
            holder.premiumView = (TextView)convertView.findViewById(R.id.item_orderinfo_child_premium_tv);

            holder.detailButton = (View) convertView.findViewById(R.id.item_orderinfo_child_details_view);

            convertView.setTag( holder);

        } else {
            holder = (ChildHolder)convertView.getTag();
        }

        holder.companyView.setText( orders.get(groupPosition).companyName );
        holder.prePolicyNoView.setText( orders.get(groupPosition).prePolicyNo );
        holder.productNameView.setText(orders.get(groupPosition).mainProdName);
        holder.periodView.setText( orders.get(groupPosition).startDate + " - " + orders.get(groupPosition).endDate);
        holder.payTypeView.setText(orders.get(groupPosition).mainProdPayType);
        holder.paymentYearsView.setText(orders.get(groupPosition).mainProdPaymentPeriod + "年");
        holder.scalePremiumView.setText(orders.get(groupPosition).mainProdScalePremium);
        holder.premiumView.setText(orders.get(groupPosition).premium);

        // The listener is set again on every call so a recycled row opens the policy of the group
        // it now shows.
        holder.detailButton.setOnClickListener(new View.OnClickListener(){

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(parent.getContext(), PolicyInformationActivity.class);
                // The order is read from the list when the button is tapped, not when the row was
                // built. If setOrders runs in between, the same group index points at whatever
                // order is now at that position.
                intent.putExtra("policyId", String.valueOf(orders.get(groupPosition).id));
                parent.getContext().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return convertView;
    }

    /**
     * 获取指定组ID所对应的组对象
     * @param groupPosition 分组元素，一维数组的元素索引
     */
    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    /**
     * 返回所有组的Item个数
     */
    @Override
    public int getGroupCount() {
        return orders.size();
    }

    /**
     * 父项布局
     * @param groupPosition 分组元素，一维数组的元素索引
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if( convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderinfo_parent,parent,false);
            holder = new GroupHolder();

            holder.icon = (ImageView)convertView.findViewById(2131297459);
            holder.policyNoView = (TextView)convertView.findViewById(R.id.item_orderinfo_parent_policyNo_tv);
            holder.statusView = (TextView)convertView.findViewById(R.id.item_orderinfo_parent_status_tv);
            holder.divider = (View)convertView.findViewById(2131297697);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder)convertView.getTag();
        }

        // The separator is hidden only above group 0, so groups 1 and later show it and the top of
        // the list has none.
        if( groupPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.policyNoView.setText( orders.get(groupPosition).policyNo );
        holder.statusView.setText( orders.get(groupPosition).policyStatus );

        // isExpanded comes from the list view, so the arrow follows the group's actual open state
        // rather than a flag on the order.
        if( isExpanded)
            holder.icon.setImageResource(R.drawable.btn_workspace_fold);
        else
            holder.icon.setImageResource(R.drawable.btn_workspace_unfold);

        return convertView;
    }

    /**
     * 获取子元素ID，返回对应childPosition
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not treat them
        // as lasting across data changes.
        return childPosition;
    }

    /**
     * 每组固定只有一个子项
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed at one, so each group expands into exactly one detail row, as getChild and
        // getChildView both assume.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Indicates whether the child and group IDs are stable across changes to the underlying data.
     * 列表中的ID是否始终指向同一个对象
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 子项被点击后，是否能被选择
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps child rows from being selected; the details button handles its own
        // clicks.
        return false;
    }

    /**
     * 子项信息实体
     */
	public class ChildHolder {
		
		/**
		 * Filled once when a child row is inflated and kept on the row with setTag, so recycled
		 * rows skip the view lookups.
		 */
		public TextView companyView;
		public TextView prePolicyNoView;
		public TextView productNameView;
		public TextView periodView;
		public TextView payTypeView;
		
		public TextView paymentYearsView;
		public TextView scalePremiumView;
		public TextView premiumView;

		public View detailButton;
	}

    /**
     * 父项信息实体
     */
	public class GroupHolder {
		
		/**
		 * Filled once when a group row is inflated and reused through the row's tag, like
		 * ChildHolder.
		 */
		public TextView policyNoView;
		public TextView statusView;
		public ImageView icon;
        public View divider;

	}

}
