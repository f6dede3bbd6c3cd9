/*
 * Shows a dismissible promotional image that is valid only during a time window. Construction
 * inflates the layout and sets the image height from the screen width so the banner keeps its
 * dimension ratio. It then parses any banner JSON stored by StatusBarHelper and starts a
 * BannerRequest with that cached banner and a callback. bindBanner checks a banner's window, its
 * closed state and its image URL before loading the image and recording it as the current banner.
 * A close click hides the banner and stores its id so later binds skip it; an image click opens
 * the banner's URL.
 */
package com.uc.searchbox.main.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.stats.StatisticsHelper;
import com.uc.searchbox.baselib.task.JsonHelper;
import com.uc.searchbox.baselib.task.TaskCallback;
import com.uc.searchbox.baselib.util.AppContextHolder;
import com.uc.searchbox.baselib.util.ContextUtils;
import com.uc.searchbox.main.MainDimenRes;
import com.uc.searchbox.main.MainIdRes;
import com.uc.searchbox.main.MainLayoutRes;
import com.uc.searchbox.main.engine.dto.Banner;
import com.uc.searchbox.main.engine.request.BannerRequest;
import com.uc.searchbox.main.helper.StatusBarHelper;
import com.uc.searchbox.search.manager.SearchManager;

import java.lang.reflect.Type;

public class BannerView extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Set only by the FrameLayout constructor; when present, closing clears this container.
     */
    FrameLayout container;
    Context mContext;
    /**
     * Stays null when no banner JSON is stored.
     */
    Banner cachedBanner = null;
    private ImageView bannerImage;
    private ImageView closeImage;
    /**
     * The last banner bindBanner accepted; image clicks do nothing while this is null.
     */
    private Banner banner;

    /**
     * Built in a field initializer, so it exists before setupViews and initData run in the
     * constructor.
     */
    private TaskCallback<Banner> bannerCallback = new BannerTaskCallback(this);

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        setupViews(context);
        initData();
    }

    public BannerView(Context context, FrameLayout parent) {
        super(context);
        this.container = parent;
        this.mContext = context;
        setupViews(context);
        initData();
    }

    private void initData() {
        String bannerJson = StatusBarHelper.getBannerJson(mContext);
        if (!TextUtils.isEmpty(bannerJson)) {
            Type bannerType = new BannerTypeToken(this).getType();
            cachedBanner = (Banner) JsonHelper.getInstance().fromJson(bannerJson, bannerType);
        }
        new BannerRequest(cachedBanner, bannerCallback).start(null);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(
                MainLayoutRes.banner_layout, this, true);
        bannerImage = (ImageView) findViewById(MainIdRes.banner_img);
        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
        // The context must be an Activity, or this cast throws.
        WindowManager windowManager = (WindowManager) ((Activity) getContext()).getSystemService(Context.WINDOW_SERVICE);
        int bannerWidth = getResources().getDimensionPixelSize(
                MainDimenRes.banner_width);
        int bannerHeight = getResources().getDimensionPixelSize(
                MainDimenRes.banner_height);
        // Keeps the dimension ratio at full screen width: for a 1080 px screen with banner_width
        // 720 and banner_height 240, the height is 1080 * 240 / 720 = 360; multiplying before
        // dividing avoids integer truncation of the ratio.
        params.height = windowManager.getDefaultDisplay().getWidth() * bannerHeight / bannerWidth;
        bannerImage.setLayoutParams(params);
        bannerImage.setOnClickListener(this);
        closeImage = (ImageView) findViewById(MainIdRes.close_img);
        closeImage.setOnClickListener(this);
    }

    /**
     * Returns the banner when it is shown, and null when it is outside its window, was closed
     * before or has no image URL; a null argument returns null. Rejecting a banner leaves the
     * field banner unchanged.
     */
    final Banner bindBanner(Banner banner) {
        if (banner != null) {
            // Seconds, to match the start and end values; both bounds are exclusive, so with start
            // 900, end 1100 and now 1000 the banner shows, but it does not at exactly 900.
            long curTime = System.currentTimeMillis() / 1000;
            if (banner.bannerStarted < curTime
                    && curTime < banner.bannerEnded) {
                // A banner the user closed before stays hidden even while its window is still
                // open.
                if (StatusBarHelper.getClosedBannerId(mContext) == banner.bannerId) {
                    banner = null;
                } else if (TextUtils.isEmpty(banner.bannerImgUrl)) {
                    return null;
                } else {
                    this.banner = banner;
                    DisplayImageOptions options = ContextUtils.buildDisplayOptions(0);
                    ImageLoader.getInstance().displayImage(banner.bannerImgUrl, bannerImage, options, new BannerImageLoadingListener(this,
                            banner));
                }
            } else {
                banner = null;
            }
        }
        return banner;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == MainIdRes.close_img) {
            // Closing empties the whole container, not just this view (a banner placed in a layout
            // only hides), and stores the shown banner's id so that bindBanner skips it later.
            if (container != null) {
                container.removeAllViews();
            } else {
                setVisibility(View.GONE);
            }
            if (banner != null) {
                StatusBarHelper.setClosedBannerId(AppContextHolder.getAppContext(), banner.bannerId);
            }
            // The close event is logged even when no banner was ever bound.
            StatisticsHelper.onEvent(mContext, "View_MainBanner",
                    "\u5173\u95ed");
        } else if (id == MainIdRes.banner_img && null != banner) {
            SearchManager.getInstance()
                    .openUrl(banner.bannerUrl, null, -1, getContext());
            StatisticsHelper.onEvent(AppContextHolder.getAppContext(), "View_MainBanner",
                    "\u6253\u5f00");
        }
    }

}
