/*
 * Displays one guide image taken from the arguments that IndicatorAdapter sets. Only the page
 * flagged as last reveals the "next" view and wires it to IndicatorNextListener.
 */
package com.uc.searchbox.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;

public class IndicatorFragment extends BaseFragment {

    private int position = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.indicator_item_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView imgView = (ImageView) view.findViewById(R.id.img);
        final Bundle bundle = getArguments();
        // If the fragment has no arguments, these defaults apply: resource 0 and no "next" button.
        int resId = 0;
        boolean latest = false;

        if (bundle != null) {
            resId = bundle.getInt("key_resId");
            // This key must match the one written by IndicatorAdapter, spelled exactly the same
            // way.
            latest = bundle.getBoolean("key_lastest");
        }
        imgView.setImageResource(resId);
        if (latest){
            view.findViewById(R.id.next).setVisibility(View.VISIBLE);
            view.findViewById(R.id.next).setOnClickListener(new IndicatorNextListener(this));
        }
    }


}
