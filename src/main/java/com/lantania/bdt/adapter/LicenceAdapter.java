/*
 * Supplies licence options as single text rows, each showing the option's name in the shared
 * item_select_text layout. getLicence returns the typed option at a selected position.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.dto.DTOLicence;

import java.util.List;

/**
 * 证件类型选项的文字列表
 */
public class LicenceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DTOLicence> licences;

    public LicenceAdapter(Context context, List<DTOLicence> licences) {
        inflater = LayoutInflater.from(context);
        this.licences = licences;
    }

    public DTOLicence getLicence(int position) {
        return licences.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields no rows. getItem, getLicence and getView index the list directly, so
        // they expect a valid position in a non-null list.
        return licences == null ? 0 : licences.size();
    }

    @Override
    public Object getItem(int position) {
        return licences.get(position);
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
        ((TextView) convertView.findViewById(R.id.tv_item)).setText(licences.get(position).name);
        return convertView;
    }
}
