/*
 * A card for one search-hot entry: a title, a summary, a host line, up to four text news rows with
 * type labels, and an image pager with dot indicators. onFinishInflate builds the image options
 * and binds the child views, so it must run before setData. setData stores the controller, the
 * stats context and the data, builds a fresh NewsPagerAdapter and calls renderContent, which fills
 * every view for the entry at currentIndex. The click listeners, the pager adapter and its
 * observer each get this view and work through its package-private fields and methods:
 * renderContent, openUrl and sendStatistics. openUrl hands a URL to the browser controller, and
 * sendStatistics reports a stats call as JavaScript in the page.
 */
package com.uc.searchbox.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util.BlurUtil;
import com.uc.searchbox.baselib.util.Logger;
import com.uc.searchbox.browser.BrowserController;
import com.uc.searchbox.browser.StatsContext;
import com.uc.searchbox.commonui.util.ImageOptionsBuilder;
import com.uc.searchbox.engine.dto.SearchHots;
import com.uc.searchbox.util.TimeFormatter;

public class BlueRayView extends RelativeLayout {
    
    /**
     * Tints a label's background drawable by multiplying its pixels with this colour; it is shared
     * by every row with the matching news type.
     */
    static private final ColorFilter specialFilter = new PorterDuffColorFilter(0xFF3399FF, PorterDuff.Mode.MULTIPLY);

    static private final ColorFilter exclusiveFilter = new PorterDuffColorFilter(0xFFFD7979, PorterDuff.Mode.MULTIPLY);

    static private final ColorFilter relatedFilter = new PorterDuffColorFilter(0xFFFFA70E, PorterDuff.Mode.MULTIPLY);

    DisplayImageOptions displayOptions;
    DisplayImageOptions displayOptionsWithListener;
    DisplayImageOptions plainDisplayOptions;

    ViewPager imagePager;

    TextView imageNewsTitle;

    ViewGroup imageDots;
    
    private TextView titleText;

    private TextView summaryText;

    private TextView hostText;

    private View hostArea;

    private View hostButton;

    SearchHots searchHots;

    private ViewGroup newsList;

    NewsPagerAdapter pagerAdapter;

    ImageView blurImage;

    private BrowserController browserController;

    private StatsContext statsContext;

    public BlueRayView(Context context) {
        super(context);
    }

    public BlueRayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BlueRayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BlueRayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Create display options
        Drawable background = loadBackground(false);
        Drawable blurBackground = loadBackground(true);
        // Both options use the same drawable for their two image slots. The second set uses the
        // blurred placeholder and adds a BlurImageListener bound to this view.
        displayOptions = ImageOptionsBuilder.create().a(background).b(background).uD();
        displayOptionsWithListener = ImageOptionsBuilder.create().a(blurBackground).b(blurBackground)
                .a(new BlurImageListener(this)).uD();
        plainDisplayOptions = ImageOptionsBuilder.create().aJ(false).uD();

        imagePager = (ViewPager)findViewById(R.id.browser_blueray_image_news);
        imageNewsTitle = (TextView)findViewById(R.id.browser_blueray_image_news_title);
        titleText = (TextView)findViewById(R.id.browser_blueray_title);
        summaryText = (TextView)findViewById(R.id.browser_blueray_summary);
        hostText = (TextView)findViewById(R.id.browser_blueray_news_host);
        blurImage = (ImageView)findViewById(R.id.browser_blueray_blur);
        hostArea = findViewById(R.id.browser_blueray_news_host_area);
        hostButton = findViewById(R.id.browser_blueray_news_host_button);
        imageDots = (ViewGroup)findViewById(R.id.browser_blueray_image_dots);
        newsList = (ViewGroup)findViewById(R.id.browser_blueray_news_list);

        // Click news host
        hostArea.setOnClickListener(new HostAreaClickListener(this));

        // Click image news
        blurImage.setOnClickListener(new BlurImageClickListener(this));
    }

    /**
     * Decodes the empty-image placeholder and, when blur is true, blurs it. A nine-patch chunk is
     * kept and reused, so the result is a NinePatchDrawable if the resource has one and a
     * BitmapDrawable if not.
     */
    private Drawable loadBackground(boolean blur) {
        Resources res = getResources();
        Bitmap originBitmap = BitmapFactory.decodeResource(res, R.drawable.image_empty);
        byte[] chunk = originBitmap.getNinePatchChunk();
        boolean is9Patch = NinePatch.isNinePatchChunk(chunk);
        if (blur) {
            // A nine-patch is blurred at full size, because the chunk's stretch regions are in the
            // original pixel coordinates and would no longer match a shrunken bitmap.
            originBitmap = blurBitmap(originBitmap, !is9Patch);
        }
        if (is9Patch) {
            return new NinePatchDrawable(res, originBitmap, chunk, null, null);
        } else {
            return new BitmapDrawable(res, originBitmap);
        }
    }

    /**
     * Draws origin into an RGB_565 bitmap shrunk by the scale factor, then passes that to
     * BlurUtil.blur with radius 10. For example, a 400x240 origin with downscale gives a 50x30
     * bitmap. When downscaling, each side must be at least 8 pixels: a 7-pixel side truncates to 0
     * and createBitmap throws IllegalArgumentException.
     */
    static Bitmap blurBitmap(Bitmap origin, boolean downscale) {
        long begin = System.currentTimeMillis();
        float scaleFactor = downscale ? 8 : 1;
        Bitmap canvasBitmap = Bitmap.createBitmap((int)(origin.getWidth() / scaleFactor),
                (int)(origin.getHeight() / scaleFactor),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(canvasBitmap);
        // Scaling the canvas by the same factor lets the full-size origin be drawn at 0,0 and fill
        // the smaller bitmap exactly.
        c.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Turns on bitmap filtering, so the shrink averages neighbouring pixels instead of
        // dropping them.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        c.drawBitmap(origin, 0, 0, paint);
        Bitmap blurBitmap = BlurUtil.blur(canvasBitmap, 10, true);
        c.drawARGB((int)(0xFF * 0.4), 0, 0, 0);
        Logger.e("BlueRay", "blur: " + (System.currentTimeMillis() - begin));
        return blurBitmap;
    }

    /**
     * The controller and stats context are replaced on every call. When the same SearchHots object
     * is passed again, it returns before resetting the page or re-rendering. New data goes back to
     * the first entry and swaps in a new pager adapter. searchHots.blueray must hold at least one
     * entry, since renderContent reads index 0.
     */
    public void setData(BrowserController controller, SearchHots searchHots, StatsContext statsContext) {
        browserController = controller;
        this.statsContext = statsContext;
        if (searchHots == this.searchHots) {
            return;
        }

        this.searchHots = searchHots;
        currentIndex = 0;

        if (pagerAdapter != null) {
            // Lets the old adapter free its resources before it is replaced.
            pagerAdapter.release();
        }

        pagerAdapter = new NewsPagerAdapter(this, currentIndex);

        pagerAdapter.registerDataSetObserver(new PagerDataSetObserver(this));

        imagePager.setAdapter(pagerAdapter);
        // The adapter also acts as the page-change listener, so swipes reach it directly.
        imagePager.setOnPageChangeListener(pagerAdapter);
        hostArea.setEnabled(searchHots.blueray.size() > 1);

        renderContent();
    }

    int currentIndex;

    boolean loaded;

    /**
     * Fills the views from the entry at currentIndex, reusing rows and dots made by earlier calls.
     * News rows are only ever added, never removed. For example, a first entry with 4 news makes 4
     * rows; a later entry with 2 reuses rows 0 and 1 and hides rows 2 and 3.
     */
    final void renderContent() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        SearchHots.BlueRayData contentBluerayData = searchHots.blueray.get(currentIndex);
        titleText.setText(Html.fromHtml(contentBluerayData.title));
        summaryText.setText(contentBluerayData.summary);
        hostText.setText(context.getString(R.string.blueray_host, contentBluerayData.host));
        boolean moreThanOne = searchHots.blueray.size() > 1;
        hostArea.setEnabled(moreThanOne);
        // The host button shows and the host area accepts clicks only when there is more than one
        // entry to move between.
        hostButton.setVisibility(moreThanOne ? VISIBLE : GONE);

        // The blur image's click listener reads the current entry from this tag.
        blurImage.setTag(contentBluerayData);

        // Render news list
        final int newsCount = Math.min(4, contentBluerayData.newsList.size());
        int countToCreate = newsCount - newsList.getChildCount();
        if (countToCreate > 0) {
            for (int i = 0; i < countToCreate; ++i) {
                View newsItem = inflater.inflate(R.layout.browser_blueray_news_item, newsList, false);
                NewsItemHolder newsItemHolder = new NewsItemHolder();
                newsItem.setTag(newsItemHolder);
                newsList.addView(newsItem);
                newsItemHolder.divider = newsItem.findViewById(R.id.browser_blueray_news_divider);
                newsItemHolder.title = (TextView)newsItem.findViewById(R.id.browser_blueray_news_title);
                newsItemHolder.timestamp = (TextView)newsItem.findViewById(R.id.browser_blueray_news_timestamp);
                newsItemHolder.specialLabel = (TextView)newsItem.findViewById(R.id.browser_blueray_news_special);
                newsItemHolder.typeIcon = (ImageView)newsItem.findViewById(R.id.browser_blueray_news_type);
                // Each row records its index within newsList when it is made; since rows are never
                // removed, that index stays valid.
                newsItemHolder.position = newsList.getChildCount() - 1;
                newsItem.setOnClickListener(new NewsItemClickListener(this));
            }
        }
        for (int i = 0; i < newsCount; ++i) {
            View newsItem = newsList.getChildAt(i);
            newsItem.setVisibility(VISIBLE);
            NewsItemHolder holder = (NewsItemHolder)newsItem.getTag();
            SearchHots.BlueRayData.TextNew textNew = contentBluerayData.newsList.get(i);
            // The holder keeps the current news item so the shared click listener can act on the
            // row that was tapped.
            holder.newsItem = textNew;
            // The first row hides its divider so none shows above the list; INVISIBLE keeps the
            // row's height the same.
            holder.divider.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.title.setText(Html.fromHtml(textNew.title));

            long oriTime;
            try {
                // oriTime is taken as seconds since the epoch and turned into milliseconds. A null
                // or non-numeric value throws NumberFormatException and leaves the timestamp
                // empty.
                oriTime = Long.parseLong(textNew.oriTime) * 1000;
                holder.timestamp.setText(TimeFormatter.formatTime(context, System.currentTimeMillis(), oriTime));
            } catch (NumberFormatException nfe) {
                holder.timestamp.setText("");
            }

            // News type: 视频, 图片, 专题, 相关, 独家
            String newsType = textNew.type != null ? textNew.type.trim() : "";
            // Three of the type strings show a text label with a background tinted per type; two
            // show an icon; any other value, or a null type, hides both. The comparison is made
            // after trimming.
            if ("专题".equals(newsType)) {
                holder.typeIcon.setVisibility(View.INVISIBLE);
                holder.specialLabel.setVisibility(VISIBLE);
                holder.specialLabel.setText(R.string.blueray_news_special_text);
                holder.specialLabel.getBackground().setColorFilter(specialFilter);
            } else if ("独家".equals(newsType)) {
                holder.typeIcon.setVisibility(View.INVISIBLE);
                holder.specialLabel.setVisibility(VISIBLE);
                holder.specialLabel.setText(R.string.blueray_news_exclusive_text);
                holder.specialLabel.getBackground().setColorFilter(exclusiveFilter);
            } else if ("相关".equals(newsType)) {
                holder.typeIcon.setVisibility(View.INVISIBLE);
                holder.specialLabel.setVisibility(VISIBLE);
                holder.specialLabel.setText(R.string.blueray_news_relative_text);
                holder.specialLabel.getBackground().setColorFilter(relatedFilter);
            } else if ("视频".equals(newsType)) {
                holder.typeIcon.setImageResource(R.drawable.browser_blueray_news_video);
                holder.typeIcon.setVisibility(VISIBLE);
                holder.specialLabel.setVisibility(View.INVISIBLE);
            } else if ("图片".equals(newsType)) {
                holder.typeIcon.setImageResource(R.drawable.browser_blueray_news_image);
                holder.typeIcon.setVisibility(VISIBLE);
                holder.specialLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.typeIcon.setVisibility(View.INVISIBLE);
                holder.specialLabel.setVisibility(View.INVISIBLE);
            }
        }
        for (int i = newsCount; i < newsList.getChildCount(); ++i) {
            newsList.getChildAt(i).setVisibility(GONE);
        }

        // Render image news dots
        int imageNewsCount = contentBluerayData.imageNewsList.size();
        int dotDiff = imageNewsCount - imageDots.getChildCount();
        // With one image or none, no dots are shown. Otherwise the count is matched exactly: for
        // example, 5 existing dots and 3 images removes the first 2, while 2 dots and 5 images
        // inflates 3 more.
        if (imageNewsCount <= 1) {
            imageDots.removeAllViews();
        } else if (dotDiff < 0) {
            imageDots.removeViews(0, -dotDiff);
        } else if (dotDiff > 0) {
            for (int i = 0; i < dotDiff; ++i) {
                inflater.inflate(R.layout.browser_blueray_dot, imageDots, true);
            }
        }

        // setCurrentItem does not notify listeners when the page is unchanged, so the selection is
        // reset to -1 and onPageSelected is called directly, then the dots are refreshed.
        imagePager.setCurrentItem(pagerAdapter.getCurrentPosition(), false);
        pagerAdapter.selectedPage = -1;
        pagerAdapter.onPageSelected(pagerAdapter.getCurrentPosition());
        pagerAdapter.refreshIndicator();
    }

    /**
     * Does nothing for a null URL or before setData has supplied a controller; the second argument
     * is passed to loadUrl unchanged.
     */
    final void openUrl(String url) {
        if (url != null && browserController != null) {
            browserController.loadUrl(url, true);
        }
    }

    /**
     * Adds sps, and u when a URL is given, to the shared statsParams object, serialises it into a
     * call on the named callback, then removes both keys again. For example, callback cb, params
     * {"k":"v"}, spsNum 2 and no URL run cb({"k":"v","sps":2}). Any sps or u key that statsParams
     * already held is removed as well.
     */
    final void sendStatistics(int spsNum, String url) {
        if (statsContext == null || browserController == null || statsContext.statsParams == null)
            return;

        JsonObject json = statsContext.statsParams;
        json.addProperty("sps", Integer.valueOf(spsNum));
        if (url != null) {
            json.addProperty("u", url);
        }
        // The JSON is turned into text here, before the keys are removed, so the call keeps them.
        String statsUrl = statsContext.callbackName + "(" + json + ")";

        // Remove auto fill fields
        json.remove("sps");
        json.remove("u");

        browserController.executeJs(statsUrl);
    }

}
