/*
 * Inflates one premium-detail row and exposes its title, description, value text and two
 * containers as public fields for the caller to fill.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.R;

public class ExpandHolder {
    public View rootView;
    public TextView titleText;
    public TextView subtitleText;
    public RelativeLayout contentContainer;
    public RelativeLayout footerContainer;
    public TextView valueText;

    public ExpandHolder(Context context){
        // With no parent given, the root's layout attributes from XML are dropped, and the parent
        // it is later added to decides its params.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_premium_detail, null);
        titleText = rootView.findViewById(R.id.title);
        subtitleText = rootView.findViewById(R.id.description);
        contentContainer = rootView.findViewById(R.id.content_container);
        footerContainer = rootView.findViewById(R.id.container);
        valueText = rootView.findViewById(R.id.value);
    }
}
