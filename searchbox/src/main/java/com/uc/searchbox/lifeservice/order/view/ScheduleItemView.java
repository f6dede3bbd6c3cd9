/*
 * A schedule step made of a point view and a label that change selected state together; it reports
 * the point's centre in its parent's coordinates so a container can draw lines between points. The
 * children are bound only in onFinishInflate, so the item must come from a layout holding both ids
 * before setSelected or setText is used.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public class ScheduleItemView extends LinearLayout {
    private View pointView;
    private TextView textView;

    public ScheduleItemView(Context context) {
        super(context);
    }

    public ScheduleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ScheduleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pointView = findViewById(LifeServiceViewIds.schedule_point);
        textView = (TextView) findViewById(LifeServiceViewIds.schedule_text);
    }

    @Override
    public void setSelected(boolean isSelect) {
        super.setSelected(isSelect);
        pointView.setSelected(isSelect);
        textView.setSelected(isSelect);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public float getPointX() {
        View view = pointView;
        // Starts at the point's centre inside its own parent, then adds each ancestor's left edge
        // up to and including this item; e.g. a point spanning 10..30 gives 20, inside a row at
        // left 5 inside an item at left 100 gives 125. Scroll and translation are not counted.
        float position = (pointView.getLeft() + pointView.getRight()) / 2.0F;
        while (view.getParent() != getParent()) {
            view = (View) view.getParent();
            position += view.getLeft();
        }
        return position;
    }

    public float getPointY() {
        View view = pointView;
        float position = (pointView.getTop() + pointView.getBottom()) / 2.0F;
        while (view.getParent() != getParent()) {
            view = (View) view.getParent();
            position += view.getTop();
        }
        return position;
    }
}
