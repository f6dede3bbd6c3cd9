/*
 * Binds an NBA team object to a card layout and opens linked pages on tap. The header shows
 * ranking, win-loss record, margin, streak and logo, and three sections below show the first match
 * record, the first news item and the first video. createViewHolder builds the holder once,
 * looking up every view and registering this card as click listener on six of them. bindData then
 * routes an NBATeam through bindTeam, which fills the header and calls the logo, match, news and
 * video binders in turn. The team field is the state shared between binding and onClick, which
 * reads URLs from it, requests a re-sort keyed on the team and logs a stats event.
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
import com.uc.searchbox.card.items.ArticleExtHolder;
import com.uc.searchbox.card.model.NBABg;
import com.uc.searchbox.card.model.NBALogo;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.dto.card.NBACardNew;
import com.uc.searchbox.engine.dto.card.NBACardVideo;
import com.uc.searchbox.engine.dto.card.NBAMatchRecord;
import com.uc.searchbox.engine.dto.card.NBATeam;
import com.uc.searchbox.theme.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class NBATeamCard extends AbstractCardView implements View.OnClickListener {
    /**
     * Team last bound with full data. It is assigned only in bindTeam's isGetAllData branch, so
     * onClick sees null until such a team has been bound, and sees the earlier team if a later
     * bind lacks full data.
     */
    private NBATeam team;

    public NBATeamCard(CardTemplate cardTemplate, Activity activity) {
        super(cardTemplate, activity);
    }

    /**
     * Nothing is looked up here because createHolder builds the whole holder through
     * createViewHolder.
     */
    @Override
    protected void findViews(View view) {
    }

    /**
     * A null team changes nothing. The card title is set in both branches, while the header
     * details and the four sections are filled only when isGetAllData is true.
     */
    private void bindTeam(NBATeam team) {
        if (team == null) {
            return;
        }

        // Passing true keeps the title's layout space even when card_name is null, so the header
        // does not collapse.
        setTextOrHide(((ArticleExtHolder) viewHolder).titleText, team.card_name, true);
        // Without full data the two header text groups are made INVISIBLE, keeping their space,
        // and info_layout is made GONE. Their contents are not cleared.
        if (!team.isGetAllData) {
            ((ArticleExtHolder) viewHolder).dividerOne.setVisibility(View.INVISIBLE);
            ((ArticleExtHolder) viewHolder).dividerTwo.setVisibility(View.INVISIBLE);
            ((ArticleExtHolder) viewHolder).divider5.setVisibility(View.GONE);
        } else {
            ((ArticleExtHolder) viewHolder).dividerOne.setVisibility(View.VISIBLE);
            ((ArticleExtHolder) viewHolder).dividerTwo.setVisibility(View.VISIBLE);
            ((ArticleExtHolder) viewHolder).divider5.setVisibility(View.VISIBLE);
            this.team = team;
            // Header fields use shouldKeepSpace true, so a missing value hides its view without
            // shifting its neighbours.
            setTextOrHide(((ArticleExtHolder) viewHolder).headerText, team.englishName, true);
            // A null locationSortTag falls back to the fixed Chinese ranking label.
            setTextOrHide(((ArticleExtHolder) viewHolder).textOne,
                    team.locationSortTag == null ? "排名" : team.locationSortTag, true);
            setTextOrHide(((ArticleExtHolder) viewHolder).textTwo, String.valueOf(team.locationSort), true);
            // Java string concatenation turns a null into the text "null", for example null and
            // "12" give "null-12", so the record is nulled below and hidden instead. With "40" and
            // "12" it shows "40-12".
            String macthRecord = team.win + "-" + team.loss;
            if (team.win == null || team.loss == null) {
                macthRecord = null;
            }
            setTextOrHide(((ArticleExtHolder) viewHolder).textFour, macthRecord, true);
            setTextOrHide(((ArticleExtHolder) viewHolder).textSix, team.marginOfVictory, true);
            setTextOrHide(((ArticleExtHolder) viewHolder).textEight, team.matchStreak, true);
            // Only the exact values "Winning" and "Losing" pick a label. Any other value leaves
            // textSeven as it was.
            if ("Winning".equals(team.matchStreakStatus)) {
                setTextOrHide(((ArticleExtHolder) viewHolder).textSeven, activity.getResources()
                        .getString(R.string.card_nbateam_win), true);
            } else if ("Losing".equals(team.matchStreakStatus)) {
                setTextOrHide(((ArticleExtHolder) viewHolder).textSeven, activity.getResources()
                        .getString(R.string.card_nbateam_lose), true);
            }

            // The section binders run only in the full-data branch. They do not check team for
            // null, which relies on the check at the top of bindTeam.
            bindTeamLogo(team);
            bindMatchRecord(team);
            bindNews(team);
            bindVideo(team);
        }

    }

    /**
     * NBABg.getBg maps team.background to a drawable, and a null result leaves imageOne with its
     * current image.
     */
    private void bindTeamLogo(NBATeam team) {
        if (team == null) {
            return;
        }
        NBABg background = NBABg.getBg(team.background);
        if (background != null) {
            ((ArticleExtHolder) viewHolder).imageOne.setImageResource(background.getResourceId());
        }
        // The same logo resource fills both imageTwo and rightIcon. Both are shown or both are
        // made GONE, depending on whether teamId maps to a logo.
        NBALogo nbaLogo = NBALogo.getlogo(team.teamId);
        if (nbaLogo != null) {
            // rightIcon draws the logo a second time at 20% opacity, using the nineoldandroids
            // helper.
            ViewHelper.setAlpha(((ArticleExtHolder) viewHolder).rightIcon, 0.2f);
            ((ArticleExtHolder) viewHolder).imageTwo.setVisibility(View.VISIBLE);
            ((ArticleExtHolder) viewHolder).imageTwo.setImageResource(nbaLogo.getResourceId());
            ((ArticleExtHolder) viewHolder).rightIcon.setVisibility(View.VISIBLE);
            ((ArticleExtHolder) viewHolder).rightIcon.setImageResource(nbaLogo.getResourceId());
        } else {
            ((ArticleExtHolder) viewHolder).imageTwo.setVisibility(View.GONE);
            ((ArticleExtHolder) viewHolder).rightIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first video is shown. An absent or empty list removes the whole video_layout with
     * GONE.
     */
    private void bindVideo(NBATeam team) {
        if (team.videos == null || team.videos.isEmpty()) {
            ((ArticleExtHolder) viewHolder).divider3.setVisibility(View.GONE);
        } else {
            ((ArticleExtHolder) viewHolder).divider3.setVisibility(View.VISIBLE);
            NBACardVideo video = team.videos.get(0);
            // A null picAddr removes the thumbnail. Otherwise the image loader fetches it, showing
            // the default NBA drawable from defaultImageOptions while it loads.
            if (video.picAddr != null) {
                ((ArticleExtHolder) viewHolder).thumbnail.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(video.picAddr,
                        ((ArticleExtHolder) viewHolder).thumbnail, defaultImageOptions);
            } else {
                ((ArticleExtHolder) viewHolder).thumbnail.setVisibility(View.GONE);
            }
            // setText hides with GONE, so a null title or source frees its space.
            setText(((ArticleExtHolder) viewHolder).ratingView, video.title);
            setText(((ArticleExtHolder) viewHolder).priceView, video.source);
            // The source line is hidden when there is no source and shown otherwise.
            if (video.source == null) {
                ((ArticleExtHolder) viewHolder).footer.setVisibility(View.GONE);
            } else {
                ((ArticleExtHolder) viewHolder).footer.setVisibility(View.VISIBLE);
            }

            // An empty string or "0" is treated as no publish time. Otherwise the formatter's
            // result is shown, and a null result hides tagView through setText.
            if (TextUtils.isEmpty(video.time) || "0".equals(video.time)) {
                ((ArticleExtHolder) viewHolder).tagView.setVisibility(View.GONE);
            } else {
                setText(((ArticleExtHolder) viewHolder).tagView,
                        TimeFormatter.formatTimeAgoFromString(((ArticleExtHolder) viewHolder).tagView.getContext(),
                                video.time));
            }
            // The same empty-or-"0" rule hides the duration view.
            if (TextUtils.isEmpty(video.video_time) || "0".equals(video.video_time)) {
                ((ArticleExtHolder) viewHolder).extraView.setVisibility(View.GONE);
            } else {
                // The pattern is set on every bind because the formatter is a field. video_time
                // must be a decimal count of seconds, since parseLong throws on anything else. For
                // example, "95" becomes 95000 ms and is shown as "01:35". An hour or more adds the
                // hours, so 3700 seconds shows as "1:01:40".
                // video_time is given in seconds
                long videoTime = Long.parseLong(video.video_time);
                // UTC keeps the local offset out of a duration formatted as a date. In UTC+8, for
                // example, 3700 seconds would otherwise show as "9:01:40" under the H:mm:ss
                // pattern.
                timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                timeFormat.applyPattern(videoTime >= 3600 ? "H:mm:ss" : "mm:ss");
                setText(((ArticleExtHolder) viewHolder).extraView, timeFormat.format(videoTime * 1000));
            }

        }
    }

    /**
     * Only the first news item is shown. An absent or empty list removes news_layout with GONE.
     */
    private void bindNews(NBATeam team) {
        if (team.news == null || team.news.isEmpty()) {
            ((ArticleExtHolder) viewHolder).divider1.setVisibility(View.GONE);
        } else {
            ((ArticleExtHolder) viewHolder).divider1.setVisibility(View.VISIBLE);
            NBACardNew nbaCardNew = team.news.get(0);
            // Same image rule as the video thumbnail: a null address removes coverImage, otherwise
            // it loads with the default placeholder.
            if (nbaCardNew.picAddr != null) {
                ((ArticleExtHolder) viewHolder).coverImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(nbaCardNew.picAddr,
                        ((ArticleExtHolder) viewHolder).coverImage, defaultImageOptions);
            } else {
                ((ArticleExtHolder) viewHolder).coverImage.setVisibility(View.GONE);
            }
            // The news title goes into timeView and the source into sourceView, using the holder's
            // generic field names.
            setText(((ArticleExtHolder) viewHolder).timeView, nbaCardNew.title);
            setText(((ArticleExtHolder) viewHolder).sourceView, nbaCardNew.source);
            // news_source_line follows the source, so it disappears when source is null.
            if (nbaCardNew.source == null) {
                ((ArticleExtHolder) viewHolder).divider2.setVisibility(View.GONE);
            } else {
                ((ArticleExtHolder) viewHolder).divider2.setVisibility(View.VISIBLE);
            }
            // News time goes through the seconds-based formatter, unlike the video time, which
            // uses the string-based one.
            setText(((ArticleExtHolder) viewHolder).countView,
                    TimeFormatter.formatTimeAgoFromSeconds(((ArticleExtHolder) viewHolder).countView.getContext(),
                            nbaCardNew.time));
        }
    }

    /**
     * Only the first match record is shown. An absent or empty list removes match_info_layout with
     * GONE.
     */
    private void bindMatchRecord(NBATeam team) {
        if (team.matchRecords == null || team.matchRecords.isEmpty()) {
            ((ArticleExtHolder) viewHolder).divider6.setVisibility(View.GONE);
        } else {
            ((ArticleExtHolder) viewHolder).divider6.setVisibility(View.VISIBLE);
            NBAMatchRecord matchRecord = team.matchRecords.get(0);
            setText(((ArticleExtHolder) viewHolder).captionOne, matchRecord.firstTeam);
            setText(((ArticleExtHolder) viewHolder).captionTwo, matchRecord.secondTeam);
            String titleText = "";
            String subTitleText = "";
            // status 0 shows the forward label plus matchTime with a fixed Chinese suffix. Status
            // 1 formats quarter into the begin string and status 2 shows the review label, both
            // with a "first:second" score such as "98:95". Any other status leaves both strings as
            // "", which setText shows as visible empty text.
            if (matchRecord.status == 0) {
                titleText = this.activity.getResources().getString(
                        R.string.card_nbateam_video_forward);
                subTitleText = matchRecord.matchTime + "开赛";
            } else if (1 == matchRecord.status) {
                titleText = String.format(this.activity.getResources().getString(
                        R.string.card_nbateam_video_begin), matchRecord.quarter);
                subTitleText = matchRecord.firstScore + ":" + matchRecord.secondScore;
            } else if (2 == matchRecord.status) {
                titleText = this.activity.getResources().getString(
                        R.string.card_nbateam_video_review);
                subTitleText = matchRecord.firstScore + ":" + matchRecord.secondScore;
            }
            setText(((ArticleExtHolder) viewHolder).titleView, titleText);
            setText(((ArticleExtHolder) viewHolder).subtitleView, subTitleText);
            // If the date cannot be parsed, the error is logged and authorView is hidden.
            if (!TextUtils.isEmpty(matchRecord.matchDate)) {
                try {
                    // The date is parsed with the format from DateUtils.getDateFormat and
                    // reformatted as a Chinese month-day string. Any exception, including a null
                    // from parse, lands in the catch.
                    String date = DateUtils.getChineseMonthDayFormat()
                            .format(DateUtils.getDateFormat().parse(matchRecord.matchDate));
                    setText(((ArticleExtHolder) viewHolder).authorView, date);
                } catch (Exception e) {
                    e.printStackTrace();
                    setText(((ArticleExtHolder) viewHolder).authorView, null);
                }
            }
            // firstId must be a decimal string, since Integer.parseInt throws on anything else. A
            // null id or an unknown logo hides the icon with INVISIBLE, keeping its space next to
            // the team name.
            if (matchRecord.firstId != null) {
                NBALogo nbaLogo = NBALogo.getlogo(Integer.parseInt(matchRecord.firstId));
                if (nbaLogo != null) {
                    ((ArticleExtHolder) viewHolder).iconOne.setVisibility(View.VISIBLE);
                    ((ArticleExtHolder) viewHolder).iconOne.setImageResource(nbaLogo.getResourceId());
                } else {
                    ((ArticleExtHolder) viewHolder).iconOne.setVisibility(View.INVISIBLE);
                }
            } else {
                ((ArticleExtHolder) viewHolder).iconOne.setVisibility(View.INVISIBLE);
            }

            // The right team's logo follows the same rule as the left, using secondId.
            if (matchRecord.secondId != null) {
                NBALogo nbaLogo = NBALogo.getlogo(Integer.parseInt(matchRecord.secondId));
                if (nbaLogo != null) {
                    ((ArticleExtHolder) viewHolder).iconTwo.setVisibility(View.VISIBLE);
                    ((ArticleExtHolder) viewHolder).iconTwo.setImageResource(nbaLogo.getResourceId());
                } else {
                    ((ArticleExtHolder) viewHolder).iconTwo.setVisibility(View.INVISIBLE);
                }
            } else {
                ((ArticleExtHolder) viewHolder).iconTwo.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * A null text hides the view. shouldKeepSpace picks INVISIBLE, which keeps the layout space,
     * or GONE, which frees it. Non-null text, including "", sets the text and makes the view
     * visible. A null textView is ignored.
     */
    private void setTextOrHide(TextView textView, String text, boolean shouldKeepSpace) {
        // When text is null the method returns here, so the set-text branch below is reached only
        // with non-null text.
        if (text == null && textView != null) {
            if (shouldKeepSpace) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
            return;
        }
        if (textView != null && text != null) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shorthand for setTextOrHide with shouldKeepSpace false, so a null text removes the view with
     * GONE.
     */
    private void setText(TextView textView, String text) {
        setTextOrHide(textView, text, false);
    }

    /**
     * Looks up every view the binders use under the holder's generic field names. The layout ids
     * show each field's role, for example ratingView is video_title.
     */
    protected ArticleExtHolder createViewHolder(View view) {
        ArticleExtHolder articleExtHolder = new ArticleExtHolder();

        // divider5, dividerOne and dividerTwo hold the header groups that bindTeam hides when data
        // is partial.
        articleExtHolder.divider5 = view.findViewById(R.id.info_layout);
        articleExtHolder.rootView = view.findViewById(R.id.header_layout);
        articleExtHolder.dividerOne = view.findViewById(R.id.text_score_in_header);
        articleExtHolder.dividerTwo = view.findViewById(R.id.text_target_in_header);

        // leftIcon and imageOne below are both looked up from team_info_background. The click
        // listener set on leftIcon and the background image set through imageOne therefore act on
        // the same view.
        articleExtHolder.leftIcon = (ImageView) view.findViewById(R.id.team_info_background);
        articleExtHolder.textOne = (TextView) view.findViewById(R.id.team_location_sort_tag);
        articleExtHolder.textTwo = (TextView) view.findViewById(R.id.team_location_sort);
        articleExtHolder.textThree = (TextView) view.findViewById(R.id.team_match_record_tag);
        articleExtHolder.textFour = (TextView) view.findViewById(R.id.team_match_record);
        articleExtHolder.textFive = (TextView) view.findViewById(R.id.team_margin_of_victory_tag);
        articleExtHolder.textSix = (TextView) view.findViewById(R.id.team_margin_of_victory);
        articleExtHolder.textSeven = (TextView) view.findViewById(R.id.team_match_streak_tag);
        articleExtHolder.textEight = (TextView) view.findViewById(R.id.team_match_streak);
        articleExtHolder.headerText = (TextView) view.findViewById(R.id.team_english_name);
        articleExtHolder.imageOne = (ImageView) view.findViewById(R.id.team_info_background);
        articleExtHolder.imageTwo = (ImageView) view.findViewById(R.id.team_logo);
        articleExtHolder.rightIcon = (ImageView) view.findViewById(R.id.info_bg_team_logo);
        articleExtHolder.divider6 = view.findViewById(R.id.match_info_layout);
        articleExtHolder.iconOne = (ImageView) view.findViewById(R.id.match_left_team_logo);
        articleExtHolder.captionOne = (TextView) view.findViewById(R.id.match_left_team_name);
        articleExtHolder.iconTwo = (ImageView) view.findViewById(R.id.match_right_team_logo);
        articleExtHolder.captionTwo = (TextView) view.findViewById(R.id.match_right_team_name);
        articleExtHolder.titleView = (TextView) view.findViewById(R.id.match_record_type);
        articleExtHolder.subtitleView = (TextView) view.findViewById(R.id.match_record_score);
        articleExtHolder.authorView = (TextView) view.findViewById(R.id.match_time);
        articleExtHolder.divider1 = view.findViewById(R.id.news_layout);
        articleExtHolder.coverImage = (ImageView) view.findViewById(R.id.news_pic);
        articleExtHolder.timeView = (TextView) view.findViewById(R.id.news_title);
        articleExtHolder.sourceView = (TextView) view.findViewById(R.id.news_source);
        articleExtHolder.divider2 = view.findViewById(R.id.news_source_line);
        articleExtHolder.countView = (TextView) view.findViewById(R.id.news_time);
        articleExtHolder.divider3 = view.findViewById(R.id.video_layout);
        articleExtHolder.thumbnail = (ImageView) view.findViewById(R.id.video_pic);
        articleExtHolder.ratingView = (TextView) view.findViewById(R.id.video_title);
        articleExtHolder.priceView = (TextView) view.findViewById(R.id.video_source);
        articleExtHolder.footer = view.findViewById(R.id.video_source_line);
        articleExtHolder.tagView = (TextView) view.findViewById(R.id.video_news_time);
        articleExtHolder.extraView = (TextView) view.findViewById(R.id.video_time);
        articleExtHolder.summaryView = (TextView) view.findViewById(R.id.detail_text);
        articleExtHolder.divider4 = view.findViewById(R.id.detail_layout);

        // Six views get this card as click listener. onClick tells them apart by view id, so these
        // ids and the ids tested there must stay in step.
        articleExtHolder.divider4.setOnClickListener(this);
        articleExtHolder.leftIcon.setOnClickListener(this);
        articleExtHolder.rootView.setOnClickListener(this);
        articleExtHolder.divider6.setOnClickListener(this);
        articleExtHolder.divider1.setOnClickListener(this);
        articleExtHolder.divider3.setOnClickListener(this);

        return articleExtHolder;
    }

    /**
     * A single formatter is kept per card and reused by bindVideo, which sets its zone and pattern
     * before each use.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat();

    @Override
    protected int getLayoutId() {
        // Layout inflated for this card. Its ids must contain every id looked up in
        // createViewHolder.
        return R.layout.nba_team_card;
    }

    @Override
    public void bindData(Object data) {
        // Data that is not an NBATeam is ignored, and the card keeps its previous contents.
        if (data != null && data instanceof NBATeam) {
            bindTeam((NBATeam) data);
        }
    }

    /**
     * Placeholder options shared by the news cover and the video thumbnail.
     */
    private final DisplayImageOptions defaultImageOptions = ImageOptionsFactory
            .createDisplayOptions(R.drawable.nba_news_video_default);


    /**
     * Each branch opens a URL when one is available, asks CardSortManager to re-sort, then logs a
     * View_NBAteam event with a fixed label. The event is logged even when team is null.
     */
    @Override
    public void onClick(View view) {
        // The header and the background image both open the team detail page.
        if (view.getId() == R.id.header_layout || view.getId() == R.id.team_info_background) {
            if (team != null && team.detail_url != null) {
                WebBrowserFragment.startBrowserWithKeyword(team.detail_url, null, view.getContext());
            }
            if (team != null) {
                // The sort key joins card_name, the parameter separator and the type/id pair from
                // StringUtils. It is rebuilt the same way in every branch.
                CardSortManager.getInstance().requestSort(
                        3,
                        team.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(team.type, team.id),
                        103);
            }
            StatsReportHelper.onEventWithLabel(activity, "View_NBAteam",
                    "点击头部去向详情页");
        } else if (view.getId() == R.id.detail_layout) {
            if (team != null && team.detail_url != null) {
                WebBrowserFragment.startBrowserWithKeyword(team.detail_url, null, view.getContext());
            }
            if (team != null) {
                CardSortManager.getInstance().requestSort(
                        3,
                        team.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(team.type, team.id),
                        103);
            }
            StatsReportHelper.onEventWithLabel(activity, "View_NBAteam",
                    "点击查看更多");
        } else if (view.getId() == R.id.match_info_layout) {
            // The match branch opens the first record's detailUrl and requests a sort only when
            // records exist. The other branches request a sort whenever team is non-null.
            if (team != null && team.matchRecords != null && !team.matchRecords.isEmpty()) {
                WebBrowserFragment.startBrowserWithKeyword(team.matchRecords.get(0).detailUrl, null,
                        view.getContext());
            }
            if (team != null && team.matchRecords != null && !team.matchRecords.isEmpty()) {
                CardSortManager.getInstance().requestSort(
                        3,
                        team.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(team.type, team.id),
                        103);
            }
            StatsReportHelper.onEventWithLabel(activity, "View_NBAteam",
                    "点击赛程");
        } else if (view.getId() == R.id.news_layout) {
            // The first news item's url is needed, matching the item bindNews displayed.
            if (team != null && team.news != null && team.news.size() > 0
                    && team.news.get(0).url != null) {
                WebBrowserFragment.startBrowserWithKeyword(team.news.get(0).url, null, view.getContext());
            }
            if (team != null) {
                CardSortManager.getInstance().requestSort(
                        3,
                        team.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(team.type, team.id),
                        103);
            }
            StatsReportHelper.onEventWithLabel(activity, "View_NBAteam",
                    "点击新闻");
        } else if (view.getId() == R.id.video_layout) {
            // The first video's url is needed, matching the item bindVideo displayed.
            if (team != null && team.videos != null && team.videos.size() > 0
                    && team.videos.get(0).url != null) {
                WebBrowserFragment.startBrowserWithKeyword(team.videos.get(0).url, null, view.getContext());
            }
            if (team != null) {
                CardSortManager.getInstance().requestSort(
                        3,
                        team.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(team.type, team.id),
                        103);
            }
            StatsReportHelper.onEventWithLabel(activity, "View_NBAteam",
                    "点击视频");
        }
    }

    /**
     * The base class receives the ArticleExtHolder built by createViewHolder. Every binder casts
     * viewHolder back to that type.
     */
    @Override
    protected CardHolder createHolder(View view) {
        return createViewHolder(view);
    }
}
