/*
 * Inflates one extra-info row and exposes its title, label, value, note and status texts and its
 * two dividers, which the caller fills and shows or hides.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.bdt.R;

/**
 * Item View
 */
public class ExtraRowHolder {
    public View rootView;
    public TextView titleText;
    public View topDivider;
    public View bottomDivider;
    public TextView labelText;
    public TextView valueText;
    public TextView noteText;
    public TextView statusText;
    private ImageView arrowIcon;

    public ExtraRowHolder(Context context){
        // Inflated without a parent; the caller adds rootView to its container.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_extra_row, null);
        titleText = rootView.findViewById(R.id.row_title);
        topDivider = rootView.findViewById(R.id.divider_top);
        bottomDivider = rootView.findViewById(R.id.divider_bottom);
        labelText = rootView.findViewById(R.id.row_label);
        valueText = rootView.findViewById(R.id.row_value);
        noteText = rootView.findViewById(R.id.note);
        statusText = rootView.findViewById(R.id.status);
        arrowIcon = rootView.findViewById(R.id.arrow_icon);
    }
}
