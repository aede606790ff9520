/*
 * Shared state for one product form field: its code and label, default and current values, bounds
 * and units, read-only flag, and title and value views; subclasses implement refresh.
 */
package com.lantania.bdt.fragment.holders;

import android.widget.TextView;

public abstract class ProductFieldHolder {

    public String code;

    public String label;

    public String defaultValue;

    public String currentValue;

    public String defaultMinValue, defaultMaxValue;

    public String minUnit, maxUnit;

    // Text shown for the default value
    public String defaultCaption;

    public boolean readOnly = false;

    public TextView titleView;

    public TextView valueView;

    public abstract void refresh();
}
