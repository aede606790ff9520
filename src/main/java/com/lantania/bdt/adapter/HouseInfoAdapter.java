/*
 * Feeds house data items to an adapter-backed list view, one name per row. A reused row keeps its
 * text view in its tag, set when the row is first inflated, so binding is just a text update.
 * getHouseItem returns the typed item for a position.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.dto.DTOHouseInfo;

import java.util.List;

public class HouseInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DTOHouseInfo.HouseDataItem> houseItems;

    public HouseInfoAdapter(Context context, List<DTOHouseInfo.HouseDataItem> items) {
        inflater = LayoutInflater.from(context);
        houseItems = items;
    }

    public DTOHouseInfo.HouseDataItem getHouseItem(int position) {
        return houseItems.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero. getItem, getHouseItem and getView read the list
        // directly and need an index below that count.
        return houseItems == null ? 0 : houseItems.size();
    }

    @Override
    public Object getItem(int position) {
        return houseItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(2131493361, null);
            convertView.setTag(convertView.findViewById(R.id.tv_item));
        }
        // Safe to cast because every row inflated above stores its text view as the tag.
        TextView tv_item = (TextView) convertView.getTag();
        tv_item.setText(houseItems.get(position).name);
        return convertView;
    }
}
