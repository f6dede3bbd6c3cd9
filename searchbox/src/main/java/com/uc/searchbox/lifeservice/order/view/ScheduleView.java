/*
 * Appends one ScheduleItemView per string in order_detail_schedule_items after the children the
 * XML declares, selects the first count of them, and draws a track through their points: a segment
 * in the selected colour from the first item to the last selected one, then one in the default
 * colour to the last item. The points are recomputed after each layout and selection change, and
 * lines are drawn before the children so the points sit on top.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.R;

public class ScheduleView extends LinearLayout {
    private Paint mPaint;
    private int[] mColors;
    private String[] itemLabels;
    private float[] pointCoords;
    private int firstItemIndex;
    private int selectedCount;

    public ScheduleView(Context context) {
        super(context);
        init(context);
    }

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ScheduleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(getResources().getDimensionPixelOffset(
                DimensionIds.order_detail_schedule_border));
        // Index 0 holds the colour for the selected state and index 1 the default; dispatchDraw
        // pairs them with the first and second segment.
        mColors = new int[2];
        ColorStateList colorStateList = context.getResources().getColorStateList(
                ColorIds.color_order_detail_schedule_divider);
        int defaultColor = colorStateList.getDefaultColor();
        mColors[0] = colorStateList.getColorForState(new int[] { android.R.attr.state_selected },
                defaultColor);
        mColors[1] = defaultColor;
        pointCoords = new float[6];
        // Loaded here in the constructor because onFinishInflate runs later and builds one item
        // per label.
        itemLabels = getResources().getStringArray(R.array.order_detail_schedule_items);
    }

    /**
     * Overloads rather than overrides View.setSelected(boolean). The count is clamped to 0..number
     * of labels, e.g. 7 with five labels gives 5; with firstItemIndex 1 and count 2, children 1
     * and 2 are selected and later children cleared, while XML children before firstItemIndex stay
     * untouched.
     */
    public void setSelected(int count) {
        if (count < 0) {
            selectedCount = 0;
        }
        else if (count > itemLabels.length) {
            selectedCount = itemLabels.length;
        }
        else {
            selectedCount = count;
        }
        for (int i = 0; i < selectedCount; ++i) {
            this.getChildAt(firstItemIndex + i).setSelected(true);
        }
        for (int i = firstItemIndex + selectedCount; i < this.getChildCount(); ++i) {
            this.getChildAt(i).setSelected(false);
        }
        updatePoints();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Item positions are known only after layout, so points computed earlier from zero offsets
        // are corrected here.
        updatePoints();
    }

    private void updatePoints() {
        ScheduleItemView itemView = (ScheduleItemView) getChildAt(firstItemIndex);
        pointCoords[0] = itemView.getPointX();
        pointCoords[1] = itemView.getPointY();
        // With nothing selected, max(0, …) picks the first item, so the first two points coincide;
        // at least one label is needed, since these lookups cast the children from firstItemIndex
        // onward to ScheduleItemView.
        itemView = (ScheduleItemView) getChildAt(firstItemIndex + Math.max(0, selectedCount - 1));
        pointCoords[2] = itemView.getPointX();
        pointCoords[3] = itemView.getPointY();
        itemView = (ScheduleItemView) getChildAt(getChildCount() - 1);
        pointCoords[4] = itemView.getPointX();
        pointCoords[5] = itemView.getPointY();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Remembers how many children the XML declared, so generated items start at that index.
        firstItemIndex = this.getChildCount();
        ScheduleItemView v;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String l : itemLabels) {
            // Inflating with this as parent but not attached gives the item layout params for this
            // layout; addView then appends it.
            v = (ScheduleItemView) inflater.inflate(LayoutRes.fragment_order_schedule_item, this,
                    false);
            v.setText(l);
            addView(v);
        }
    }

    @Override
    public boolean isInEditMode() {
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (selectedCount == 0) {
            super.dispatchDraw(canvas);
            return;
        }

        float offsetX = 0;
        float offsetY = 0;
        for (int i = 0; i < mColors.length; ++i) {
            mPaint.setColor(mColors[i]);
            canvas.drawLine(offsetX + pointCoords[i * 2], offsetY + pointCoords[i * 2 + 1], offsetX
                    + pointCoords[i * 2 + 2], offsetY + pointCoords[i * 2 + 3], mPaint);
        }
        super.dispatchDraw(canvas);
    }
}
