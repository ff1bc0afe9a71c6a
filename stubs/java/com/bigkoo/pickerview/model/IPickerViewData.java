// Stand-in for the Android-PickerView library (com.bigkoo.pickerview).
package com.bigkoo.pickerview.model;

/**
 * Items that implement this are shown in a picker by getPickerViewText(); others by toString().
 */
public interface IPickerViewData {

    String getPickerViewText();
}
