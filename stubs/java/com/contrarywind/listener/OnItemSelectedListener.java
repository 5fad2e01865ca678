/*
 * Stand-in for WheelView (com.contrarywind, the wheel of Android-PickerView 4.1.x, not served):
 * called when the wheel comes to rest on a new item.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
