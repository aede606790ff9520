/*
 * Stand-in for Android-PickerView 3.x's IPickerViewData (com.bigkoo.pickerview.model), which is not
 * served on Maven Central: an item that gives the text its wheel row shows.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
