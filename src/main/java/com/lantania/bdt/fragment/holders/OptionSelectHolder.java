/*
 * Renders a product field as a tappable row that opens a full-width dialog listing the field's
 * options. bind copies the element's defaults, caption and option list, and disables the row when
 * fewer than two options exist. Tapping the row calls showDialog. Picking an item stores its code
 * and name, updates the shown text, closes the dialog and passes the code to the callback. refresh
 * puts the bound default back when one exists.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lantania.bdt.adapter.ProductSelectAdapter;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.dto.DTOProductElement;
import com.lantania.bdt.dto.DTOProductSelectItem;
import com.lantania.bdt.widget.FullWidthDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.List;

public class OptionSelectHolder extends ProductFieldHolder implements View.OnClickListener {

    private FullWidthDialog dialog;

    private Context context;
    private OnOptionSelectedListener callback;

    public View root;
    public String selectedCode;
    public String selectedName;

    private List<DTOProductSelectItem> options;

    public OptionSelectHolder(Context context, String code, String label) {
        this.context = context;
        this.code = code;
        this.label = label;
        root = LayoutInflater.from(context).inflate(2131493285, null);
        titleView = root.findViewById(R.id.label);
        valueView = root.findViewById(R.id.option);

        // currentValue is still null at this point, so defaultValue also starts null until bind
        // sets both.
        defaultValue = currentValue;

        root.setOnClickListener(this);
    }

    private void showDialog() {
        // The dialog and its content layout are created once and reused on later taps. A new
        // adapter and item listener are installed on every show, so an option list replaced by a
        // later bind is what the dialog lists.
        if (dialog == null) {
            dialog = new FullWidthDialog(context, BDTApplication.screenWidth, BDTApplication.screenHeight);
            dialog.setContentView(2131493114);
        }
        dialog.show();

        ListView listView = (ListView) dialog.findViewById(R.id.checker_list);

        ProductSelectAdapter adapter = new ProductSelectAdapter(context, options);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductSelectAdapter adapter = (ProductSelectAdapter) parent.getAdapter();
                DTOProductSelectItem item = adapter.getSelectItem(position);
                // selectedCode and currentValue both take the picked item's code. The callback
                // receives that code only after the dialog has been cancelled.
                selectedCode = item.detail_code;
                selectedName = item.detail_name;
                valueView.setText(selectedName);
                currentValue = item.detail_code;
                dialog.cancel();
                if (callback != null) {
                    callback.onSelected(currentValue);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void refresh() {
        // A null or empty default leaves the current value and text untouched. The caption text is
        // rewritten only when a caption exists.
        if (TextUtils.isEmpty(defaultValue)) return;
        currentValue = defaultValue;
        if (!TextUtils.isEmpty(defaultCaption)) {
            valueView.setText(defaultCaption);
        }
    }

    /**
     * This greys the value text, hides the button and stops taps on the row. No method in this
     * class turns the row back on.
     */
    public void disable() {
        root.setClickable(false);
        root.setEnabled(false);
        valueView.setTextColor(Color.argb(255, 0x99, 0x99, 0x99));
        View button = root.findViewById(R.id.option_button);
        button.setVisibility(View.GONE);
    }

    public void bind(DTOProductElement element) {
        maxUnit = element.maxunit;
        minUnit = element.minunit;
        defaultMaxValue = element.defaultmaxvalue;
        defaultMinValue = element.defaultminvalue;
        // The element's default becomes both the baseline that refresh returns to and the current
        // value.
        defaultValue = currentValue = element.defaultvalue;
        titleView.setText(element.pmname);
        defaultCaption = element.defaultCaption;
        valueView.setText(defaultCaption);
        // The list is read each time showDialog builds its adapter.
        options = element.selectdatalist;

        // Nothing to choose from with fewer than two options
        if (options == null || options.size() == 0 || element.selectdatalist.size() == 1) {
            disable();
        }
    }

    public void setCallback(OnOptionSelectedListener callback) {
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        showDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnOptionSelectedListener {
        void onSelected(String code);
    }
}
