/*
 * Shows one promotional banner image built from JSON cached in AppPrefs; tapping it opens the
 * banner's URL and tapping close dismisses it. Callers must call initView after construction. It
 * inflates the layout, sizes the image to the screen width at the banner_width:banner_height
 * ratio, then parses the cached JSON and starts the image load with BannerImageListener. The
 * banner field holds what loadBanner last accepted, and both click branches act on it. Clicks that
 * UiUtils reports as too fast are dropped.
 */
package com.uc.searchbox.views;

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
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.Banner;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.prefs.AppPrefs;
import com.uc.searchbox.skin.MultiWindowManager;

/**
 * Only the (Context, FrameLayout) constructor sets parentContainer, which the close button clears;
 * a banner placed in a layout is hidden instead.
 */
public class BannerView extends RelativeLayout implements
        View.OnClickListener {
    /**
     * Holds the parsed cache even when it has no image URL; banner is set only when loadBanner
     * accepts it.
     */
    private Banner cachedBanner = null;
    private Banner banner;
    private ImageView bannerImage;
    private ImageView closeImage;
    Context mContext;
    /**
     * Null for the layout constructors, which makes close hide the view instead.
     */
    FrameLayout parentContainer;


    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public BannerView(Context context, FrameLayout container) {
        super(context);
        parentContainer = container;
        mContext = context;
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructors inflate nothing, so findViewById results and click handling exist only
     * after this runs.
     */
    public void initView() {
        setupViews(mContext);
        initData();
    }

    private void initData() {
        String bannerJson = AppPrefs.getBannerJson();
        // A null or empty cache leaves banner null, so a banner tap opens nothing and close
        // records no id.
        if (!TextUtils.isEmpty(bannerJson)) {
            // 解析cached数据供展示使用
            cachedBanner = GsonProvider.getGson().fromJson(bannerJson, new BannerTypeToken().getType());
            loadBanner(cachedBanner);
        }
    }


    private void setupViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.banner_layout, this, true);
        bannerImage = (ImageView) findViewById(R.id.banner_img);
        ViewGroup.LayoutParams param = bannerImage.getLayoutParams();

        // getContext() must be an Activity, or this cast throws.
        WindowManager wm = (WindowManager) ((Activity) getContext()).getSystemService(Context.WINDOW_SERVICE);
        int cliWidth = getResources().getDimensionPixelSize(R.dimen.banner_width);
        int cliHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Example: banner_width 720 px, banner_height 200 px, screen width 1080 gives 1080 * 200 /
        // 720 = 300; multiplying first avoids losing the ratio to integer division.
        int height = wm.getDefaultDisplay().getWidth() * cliHeight / cliWidth;

        param.height = height;
        bannerImage.setLayoutParams(param);

        bannerImage.setOnClickListener(this);

        closeImage = (ImageView) findViewById(R.id.close_img);
        closeImage.setOnClickListener(this);
    }

    /**
     * Returns null and keeps any earlier banner when the input or its image URL is missing;
     * otherwise records the banner and starts an asynchronous load.
     */
    private Banner loadBanner(Banner banner) {
        if (banner == null || TextUtils.isEmpty(banner.bannerImgUrl)) {
            return null;
        }
        this.banner = banner;
        DisplayImageOptions options = ImageOptionsFactory.getDisplayOptions(0);
        ImageLoader.getInstance().displayImage(
                banner.bannerImgUrl,
                bannerImage, options,new BannerImageListener(this,banner));

        return banner;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.banner_img:
                if (UiUtils.isFastClick()) {
                    return;
                }
                if (!(banner == null)) {
                    MultiWindowManager.getInstance().openUrlWindow(banner.bannerUrl, null, -1, getContext());
                    StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_MainBanner", "打开");
                }
                break;
            case R.id.close_img:
                if (UiUtils.isFastClick()) {
                    return;
                }
                // Removes every child of the parent container, not only this view (a banner placed
                // in a layout only hides), then records the shown banner's id as closed.
                if (parentContainer != null) {
                    parentContainer.removeAllViews();
                } else {
                    setVisibility(View.GONE);
                }
                if (banner != null) {
                    AppPrefs.setBannerClosed(banner.bannerId);
                }
                // Logged even when no banner was loaded.
                StatsReportHelper.onEventWithLabel(mContext, "View_MainBanner", "关闭");
                break;
        }
    }

}
