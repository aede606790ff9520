/*
 * Shows a two-option toggle for a product field, where the first and second entries of the bound
 * item list drive the two option views. bind or setItems supplies the items. bind and refresh
 * highlight whichever entry's code equals the default. setValue selects by code without notifying
 * anyone. A tap on the other option selects it, stores its code in currentValue and calls the
 * listener with its code and name. selectedIndex records the highlighted option, with -1 for none,
 * and lets taps on the already highlighted option be ignored. valueView holds a fixed label for
 * the chosen option.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lantania.bdt.dto.DTOProductElement;
import com.lantania.bdt.dto.DTOProductSelectItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.List;

public class SexHolder extends ProductFieldHolder implements View.OnClickListener {

    private OnSexSelectedListener listener;

    private Context context;

    private List<DTOProductSelectItem> items;

    public View view;

    private TextView maleText;
    private TextView femaleText;

    /**
     * Inflates the layout and routes taps on both option views to onClick. items stays null until
     * bind or setItems supplies a list.
     */
    public SexHolder(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(2131493286, null);
        titleView = view.findViewById(R.id.sex_title);
        maleText = view.findViewById(R.id.option_male);
        femaleText = view.findViewById(R.id.option_female);
        // valueView is created standalone instead of being taken from the inflated layout. It only
        // carries the fixed label text written for the chosen option, for code that reads
        // valueView as with the other holders.
        valueView = new TextView(context);

        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);
    }
    public SexHolder(Context context, String code, String label) {
        this(context);
        this.code = code;
        this.label = label;
    }

    @Override
    public void refresh() {
        // Resets the selection to the default value. items must already hold at least one entry.
        currentValue = defaultValue;
        // If the default matches neither code, selectedIndex, valueView and both highlights keep
        // whatever state they had before.
        if (items.get(0).detail_code.equals(currentValue)) {
            valueView.setText("男");
            selectedIndex = 0;
            maleText.setBackgroundResource(2131231079);
            femaleText.setBackgroundResource(2131231077);
            maleText.setTextColor(context.getResources().getColor(R.color.white));
            femaleText.setTextColor(context.getResources().getColor(2131099999));
        } else if (items.size() >= 2 && items.get(1).detail_code.equals(currentValue)) {
            selectedIndex = 1;
            valueView.setText("女");
            maleText.setBackgroundResource(2131231077);
            femaleText.setBackgroundResource(2131231079);
            femaleText.setTextColor(context.getResources().getColor(R.color.white));
            maleText.setTextColor(context.getResources().getColor(2131099999));
        }

        // Labels are re-read from items on every refresh, so a list swapped in through setItems
        // shows its names here. The visibility of the second view is not changed.
        maleText.setText(items.get(0).detail_name);
        if (items.size() >= 2) {
            femaleText.setText(items.get(1).detail_name);
        }
    }

    /**
     * Returns the code of the first item whose name equals the given name, scanning every item,
     * not just the first two. It returns an empty string when fewer than two items are bound or
     * when nothing matches. For items (A, "x") and (B, "y"), the name "y" gives "B".
     */
    public String getCodeByName(String name) {
        if (items == null || items.size() < 2) return "";
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).detail_name.equals(name)) return items.get(i).detail_code;
        }
        return "";
    }

    public void bind(DTOProductElement element) {
        // Default and current value both take the element's default, so a later refresh comes back
        // to this choice.
        currentValue = defaultValue = element.defaultvalue;
        titleView.setText(element.pmname);
        items = element.selectdatalist;

        // At least one entry is assumed. With a single entry the second view is hidden, and the
        // guards in onClick and setValue that require two items make the toggle ignore taps and
        // values.
        maleText.setText(items.get(0).detail_name);
        if (items.size() >= 2) {
            femaleText.setVisibility(View.VISIBLE);
            femaleText.setText(items.get(1).detail_name);
        } else {
            femaleText.setVisibility(View.GONE);
        }

        // With only one item, a default that does not match it selects nothing.
        if (items.get(0).detail_code.equals(currentValue)) {
            valueView.setText("男");
            selectedIndex = 0;
            maleText.setBackgroundResource(2131231079);
            femaleText.setBackgroundResource(2131231077);
            maleText.setTextColor(context.getResources().getColor(R.color.white));
            femaleText.setTextColor(context.getResources().getColor(2131099999));
        } else if (items.size() >= 2 && items.get(1).detail_code.equals(currentValue)) {
            valueView.setText("女");
            selectedIndex = 1;
            maleText.setBackgroundResource(2131231077);
            femaleText.setBackgroundResource(2131231079);
            femaleText.setTextColor(context.getResources().getColor(R.color.white));
            maleText.setTextColor(context.getResources().getColor(2131099999));
        }
    }

    /**
     * 0 means the first option is highlighted, 1 the second, and -1 none. onClick compares against
     * it to skip repeat taps.
     */
    private int selectedIndex = -1;

    /**
     * Shows value as the selection and keeps selectedIndex in step, without calling the
     * listener. A value that matches neither code clears the text and draws both options as
     * unselected.
     */
    public void setValue(String value) {
        // With fewer than two items nothing changes, including currentValue.
        if (items == null || items.size() < 2) return;
        currentValue = value;
        if (items.get(0).detail_code.equals(value)) {
            selectedIndex = 0;
            maleText.setBackgroundResource(2131231079);
            femaleText.setBackgroundResource(2131231077);
            maleText.setTextColor(context.getResources().getColor(R.color.white));
            femaleText.setTextColor(context.getResources().getColor(2131099999));
            valueView.setText("男");
        } else if (items.get(1).detail_code.equals(value)) {
            selectedIndex = 1;
            maleText.setBackgroundResource(2131231077);
            femaleText.setBackgroundResource(2131231079);
            maleText.setTextColor(context.getResources().getColor(2131099999));
            femaleText.setTextColor(context.getResources().getColor(R.color.white));
            valueView.setText("女");
        } else {
            selectedIndex = -1;
            valueView.setText("");
            maleText.setBackgroundResource(2131231077);
            femaleText.setBackgroundResource(2131231077);
            maleText.setTextColor(context.getResources().getColor(2131099999));
            femaleText.setTextColor(context.getResources().getColor(2131099999));
        }
    }

    /**
     * This replaces any earlier listener. Passing null stops notifications.
     */
    public void setListener(OnSexSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Swapping the list does not touch the views or the selection. refresh or bind redraws the
     * labels and highlight from the new list.
     */
    public void setItems(List<DTOProductSelectItem> items) {
        this.items = items;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every path, including the early returns, ends in exactly one tracking call. Each tap is
        // therefore recorded once, whether or not the selection changes.
        int id = view.getId();
        if (id == R.id.option_male) {
            if (items == null || items.size() < 2) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // A tap on the option that is already selected returns before the listener runs, so
            // the listener only hears actual changes.
            if (selectedIndex == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            selectedIndex = 0;
            maleText.setBackgroundResource(2131231079);
            femaleText.setBackgroundResource(2131231077);
            maleText.setTextColor(context.getResources().getColor(R.color.white));
            femaleText.setTextColor(context.getResources().getColor(2131099999));
            // currentValue takes the first item's code, the same value that setValue and refresh
            // store for index 0.
            currentValue = items.get(0).detail_code;
            valueView.setText("男");
            if (listener != null) {
                listener.onSelected(items.get(0).detail_code, items.get(0).detail_name);
            }
        } else if (id == R.id.option_female) {
            if (items == null || items.size() < 2) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (selectedIndex == 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            selectedIndex = 1;
            maleText.setBackgroundResource(2131231077);
            femaleText.setBackgroundResource(2131231079);
            femaleText.setTextColor(context.getResources().getColor(R.color.white));
            maleText.setTextColor(context.getResources().getColor(2131099999));
            currentValue = items.get(1).detail_code;
            valueView.setText("女");
            if (listener != null) {
                listener.onSelected(items.get(1).detail_code, items.get(1).detail_name);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnSexSelectedListener {
        void onSelected(String code, String name);
    }
}
