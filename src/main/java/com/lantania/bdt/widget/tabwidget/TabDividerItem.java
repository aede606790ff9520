/*
 * A text tab that marks selection with a blue label and a visible underline, and goes back to a
 * dark grey label with the underline hidden. The views are inflated once in the constructor and
 * restyled in place by setSelected, so it can be called any number of times.
 */
package com.lantania.bdt.widget.tabwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.album.R;

public class TabDividerItem extends TabItem {

    private Context context;
    private View rootView;
    private TextView contentView;
    private RelativeLayout container;
    private View dividerView;

    public TabDividerItem(Context context, String content) {
        this.context = context;
        // The layout is inflated with a null parent, so the root's layout_* attributes from the
        // XML take no effect until the container that adds getView() supplies its own params.
        rootView = LayoutInflater.from(context).inflate(com.lantania.bdt.R.layout.view_tab_divider_item_layout, null);
        contentView = rootView.findViewById(R.id.content);
        dividerView = rootView.findViewById(com.huawei.updatesdk.R.id.divider);
        container = rootView.findViewById(com.lantania.bdt.R.id.container);
        contentView.setText(content);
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
            contentView.setTextColor(context.getResources().getColor(com.lantania.bdt.R.color.blue_color));
            dividerView.setVisibility(View.VISIBLE);
        } else {
            contentView.setTextColor(context.getResources().getColor(com.lantania.bdt.R.color.light_black2));
            // INVISIBLE rather than GONE keeps the divider's space, so the tab's height does not
            // change as the selection moves.
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

}
