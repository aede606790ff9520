/*
 * A text tab that shows a dot view only while selected; the layout is inflated once in the
 * constructor and setSelected only toggles the dot's visibility, leaving the title text untouched.
 */
package com.lantania.bdt.widget.tabwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lantania.bdt.R;

public class TabDotItem extends TabItem {

    private View rootView;
    private TextView titleView;
    private View dotView;

    public TabDotItem(Context context, String text) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_tab_dot_item_layout, null);
        titleView = rootView.findViewById(R.id.text);
        dotView = rootView.findViewById(R.id.dot_view);
        titleView.setText(text);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
        rootView.setOnClickListener(onClickListener);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            dotView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space, so the title does not shift when the selection
            // changes.
            dotView.setVisibility(View.INVISIBLE);
        }
    }

}
