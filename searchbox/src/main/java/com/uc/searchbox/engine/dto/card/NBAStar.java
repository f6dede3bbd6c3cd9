/*
 * Card subclass built with card type 500005 through ICard's single-argument constructor. Gson
 * fills the stats, background colour, recent game list, videos and news from their keys, while
 * teamName and search_url have no annotation and map by name. The per-game stats stay strings;
 * teamId and background are ints.
 */
package com.uc.searchbox.engine.dto.card;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NBAStar extends ICard {
    private static final long serialVersionUID = 5551218987394525448L;
    @SerializedName(value = "pngImg_field")
    public String starPic; // 球星的图标
    @SerializedName(value = "team_id_field")
    public int teamId;
    @SerializedName(value = "rebounds_rate")
    public String backboard; // 场均篮板
    @SerializedName(value = "ass_rate")
    public String assists; // 场均助攻
    @SerializedName(value = "points_rate")
    public String teamScore; // 场均得分
    @SerializedName(value = "smapp_background_color")
    public int background; // 球星背景色
    @SerializedName(value = "smapp_latest_game_filed")
    public List<NBAMatchRecord> matchRecords; // 球员最近几场比赛
    @SerializedName(value = "game_video_field")
    public List<NBACardVideo> videos; // 视频
    @SerializedName(value = "game_news_field")
    public List<NBACardNew> news; // 新闻
    @SerializedName(value = "smapp_detail_url")
    public String detail_url;

    public String teamName;
    public String search_url;

    public NBAStar() {
        super(500005);
    }
}
