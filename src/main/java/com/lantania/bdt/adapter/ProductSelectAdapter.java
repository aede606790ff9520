/*
 * Supplies insuring-option choices as text rows showing each choice's detail_name in
 * item_select_text. getSelectItem returns the typed choice at a position, mirroring
 * LicenceAdapter.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.dto.DTOProductSelectItem;

import java.util.List;

/**
 * 投保要素的下拉选项的文字列表
 */
public class ProductSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DTOProductSelectItem> options;

    public ProductSelectAdapter(Context context, List<DTOProductSelectItem> options) {
        inflater = LayoutInflater.from(context);
        this.options = options;
    }

    public DTOProductSelectItem getSelectItem(int position) {
        return options.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields no rows; the other accessors index the list directly.
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item)).setText(options.get(position).detail_name);
        return convertView;
    }
}
