/*
 * Builds suggestion list rows: inflateSuggestView picks a layout by SuggestType code, and
 * createSuggestHolder caches that row's child views in a holder. HISTORY and SUGGEST share one
 * layout and an image holder, CLIPBOARD gets a plain ItemViewHolder, and CLEAR_HISTORY gets a
 * holder with a SwitchButton. Callers must pass the same code to both methods so the holder
 * matches the inflated layout.
 */
package com.uc.searchbox.skin;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.commonui.view.SwitchButton;
import com.uc.searchbox.engine.dto.SearchSuggests.SuggestType;

public class SuggestViewFactory {

    public static View inflateSuggestView(LayoutInflater inflater, int typeCode) {
        View view = null;
        // A null type, or any type not listed below, leaves view null.
        SuggestType type = SuggestType.get(typeCode);
        if (type != null) {
            switch (type) {
                case HISTORY:
                case SUGGEST:
                    // A null parent means the view is not attached here and no parent supplies
                    // layout params.
                    view = inflater.inflate(R.layout.search_suggest_item_layout, null);
                    break;
                case CLIPBOARD:
                    view = inflater.inflate(R.layout.search_suggest_clipboard, null);
                    break;
                case CLEAR_HISTORY:
                    view = inflater.inflate(R.layout.search_suggest_clear_history, null);
                    break;
            }
        }
        return view;
    }

    public static ItemViewHolder createSuggestHolder(View view, int typeCode) {
        ItemViewHolder holder = null;
        SuggestType type = SuggestType.get(typeCode);
        // A null view or unknown code returns null without touching any views.
        if (type != null && view != null) {
            switch (type) {
                case HISTORY:
                case SUGGEST:
                    ImageViewHolder imageHolder = new ImageViewHolder();
                    imageHolder.iconView = (ImageView) view.findViewById(R.id.search_suggest_add_img);
                    imageHolder.arrowView = (ImageView) view.findViewById(R.id.search_suggest_icon);
                    holder = imageHolder;
                    break;
                case CLIPBOARD:
                    holder = new ItemViewHolder();
                    break;
                case CLEAR_HISTORY:
                    SwitchViewHolder switchHolder = new SwitchViewHolder();
                    switchHolder.switchButton = (SwitchButton) view.findViewById(R.id.sug_show_search_history_switch);
                    holder = switchHolder;
                    break;
            }
            // Every holder also gets the word text and slider line views; findViewById returns
            // null if the layout lacks the id.
            if (holder != null) {
                holder.textView = (TextView) view.findViewById(R.id.search_suggest_word);
                holder.rootView = view.findViewById(R.id.search_suggest_slider_line);
            }
        }
        return holder;
    }
}
