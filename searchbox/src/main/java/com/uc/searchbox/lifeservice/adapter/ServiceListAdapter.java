/*
 * Base adapter for service list rows. getView inflates the layout named by the subclass, lets the
 * subclass create its holder and then fills in the shared views. For each position it binds text,
 * up to three pictures and the price. Discounted prices run a countdown timer per row, kept in a
 * map keyed by the countdown view so that a recycled row cancels its previous timer. Picture URLs
 * get a size parameter picked from the screen width, and loaded URLs can be collected for
 * preloading and later removed from the cache by destroy.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.searchbox.baselib.util2.DateUtils;
import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.util.UiUtils;
import com.uc.searchbox.lifeservice.view.SquareImageView;
import com.uc.searchbox.ptr.DataListAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class ServiceListAdapter extends DataListAdapter<Service> {
    /**
     * Screen width bounds in pixels: below 720 uses the small image size, below 1080 the medium
     * one, and anything wider the large one.
     */
    private int smallScreenMaxWidth = 720;
    private int mediumScreenMaxWidth = 1080;
    private String smallImageSize = "150_150";
    private String mediumImageSize = "250_250";
    private String largeImageSize = "350_350";
    private String imageSizeSuffix;

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Number of picture slots per row; it must match the length of picViewIds, since both loops
     * index that array and the holder's picViews by it.
     */
    private final int picCount = 3;

    private final int[] picViewIds = new int[] {
            LifeServiceViewIds.iv_service_pic_0,
            LifeServiceViewIds.iv_service_pic_1,
            LifeServiceViewIds.iv_service_pic_2
    };

    protected ActivityDialogHelper dialogHelper;
    private DisplayImageOptions displayOptions;

    /**
     * One timer per countdown view. Views are reused by recycled rows, so this key lets bindPrice
     * cancel the timer left over from the row's previous service.
     */
    private HashMap<TextView, CountDownTimer> countDownTimers;
    private ImageSize imageSize;
    /**
     * URLs recorded while preloading is on, so that destroy can remove them from the image cache.
     */
    protected Set<String> preloadUrls;
    private boolean preloadEnabled;
    /**
     * When this equals the service category string resource, descriptions are prefixed with the
     * service's first tag name.
     */
    private String category;

    public void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }

    public ServiceListAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context is cast to Activity, so it must be one; bindPrice and the contact subclass
        // rely on the same cast.
        dialogHelper = new ActivityDialogHelper((Activity) context);
        mContext = context;
        displayOptions = ImageOptionsFactory.createBuilder()
                .showImageForEmptyUri(DrawableResources.default_service_image)
                .showImageOnFail(DrawableResources.default_service_image)
                .showImageOnLoading(context.getResources().getDrawable(ColorIds.gray_d))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        countDownTimers = new HashMap<TextView, CountDownTimer>();
        preloadUrls = new HashSet<String>();

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The full screen size in pixels is the target size used when preloaded images are
        // registered.
        imageSize = new ImageSize(metrics.widthPixels, metrics.heightPixels);
        chooseImageSize();
    }

    /**
     * Example: a screen 1000 pixels wide is not below 720 but is below 1080, so the suffix becomes
     * 250_250.
     */
    private void chooseImageSize() {
        int screenWidth = DeviceInfo.getScreenWidth();
        if (screenWidth < smallScreenMaxWidth) {
            imageSizeSuffix = smallImageSize;
        } else if (screenWidth < mediumScreenMaxWidth) {
            imageSizeSuffix = mediumImageSize;
        } else {
            imageSizeSuffix = largeImageSize;
        }
    }

    /**
     * 图片url需要拼接上tv尺寸参数，尺寸值根据屏幕宽度决定
     */
    private String appendImageSize(String url) {
        // Example: with a suffix of 150_150, the URL img?id=7 becomes img?id=7&tv=150_150.
        return url + "&tv=" + imageSizeSuffix;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Service service = getItemAt(position);
        BaseViewHolder holder;
        // A new row gets its holder from the subclass and then the shared views; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(getLayoutId(), parent, false);
            // The subclass holder is created first and the shared fields are filled in afterwards,
            // so it must be a BaseViewHolder with an empty picViews.
            holder = createViewHolder(convertView);
            holder.authTextView = (TextView) convertView.findViewById(LifeServiceViewIds.tv_service_auth);
            holder.descTextView = (TextView) convertView.findViewById(LifeServiceViewIds.tv_service_desc);
            holder.orderCountView = (TextView) convertView.findViewById(LifeServiceViewIds.tv_order_count);
            holder.scoreView = (TextView) convertView.findViewById(LifeServiceViewIds.tv_score);
            holder.picListView = convertView.findViewById(LifeServiceViewIds.ll_service_pic_list);
            for (int i = 0; i < picCount; i++) {
                holder.picViews.add((SquareImageView) convertView.findViewById(picViewIds[i]));
            }

            holder.currentPriceView =  (TextView) convertView.findViewById(LifeServiceViewIds.tv_current_price);
            holder.oldPriceView = (TextView) convertView.findViewById(LifeServiceViewIds.tv_old_price);
            holder.discountAreaView = convertView.findViewById(LifeServiceViewIds.rl_discount);
            holder.countDownView = (TextView) convertView.findViewById(LifeServiceViewIds.tv_time_count_down);
            holder.distanceView = (TextView) convertView.findViewById(LifeServiceViewIds.tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }

        // Binding runs on every call, fresh or recycled, so each bind step must set every view it
        // touches, to both visible and hidden states.
        bindBaseInfo(service, holder);
        bindPictures(service, holder);
        bindPrice(service, holder);
        return convertView;
    }

    private void bindBaseInfo(Service service, BaseViewHolder holder) {
        if (service.verificationInfo != null && !service.verificationInfo.isEmpty()) {
            holder.authTextView.setVisibility(View.VISIBLE);
            holder.authTextView.setText(service.verificationInfo);
        } else {
            holder.authTextView.setVisibility(View.GONE);
        }

        // 显示距离模块
        if (!TextUtils.isEmpty(service.distance) && holder.distanceView != null) {
            holder.distanceView.setText(service.distance);
            holder.distanceView.setVisibility(View.VISIBLE);
        } else {
            if (holder.distanceView != null) {
                holder.distanceView.setVisibility(View.GONE);
            }
        }

        // Only for the service category is the first tag prepended in colour; otherwise the plain
        // text is used. In both cases line breaks become spaces.
        if (this.category != null && this.category.equals(mContext.getResources().getString(LifeServiceStringIds.service_category))) {
            String tagName = buildTagPrefix(service);
            holder.descTextView.setText(buildTagHtml(service.serviceContent.replace('\n', ' '), tagName));
        } else {
            holder.descTextView.setText(service.serviceContent.replace('\n', ' '));
        }

        final String hint = mContext.getResources().getString(LifeServiceStringIds.browse_number_hint);
        // A missing order total is shown as 0.
        holder.orderCountView.setText(String.format(hint, service.orderTotal == null ? "0" : service.orderTotal));

        // 0.0 -> 暂无评分
        if (isEmptyScore(service.reviewStar))
        {
            holder.scoreView.setText(LifeServiceStringIds.no_score);
        }
        else
        {
            final String scoreHint = mContext.getResources().getString(LifeServiceStringIds.score_hint);
            holder.scoreView.setText(String.format(scoreHint, service.reviewStar));
        }
    }

    /**
     * Treats null, empty, "0" and "0.0" as no score; any other value, such as "4.5", is formatted
     * into the score hint.
     */
    private boolean isEmptyScore(String star){
        return star == null || star.isEmpty() || "0".equals(star) || "0.0".equals(star);
    }

    /**
     * Hides the picture strip when the list is null or empty. Otherwise all three slots are hidden
     * first and the first min(3, size) are shown and loaded; for example, two pictures show slots
     * 0 and 1 and keep slot 2 hidden even if a previous bind showed it.
     */
    private void bindPictures(Service service, BaseViewHolder holder) {

        if (service.servicePicList == null) {
            holder.picListView.setVisibility(View.GONE);
        } else {
            int size = service.servicePicList.size();
            if (size == 0) {
                holder.picListView.setVisibility(View.GONE);
            } else {
                holder.picListView.setVisibility(View.VISIBLE);
                for (int i = 0; i < picCount; i++) {
                    holder.picViews.get(i).setVisibility(View.GONE);
                }
                final int count = Math.min(picCount, size);
                for (int i = 0; i < count; i++) {
                    loadPicture(service, holder.picViews.get(i), i);
                }
            }
        }
    }

    /**
     * A thumbnailStatus of 0 gets the size parameter appended; any other value loads the URL
     * unchanged. The same URL that is displayed is registered for preload, so destroy evicts
     * exactly what was loaded.
     */
    private void loadPicture(Service service, ImageView imageView, int position) {
        imageView.setVisibility(View.VISIBLE);
        // thumbnailStatus为0时url需拼接尺寸参数
        if (service.thumbnailStatus == 0) {
            ImageLoader.getInstance().displayImage(
                    appendImageSize(service.servicePicList.get(position)),
                    imageView,
                    displayOptions);
            if (preloadEnabled) {
                UiUtils.addImageKey(imageView, appendImageSize(service.servicePicList.get(position)), preloadUrls, imageSize);
            }
        } else {
            ImageLoader.getInstance().displayImage(
                    service.servicePicList.get(position),
                    imageView,
                    displayOptions);
            if (preloadEnabled) {
                UiUtils.addImageKey(imageView, service.servicePicList.get(position), preloadUrls, imageSize);
            }
        }
    }

    private void bindPrice(Service service, BaseViewHolder holder) {
        // Cancels any timer still running for this reused countdown view before the new service is
        // bound.
        CountDownTimer timer = countDownTimers.get(holder.countDownView);
        if (timer != null)
        {
            timer.cancel();
        }

        if (service.discount) {
            // discountEndTime is compared with the current time in seconds. For example, an end 90
            // seconds away gives 90: the text shows that at once, and the timer runs 90000 ms
            // ticking every 1000 ms.
            long endInSeconds = service.discountEndTime - System.currentTimeMillis() / 1000;
            if (endInSeconds >= 0) {
                // All price views are shown first; the posted StrikePriceVisibilityTask then runs
                // after layout and may hide the old price if it reaches the discount area.
                holder.currentPriceView.setVisibility(View.VISIBLE);
                holder.oldPriceView.setVisibility(View.VISIBLE);
                holder.discountAreaView.setVisibility(View.VISIBLE);

                ((Activity) mContext).getWindow().getDecorView().post(new StrikePriceVisibilityTask(this, holder));

                holder.currentPriceView.setText(service.discountPrice);
                holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.oldPriceView.setText(service.servicePrice);
                holder.discountAreaView.setVisibility(View.VISIBLE);
                holder.countDownView.setText(DateUtils.formatDuration(endInSeconds));
                CountDownTimer countDownTimer = new DiscountCountDownTimer(this, endInSeconds * 1000, 1000, holder, service);
                countDownTimers.put(holder.countDownView, countDownTimer);
                countDownTimer.start();
            } else {
                // A discount whose end has already passed shows only the regular price, as if
                // there were no discount.
                holder.currentPriceView.setText(service.servicePrice);
                holder.oldPriceView.setVisibility(View.GONE);
                holder.discountAreaView.setVisibility(View.GONE);
            }
        } else {
            // Without a discount, the regular price is shown alone.
            holder.currentPriceView.setVisibility(View.VISIBLE);
            holder.oldPriceView.setVisibility(View.GONE);
            holder.discountAreaView.setVisibility(View.GONE);
            holder.currentPriceView.setText(service.servicePrice);
        }
    }

    /**
     * layout id of each list item
     */
    protected abstract int getLayoutId();

    public abstract BaseViewHolder createViewHolder(View baseView);

    /**
     * Both parts are HTML-escaped before parsing, so characters such as < or & in the tag or
     * content stay literal text. The colour is written as the resource's integer value.
     */
    private Spanned buildTagHtml(String serviceContent, String tagName) {
        int color = mContext.getResources().getColor(ColorIds.paletteSlot4);
        final String colorStart = "<font color=\"" + color + "\">";
        final String colorEnd = "</font>";
        return Html.fromHtml(colorStart + TextUtils.htmlEncode(tagName) + colorEnd + TextUtils.htmlEncode(serviceContent));
    }

    /**
     * Only the first tag is used, wrapped in square brackets; a null or empty tag list gives an
     * empty prefix.
     */
    private String buildTagPrefix(Service service) {
        if (service.tag != null && !service.tag.isEmpty()) {
            return "[" + service.tag.get(0).tagName + "]";
        }
        return "";
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * cancel all running timers
     */
    public void cancelTimers() {
        Iterator<Map.Entry<TextView, CountDownTimer>> iterator = countDownTimers.entrySet().iterator();
        while (iterator.hasNext()) {
            try {
                // A failure on one timer is ignored so the remaining timers are still cancelled
                // before the map is emptied.
                iterator.next().getValue().cancel();
            } catch (Exception e) {
                // do nothing
            }
        }
        countDownTimers.clear();
    }

    /**
     * 删除preload的图片缓存
     */
    public void destroy() {
        // Only acts when preloading is on. Afterwards preloadUrls is null, so repeated calls skip
        // this block.
        if (preloadUrls != null && preloadEnabled) {
            UiUtils.removeImagesFromCache(preloadUrls);
            preloadUrls.clear();
            preloadUrls = null;
        }
    }
}
