/*
 * Stand-in for Android-PickerView 3.x's CustomListener (com.bigkoo.pickerview.listener), which is not
 * served on Maven Central: gets the caller's own picker layout once it is inflated, to wire its buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
