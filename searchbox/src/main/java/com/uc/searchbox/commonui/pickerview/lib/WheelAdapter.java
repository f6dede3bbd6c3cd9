package com.uc.searchbox.commonui.pickerview.lib;

public interface WheelAdapter {
    /**
     * @return the text of the item, null when the index is out of range
     */
    String getItem(int index);

    int getItemCount();

    /**
     * @return the widest item in characters, 0 or less to measure the items instead
     */
    int getMaxLength();
}
