/*
 * Inflates an expandable content row and exposes its icon, title and content container.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.R;

public class RowItem {
    public View rootView;
    public ImageView iconView;
    public TextView titleText;
    public RelativeLayout contentContainer;

    public RowItem(Context context){
        this(context,null);
    }

    public RowItem(Context context, ViewGroup parentView){
        // Because attachToRoot is false, the layout params come from parentView when one is given,
        // but the caller still adds rootView; the one-argument form passes null.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_expand_content, parentView, false);
        titleText = rootView.findViewById(R.id.title);
        contentContainer = rootView.findViewById(R.id.container);
        iconView = rootView.findViewById(R.id.icon);
    }
}
