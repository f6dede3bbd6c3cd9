/*
 * Draws a tab strip whose highlight bar slides under the tabs as the pager scrolls, and builds
 * each tab's view from a layout. onDraw turns the inherited scroll offset, tab count and current
 * tab into a bar position every frame. createTabView inflates a tab, fills its title, icons and
 * new-message dot, and gives it an id from the inherited pendingTab counter. The inflater that
 * createTabView uses is fetched in setupPaints, so both constructors must call it first.
 */
package com.uc.searchbox.commonui.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.searchbox.R;

/**
 * Tab title indicator that draws a bar under the current tab.
 */
public class SimpleTitleIndicator extends TitleIndicator {

    private Paint strokePaint;
    private Paint fillPaint;
    /**
     * Reused on every draw; rewind clears the previous contour without reallocating.
     */
    private Path path = new Path();
    /**
     * Recomputed in each onDraw as the view width divided by the tab count.
     */
    private int tabWidth = 0;
    private LayoutInflater mInflater;
    private Context mContext;

    public SimpleTitleIndicator(Context context) {
        super(context);
        mContext = context;
        // Without attributes, a fixed line height and color are used instead of the inherited
        // footer values.
        setupPaints(4.0f, 0xFFFFC445);
    }

    public SimpleTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // footerLineHeight and footerColor are inherited and already set by the superclass
        // constructor when this runs.
        setupPaints(footerLineHeight, footerColor);
    }

    private void setupPaints(float lineHeight, int color) {
        strokePaint = new Paint();
        strokePaint.setStyle(Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(lineHeight);
        strokePaint.setColor(color);

        fillPaint = new Paint();
        fillPaint.setStyle(Style.FILL_AND_STROKE);
        fillPaint.setColor(color);

        // Fetched here so that both constructors obtain the inflater that createTabView needs.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int scroll;
        if (tabTotal != 0) {
            // scroll is the page offset relative to the current tab, scaled from page widths down
            // to tab widths. Example: width 1080, 3 tabs, no margin, currentTab 0 and scrollOffset
            // 540 give tabWidth 360 and scroll 180, so the bar spans 180 to 540.
            tabWidth = getWidth() / tabTotal;
            scroll = (scrollOffset - (currentTab * (getWidth() + viewPager.getPageMargin())))
                    / tabTotal;
        } else {
            // With no tabs the bar spans the whole width and the offset is used unscaled, which
            // avoids dividing by zero.
            tabWidth = getWidth();
            scroll = scrollOffset;
        }
        Path p = path;
        p.rewind();
        float sx = 0, sy = 0;
        float ex = 0, ey = 0;
        sx = currentTab * tabWidth + 0 + scroll;
        ex = scroll + ((currentTab + 1) * tabWidth - 0);
        // The bar is a rectangle footerTriangleHeight tall that sits just above the footer line,
        // shifted down by one pixel.
        sy = getHeight() - footerLineHeight - footerTriangleHeight;
        ey = getHeight() - footerLineHeight;

        p.moveTo(sx, sy + 1);
        p.lineTo(ex, sy + 1);
        p.lineTo(ex, ey + 1);
        p.lineTo(sx, ey + 1);
        p.close();
        // Only fillPaint draws the bar.
        canvas.drawPath(p, fillPaint);
    }

    @Override
    protected View createTabView(int index, ViewGroup parent, String title, int iconTitle,
            int iconLight, int iconDark, int iconContent, boolean newMessage) {
        // create view
        View v = mInflater.inflate(R.layout.tab_title_flow_indicator, parent, false);
        // The holder records the two icon views and becomes the tab's tag only when a light icon
        // is given.
        TabHolder holder = new TabHolder();
        TextView titleView = (TextView) v.findViewById(R.id.tab_title);
        View dot = v.findViewById(R.id.tab_title_tips);
        ImageView ivLight = (ImageView) v.findViewById(R.id.light_ic);
        holder.iconLight = ivLight;
        ImageView ivDark = (ImageView) v.findViewById(R.id.dark_ic);
        holder.iconDark = ivDark;
        ImageView ivContent = (ImageView) v.findViewById(R.id.content_ic);
        View ics = v.findViewById(R.id.ics);

        // set attributes
        if (textColor != null) {
            titleView.setTextColor(textColor);
        }
        // A non-positive textSizeNormal keeps the size from the layout; otherwise the value is
        // applied in pixels.
        if (textSizeNormal > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
        }
        titleView.setText(title);
        if (iconTitle > 0) {
            // 仅当指定了title的icon时，才替换掉之前title的xml中指定的icon
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, iconTitle, 0, 0);
        }

        // With a light icon, the ics child takes the id and clicks and the holder goes into the
        // tag; otherwise the whole tab view takes them. Either way the id is the creation index
        // plus 0xFFFF00, so the third tab created gets 0xFFFF02.
        if (iconLight > 0) {
            v.setTag(holder);
            ivLight.setImageResource(iconLight);
            ics.setId(pendingTab++ + 0xFFFF00);
            ics.setOnClickListener(this);
        } else {
            v.setId(pendingTab++ + 0xFFFF00);
            v.setOnClickListener(this);
        }

        // Zero or negative icon ids leave the layout's own images in place.
        if (iconDark > 0) {
            ivDark.setImageResource(iconDark);
        }

        if (iconContent > 0) {
            ivContent.setImageResource(iconContent);
        }

        // The dot is shown for a tab with a new message and removed from layout otherwise.
        if (newMessage) {
            dot.setVisibility(View.VISIBLE);
        } else {
            dot.setVisibility(View.GONE);
        }
        ((LinearLayout.LayoutParams) v.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

        return v;
    }

}
