/*
 * Card subclass built with card type 500006. Gson maps the names, logo, ranking, streak, win and
 * loss figures, recent games, videos and news from their keys. locationSort, teamId and background
 * are ints; win, loss, the streak fields and the win rate stay strings. search_url has no
 * annotation.
 */
package com.uc.searchbox.engine.dto.card;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NBATeam extends ICard {
    private static final long serialVersionUID = -7701143463498743424L;
    @SerializedName(value = "team_name_en_field")
    public String englishName;
    @SerializedName(value = "smapp_team_logo_url")
    public String teamLogo;
    @SerializedName(value = "title_field")
    public String teamName;
    /**
     * locationSort holds rank_field as an int and is 0 when the key is absent.
     */
    @SerializedName(value = "rank_field")
    public int locationSort;
    @SerializedName(value = "rank_name_field")
    public String locationSortTag;
    @SerializedName(value = "smapp_latest_game_filed")
    public List<NBAMatchRecord> matchRecords; // 最近的比赛
    @SerializedName(value = "series_kind_field")
    public String matchStreakStatus;
    @SerializedName(value = "series_count_field")
    public String matchStreak; // 连续场次
    @SerializedName(value = "win_field")
    public String win;
    @SerializedName(value = "loss_field")
    public String loss;
    @SerializedName(value = "win_rate_field")
    public String marginOfVictory; // 赢比率
    @SerializedName(value = "team_id_field")
    public int teamId;

    /**
     * Read as an int, so the key must carry a number; a non-numeric colour string would make Gson
     * fail.
     */
    @SerializedName(value = "smapp_background_color")
    public int background; // 球队背景色
    @SerializedName(value = "game_video_field")
    public List<NBACardVideo> videos; // 视频
    @SerializedName(value = "game_news_field")
    public List<NBACardNew> news; // 新闻

    @SerializedName(value = "smapp_detail_url")
    public String detail_url;

    public String search_url;

    public NBATeam() {
        super(500006);
    }
}
