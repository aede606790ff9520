/*
 * A tab whose label is always drawn through a two-colour GradientSpan and whose icon shows only
 * while selected. The constructor stores the text and applies the unselected colour pair.
 * setSelected rebuilds the span from that stored text with the selected or unselected pair and
 * switches the size between 16dp and 14dp, so both states come from the same source string.
 */
package com.lantania.bdt.widget.tabwidget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;

public class TabIconItem extends TabItem {

    private View rootView;
    private LinearLayout container;
    private TextView labelView;
    private ImageView iconView;
    private String text;

    public TabIconItem(Context context, String text) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_tab_icon_item_layout, null);
        container = rootView.findViewById(R.id.container);
        labelView = rootView.findViewById(R.id.text);
        iconView = rootView.findViewById(R.id.image);

        // The text is kept so each selection change can build a fresh span; the TextView's current
        // text still carries the old span.
        this.text = text;
        labelView.setText(buildHighlightText(text, 0xfffbfbd8, 0xffedd397));
    }

    /**
     * Wraps the whole text in one GradientSpan from colorStart to colorStop; null or empty text
     * returns null rather than an empty builder, and the callers pass that straight to setText.
     */
    public static SpannableStringBuilder buildHighlightText(String text, int colorStart, int colorStop) {
        if (TextUtils.isEmpty(text)) return null;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new GradientSpan(colorStart, colorStop), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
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
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.f);
            labelView.setText(buildHighlightText(text, 0xffe88656, 0xffffff5d));
            setIconVisible(true);
        } else {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.f);
            labelView.setText(buildHighlightText(text, 0xfffbfbd8, 0xffedd397));
            setIconVisible(false);
        }
    }

    public void setIconVisible(boolean selected){
        if (selected) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.INVISIBLE);
        }
    }

}
