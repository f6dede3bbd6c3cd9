/*
 * Vertical wheel that shows adapter items around currentItem and lets the user scroll through
 * them. Measurement works out the widths from text length, then builds one multi-line StaticLayout
 * of neighboring items plus separate layouts for the current item and the label. Drawing shifts
 * these layouts by scrollOffset. Touch events go to a GestureDetector, and an ACTION_UP it does
 * not consume goes to finishScrolling. scrollBy adds pixel offsets, turns each whole item height
 * into a currentItem change and keeps the remainder in scrollOffset. A Scroller and handler
 * messages drive animated scrolls and the final snap to an item.
 */
package com.uc.searchbox.commonui.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.uc.searchbox.resources2.DrawableIds;
import com.uc.searchbox.theme.DensityUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Scrollable wheel view.
 *
 */
public class WheelView extends View {

    // Colors
    private static final int[] SHADOW_COLORS = new int[]{0xFF111111, 0x00AAAAAA,
            0x00AAAAAA};

    // Timeout
    private final int MESSAGE_INTERVAL = 400;

    // Handler message Items
    private final int MSG_SCROLL = 0;
    /**
     * MSG_SCROLL and MSG_JUSTIFY are the message codes that setNextMessage sends and
     * cancelMessages removes.
     */
    private final int MSG_JUSTIFY = 1;

    // Padding between value and label
    private static int padding = 20;
    /**
     * Static and overwritten in init from padding through DensityUtils.dpToPx, so all wheels share
     * whatever value the most recently created wheel set. The 30 applies only before any wheel
     * exists.
     */
    private static int labelPadding = 30;

    // Text settings
    public int textSize;

    // Vertical item padding
    private int itemPadding;

    // Wheel Values
    WheelAdapter adapter = null;
    /**
     * Adapter index of the item at the center of the wheel. setCurrentItem and scrollBy change it.
     */
    int currentItem = 0;

    // Widths
    private int itemWidth = 0;
    /**
     * Both itemWidth and labelWidth are recomputed on each measureWidth call and may be scaled
     * down there to fit.
     */
    private int labelWidth = 0;

    // Count of visible items
    private int visibleItems = 7;

    // Item height
    private int itemHeight = 0;

    // Scrolling
    boolean isCyclic = false;
    /**
     * Built in init with the WheelGestureListener, with long press turned off.
     */
    private GestureDetector gestureDetector;
    /**
     * Replaced by setInterpolator. smoothScrollByItems and finishScrolling start their animations
     * on whichever instance is current.
     */
    Scroller scroller;
    /**
     * Scroller position seen at the previous step. smoothScrollByItems seeds it with scrollOffset
     * and finishScrolling resets it to 0, matching the start y each one passes to startScroll.
     */
    int lastScrollOffset;

    // Listeners
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    // Scrolling flag
    boolean isScrolling;

    // Drawables
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    // Text paints
    private TextPaint itemPaint;
    /**
     * Paints both the label and the current item's layout. drawLabel sets its color before each
     * draw.
     */
    private TextPaint labelPaint;

    // Layouts
    private StaticLayout itemLayout;
    /**
     * Rebuilt only when null or too narrow. setLabel clears it, but invalidateLayouts does not.
     */
    private StaticLayout labelLayout;
    /**
     * Holds the current item alone while the wheel is not scrolling. It is null during scrolling,
     * when itemLayout draws the current item instead.
     */
    private StaticLayout currentLayout;

    // Label & background
    private String label;

    /**
     * Constructor
     */
    public WheelView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Constructor
     */
    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Initializes class data
     *
     * @param context the context
     */
    private void init(Context context) {
        // Every constructor calls this, so the detector, the static labelPadding and the scroller
        // exist before any measure or touch.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        WheelView.labelPadding = DensityUtils.dpToPx(WheelView.padding);
        scroller = new Scroller(context);
    }

    /**
     * Gets wheel adapter
     *
     * @return the adapter
     */
    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Sets wheel adapter
     *
     * @param adapter the new wheel adapter
     */
    public void setAdapter(WheelAdapter adapter) {
        // invalidateLayouts drops the layouts built from the old adapter and zeroes scrollOffset.
        // The next draw rebuilds them from the new adapter.
        this.adapter = adapter;
        invalidateLayouts();
        invalidate();
    }

    /**
     * Set the the specified scrolling interpolator
     *
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // Stops any running animation where it is, then swaps in a scroller with the new
        // interpolator.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    /**
     * Gets count of visible items
     *
     * @return the count of visible items
     */
    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Sets count of visible items
     *
     * @param count the new count
     */
    public void setVisibleItems(int count) {
        // Only triggers a redraw. The new count takes effect in buildItemsText and measureHeight
        // when layouts are rebuilt or the view is remeasured.
        visibleItems = count;
        invalidate();
    }

    /**
     * Gets label
     *
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets label
     *
     * @param newLabel the label to set
     */
    public void setLabel(String newLabel) {
        // Does nothing when the text is unchanged, but a null current label always takes the new
        // value. Clearing labelLayout makes buildLayouts recreate it with the new text.
        if (label == null || !label.equals(newLabel)) {
            label = newLabel;
            labelLayout = null;
            invalidate();
        }
    }

    /**
     * Adds wheel changing listener
     *
     * @param listener the listener
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Notifies changing listeners
     *
     * @param oldValue the old wheel value
     * @param newValue the new wheel value
     */
    protected void notifyChanged(int oldValue, int newValue) {
        // Listeners run synchronously, in the order they were added.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Notifies listeners about starting scrolling
     */
    protected void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    /**
     * Notifies listeners about ending scrolling
     */
    protected void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * Gets current value
     *
     * @return the current value
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item, optionally animated. Does nothing when index is wrong.
     *
     * @param index the item index
     */
    public void setCurrentItem(int index, boolean animated) {
        // With a missing or empty adapter, nothing happens.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (index < 0 || index >= adapter.getItemCount()) {
            // A cyclic wheel wraps the index, so with 10 items -3 becomes 7 and 23 becomes 3. A
            // non-cyclic wheel ignores an out-of-range index.
            if (isCyclic) {
                while (index < 0) {
                    index += adapter.getItemCount();
                }
                index %= adapter.getItemCount();
            } else {
                return;
            }
        }
        if (index != currentItem) {
            if (animated) {
                // An animated change only starts a scroll here. currentItem moves later, as
                // scrollBy consumes the offset, and listeners are notified then.
                smoothScrollByItems(index - currentItem, MESSAGE_INTERVAL);
            } else {
                // Layouts are dropped before the index changes, so the next draw rebuilds the item
                // text around the new item, starting with scrollOffset 0.
                invalidateLayouts();
                int old = currentItem;
                currentItem = index;
                notifyChanged(old, currentItem);
                invalidate();
            }
        }
    }

    /**
     * Sets the current item w/o animation. Does nothing when index is wrong.
     *
     * @param index the item index
     */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Set wheel cyclic flag
     *
     * @param isCyclic the flag to set
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
        // Layouts are rebuilt because buildItemsText shows wrapped neighbors only when the wheel
        // is cyclic.
        invalidateLayouts();
    }

    /**
     * Invalidates layouts
     */
    private void invalidateLayouts() {
        // labelLayout is kept because it does not depend on position. Zeroing scrollOffset
        // discards any partial scroll, which is why scrollBy saves the offset before calling
        // setCurrentItem.
        itemLayout = null;
        currentLayout = null;
        scrollOffset = 0;
    }

    /**
     * Initializes resources
     */
    private void initPaints() {
        // Each paint is created once, so textSize is read only on the first call. itemPadding
        // becomes textSize / 5, for example 6 for a text size of 30.
        if (itemPaint == null) {
            itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            itemPaint.setTextSize(textSize);
            itemPadding = textSize / 5;
            itemPaint.setColor(0xFF666666);
        }

        if (labelPaint == null) {
            labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            labelPaint.setTextSize(textSize);
        }

        if (centerDrawable == null) {
            centerDrawable = getContext().getResources().getDrawable(DrawableIds.wheel_val);
        }

        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
        }

        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
        }
    }

    /**
     * Calculates desired height for layout
     *
     * @param layout the source layout
     * @return the desired layout height
     */
    private int measureHeight(Layout layout) {
        if (layout == null) {
            return 0;
        }

        // Example: item height 40, 7 visible items and itemPadding 6 give 280 - 12 - 15 = 253. The
        // layout argument only decides whether to return 0.
        int desired = getItemHeight() * visibleItems - itemPadding * 2 - 15;

        // Check against our minimum height
        desired = Math.max(desired, getSuggestedMinimumHeight());
        return desired;
    }

    /**
     * Returns the text of the item at the given index, wrapping around when cyclic
     *
     * @return the item text or null
     */
    private String getItemText(int index) {
        String result = null;
        if (adapter == null || adapter.getItemCount() == 0) {
            return result;
        }
        int itemCount = adapter.getItemCount();

        // On a non-cyclic wheel an out-of-range index gives null, which buildItemsText leaves as
        // an empty line.
        if ((index < 0 || index >= itemCount) && !isCyclic) {
            return result;
        } else {
            // A negative index is wrapped by adding the count, then the modulo folds large ones.
            // With 5 items, -7 becomes 3 and 12 becomes 2.
            while (index < 0) {
                index = itemCount + index;
            }
        }

        index %= itemCount;
        result = adapter.getItem(index);
        return result;
    }

    private String buildItemsText(boolean addCurrent) {
        StringBuilder itemsText = new StringBuilder();
        int addItemsCount = visibleItems / 2 + 1;

        for (int i = currentItem - addItemsCount; i <= currentItem
                + addItemsCount; i++) {
            if (addCurrent || i != currentItem) {
                String text = getItemText(i);
                if (text != null)
                    itemsText.append(text);
            }
            // No newline follows the last line, so the line count is exactly 2 * addItemsCount +
            // 1.
            if (i < currentItem + addItemsCount) {
                itemsText.append("\n");
            }
        }
        return itemsText.toString();
    }

    /**
     * Returns the maximum item text length
     *
     * @return the maximum length
     */
    private int getMaxTextLength() {
        WheelAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }

        // A positive adapter maximum wins outright, and ArrayWheelAdapter reports 4 by default.
        // Otherwise the method takes the longest text in a window from visibleItems / 2 before
        // currentItem to visibleItems - 1 after it, clamped to the adapter range. The result is a
        // character count, not pixels.
        int adapterLength = adapter.getMaxLength();
        if (adapterLength > 0) {
            return adapterLength;
        }

        String maxText = null;
        int addItems = visibleItems / 2;
        for (int i = Math.max(currentItem - addItems, 0); i < Math.min(currentItem
                + visibleItems, adapter.getItemCount()); i++) {
            String text = adapter.getItem(i);
            if (text != null
                    && (maxText == null || maxText.length() < text.length())) {
                maxText = text;
            }
        }

        return maxText != null ? maxText.length() : 0;
    }

    /**
     * Returns height of wheel item
     *
     * @return the item height
     */
    final int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }

        if (itemLayout != null && itemLayout.getLineCount() > 2) {
            itemHeight = itemLayout.getLineTop(2) - itemLayout.getLineTop(1);
            return itemHeight;
        }

        return getHeight() / visibleItems;
    }

    /**
     * Sets itemWidth and labelWidth as side effects and builds the layouts, then returns the width
     * to report.
     */
    private int measureWidth(int widthSize, int mode) {
        int desired;
        initPaints();
        // Findind the widest item
        int maxLength = getMaxTextLength();
        if (maxLength > 0) {
            // The width is estimated from the digit 0. A 19-pixel glyph and a max length of 4 give
            // 76, and adding 2 gives 78.
            float textWidth = FloatMath.ceil(Layout.getDesiredWidth("0", itemPaint));
            itemWidth = (int) (maxLength * textWidth);
        } else {
            itemWidth = 0;
        }
        itemWidth += 2; // make it some more

        labelWidth = 0;
        if (label != null && label.length() > 0) {
            labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label, labelPaint));
        }

        boolean recalculate = false;
        if (mode == MeasureSpec.EXACTLY) {
            desired = widthSize;
            recalculate = true;
        } else {
            // For an unconstrained width, 20 pixels are added, plus labelPadding between the
            // columns when there is a label.
            desired = itemWidth + labelWidth + 20;
            if (labelWidth > 0) {
                desired += labelPadding;
            }

            // Check against our minimum width
            desired = Math.max(desired, getSuggestedMinimumWidth());

            if (mode == MeasureSpec.AT_MOST && widthSize < desired) {
                desired = widthSize;
                recalculate = true;
            }
        }

        // Correct calculated widths if required
        if (recalculate) {
            // Calculate the proportions
            int newWidthItems = desired - labelPadding - 20;
            if (newWidthItems <= 0) {
                itemWidth = labelWidth = 0;
            }

            // Example: itemWidth 78, labelWidth 30, labelPadding 40 and an allowed width of 100
            // leave 40 for both columns. itemWidth becomes 78 * 40 / 108 = 28 and labelWidth
            // becomes 12. Without a label, itemWidth becomes desired - 20.
            if (labelWidth > 0) {
                itemWidth = (int) ((double) itemWidth * newWidthItems / (itemWidth + labelWidth));
                labelWidth = newWidthItems - itemWidth;
            } else {
                itemWidth = newWidthItems + labelPadding;
            }
        }

        // Build layouts
        if (itemWidth > 0) {
            // Layouts are built only for a positive item width. Otherwise onDraw skips drawing the
            // items.
            buildLayouts(itemWidth, labelWidth);
        }

        return desired;
    }

    private void buildLayouts(int w, int wlabel) {
        // An existing itemLayout is reused whenever it is not wider than w, and is widened without
        // rebuilding its text. New text appears only after invalidateLayouts clears it.
        if (itemLayout != null && itemLayout.getWidth() <= w) {
            // The width is not less than required - no need to recreate
            itemLayout.increaseWidthTo(w);
        } else {
            // The left layout is not created or width becomes less
            // than required
            itemLayout = new StaticLayout(buildItemsText(isScrolling), itemPaint, w,
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 15.0f, false);
        }

        // While scrolling, currentLayout is dropped and itemLayout carries the current item
        // instead. Otherwise currentLayout is rebuilt when missing or wider than w, and a null
        // item becomes an empty string. Each layout adds 15 pixels between lines.
        if (!isScrolling && (currentLayout == null || currentLayout.getWidth() > w)) {
            String adapterItem = null;
            if (getAdapter() != null) {
                adapterItem = getAdapter().getItem(currentItem);
            }
            currentLayout = new StaticLayout(adapterItem == null ? "" : adapterItem, labelPaint, w,
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 15.0f, false);
        } else if (isScrolling) {
            currentLayout = null;
        } else {
            currentLayout.increaseWidthTo(w);
        }

        // With no label width, the old labelLayout is left as it is.
        if (wlabel > 0) {
            if (labelLayout != null && labelLayout.getWidth() <= wlabel) {
                labelLayout.increaseWidthTo(wlabel);
            } else {
                labelLayout = new StaticLayout(label, labelPaint, wlabel, Layout.Alignment.ALIGN_NORMAL,
                        1.0f, 15.0f, false);
            }
        }
    }

    /**
     * Scrolling offset
     */
    int scrollOffset;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Check whether mode is exact
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int sz = MeasureSpec.getSize(widthMeasureSpec);
        int sz2 = MeasureSpec.getSize(heightMeasureSpec);
        // Measure
        int w = measureWidth(sz, mode);
        // measureWidth runs first because it builds itemLayout, which measureHeight needs. Without
        // a layout the non-exact height is 0, capped by the AT_MOST size.
        int h = -1;
        if (mode2 != MeasureSpec.EXACTLY) {
            h = measureHeight(itemLayout);
            if (mode2 == MeasureSpec.AT_MOST) {
                h = Math.min(h, sz2);
            }
        } else {
            h = sz2;
        }
        // Save size
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The highlight band is drawn first so the item text lands on top of it.
        drawCenterDrawable(canvas);
        // Layouts cleared by invalidateLayouts are rebuilt lazily here. If no width was ever
        // computed, the current width is treated as exact.
        if (itemLayout == null) {
            if (itemWidth == 0) {
                measureWidth(getWidth(), MeasureSpec.EXACTLY);
            } else {
                buildLayouts(itemWidth, labelWidth);
            }
        }
        if (itemWidth > 0) {
            canvas.save();
            int left = 10;
            // All content shifts 10 pixels right and up by itemPadding.
            int top = -itemPadding;
            canvas.translate(left, top);
            drawItems(canvas);
            drawLabel(canvas);
            canvas.restore();
        }
    }

    /**
     * Draws label
     *
     * @param canvas the canvas for drawing
     */
    private void drawLabel(Canvas canvas) {
        // Draw current label
        labelPaint.setColor(0xFF666666);
        labelPaint.drawableState = getDrawableState();
        Rect bounds = new Rect();
        itemLayout.getLineBounds(visibleItems / 2, bounds);

        if (labelLayout != null) {
            canvas.save();
            // The label sits to the right of the item column, separated by labelPadding.
            canvas.translate(itemLayout.getWidth() + labelPadding, bounds.top);
            labelLayout.draw(canvas);
            canvas.restore();
        }
        if (currentLayout != null) {
            canvas.save();
            // scrollOffset moves the current item together with the other items.
            canvas.translate(0, bounds.top + scrollOffset);
            currentLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Draws items
     *
     * @param canvas the canvas for drawing
     */
    private void drawItems(Canvas canvas) {
        canvas.save();

        int top = itemLayout.getLineTop(1);
        canvas.translate(0, -top + scrollOffset);

        itemPaint.setColor(0xFF666666);
        itemPaint.drawableState = getDrawableState();
        itemLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Draws rect for current value
     *
     * @param canvas the canvas for drawing
     */
    private void drawCenterDrawable(Canvas canvas) {

        // A band one item high, centered vertically. For example, height 280 and item height 40
        // span 120 to 160.
        int center = getHeight() / 2;
        int offset = getItemHeight() / 2;

        centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
        centerDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WheelAdapter adapter = getAdapter();
        if (adapter != null) {
            // Every event is consumed. When the gesture detector does not handle an ACTION_UP,
            // finishScrolling snaps the wheel to an item.
            if (!gestureDetector.onTouchEvent(event)
                    && event.getAction() == MotionEvent.ACTION_UP) {
                finishScrolling();
            }
        }
        return true;
    }

    // Messages handler
    Handler handler = new WheelScrollHandler(this);

    /**
     * Example with item height 40, currentItem 5 and scrollOffset 0: scrollBy(95) gives an offset
     * of 95, two whole items, nextItem 3, and 15 pixels left in scrollOffset. Integer division
     * truncates toward zero, so -50 moves one item to 6 and leaves -10.
     */
    final void scrollBy(int lastScrollOffset) {
        scrollOffset += lastScrollOffset;

        int itemHeight = getItemHeight();
        int totalScrollOffset = scrollOffset / itemHeight;

        int nextItem = currentItem - totalScrollOffset;
        if (isCyclic && adapter.getItemCount() > 0) {
            while (nextItem < 0) {
                nextItem += adapter.getItemCount();
            }
            nextItem %= adapter.getItemCount();
        } else if (isScrolling) {
            if (nextItem < 0) {
                nextItem = 0;
                totalScrollOffset = currentItem;
            } else if (nextItem >= adapter.getItemCount()) {
                nextItem = adapter.getItemCount() - 1;
                totalScrollOffset = currentItem - adapter.getItemCount() + 1;
            }
        } else {
            nextItem = Math.min(Math.max(nextItem, 0), adapter.getItemCount() - 1);
        }
        // Saved because setCurrentItem calls invalidateLayouts, which zeroes scrollOffset.
        int offset = scrollOffset;
        if (nextItem != currentItem) {
            setCurrentItem(nextItem, false);
        } else {
            invalidate();
        }

        // update offset
        scrollOffset = offset - getItemHeight() * totalScrollOffset;
        // Offsets above the view height are folded. For example, height 280 and offset 600 give
        // 320.
        if (scrollOffset > getHeight()) {
            scrollOffset = scrollOffset % getHeight() + getHeight();
        }
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);

    final void setNextMessage(int message) {
        // Pending scroll and justify messages are cancelled first, so at most one of them is
        // queued.
        cancelMessages();
        handler.sendEmptyMessage(message);
    }

    final void cancelMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_JUSTIFY);
    }

    final void finishScrolling() {
        if (adapter != null) {
            lastScrollOffset = 0;
            int offset = scrollOffset;
            int itemHeight = getItemHeight();
            // With a positive offset, needToIncrease is true for any valid currentItem. With a
            // non-positive offset, it is true only when currentItem is above 0.
            boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemCount()
                    : currentItem > 0;
            // Past half an item, the target moves one item height plus one pixel the other way, so
            // the animation ends on the next item. With item height 40, an offset of 25 becomes
            // -16, while 15 stays 15.
            if ((isCyclic || needToIncrease)
                    && Math.abs((float) offset) > (float) itemHeight / 2) {
                if (offset < 0)
                    offset += itemHeight + 1;
                else
                    offset -= itemHeight + 1;
            }
            // An offset of at most one pixel ends scrolling at once instead of animating.
            if (Math.abs(offset) > 1) {
                scroller.startScroll(0, 0, 0, offset, MESSAGE_INTERVAL);
                setNextMessage(MSG_JUSTIFY);
            } else {
                stopScrolling();
            }
        }
    }

    final void startScrolling() {
        // Listeners hear about the start only on the transition into scrolling.
        if (!isScrolling) {
            isScrolling = true;
            notifyScrollingStarted();
        }
    }

    void stopScrolling() {
        if (isScrolling) {
            notifyScrollingFinished();
            isScrolling = false;
        }
        // Layouts are dropped even when the wheel was not scrolling. The next draw rebuilds
        // currentLayout and removes the current item from itemLayout, and scrollOffset returns to
        // 0.
        invalidateLayouts();
        invalidate();
    }

    /**
     * Scroll the wheel
     *
     * @param itemsToSkip items to scroll
     * @param time        scrolling duration
     */
    public void smoothScrollByItems(int itemsToSkip, int time) {
        // The scroller runs from the current scrollOffset to itemsToSkip item heights. For
        // example, 2 items of 40 pixels with offset 10 start at 10 and move 70 to end at 80.
        scroller.forceFinished(true);
        lastScrollOffset = scrollOffset;
        int distance = itemsToSkip * getItemHeight();
        scroller.startScroll(0, lastScrollOffset, 0, distance - lastScrollOffset, time);
        setNextMessage(MSG_SCROLL);
        startScrolling();
    }
}
