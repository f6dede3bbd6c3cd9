/*
 * A RelativeLayout card that shows one blueray entry of a SearchHots at a time: a title, a
 * summary, a source host, up to four text news rows with type tags, and an image pager with page
 * dots. onFinishInflate must run before setData, because it builds the image-loading options and
 * binds the child views. setData installs the data and a fresh pager adapter. refreshContent
 * redraws everything for currentIndex. The adapter and the click, blur and data-observer helpers
 * are each given this view. Clicks and statistics leave through BrowserActions: openUrl loads a
 * page and reportStats runs a script.
 */
package com.uc.searchbox.search.views;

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
import com.uc.searchbox.baselib.utils.BlurUtils;
import com.uc.searchbox.baselib.utils.ImageLoaderUtils;
import com.uc.searchbox.baselib.utils.LogUtils;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.browser.BrowserActions;
import com.uc.searchbox.search.browser.BrowserStatsInfo;
import com.uc.searchbox.search.engine.dto.SearchHots;
import com.uc.searchbox.search.utils.TimeUtils;

public class BlueRayView extends RelativeLayout {
	/**
	 * MULTIPLY filters that tint the background of the special-tag label, one colour for each of
	 * the three tag types handled in refreshContent.
	 */
	private static final ColorFilter blueTagFilter = new PorterDuffColorFilter(
			0xff3399ff, PorterDuff.Mode.MULTIPLY);
	private static final ColorFilter exclusiveTagFilter = new PorterDuffColorFilter(
			0xfffd7979, PorterDuff.Mode.MULTIPLY);
	private static final ColorFilter relativeTagFilter = new PorterDuffColorFilter(
			0xffffa70e, PorterDuff.Mode.MULTIPLY);

	private BrowserActions browserActions;

	private TextView summaryView;
	private TextView hostView;
	private View hostArea;
	private View hostButton;
	ViewPager newsPager;
	TextView imageNewsTitleView;
	private TextView titleView;
	ViewGroup dotsContainer;
	private ViewGroup newsListContainer;
	ImageView blurView;

	SearchHots searchHots;
	private BrowserStatsInfo statsInfo;

	/**
	 * Index into searchHots.blueray of the entry on screen. setData resets it to 0.
	 */
	int currentIndex;
	BlueRayPagerAdapter pagerAdapter;

	boolean pendingFlag;

	DisplayImageOptions imageOptions;
	DisplayImageOptions blurredImageOptions;
	DisplayImageOptions plainImageOptions;

	public BlueRayView(Context context) {
		super(context);
	}

	public BlueRayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlueRayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BlueRayView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		Drawable background = createBackground(false);
		Drawable backgroundBlurred = createBackground(true);

		// Normal and blurred options use the matching placeholder background in both builder
		// slots. Only the blurred set gets a BlueRayBlurListener. The plain set passes false to
		// ap.
		imageOptions = ImageLoaderUtils.createOptionsBuilder().a(background)
				.b(background).qO();
		blurredImageOptions = ImageLoaderUtils.createOptionsBuilder()
				.a(backgroundBlurred).b(backgroundBlurred)
				.a(new BlueRayBlurListener(this)).qO();
		plainImageOptions = ImageLoaderUtils.createOptionsBuilder().ap(false).qO();

		newsPager = (ViewPager) findViewById(R.id.browser_blueray_image_news);
		imageNewsTitleView = (TextView) findViewById(R.id.browser_blueray_image_news_title);
		titleView = (TextView) findViewById(R.id.browser_blueray_title);
		summaryView = (TextView) findViewById(R.id.browser_blueray_summary);
		hostView = (TextView) findViewById(R.id.browser_blueray_news_host);
		blurView = (ImageView) findViewById(R.id.browser_blueray_blur);
		hostArea = findViewById(R.id.browser_blueray_news_host_area);
		hostButton = findViewById(R.id.browser_blueray_news_host_button);
		dotsContainer = (ViewGroup) findViewById(R.id.browser_blueray_image_dots);
		newsListContainer = (ViewGroup) findViewById(R.id.browser_blueray_news_list);

		hostArea.setOnClickListener(new BlueRayHostClickListener(this));
		blurView.setOnClickListener(new BlueRayBlurClickListener(this));
	}

	/**
	 * Decodes the empty-image resource and keeps its nine-patch chunk if it has one. A nine-patch
	 * is blurred without downscaling, because its chunk describes the original pixel grid.
	 */
	private Drawable createBackground(boolean blur) {
		Resources resources = getResources();
		Bitmap bitmap = BitmapFactory.decodeResource(resources,
				R.drawable.image_empty);
		byte[] chunk = bitmap.getNinePatchChunk();
		boolean is_9patch = NinePatch.isNinePatchChunk(chunk);
		if (blur)
			bitmap = blurBitmap(bitmap, !is_9patch);
		return is_9patch ? new NinePatchDrawable(resources, bitmap, chunk,
				null, null) : new BitmapDrawable(resources, bitmap);
	}

	/**
	 * When scale is true, downscales by 8 with bitmap filtering (400x240 becomes 50x30) before
	 * calling BlurUtils.blur, then draws black at alpha 102 (255 * 0.4, truncated) through the
	 * canvas. The elapsed milliseconds are logged.
	 */
	static Bitmap blurBitmap(Bitmap bitmap, boolean scale) {
		long startTime = System.currentTimeMillis();
		float factor = scale ? 8 : 1;
		Bitmap smallBitmap = Bitmap.createBitmap(
				(int) (bitmap.getWidth() / factor),
				(int) (bitmap.getHeight() / factor), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(smallBitmap);
		canvas.scale(1f / factor, 1f / factor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, 0, 0, paint);

		smallBitmap = BlurUtils.blur(smallBitmap, 10, true);

		int overlay = (int) (255 * 0.4);
		canvas.drawARGB(overlay, 0, 0, 0);
		LogUtils.e("BlueRay", "blur: " + (System.currentTimeMillis() - startTime));
		return smallBitmap;
	}

	/**
	 * Actions and stats are replaced on every call. The view is rebuilt only when a different
	 * SearchHots instance arrives, compared by reference. In that case it resets to the first
	 * entry, releases the old adapter and installs a new one as both adapter and page listener.
	 * data.blueray must then hold at least one entry, because refreshContent reads index 0.
	 */
	public void setData(BrowserActions browserActions, SearchHots data,
						BrowserStatsInfo statsInfo) {
		this.browserActions = browserActions;
		this.statsInfo = statsInfo;
		if (data != searchHots) {
			searchHots = data;
			currentIndex = 0;
			if (pagerAdapter != null)
				pagerAdapter.release();
			pagerAdapter = new BlueRayPagerAdapter(this, currentIndex);
			pagerAdapter.registerDataSetObserver(new BlueRayDataObserver(this));
			newsPager.setAdapter(pagerAdapter);
			newsPager.setOnPageChangeListener(pagerAdapter);
			hostArea.setEnabled(searchHots.blueray.size() > 1);
			refreshContent();
		}
	}

	/**
	 * Fills the header from the entry at currentIndex, reuses or inflates up to four news rows,
	 * tags each row by its type, matches the dot count to the image count, and then resyncs the
	 * pager and the dots.
	 */
	final void refreshContent() {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		int index = 0;
		SearchHots.BlueRayData blueRayData = searchHots.blueray.get(currentIndex);
		titleView.setText(Html.fromHtml(blueRayData.title));
		summaryView.setText(blueRayData.summary);
		hostView.setText(context.getString(R.string.blueray_host,
				blueRayData.host));
		index = 0;
		boolean hasDot = searchHots.blueray.size() > 1;
		hostArea.setEnabled(hasDot);
		hostButton.setVisibility(hasDot ? View.VISIBLE : View.GONE);
		blurView.setTag(blueRayData);

		// At most four rows are shown. Rows are inflated only for the shortfall; for example, 3
		// existing rows and 4 needed inflates one. Extra rows are hidden further down rather than
		// removed.
		int newsSize = Math.min(4, blueRayData.newsList.size());
		int needsMore = newsSize - newsListContainer.getChildCount();
		if (needsMore > 0) {
			for (index = 0; index < needsMore; ++index) {
				View view = inflater.inflate(
						R.layout.browser_blueray_news_item, newsListContainer,
						false);
				BlueRayNewsHolder viewHolder = new BlueRayNewsHolder();
				view.setTag(viewHolder);
				newsListContainer.addView(view);

				viewHolder.divider = view
						.findViewById(R.id.browser_blueray_news_divider);
				viewHolder.titleView = (TextView) view
						.findViewById(R.id.browser_blueray_news_title);
				viewHolder.timeView = (TextView) view
						.findViewById(R.id.browser_blueray_news_timestamp);
				viewHolder.specialView = (TextView) view
						.findViewById(R.id.browser_blueray_news_special);
				viewHolder.typeIcon = (ImageView) view
						.findViewById(R.id.browser_blueray_news_type);

				// The row's index in the container, fixed when the row is inflated. Rows are never
				// removed here, so the index stays valid.
				viewHolder.position = newsListContainer.getChildCount() - 1;

				view.setOnClickListener(new BlueRayNewsClickListener(this));
			}
		}

		for (index = 0; index < newsSize; ++index) {
			View view = newsListContainer.getChildAt(index);
			view.setVisibility(View.VISIBLE);
			BlueRayNewsHolder viewHolder = (BlueRayNewsHolder) view.getTag();

			SearchHots.BlueRayData.TextNew textNew = blueRayData.newsList.get(index);
			viewHolder.newsItem = textNew;

			viewHolder.divider
					.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
			viewHolder.titleView.setText(Html.fromHtml(textNew.title));

			try {
				// oriTime is in seconds and is scaled to milliseconds. A null or non-numeric value
				// throws NumberFormatException, which leaves the time blank.
				long ts = Long.parseLong(textNew.oriTime) * 1000;
				viewHolder.timeView.setText(TimeUtils.formatTime(context,
						System.currentTimeMillis(), ts));
			} catch (NumberFormatException e) {
				viewHolder.timeView.setText("");
			}

			// The type is trimmed and compared with fixed labels. Three labels show a tinted text
			// tag, two show an icon, and any other value, including a null type, hides both.
			String type = textNew.type != null ? textNew.type.trim() : "";
			if ("专题".equals(type)) {
				viewHolder.typeIcon.setVisibility(View.INVISIBLE);
				viewHolder.specialView.setVisibility(View.VISIBLE);
				viewHolder.specialView
						.setText(R.string.blueray_news_special_text);
				viewHolder.specialView.getBackground().setColorFilter(
						blueTagFilter);
			} else if ("独家".equals(type)) {
				viewHolder.typeIcon.setVisibility(View.INVISIBLE);
				viewHolder.specialView.setVisibility(View.VISIBLE);
				viewHolder.specialView
						.setText(R.string.blueray_news_exclusive_text);
				viewHolder.specialView.getBackground().setColorFilter(
						exclusiveTagFilter);
			} else if ("相关".equals(type)) {
				viewHolder.typeIcon.setVisibility(View.INVISIBLE);
				viewHolder.specialView.setVisibility(View.VISIBLE);
				viewHolder.specialView
						.setText(R.string.blueray_news_relative_text);
				viewHolder.specialView.getBackground().setColorFilter(
						relativeTagFilter);
			} else {
				if ("视频".equals(type)) {
					viewHolder.typeIcon
							.setImageResource(R.drawable.browser_blueray_news_video);
					viewHolder.typeIcon.setVisibility(View.VISIBLE);
					viewHolder.specialView.setVisibility(View.INVISIBLE);
				} else if ("图片".equals(type)) {
					viewHolder.typeIcon
							.setImageResource(R.drawable.browser_blueray_news_image);
					viewHolder.typeIcon.setVisibility(View.VISIBLE);
					viewHolder.specialView.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.typeIcon.setVisibility(View.INVISIBLE);
					viewHolder.specialView.setVisibility(View.INVISIBLE);
				}
			}
		}

		for (index = newsSize; index < newsListContainer.getChildCount(); ++index) {
			View view = newsListContainer.getChildAt(index);
			view.setVisibility(View.GONE);
		}

		newsSize = blueRayData.imageNewsList.size();
		needsMore = newsSize - dotsContainer.getChildCount();
		// Zero or one image shows no dots. Otherwise the dot count is matched to the image count,
		// by removing dots from the front or inflating extra ones. Example: 5 dots and 3 images
		// removes the first 2.
		if (newsSize <= 1) {
			dotsContainer.removeAllViews();
		} else if (needsMore < 0) {
			dotsContainer.removeViews(0, -needsMore);
		} else if (needsMore > 0) {
			for (index = 0; index < needsMore; ++index)
				inflater.inflate(R.layout.browser_blueray_dot, dotsContainer,
						true);
		}

		// Moves the pager without animation. selectedPage is cleared before onPageSelected is
		// called directly, because setCurrentItem to the page already shown does not report a
		// selection.
		newsPager.setCurrentItem(pagerAdapter.getRealPosition(), false);
		pagerAdapter.selectedPage = -1;
		pagerAdapter.onPageSelected(pagerAdapter.getRealPosition());
		pagerAdapter.refreshDots();
	}

	final void openUrl(String url) {
		// Does nothing when the URL or the actions are missing. Otherwise it passes true to
		// loadUrl.
		if (url != null && browserActions != null)
			browserActions.loadUrl(url, true);
	}

	final void reportStats(int newsPosition, String url) {
		// Skipped when the stats, their params or the actions are missing. Otherwise sps and u are
		// added to the shared params just long enough to build the script text. Example: callback
		// cb, params {"a":1}, position 2 and URL x give cb({"a":1,"sps":2,"u":"x"}). Both keys are
		// then removed from params before the script runs.
		if (statsInfo == null || browserActions == null
				|| statsInfo.params == null)
			;
		else {
			JsonObject params = statsInfo.params;
			params.addProperty("sps", newsPosition);
			if (url != null)
				params.addProperty("u", url);
			String script = statsInfo.callbackName + "(" + params + ")";
			params.remove("sps");
			params.remove("u");
			browserActions.runScript(script);
		}
	}
}
