/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served): wheel items that
 * are the whole numbers from min to max; getItem(index) is min + index as an Integer.
 */
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter<Object> {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        return 0;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(Object o) {
        if (o instanceof Integer) {
            return (Integer) o - minValue;
        }
        return -1;
    }
}
