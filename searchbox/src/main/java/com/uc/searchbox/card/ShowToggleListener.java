/*
 * Listener for the switch on a Card row that was bound as SHOW. Turning it on shows the card at
 * the captured position, and turning it off dismisses it.
 */
package com.uc.searchbox.card;

import android.widget.CompoundButton;

class ShowToggleListener implements CompoundButton.OnCheckedChangeListener {
    final int position;
    final CardListAdapter owner;
    
    ShowToggleListener(CardListAdapter adapter, int pos) {
        position = pos;
        owner = adapter;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
        boolean isChecked) {
        if(isChecked) {
            owner.showCard(position);
        } else {
            owner.dismissCard(position);
        }
    }

}
