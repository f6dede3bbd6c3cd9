/*
 * A tab strip built on TitleIndicator whose tabs are inflated from a custom layout. Each tab title
 * takes the parent's text color and normal text size when they are set. Each tab reports its
 * clicks to the indicator itself.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.searchbox.commonui.tab.TitleIndicator;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public class TabIndicator extends TitleIndicator {
    private LayoutInflater mInflater;

    public TabIndicator(Context context) {
        super(context);
        init(context);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected View createTabView(int index, ViewGroup container, String name, int padLeft, int padTop, int padRight, int padBottom, boolean byAdapter) {
        // Passing the container with attachToRoot false applies the container's layout params
        // without attaching the view here.
        View v = mInflater.inflate(LayoutRes.tab_flow_indicator, container, false);

        TextView t = (TextView) v.findViewById(LifeServiceViewIds.tab_title);

        if (textColor != null) t.setTextColor(textColor);
        // The size is applied in pixels; zero or a negative value keeps the size from the layout.
        if (textSizeNormal > 0) t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
        t.setText(name);
        // Each id is a fixed base plus the running pendingTab counter, which increments once per
        // tab, so successive tabs get base, base+1, base+2.
        v.setId(0x00FFFF00 + (pendingTab++));
        v.setOnClickListener(this);
        return v;
    }

}
