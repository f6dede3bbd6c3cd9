/*
 * Turns a two-level wheel pick into a duration. The first list holds hour labels, and the second
 * holds one list of minute labels per hour. The chosen pair is shown in the fragment's edit field
 * and stored in seconds.
 */
package com.uc.searchbox.lifeservice.fragment;

import java.util.ArrayList;

import com.uc.searchbox.commonui.pickerview.OnItemSelectedListener;

class LimitPriceWheelListener implements OnItemSelectedListener {
    final LimitPriceFragment fragment;
    final ArrayList firstLevelItems;
    final ArrayList secondLevelItems;

    LimitPriceWheelListener(LimitPriceFragment fragment, ArrayList firstLevelItems, ArrayList secondLevelItems) {
        this.fragment = fragment;
        this.firstLevelItems = firstLevelItems;
        this.secondLevelItems = secondLevelItems;
    }

    @Override
    public void onItemSelected(int index1, int index2, int index3) {
        String hour = (String) this.firstLevelItems.get(index1);
        String firstHour = (String) ((ArrayList) this.secondLevelItems.get(index1)).get(index2);
        this.fragment.limitEdit.setText(hour + firstHour);
        // Each label loses its last two characters before parsing. For example, numbers 2 and 30
        // give 2*3600 + 30*60 = 9000 seconds. A remainder that is not a number makes Long.valueOf
        // throw NumberFormatException.
        this.fragment.selectedDuration = (Long.valueOf(hour.substring(0, hour.length() - 2)) * 3600) + (Long.valueOf(firstHour.substring(0, firstHour.length() - 2)) * 60);
    }
}
