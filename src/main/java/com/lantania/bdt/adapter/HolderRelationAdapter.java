/*
 * Feeds holder relations to an adapter-backed list view, showing each relation's name in a single
 * text view. Row views are reused. The text view is stored as the row's tag when the row is first
 * inflated, so it is not looked up again. getRelation gives callers the typed item for a position.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantania.bdt.dto.DTOHolderRelation;

import java.util.List;

public class HolderRelationAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private List<DTOHolderRelation> items;

    public HolderRelationAdapter(Context context, List<DTOHolderRelation> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public DTOHolderRelation getRelation(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem, getRelation and getView do no such check and need
        // a valid index into a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(2131493361, null);
            convertView.setTag(convertView.findViewById(com.lantania.bdt.R.id.tv_item));
        }
        // The tag always holds the text view, since it is set whenever a row is inflated here.
        TextView tv_item = (TextView) convertView.getTag();
        tv_item.setText(items.get(position).name);
        return convertView;
    }
}
