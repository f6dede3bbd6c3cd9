/*
 * Shows a card made of a scrolling banner of video items and two featured items, first from the
 * content cached on the bound Card and then from a network request. bindData parses the cached
 * content with CardDataParser and binds it, then calls load, which sets isLoading and sends a
 * CardListRequest for the current pageIndex. VideoLoadCallback binds the new set, stores the raw
 * content back on the Card and advances pageIndex. The refresh button and onViewsBound fetch the
 * next page through refresh. Item images load through ImageLoader into VideoImageLoadListener,
 * which may swap in a GifDrawable; such GIFs are recycled on rebind and in onDestroy.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.card.items.VideoBannerCardHolder;
import com.uc.searchbox.card.items.VideoItemHolder;
import com.uc.searchbox.card.model.CardSet;
import com.uc.searchbox.card.model.VideoItem;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.qa.CardListRequest;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.views.VideoIndicatorBanner;

import java.io.FileInputStream;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class VideoCard extends AbstractCardView implements View.OnClickListener {

    /**
     * The last bound set, or null when nothing has been shown yet. load uses null to decide
     * whether to show the loading view, and onLoadFailed uses it to decide whether to show the
     * error view.
     */
    private CardSet cardModel;
    /**
     * Set only when bindData receives a Card. Its stored content is the cache that loadCardModel
     * reads and VideoLoadCallback overwrites.
     */
    Card card;
    /**
     * Set in requestData and cleared in VideoLoadCallback.onFinish; while it is true, load rejects
     * new requests with a toast.
     */
    boolean isLoading;
    /**
     * Sent as the request's page parameter and incremented only after a response parses, so a
     * failed refresh asks for the same page again.
     */
    int pageIndex = 0;
    DisplayImageOptions imageOptions;

    @Override
    protected CardHolder createHolder(View convertView) {
        return createCardHolder(convertView);
    }

    public VideoCard(CardTemplate template, Activity activity) {
        super(template, activity);
        imageOptions = ImageOptionsFactory.createOptions(R.drawable.pic_card_default);
    }

    /**
     * Casts viewHolder to VideoBannerCardHolder, so the holder must come from createHolder. The
     * listener routes refresh_btn clicks to onClick.
     */
    @Override
    protected void findViews(View rootView) {
        ((VideoBannerCardHolder) viewHolder).titleView.setText(R.string.card_refresh_label);
        ((VideoBannerCardHolder) viewHolder).container.setOnClickListener(this);
    }


    /**
     * Called with cached data from bindData and with fresh data from VideoLoadCallback; each call
     * replaces the banner items and both featured items.
     */
    protected void bindModel(CardSet model) {
        this.cardModel = model;
        ((VideoBannerCardHolder) viewHolder).bannerView.setItems(model.getCards());
        ((VideoBannerCardHolder) viewHolder).bannerView.notifyDataChanged();
        bindItem(((VideoBannerCardHolder) viewHolder).firstItem, model.getLeading());
        bindItem(((VideoBannerCardHolder) viewHolder).secondItem, model.getTrailing());
        showContent();
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof Card) {
            this.card = (Card) data;
        }
        // Cached content is shown at once, before the request returns; load(true) then suppresses
        // the network-error toast on failure.
        this.cardModel = loadCardModel();
        showContent();
        if (cardModel != null) {
            bindModel(cardModel);
        }
        load(true);
    }

    // true when the file starts with a PNG or JFIF signature
    final boolean isValidImageFile(String path) {
        boolean result = false;
        FileInputStream fs = null;
        byte[] buffer = new byte[10];
        int len;
        try {
            fs = new FileInputStream(path);
            len = fs.read(buffer);
            // A read shorter than 10 bytes, for example from a 6-byte file, leaves result false.
            if (len == buffer.length) {
                result = (buffer[1] == 'P' && buffer[2] == 'N' && buffer[3] == 'G') ||
                        (buffer[6] == 'J' && buffer[7] == 'F' && buffer[8] == 'I' && buffer[9] == 'F');
            }
        } catch (Exception e) {
            // A missing or unreadable file counts as not valid; the finally block still closes the
            // stream.
            return false;
        } finally {
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    final boolean hasImageExtension(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            // "a/b.JPG" splits into ["a/b", "JPG"] and matches. "x.jpg?w=1" ends in "jpg?w=1" and
            // does not match. A string of only dots splits into an empty array, because trailing
            // empty strings are dropped, hence the count check.
            String parts[] = url.split("\\.");
            int count = parts.length;
            if (count > 0) {
                final String lastPart = parts[parts.length - 1];
                if ("jpg".equalsIgnoreCase(lastPart) || "jpeg".equalsIgnoreCase(lastPart) || "png".equalsIgnoreCase(lastPart)) {
                    result = true;
                }
            }
        }
        return result;
    }

    private void bindItem(VideoItemHolder holder, VideoItem model) {
        if (holder != null && model != null) {
            // Any GIF from an earlier bind is recycled before the view gets the placeholder.
            releaseItemImage(holder);
            holder.imageView.setImageResource(R.drawable.pic_card_default);
            if (!TextUtils.isEmpty(model.getImageUrl())) {
                // The listener sets the final image, so the placeholder stays until loading
                // completes.
                ImageLoader.getInstance().loadImage(model.getImageUrl(), imageOptions, new VideoImageLoadListener(this, holder));
            } else {
                holder.imageView.setImageResource(R.drawable.pic_card_default);
            }
            holder.titleView.setText(model.getTitle());
            // A new listener is installed on each bind so the click opens the item bound now.
            holder.imageLayout.setOnClickListener(new VideoItemClickListener(this, holder, model));
        }
    }

    protected VideoBannerCardHolder createCardHolder(View convertView) {
        VideoBannerCardHolder holder = new VideoBannerCardHolder();
        holder.bannerView = (VideoIndicatorBanner) convertView.findViewById(R.id.video_banner);
        holder.titleView = (TextView) convertView.findViewById(R.id.refresh_text);
        holder.container = convertView.findViewById(R.id.refresh_btn);
        holder.firstItem = new VideoItemHolder();
        holder.firstItem.bindViews(convertView.findViewById(R.id.left_video));
        holder.secondItem = new VideoItemHolder();
        holder.secondItem.bindViews(convertView.findViewById(R.id.right_video));
        return holder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_card_layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.refresh_btn:
                // isFastClick debounces repeated taps, so a burst of taps triggers one sort
                // request, stats event and refresh.
                if (!UiUtils.isFastClick()) {
                    CardSortManager.getInstance().requestSort(3, "svids", 102);

                    StatsReportHelper.onEventWithLabel(v.getContext(), "View_ShotVideo", "点击换一批");
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    public CardSet loadCardModel() {
        String data = null;
        if (card != null) {
            data = CardManager.getInstance().getCardContent(card);
        }
        if (!TextUtils.isEmpty(data)) {
            // Returns null when no Card is set or its stored content is empty; otherwise it
            // returns whatever the parser yields.
            return CardDataParser.parseBannerModel(data);
        }
        return null;
    }

    private void refresh() {
        // When offline, only a toast is shown: no request is sent and isLoading stays unchanged.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            load(false);
        } else {
            String msg = activity.getResources().getString(R.string.net_error);
            ToastUtils.makeToast(activity, msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onViewsBound() {
        super.onViewsBound();
        CardSortManager.getInstance().requestSort(3, "svids", 201);
        refresh();
    }

    public void load(boolean initial) {
        // Checks both the base class loading state and this card's own request flag.
        if (isLoading() || isLoading) {
            String message = activity.getResources().getString(R.string.card_loading);
            ToastUtils.makeToast(activity, message, Toast.LENGTH_SHORT);
            return;
        }
        // The loading view appears only in the error state or when nothing is bound, so existing
        // content stays visible during a refresh.
        if (isError() || cardModel == null) {
            showLoading();
        }
        requestData(initial);
    }

    private void requestData(boolean initial) {
        isLoading = true;
        new CardListRequest("svids", "single", new VideoLoadCallback(this, initial), String.valueOf(pageIndex)).deliverResult(this);
    }

    final void onLoadFailed(boolean initial) {
        // Only a non-initial load, from the refresh button or onViewsBound, shows a toast; the
        // error view replaces content only when no set was ever bound.
        if (!initial) {
            String msg = activity.getResources().getString(R.string.net_error);
            ToastUtils.makeToast(activity, msg, Toast.LENGTH_SHORT);
        }
        if (cardModel == null) {
            showError();
        }
    }

    private void releaseItemImage(VideoItemHolder holder) {
        if (holder != null) {
            ImageView imageView = holder.imageView;
            Drawable d = imageView.getDrawable();
            // The view is cleared before the GIF is recycled, so it never holds a recycled
            // drawable.
            imageView.setImageDrawable(null);
            if (d instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) d;
                if (!gifDrawable.isRecycled()) {
                    gifDrawable.recycle();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending tasks owned by this card and releases both item GIFs before the base
        // class tears down.
        ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
        if (viewHolder != null) {
            if (((VideoBannerCardHolder) viewHolder).firstItem != null) {
                releaseItemImage(((VideoBannerCardHolder) viewHolder).firstItem);
            }
            if (((VideoBannerCardHolder) viewHolder).secondItem != null) {
                releaseItemImage(((VideoBannerCardHolder) viewHolder).secondItem);
            }
        }
        super.onDestroy();
    }
}
