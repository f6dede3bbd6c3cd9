/*
 * Wheel adapter over an ArrayList. It shows each element through toString and reports a fixed
 * maximum text length.
 */
package com.uc.searchbox.commonui.pickerview.lib;

import java.util.ArrayList;

/**
 * 字符串形式的Wheel Adapter
 *
 */

public class ArrayWheelAdapter<T> implements WheelAdapter {

    // items
    private ArrayList<T> items;
    // length
    private int length;

    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    public ArrayWheelAdapter(ArrayList<T> list) {
        // Defaults the maximum length to 4. WheelView.getMaxTextLength then uses this value
        // instead of scanning the items.
        this(list, 4);
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index).toString();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getMaxLength() {
        return length;
    }
}
