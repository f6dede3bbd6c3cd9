/*
 * Adapter for the test list that shows each string item as a large white-text TextView on the
 * common background.
 */
package com.uc.searchbox.ptr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.searchbox.resources.ColorRes;

final class TestListAdapter extends DataListAdapter<String> {

    final TestListFragment fragment;

    TestListAdapter(TestListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView result;
        // A new TextView is styled only when no recycled view exists; recycled views keep their
        // styling and only get new text.
        if (convertView == null) {
            result = new TextView(fragment.getActivity());
            result.setBackgroundResource(ColorRes.common_bg_color);
            result.setTextColor(fragment.getResources().getColor(android.R.color.white));
            result.setTextSize(36.0f);
        } else {
            result = (TextView) convertView;
        }

        result.setText(getItemAt(position));
        return result;
    }

}
