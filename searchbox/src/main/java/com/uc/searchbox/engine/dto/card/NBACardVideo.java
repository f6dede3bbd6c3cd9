/*
 * Holds one video entry. Gson maps picAddr from image_url, video_time from play_length and time
 * from pub_time, keeping both times as text. source has no annotation and is mapped by its own
 * name.
 */
package com.uc.searchbox.engine.dto.card;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NBACardVideo implements Serializable {
    private static final long serialVersionUID = 5679668982682609116L;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "url")
    public String url;
    @SerializedName(value = "image_url")
    public String picAddr;
    @SerializedName(value = "play_length")
    public String video_time;
    @SerializedName(value = "pub_time")
    public String time;

    public String source;
}
