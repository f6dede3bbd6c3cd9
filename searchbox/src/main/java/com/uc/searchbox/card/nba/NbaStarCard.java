/*
 * Fills a card for one NBA star: bindData accepts an NBAStar, and bindStar fills the header
 * (title, team name, three stat texts, photo, background and team logo), then the first match
 * record, the first news item and the first video, hiding each section whose list is empty.
 * createHolder maps the nba_star_card layout IDs onto ArticleSimpleHolder fields, and every bind
 * method casts viewHolder to that type. The star bound last is kept in currentStar, which onClick
 * reads to open a URL in WebBrowserFragment, request a card sort and report a stats event. All
 * text goes through setTextOrHide, so a null value hides its view.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.DateUtils;
import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.card.items.ArticleSimpleHolder;
import com.uc.searchbox.card.model.NBABg;
import com.uc.searchbox.card.model.NBALogo;
import com.uc.searchbox.card.model.NBATeamName;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.dto.card.NBACardNew;
import com.uc.searchbox.engine.dto.card.NBACardVideo;
import com.uc.searchbox.engine.dto.card.NBAMatchRecord;
import com.uc.searchbox.engine.dto.card.NBAStar;
import com.uc.searchbox.theme.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class NbaStarCard extends AbstractCardView implements View.OnClickListener {
    /**
     * Shared by every bindVideo call, which resets its pattern and time zone each time before
     * formatting a duration.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat();
    /**
     * Display options for the star photo, built from the default_nba_star drawable;
     * defaultVideoImage is used for both the video and the news thumbnails.
     */
    private final DisplayImageOptions defaultStarImage = ImageOptionsFactory.buildDisplayOptions(R.drawable.default_nba_star);
    private final DisplayImageOptions defaultVideoImage = ImageOptionsFactory.buildDisplayOptions(R.drawable.nba_news_video_default);
    /**
     * The last star bound with isGetAllData set. onClick reads it, so it stays null until such a
     * star has been bound.
     */
    private NBAStar currentStar;

    /**
     * Empty because views are looked up in createHolder instead.
     */
    @Override
    protected void findViews(View convertView) {
    }

    /**
     * Returns the holder built by createHolder, which also registers this card as click listener
     * on the clickable sections.
     */
    protected CardHolder createViewHolder(View convertView) {
        return createHolder(convertView);
    }

    public NbaStarCard(CardTemplate cardEntity, Activity activity) {
        super(cardEntity, activity);
    }

    /**
     * A null star changes nothing, so views keep whatever an earlier bind left.
     */
    private void bindStar(NBAStar star) {
        if (star != null) {
            // The title is set before the completeness check, so it still shows while the rest of
            // the card is hidden.
            setTextOrHide(((ArticleSimpleHolder) viewHolder).titleText, star.card_name, true);
            // Incomplete data hides the header (INVISIBLE, keeping its space) and removes the info
            // block, then returns before currentStar changes. Clicks then still act on the
            // previously bound star.
            if (!star.isGetAllData) {
                ((ArticleSimpleHolder) viewHolder).rootView.setVisibility(View.INVISIBLE);
                ((ArticleSimpleHolder) viewHolder).divider5.setVisibility(View.GONE);
                return;
            } else {
                ((ArticleSimpleHolder) viewHolder).rootView.setVisibility(View.VISIBLE);
                ((ArticleSimpleHolder) viewHolder).divider5.setVisibility(View.VISIBLE);
            }

            currentStar = star;

            // Resource id 0 is never valid on Android, so it is treated like an unknown team.
            NBATeamName teamName = NBATeamName.getName(star.teamId);
            if (teamName != null && teamName.resourceId() != 0) {
                setTextOrHide(((ArticleSimpleHolder) viewHolder).detailView, activity.getResources().getString(teamName.resourceId()), true);
            } else {
                // An empty string is not null, so the team view stays visible with blank text
                // rather than being hidden.
                setTextOrHide(((ArticleSimpleHolder) viewHolder).detailView, "", false);
            }

            // These three stat views hide as INVISIBLE when null, so the row keeps its layout
            // width.
            setTextOrHide(((ArticleSimpleHolder) viewHolder).statusView, star.teamScore, true);
            setTextOrHide(((ArticleSimpleHolder) viewHolder).chapterView, star.backboard, true);
            setTextOrHide(((ArticleSimpleHolder) viewHolder).updateView, star.assists, true);

            bindBackground(star);

            // A null starPic removes the photo view. Any non-null address, even an empty one, is
            // passed to ImageLoader with defaultStarImage options.
            if (star.starPic != null) {
                ((ArticleSimpleHolder) viewHolder).badgeIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(star.starPic, ((ArticleSimpleHolder) viewHolder).badgeIcon, defaultStarImage);
            } else {
                ((ArticleSimpleHolder) viewHolder).badgeIcon.setVisibility(View.GONE);
            }

            // The match, news and video sections are bound independently. Each checks its own list
            // and hides its layout when the list is null or empty.
            bindMatch(star);

            bindNews(star);

            bindVideo(star);
        }
    }

    /**
     * A null NBABg lookup leaves coverIcon with the image from an earlier bind. Only the logo
     * branch hides its view when the lookup fails.
     */
    private void bindBackground(NBAStar nbaStar) {
        if (nbaStar != null) {
            NBABg background = NBABg.getBg(nbaStar.background);
            if (background != null) {
                ((ArticleSimpleHolder) viewHolder).coverIcon.setImageResource(background.getResourceId());
            }

            NBALogo logo = NBALogo.getlogo(nbaStar.teamId);
            if (logo != null) {
                // The team logo is drawn at 20% opacity over the background. Alpha is set through
                // ViewHelper on each bind.
                ViewHelper.setAlpha(((ArticleSimpleHolder) viewHolder).rightIcon, 0.2f);
                ((ArticleSimpleHolder) viewHolder).rightIcon.setVisibility(View.VISIBLE);
                ((ArticleSimpleHolder) viewHolder).rightIcon.setImageResource(logo.getResourceId());
            } else {
                ((ArticleSimpleHolder) viewHolder).rightIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the first video is shown. divider3 is the whole video layout, so hiding it removes the
     * section, and the early return leaves its inner views untouched.
     */
    private void bindVideo(NBAStar star) {
        if (star.videos != null && !star.videos.isEmpty()) {
            ((ArticleSimpleHolder) viewHolder).divider3.setVisibility(View.VISIBLE);
        } else {
            ((ArticleSimpleHolder) viewHolder).divider3.setVisibility(View.GONE);
            return;
        }
        NBACardVideo info = star.videos.get(0);

        if (info.picAddr != null) {
            ((ArticleSimpleHolder) viewHolder).thumbnail.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.picAddr, ((ArticleSimpleHolder) viewHolder).thumbnail, defaultVideoImage);
        } else {
            ((ArticleSimpleHolder) viewHolder).thumbnail.setVisibility(View.GONE);
        }

        // Title and source hide with GONE when null. The separator line (footer) follows the
        // source, so it disappears together with a missing source.
        setText(((ArticleSimpleHolder) viewHolder).ratingView, info.title);
        setText(((ArticleSimpleHolder) viewHolder).priceView, info.source);
        if (info.source == null) {
            ((ArticleSimpleHolder) viewHolder).footer.setVisibility(View.GONE);
        } else {
            ((ArticleSimpleHolder) viewHolder).footer.setVisibility(View.VISIBLE);
        }

        // A time of empty or "0" hides the tag. Otherwise setText both fills it and makes it
        // visible again after an earlier hide.
        if (TextUtils.isEmpty(info.time) || "0".equals(info.time)) {
            ((ArticleSimpleHolder) viewHolder).tagView.setVisibility(View.GONE);
        } else {
            setText(((ArticleSimpleHolder) viewHolder).tagView, TimeFormatter.formatTimeAgoFromString(((ArticleSimpleHolder) viewHolder).countView.getContext(), info.time));
        }
        if (TextUtils.isEmpty(info.video_time) || "0".equals(info.video_time)) {
            ((ArticleSimpleHolder) viewHolder).extraView.setVisibility(View.GONE);
        } else {
            // Formats the duration in seconds: the millisecond value is read as a UTC instant, so
            // minutes and seconds come out without a local offset. Hours come from integer
            // division. For "3725": time ≥ 3600 gives "1:", and 3,725,000 ms formats as "02:05",
            // giving "1:02:05". For "95" there is no hour prefix and the result is "01:35".
            dateFormat.applyPattern("mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Parsed as a plain decimal number of seconds.
            long time = Long.parseLong(info.video_time);
            setText(((ArticleSimpleHolder) viewHolder).extraView, (time >= 3600 ? (time / 3600) + ":" : "") + dateFormat.format(time * 1000));
        }
    }

    /**
     * Only the first news item is shown. divider1 is the news layout, hidden with an early return
     * when the list is null or empty.
     */
    private void bindNews(NBAStar star) {
        if (star.news != null && !star.news.isEmpty()) {
            ((ArticleSimpleHolder) viewHolder).divider1.setVisibility(View.VISIBLE);
        } else {
            ((ArticleSimpleHolder) viewHolder).divider1.setVisibility(View.GONE);
            return;
        }
        NBACardNew info = star.news.get(0);

        if (info.starPicAddr != null) {
            ((ArticleSimpleHolder) viewHolder).coverImage.setVisibility(View.VISIBLE);
            // The news thumbnail reuses the video default-image options.
            ImageLoader.getInstance().displayImage(info.starPicAddr, ((ArticleSimpleHolder) viewHolder).coverImage, defaultVideoImage);
        } else {
            ((ArticleSimpleHolder) viewHolder).coverImage.setVisibility(View.GONE);
        }

        setText(((ArticleSimpleHolder) viewHolder).timeView, info.starTitle);
        setText(((ArticleSimpleHolder) viewHolder).sourceView, info.starSource);
        // divider2 is the separator next to the source and is shown only when starSource is
        // non-null.
        if (info.starSource == null) {
            ((ArticleSimpleHolder) viewHolder).divider2.setVisibility(View.GONE);
        } else {
            ((ArticleSimpleHolder) viewHolder).divider2.setVisibility(View.VISIBLE);
        }
        // starTime is passed as seconds to the relative-time formatter, while bindVideo formats
        // its time from a string.
        setText(((ArticleSimpleHolder) viewHolder).countView, TimeFormatter.formatTimeAgoFromSeconds(((ArticleSimpleHolder) viewHolder).countView.getContext(), info.starTime));
    }

    /**
     * Shows the first match record: team names, a status-dependent heading and score line, the
     * match date and both team logos.
     */
    private void bindMatch(NBAStar star) {
        if (star.matchRecords != null && !star.matchRecords.isEmpty()) {
            ((ArticleSimpleHolder) viewHolder).divider6.setVisibility(View.VISIBLE);
        } else {
            ((ArticleSimpleHolder) viewHolder).divider6.setVisibility(View.GONE);
            return;
        }
        NBAMatchRecord record = star.matchRecords.get(0);

        setText(((ArticleSimpleHolder) viewHolder).captionOne, record.firstTeam);
        setText(((ArticleSimpleHolder) viewHolder).captionTwo, record.secondTeam);

        // Both texts start empty. A status other than 0, 1 or 2 leaves them empty, and setText
        // then shows the views blank rather than hidden.
        String title = "";
        String subtitle = "";
        if (record.status == 0) {//比赛未开始
            title = activity.getResources().getString(R.string.card_nbateam_video_forward);
            // Not started: the subtitle is matchTime followed by a fixed suffix.
            subtitle = record.matchTime + "开赛";
        } else if (1 == record.status) {//正在比赛
            // In progress: the quarter is formatted into the string resource. The subtitle joins
            // the two scores with a colon, e.g. 98 and 95 give "98:95".
            title = String.format(activity.getResources().getString(R.string.card_nbateam_video_begin), record.quarter);
            subtitle = record.firstScore + ":" + record.secondScore;
        } else if (2 == record.status) {//比赛结束
            // Finished: same score line as in progress, under a review heading.
            title = activity.getResources().getString(R.string.card_nbateam_video_review);
            subtitle = record.firstScore + ":" + record.secondScore;
        }
        setText(((ArticleSimpleHolder) viewHolder).titleView, title);
        setText(((ArticleSimpleHolder) viewHolder).subtitleView, subtitle);

        // An empty matchDate leaves authorView with whatever text the previous bind set. A parse
        // failure is printed and hides authorView.
        if (!TextUtils.isEmpty(record.matchDate)) {
            try {
                // The matchDate string is parsed with DateUtils.getDateFormat, then reformatted as
                // a month-day text by getChineseMonthDayFormat.
                setText(((ArticleSimpleHolder) viewHolder).authorView, DateUtils.getChineseMonthDayFormat().format(DateUtils.getDateFormat().parse(record.matchDate)));
            } catch (Exception e) {
                e.printStackTrace();
                setText(((ArticleSimpleHolder) viewHolder).authorView, null);
            }
        }

        // The id is parsed as an int for the logo lookup. A missing id or unknown logo sets
        // INVISIBLE, so the team name keeps its position.
        if (record.firstId != null) {
            NBALogo logo = NBALogo.getlogo(Integer.parseInt(record.firstId));
            if (logo != null) {
                ((ArticleSimpleHolder) viewHolder).iconOne.setVisibility(View.VISIBLE);
                ((ArticleSimpleHolder) viewHolder).iconOne.setImageResource(logo.getResourceId());
            } else {
                ((ArticleSimpleHolder) viewHolder).iconOne.setVisibility(View.INVISIBLE);
            }
        } else {
            ((ArticleSimpleHolder) viewHolder).iconOne.setVisibility(View.INVISIBLE);
        }
        // Same handling for the right-hand team as for the left.
        if (record.secondId != null) {
            NBALogo logo = NBALogo.getlogo(Integer.parseInt(record.secondId));
            if (logo != null) {
                ((ArticleSimpleHolder) viewHolder).iconTwo.setVisibility(View.VISIBLE);
                ((ArticleSimpleHolder) viewHolder).iconTwo.setImageResource(logo.getResourceId());
            } else {
                ((ArticleSimpleHolder) viewHolder).iconTwo.setVisibility(View.INVISIBLE);
            }
        } else {
            ((ArticleSimpleHolder) viewHolder).iconTwo.setVisibility(View.INVISIBLE);
        }

    }

    // A null text hides the view: INVISIBLE when isToInvisible is set, GONE otherwise
    private void setTextOrHide(TextView view, String text, boolean isToInvisible) {
        // Non-null text sets the text and makes the view visible again. A null view is ignored. An
        // empty string is not null and just clears the text.
        if (text == null && view != null) {
            // The hide mode only matters for null text. Non-null text always ends up VISIBLE.
            if (!isToInvisible) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        } else if (view != null && text != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shorthand that hides with GONE, so a null value frees the view's space.
     */
    private void setText(TextView view, String text) {
        setTextOrHide(view, text, false);
    }

    /**
     * Holder fields are reused under names that don't match their content (e.g. divider5 holds
     * info_layout, timeView the news title). The bind methods rely on this exact mapping, so any
     * change here must be matched there.
     */
    protected ArticleSimpleHolder createHolder(View convertView) {
        ArticleSimpleHolder holder = new ArticleSimpleHolder();
        holder.divider5 = convertView.findViewById(R.id.info_layout);
        holder.rootView = convertView.findViewById(R.id.header_layout);
        holder.coverIcon = (ImageView) convertView.findViewById(R.id.info_background);
        holder.statusView = (TextView) convertView.findViewById(R.id.star_score);
        holder.chapterView = (TextView) convertView.findViewById(R.id.star_backboard_data);
        holder.updateView = (TextView) convertView.findViewById(R.id.star_assists_data);
        holder.detailView = (TextView) convertView.findViewById(R.id.star_team);
        // coverIcon is looked up a second time here with the same id, so the field holds the same
        // view as before.
        holder.coverIcon = (ImageView) convertView.findViewById(R.id.info_background);
        holder.badgeIcon = (ImageView) convertView.findViewById(R.id.star_pic);
        holder.rightIcon = (ImageView) convertView.findViewById(R.id.info_bg_team_logo);

        holder.divider6 = convertView.findViewById(R.id.match_info_layout);
        holder.iconOne = (ImageView) convertView.findViewById(R.id.match_left_team_logo);
        holder.captionOne = (TextView) convertView.findViewById(R.id.match_left_team_name);
        holder.iconTwo = (ImageView) convertView.findViewById(R.id.match_right_team_logo);
        holder.captionTwo = (TextView) convertView.findViewById(R.id.match_right_team_name);
        holder.titleView = (TextView) convertView.findViewById(R.id.match_record_type);
        holder.subtitleView = (TextView) convertView.findViewById(R.id.match_record_score);
        holder.authorView = (TextView) convertView.findViewById(R.id.match_time);

        holder.divider1 = convertView.findViewById(R.id.news_layout);
        holder.coverImage = (ImageView) convertView.findViewById(R.id.news_pic);
        holder.timeView = (TextView) convertView.findViewById(R.id.news_title);
        holder.sourceView = (TextView) convertView.findViewById(R.id.news_source);
        holder.divider2 = convertView.findViewById(R.id.news_source_line);
        holder.countView = (TextView) convertView.findViewById(R.id.news_time);

        holder.divider3 = convertView.findViewById(R.id.video_layout);
        holder.thumbnail = (ImageView) convertView.findViewById(R.id.video_pic);
        holder.ratingView = (TextView) convertView.findViewById(R.id.video_title);
        holder.priceView = (TextView) convertView.findViewById(R.id.video_source);
        holder.footer = convertView.findViewById(R.id.video_source_line);
        holder.tagView = (TextView) convertView.findViewById(R.id.video_news_time);
        holder.extraView = (TextView) convertView.findViewById(R.id.video_time);

        // divider4 is the detail layout. Its click target is the only one of the six that no bind
        // method shows or hides.
        holder.summaryView = (TextView) convertView.findViewById(R.id.detail_text);
        holder.divider4 = convertView.findViewById(R.id.detail_layout);
        // These six views are the click targets onClick distinguishes by id. A view registered
        // here whose id onClick does not match would be ignored.
        holder.divider4.setOnClickListener(this);
        holder.coverIcon.setOnClickListener(this);
        holder.rootView.setOnClickListener(this);
        holder.divider6.setOnClickListener(this);
        holder.divider1.setOnClickListener(this);
        holder.divider3.setOnClickListener(this);
        return holder;
    }

    @Override
    protected int getLayoutId() {
        // The layout whose IDs createHolder looks up.
        return R.layout.nba_star_card;
    }

    @Override
    public void bindData(Object data) {
        // Data of any other type is ignored and leaves the card as it was.
        if (data != null && data instanceof NBAStar) {
            bindStar((NBAStar) data);
        }
    }

    @Override
    public void onClick(View v) {
        // Header and background both open the star's detail_url when present. Whether the URL is
        // null or not, a sort is requested if a star has been bound, and the stats event is sent
        // in every case.
        if (v.getId() == R.id.header_layout || v.getId() == R.id.info_background) {
            if (currentStar != null && currentStar.detail_url != null) {
                WebBrowserFragment.startBrowserWithKeyword(currentStar.detail_url, null, v.getContext());
            }
            if (currentStar != null) {
                // The sort key joins card_name, the parameter separator and the type/id pair from
                // StringUtils, passed with the same fixed numbers in every branch.
                CardSortManager.getInstance().requestSort(3, currentStar.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(currentStar.type, currentStar.id), 103);
            }
            // Each branch reports a View_NBAstar event with its own label, even when no URL was
            // opened.
            StatsReportHelper.onEventWithLabel(activity, "View_NBAstar", "点击头部去向详情页");
        } else if (v.getId() == R.id.detail_layout) {
            //请求 URL
            if (currentStar != null && currentStar.detail_url != null) {
                // Same action as the header branch, reported under a different label.
                WebBrowserFragment.startBrowserWithKeyword(currentStar.detail_url, null, v.getContext());
            }
            if (currentStar != null) {
                CardSortManager.getInstance().requestSort(3, currentStar.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(currentStar.type, currentStar.id), 103);
            }
            StatsReportHelper.onEventWithLabel(activity, "View_NBAstar", "点击查看更多");
        } else if (v.getId() == R.id.match_info_layout) {
            //请求 URL
            if (currentStar != null && currentStar.matchRecords != null && !currentStar.matchRecords.isEmpty()) {
                // The match branch opens the first record's detailUrl, and unlike the others it
                // requests the sort only when match records exist.
                WebBrowserFragment.startBrowserWithKeyword(currentStar.matchRecords.get(0).detailUrl, null, v.getContext());
            }
            if (currentStar != null && currentStar.matchRecords != null && !currentStar.matchRecords.isEmpty()) {
                CardSortManager.getInstance().requestSort(3, currentStar.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(currentStar.type, currentStar.id), 103);
            }
            StatsReportHelper.onEventWithLabel(activity, "View_NBAstar", "点击赛程");
        } else if (v.getId() == R.id.news_layout) {
            //请求 URL
            if (currentStar != null && currentStar.news != null && currentStar.news.size() > 0 && currentStar.news.get(0).starUrl != null) {
                // Opens the first news item's starUrl only when it is non-null.
                WebBrowserFragment.startBrowserWithKeyword(currentStar.news.get(0).starUrl, null, v.getContext());
            }
            if (currentStar != null) {
                CardSortManager.getInstance().requestSort(3, currentStar.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(currentStar.type, currentStar.id), 103);
            }
            StatsReportHelper.onEventWithLabel(activity, "View_NBAstar", "点击新闻");
        } else if (v.getId() == R.id.video_layout) {
            //请求 URL
            if (currentStar != null && currentStar.videos != null && currentStar.videos.size() > 0 && currentStar.videos.get(0).url != null) {
                // Opens the first video's url only when it is non-null. The sort request needs
                // only a bound star.
                WebBrowserFragment.startBrowserWithKeyword(currentStar.videos.get(0).url, null, v.getContext());
            }
            if (currentStar != null) {
                CardSortManager.getInstance().requestSort(3, currentStar.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(currentStar.type, currentStar.id), 103);
            }
            StatsReportHelper.onEventWithLabel(activity, "View_NBAstar", "点击视频");
        }
    }
}
