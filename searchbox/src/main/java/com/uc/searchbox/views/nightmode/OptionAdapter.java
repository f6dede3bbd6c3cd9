/*
 * List adapter for the single-select dialog that renders each option as a night-mode text row. A
 * row is inflated once and then recycled through the OptionViewHolder stored in its tag, so only
 * the text is reset when the row is reused.
 */
package com.uc.searchbox.views.nightmode;

import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.R;
import com.uc.searchbox.commonui.dialog.SingleSelectAdapter;

class OptionAdapter extends SingleSelectAdapter {
    final SingleSelectDialog dialog2;

    OptionAdapter(SingleSelectDialog dialog2) {
        super(dialog2);
        this.dialog2 = dialog2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OptionViewHolder viewHolder;
        if (view == null) {
            viewHolder = new OptionViewHolder();
            // Inflated with the parent for layout params but not attached to it, which leaves
            // attachment to the list.
            view = mInflater.inflate(R.layout.list_item_night_text, parent, false);
            viewHolder.textView = (ColorTextView) view.findViewById(R.id.text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (OptionViewHolder) view.getTag();
        }

        // Items must be strings; any other item type fails this cast.
        String text = (String) getItem(position);
        viewHolder.textView.setText(text);
        return view;
    }
}
