/*
 * Renders a celebrity card with a header image and name, up to four gallery pictures, up to two
 * upcoming trips, up to two newest news items, and a details footer. bindData makes a name-only
 * bind or a full bind, depending on whether the Star carries all its data. The full bind stores
 * the Star in the star field, which onClick later reads to map a clicked view id to a URL. The
 * trip and news lists are sorted in place with TripComparator and NewsComparator, and past trips
 * are removed from the Star's own list, so onClick indexes the same order that was displayed.
 * Clicks open the in-app browser, report stats and ask CardSortManager to re-sort the cards.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.card.items.ImageTitleHolder;
import com.uc.searchbox.card.items.RichCardHolder;
import com.uc.searchbox.card.items.TextRowHolder;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.dto.card.Star;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.theme.TimeFormatter;
import com.uc.searchbox.views.RoundedImageView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own click listener for the header, name, trip rows, news rows and footer; picture
 * taps go to PicClickListener and MorePicClickListener instead.
 */
public class StarCard extends AbstractCardView implements View.OnClickListener {
    /**
     * Holds the Star from the last full bind; onClick and MorePicClickListener read it, and the
     * listeners that lead there are attached only during a full bind, after this field is set.
     */
    Star star;

    public StarCard(CardTemplate template, Activity activity) {
        super(template, activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.star_card_layout;
    }

    /**
     * Finds each view the card binds once and stores it in a RichCardHolder whose generic slots
     * are reused for star views. coverImage is the head image and overlay the gallery; iconFour is
     * the fourth picture, with badge as its more-pictures layer. The top and mid rows are the two
     * trips, the bottom and extra rows the two news items, and footerDivider is the details
     * layout.
     */
    protected RichCardHolder createViewHolder(View parent) {
        RichCardHolder holder = new RichCardHolder();

        holder.coverImage = (RoundedImageView) parent.findViewById(R.id.star_head_img);
        holder.titleText2 = (TextView) parent.findViewById(R.id.star_name);

        holder.overlay = parent.findViewById(R.id.star_gallery_item);
        holder.iconOne = (ImageView) parent.findViewById(R.id.star_pic_1);
        holder.iconTwo = (ImageView) parent.findViewById(R.id.star_pic_2);
        holder.iconThree = (ImageView) parent.findViewById(R.id.star_pic_3);
        holder.iconFour = (ImageView) parent.findViewById(R.id.star_pic_more);
        holder.badge = parent.findViewById(R.id.star_pic_more_layout);

        holder.topRow = (RelativeLayout) parent.findViewById(R.id.star_trip_item_1);
        holder.topDivider = parent.findViewById(R.id.star_trip_divider_1);
        holder.midRow = (RelativeLayout) parent.findViewById(R.id.star_trip_item_2);
        holder.midDivider = parent.findViewById(R.id.star_trip_divider_2);

        holder.bottomRow = (LinearLayout) parent.findViewById(R.id.star_news_item_1);
        holder.bottomDivider = parent.findViewById(R.id.star_news_divider_1);
        holder.extraRow = (LinearLayout) parent.findViewById(R.id.star_news_item_2);
        holder.extraDivider = parent.findViewById(R.id.star_news_divider_2);

        holder.footerDivider = parent.findViewById(R.id.detail_layout);

        return holder;
    }

    /**
     * Views are looked up in createHolder through createViewHolder.
     */
    @Override
    protected void findViews(View parent) {
        // no op
    }

    @Override
    public void bindData(Object data) {
        // Anything that is not a Star is ignored, and the views keep what they showed before.
        if (data == null || !(data instanceof Star)) {
            return;
        }
        Star star = (Star) data;
        // A Star without full data updates only the name; the head image, lists and footer keep
        // what an earlier bind showed.
        if (star.isGetAllData) {
            bindStar(star);
        } else {
            bindName(star);
        }
    }

    /**
     * Leaves the star field untouched, so a later click still acts on the Star from the previous
     * full bind.
     */
    private void bindName(Star star) {
        if (star != null) {
            ((RichCardHolder) viewHolder).titleText2.setText(star.card_name);
        }
    }

    /**
     * Full bind: it records the Star for onClick, loads the head image, sets the name, binds each
     * non-null list and then shows the footer.
     */
    private void bindStar(Star star) {
        if (star == null) {
            return;
        }
        // Must be stored before the listeners below are set, since onClick and
        // MorePicClickListener read this field.
        this.star = star;

        String name = star.card_name;
        String headUrl = star.starThumbnail;
        List<Star.StarPic> starPicList = star.starPicList;
        // These are the Star's own lists, not copies, so the sorting and trimming in the bind
        // methods change the Star itself.
        List<Star.StarTrip> starTripList = star.starTripList;
        List<Star.StarNews> starNewsList = star.starNewsList;

        if (((RichCardHolder) viewHolder).coverImage != null) {
            // An empty head URL skips the image load, but the view still gets its click listener.
            if (!TextUtils.isEmpty(headUrl)) {
                DisplayImageOptions displayOption = ImageOptionsFactory.createOptions(R.drawable.star_head_img_default);
                // The URL is trimmed of surrounding whitespace before loading; the options are
                // built from the default head drawable.
                ImageLoader.getInstance().displayImage(headUrl.trim(), ((RichCardHolder) viewHolder).coverImage, displayOption);
            }
            ((RichCardHolder) viewHolder).coverImage.setOnClickListener(this);
        }

        ((RichCardHolder) viewHolder).titleText2.setText(name);
        ((RichCardHolder) viewHolder).titleText2.setOnClickListener(this);

        // A null list leaves its section as it was rather than hiding it, while an empty list is
        // hidden inside its bind method.
        if (starPicList != null) {
            bindPicList(starPicList);
        }
        if (starTripList != null) {
            bindTripList(starTripList);
        }
        if (starNewsList != null) {
            bindNewsList(starNewsList);
        }

        ((RichCardHolder) viewHolder).footerDivider.setVisibility(View.VISIBLE);
        ((RichCardHolder) viewHolder).footerDivider.setOnClickListener(this);
    }

    /**
     * Picks the gallery layout from the picture count. With 4 or more, the first three show
     * normally and the fourth shows under the more-pictures badge. With 3, 2 or 1, the badge and
     * the unused slots named in that branch are hidden, and with 0 the whole gallery is hidden.
     * Pictures after the fourth are never shown.
     */
    private void bindPicList(List<Star.StarPic> list) {
        int count = list.size();
        ((RichCardHolder) viewHolder).overlay.setVisibility(View.VISIBLE);
        if (count > 3) {
            loadPic(((RichCardHolder) viewHolder).iconOne, list.get(0).url, list.get(0).link);
            loadPic(((RichCardHolder) viewHolder).iconTwo, list.get(1).url, list.get(1).link);
            loadPic(((RichCardHolder) viewHolder).iconThree, list.get(2).url, list.get(2).link);
            // The fourth slot is given the more-pictures link, but setClickable(false) below
            // undoes the clickable state that setOnClickListener sets. The slot then stops taking
            // taps itself, and the badge's MorePicClickListener handles the more-pictures action.
            loadPic(((RichCardHolder) viewHolder).iconFour, list.get(3).url, star.starMorePicLink);
            ((RichCardHolder) viewHolder).iconFour.setClickable(false);
            ((RichCardHolder) viewHolder).badge.setVisibility(View.VISIBLE);
            ((RichCardHolder) viewHolder).badge.setOnClickListener(new MorePicClickListener(this));
        } else if (count == 3) {
            loadPic(((RichCardHolder) viewHolder).iconOne, list.get(0).url, list.get(0).link);
            loadPic(((RichCardHolder) viewHolder).iconTwo, list.get(1).url, list.get(1).link);
            loadPic(((RichCardHolder) viewHolder).iconThree, list.get(2).url, list.get(2).link);
            ((RichCardHolder) viewHolder).badge.setVisibility(View.GONE);
        } else if (count == 2) {
            loadPic(((RichCardHolder) viewHolder).iconOne, list.get(0).url, list.get(0).link);
            loadPic(((RichCardHolder) viewHolder).iconTwo, list.get(1).url, list.get(1).link);
            ((RichCardHolder) viewHolder).iconThree.setVisibility(View.GONE);
            ((RichCardHolder) viewHolder).badge.setVisibility(View.GONE);
        } else if (count == 1) {
            loadPic(((RichCardHolder) viewHolder).iconOne, list.get(0).url,list.get(0).link);
            ((RichCardHolder) viewHolder).iconTwo.setVisibility(View.GONE);
            ((RichCardHolder) viewHolder).iconThree.setVisibility(View.GONE);
            ((RichCardHolder) viewHolder).badge.setVisibility(View.GONE);
        } else {
            ((RichCardHolder) viewHolder).overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the list in place, earliest first, then removes past trips from the front and shows up
     * to two of the rest. For example, sorted trips A (past), B (past), C, D and E leave C, D and
     * E, so C and D fill the two rows.
     */
    private void bindTripList(List<Star.StarTrip> list) {
        Collections.sort(list, new TripComparator(this));
        // drop the leading trips whose time has already passed
        for (Iterator<Star.StarTrip> iter = list.iterator(); iter.hasNext();) {
            Star.StarTrip trip = iter.next();
            // Trimming stops at the first null trip, trip without a time, or future trip; past
            // trips that come after one of these stay in the list.
            if (trip == null || TextUtils.isEmpty(trip.time) || !TimeFormatter.isPastTime(trip.time))
                break;
            // Removal goes through the iterator, so star.starTripList itself shrinks; onClick's
            // indices 0 and 1 then match the rows shown.
            iter.remove();
        }
        int tripCount = list.size();
        // Two or more trips fill both rows, and bindTripItem makes each row visible.
        if (tripCount > 1) {
            bindTripItem(((RichCardHolder) viewHolder).topRow, list.get(0));
            ((RichCardHolder) viewHolder).topDivider.setVisibility(View.VISIBLE);
            bindTripItem(((RichCardHolder) viewHolder).midRow, list.get(1));
            ((RichCardHolder) viewHolder).midDivider.setVisibility(View.VISIBLE);
        } else if (tripCount == 1) {
            bindTripItem(((RichCardHolder) viewHolder).topRow, list.get(0));
            ((RichCardHolder) viewHolder).topDivider.setVisibility(View.VISIBLE);
            ((RichCardHolder) viewHolder).midRow.setVisibility(View.GONE);
            ((RichCardHolder) viewHolder).midDivider.setVisibility(View.GONE);
        } else {
            ((RichCardHolder) viewHolder).topRow.setVisibility(View.GONE);
            ((RichCardHolder) viewHolder).topDivider.setVisibility(View.GONE);
            ((RichCardHolder) viewHolder).midRow.setVisibility(View.GONE);
            ((RichCardHolder) viewHolder).midDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the news newest first in place, which also reorders star.starNewsList for onClick. It
     * then shows up to two items with the same row and divider rules as the trips, but with no
     * filtering of past items.
     */
    private void bindNewsList(List<Star.StarNews> list) {
        Collections.sort(list, new NewsComparator(this));
        int newsCount = list.size();
        if (newsCount > 1) {
            bindNewsItem(((RichCardHolder) viewHolder).bottomRow, list.get(0));
            ((RichCardHolder) viewHolder).bottomDivider.setVisibility(View.VISIBLE);
            bindNewsItem(((RichCardHolder) viewHolder).extraRow, list.get(1));
            ((RichCardHolder) viewHolder).extraDivider.setVisibility(View.VISIBLE);
        } else if (newsCount == 1) {
            bindNewsItem(((RichCardHolder) viewHolder).bottomRow, list.get(0));
            ((RichCardHolder) viewHolder).bottomDivider.setVisibility(View.VISIBLE);
            ((RichCardHolder) viewHolder).extraRow.setVisibility(View.GONE);
            ((RichCardHolder) viewHolder).extraDivider.setVisibility(View.GONE);
        } else {
            ((RichCardHolder) viewHolder).bottomRow.setVisibility(View.GONE);
            ((RichCardHolder) viewHolder).bottomDivider.setVisibility(View.GONE);
            ((RichCardHolder) viewHolder).extraRow.setVisibility(View.GONE);
            ((RichCardHolder) viewHolder).extraDivider.setVisibility(View.GONE);
        }
    }

    /**
     * A null url hides the slot. Any other url, including an empty one, shows the slot, loads the
     * image and sets a PicClickListener for link, replacing the listener from an earlier bind.
     */
    private void loadPic(ImageView imageView, String url, String link) {
        if (imageView == null)
            return;
        if (url == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        DisplayImageOptions displayOptions = ImageOptionsFactory.createOptions(R.drawable.star_head_img_default);
        ImageLoader.getInstance().displayImage(url.trim(), imageView, displayOptions);
        imageView.setOnClickListener(new PicClickListener(this, link));
    }

    /**
     * Fills one trip row and returns a holder of its views, or null when the row or the trip is
     * null; in that case the row's visibility is left unchanged. bindTripList does not keep the
     * returned holder.
     */
    private TextRowHolder bindTripItem(View view, Star.StarTrip trip) {
        TextRowHolder holder = null;
        if (view != null && trip != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);

            holder = new TextRowHolder();
            holder.titleView = (TextView) view.findViewById(R.id.star_trip_title);
            // Html.fromHtml renders markup in the title as styled text.
            holder.titleView.setText(Html.fromHtml(trip.title));
            // The divider slot of TextRowHolder holds the date block here; it is hidden when the
            // trip has no time.
            holder.divider = view.findViewById(R.id.star_trip_time);
            String tripTime = trip.time;
            if (!TextUtils.isEmpty(tripTime)) {
                holder.divider.setVisibility(View.VISIBLE);
                TextView dayView = (TextView) view.findViewById(R.id.star_trip_day);
                // Day and month both come from TimeFormatter; the month number is shown with a
                // month-unit suffix.
                dayView.setText(String.valueOf(TimeFormatter.getDay(tripTime)));
                TextView monthView = (TextView) view.findViewById(R.id.star_trip_month);
                monthView.setText(String.format("%d月", TimeFormatter.getMonth(tripTime)));
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            holder.subtitleView = (TextView) view.findViewById(R.id.star_trip_type);
            String type = trip.type;
            if (!TextUtils.isEmpty(type)) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(type);
                // The separator line is first set from the type alone; the location branch below
                // decides its final state.
                view.findViewById(R.id.star_trip_line).setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
                view.findViewById(R.id.star_trip_line).setVisibility(View.GONE);
            }
            holder.footerView = (TextView) view.findViewById(R.id.star_trip_location);
            String location = trip.location;
            if (!TextUtils.isEmpty(location)) {
                holder.footerView.setVisibility(View.VISIBLE);
                holder.footerView.setText(location);
                // The line ends up visible only when both type and location are present. With a
                // type and no location, the else branch hides it; with a location and no type,
                // this line hides it.
                view.findViewById(R.id.star_trip_line).setVisibility(TextUtils.isEmpty(type) ? View.GONE : View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
                view.findViewById(R.id.star_trip_line).setVisibility(View.GONE);
            }
        }
        return holder;
    }

    /**
     * Same pattern as bindTripItem, for a news row: the thumbnail, title, source and relative time
     * are each hidden when empty. The source line shows only when both source and time exist.
     */
    private ImageTitleHolder bindNewsItem(View view, Star.StarNews news) {
        ImageTitleHolder holder = null;
        if (view != null && news != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);

            holder = new ImageTitleHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.news_pic);

            if (holder.iconView != null && !TextUtils.isEmpty(news.thumbnailURL)) {
                holder.iconView.setVisibility(View.VISIBLE);
                // The thumbnail's options are built from a color resource rather than the head
                // drawable used elsewhere.
                DisplayImageOptions displayOption = ImageOptionsFactory.createOptions(R.color.double_eleven_shortcut_bg);
                ImageLoader.getInstance().displayImage(news.thumbnailURL.trim(), holder.iconView, displayOption);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            holder.titleView = (TextView) view.findViewById(R.id.news_title);
            String title = news.title;
            if (!TextUtils.isEmpty(title)) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(Html.fromHtml(title));
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
            holder.subtitleView = (TextView) view.findViewById(R.id.news_source);
            View line = view.findViewById(R.id.news_source_line);
            String source = news.source;
            if (!TextUtils.isEmpty(source)) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(source);
                line.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            holder.footerView = (TextView) view.findViewById(R.id.news_time);
            String newsTime = news.time;
            if (!TextUtils.isEmpty(newsTime)) {
                holder.footerView.setVisibility(View.VISIBLE);
                // Shown as the time elapsed up to now, as computed by TimeFormatter with the
                // view's context.
                holder.footerView.setText(TimeFormatter.formatTimeAgoFromString(view.getContext(), newsTime));
                line.setVisibility(TextUtils.isEmpty(source) ? View.GONE : View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
        return holder;
    }

    @Override
    protected CardHolder createHolder(View view) {
        // The base class builds the holder through this hook, which is why findViews does nothing.
        return createViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any stats event or navigation.
        if (UiUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        String starUrl = null;
        // Maps the clicked view id to a URL and a stats label. The list branches check only for a
        // null list. The index each one uses matches a shown row, because the bind methods sort
        // and trim the lists in place and make a row visible only when that index exists.
        if (id == R.id.star_head_img || id == R.id.star_name) {
            starUrl = star.starUrl;
            StatsReportHelper.onEventWithLabel(activity, "View_Celebrity", "点击头部去向详情页");
        } else if (id == R.id.star_news_item_1 && star.starNewsList != null) {
            starUrl = star.starNewsList.get(0).url;
            StatsReportHelper.onEventWithLabel(activity, "View_Celebrity", "点击新闻");
        } else if (id == R.id.star_news_item_2 && star.starNewsList != null) {
            starUrl = star.starNewsList.get(1).url;
            StatsReportHelper.onEventWithLabel(activity, "View_Celebrity", "点击新闻");
        } else if (id == R.id.star_trip_item_1 && star.starTripList != null) {
            starUrl = star.starTripList.get(0).url;
            StatsReportHelper.onEventWithLabel(activity, "View_Celebrity", "点击去行程详情");
        } else if (id == R.id.star_trip_item_2 && star.starTripList != null) {
            starUrl = star.starTripList.get(1).url;
            StatsReportHelper.onEventWithLabel(activity, "View_Celebrity", "点击去行程详情");
        } else if (id == R.id.detail_layout) {
            starUrl = star.starUrl;
            // The sort keyword is the card name, then a separator, then type and id joined as a
            // pair; the same form is built again below.
            String keyword = star.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(star.type, star.id);
            CardSortManager.getInstance().requestSort(3, keyword, 101);
            StatsReportHelper.onEventWithLabel(activity, "View_Celebrity", "点击查看更多");
        }

        // An id matched by no branch leaves starUrl null, so nothing opens and no sort is
        // requested. A list item with a null url likewise does nothing beyond the stats event
        // already sent.
        if (starUrl != null) {
            WebBrowserFragment.startBrowserWithKeyword(starUrl, null, activity);
            // Every other navigation reports to CardSortManager with code 103.
            if (star != null && id != R.id.detail_layout) {
                String keyword = star.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(star.type, star.id);
                CardSortManager.getInstance().requestSort(3, keyword, 103);
            }
        }
    }
}
