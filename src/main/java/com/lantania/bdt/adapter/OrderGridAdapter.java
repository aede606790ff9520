/*
 * Shows a list of OrderTypeItem choices as tappable labels in a grid-style AdapterView and marks
 * the tapped one as selected. setItems installs the list and refreshes the view. getView inflates
 * or reuses a cell and colours it from the item's selected flag through
 * OrderGridViewHolder.applyState. Its click handler rewrites every item's flag, records the chosen
 * id and text, and refreshes again. The items' selected flags drive the drawing, while selectedId
 * and selectedText change only when the user taps a label.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 重寫BaseAdapter,以用于GridViewAdapter
 */
public class OrderGridAdapter extends BaseAdapter {
    private List<OrderTypeItem> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1, and null for selectedText, are what the getters report until the first tap, because only
     * the click handler writes these two fields.
     */
    private int selectedId = -1;
    private String selectedText;

    public OrderGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedId() {
        return selectedId;
    }

    public String getSelectedText() {
        return selectedText;
    }

    /**
     * Marks each item whose id matches and clears all other flags; with duplicate ids every match
     * is selected, and with no match all are cleared. It neither refreshes the view nor updates
     * selectedId or selectedText, so the caller must call notifyDataSetChanged. Items must already
     * be set, or items.size() throws.
     */
    public void selectItem(int id){
        for(int i = 0; i < items.size(); i ++){
            if(items.get(i).id == id){
                items.get(i).selected = true;
            }else{
                items.get(i).selected = false;
            }
        }
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {

        return items.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderTypeItem item = items.get(position);
        OrderGridViewHolder holder = null;

        // Reuses a recycled cell when one is given, and the holder stored as its tag saves
        // repeating the findViewById lookup.
        if (convertView == null) {
            holder = new OrderGridViewHolder();
            convertView = inflater.inflate(R.layout.broker_data_spinner_item, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.item_label);
            convertView.setTag(holder);
        } else {
            holder = (OrderGridViewHolder) convertView.getTag();
        }

        holder.label.setText(item.text);

        if (item.selected) {
            holder.applyState(true);
        } else {
            holder.applyState(false);
        }

        // Each bind installs a new listener, so the handler always uses the position this cell
        // currently shows.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //数组items改变后需要刷新listview从而重新调用适配器方法更新界面
                for (int i = 0; i < items.size(); i++) {
                    if (i == position) {
                        items.get(i).selected = true;
                    } else {
                        items.get(i).selected = false;
                    }
                }
                // Example: tapping the third cell of items with ids 5, 8 and 9 leaves only that
                // item selected and sets selectedId to 9.
                selectedId = items.get(position).id;
                selectedText = items.get(position).text;
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    public void setItems(List<OrderTypeItem> goodsModuleBeens) {
        this.items = goodsModuleBeens;
        notifyDataSetChanged();
    }

    public static class OrderTypeItem {
        public int id;
        public String text;
        public boolean selected = false;

        public OrderTypeItem(int id, String text, boolean selected) {
            this.id = id;
            this.text = text;
            this.selected = selected;
        }
    }

    public class OrderGridViewHolder {
        public TextView label;

        public void applyState(boolean selected) {
            if (selected) {
                label.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                label.setBackgroundResource(R.drawable.selector_broker_data_order_tag_background_c);
            } else {
                label.setTextColor(context.getResources().getColor(R.color.textBlackColor));
                label.setBackgroundResource(R.drawable.selector_broker_data_order_tag_background);
            }

        }
    }

}
