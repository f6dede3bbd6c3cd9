/*
 * Banner carousel of VideoItem entries that builds each page as an image, titles it from the item,
 * and opens the item's URL when a page is tapped. list and context are inherited from
 * BaseIndicaorBanner, and list must hold the items before pages are built. Every constructor runs
 * init, which prepares the shared image options and registers this banner as its own item click
 * listener.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.model.VideoItem;
import com.uc.searchbox.commonui.banner.widget.Banner.BaseIndicaorBanner;
import com.uc.searchbox.commonui.banner.widget.Banner.base.OnItemClickListener;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.skin.MultiWindowManager;

public class VideoIndicatorBanner extends BaseIndicaorBanner<VideoItem,
        VideoIndicatorBanner> implements OnItemClickListener {

    public VideoIndicatorBanner(Context context) {
        super(context);
        init();
    }

    public VideoIndicatorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private DisplayImageOptions displayOptions;

    private void init() {
        // One options object with the default card picture, reused by every page's image load.
        displayOptions = ImageOptionsFactory.createDisplayOptions(R.drawable.pic_card_default);
        setOnItemClickL(this);
    }

    @Override
    public void bindTitle(TextView tv, int position) {
        VideoItem videoItem = list.get(position);
        tv.setText(videoItem.getTitle());
    }

    @Override
    public View createItemView(int position) {
        // Each call inflates a fresh page; an item with an empty image URL shows the default
        // picture directly instead of going through ImageLoader.
        View convertView  = View.inflate(context, R.layout.video_card_item_layout, null);
        ImageView video_img_item = (ImageView) convertView.findViewById(R.id.video_img_item);
        VideoItem videoItem = list.get(position);
        video_img_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imgUrl = videoItem.getImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, video_img_item, displayOptions);
        } else {
            video_img_item.setImageResource(R.drawable.pic_card_default);
        }
        return convertView;
    }

    /**
     * Only positions 0 to 2 send a click statistic, each with its own label; any tapped position
     * with a non-null item then opens its URL through MultiWindowManager.
     */
    @Override
    public void onItemClick(int position) {
        VideoItem item = list.get(position);
        if (null != item) {
            switch (position) {
                case 0:
                    StatsReportHelper.onEvent(context, "View_ShotVideo", "点击第一个轮播图");
                    break;
                case 1:
                    StatsReportHelper.onEvent(context, "View_ShotVideo", "点击第二个轮播图");
                    break;
                case 2:
                    StatsReportHelper.onEvent(context, "View_ShotVideo", "点击第三个轮播图");
                    break;
            }

            MultiWindowManager.getInstance().openOrNewUrlWindow(item.getUrl(), null, null, 4, context);
        }
    }

}
