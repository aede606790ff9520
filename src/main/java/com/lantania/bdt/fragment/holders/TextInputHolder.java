/*
 * Holds a text input for a product element. bind applies the read-only flag, title, hint and
 * default text, and refresh writes the default caption back into the input. Unlike bind, refresh
 * does nothing when the default is empty.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lantania.bdt.dto.DTOProductElement;
import com.tencent.qcloud.xiaoshipin.R;

public class TextInputHolder extends ProductFieldHolder {

    public View root;
    public View innerContainer;
    private Context context;

    public TextInputHolder(Context context, String code, String label) {
        this.context = context;
        this.label = label;
        this.code = code;
        root = LayoutInflater.from(context).inflate(2131493230, null);
        innerContainer = root.findViewById(R.id.container);

        titleView = root.findViewById(R.id.label);
        // The input is an EditText, held through the TextView field of the base class.
        valueView = (EditText) root.findViewById(R.id.input);

        // currentValue is still null at this point, so defaultValue stays null until bind.
        defaultValue = currentValue;
    }

    @Override
    public void refresh() {
        if (TextUtils.isEmpty(defaultValue)) return;
        currentValue = defaultValue;
        // Text watchers run synchronously inside setText, so anything that reads the tag during
        // this reset sees false. The tag is true again afterwards, matching the state bind leaves.
        valueView.setTag(false);
        valueView.setText(defaultCaption);
        valueView.setTag(true);
    }

    public void disable() {
        valueView.setEnabled(false);
        valueView.setTextColor(Color.argb(255, 0x99, 0x99, 0x99));
    }

    public void bind(DTOProductElement element) {
        // Boolean.valueOf gives true only for the text "true" in any letter case. null or any
        // other text gives false.
        readOnly = Boolean.valueOf(element.isreadonly);
        if (readOnly) {
            disable();
        } else {
            // Re-enabling the input and restoring its colour undo an earlier disable when the
            // holder is bound again to an editable element.
            valueView.setEnabled(true);
            valueView.setTextColor(context.getResources().getColor(2131099994));
        }

        maxUnit = element.maxunit;
        minUnit = element.minunit;
        defaultMaxValue = element.defaultmaxvalue;
        defaultMinValue = element.defaultminvalue;
        titleView.setText(element.pmname);
        defaultValue = currentValue = element.defaultvalue;
        // The caption is the raw default value, so refresh restores exactly the text that bind
        // showed.
        defaultCaption = element.defaultvalue;

        valueView.setText(element.defaultvalue);
        valueView.setTag(true);
        valueView.setHint(element.pmname);
    }
}
