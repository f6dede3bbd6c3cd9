/*
 * Serializable weather snapshot whose public fields hold current conditions, day and night
 * forecasts, air quality, OtherIndexs entries and a list of warnings. The nested WeatherWarning
 * ranks alarm levels so a caller can keep the more severe of two warnings, and OtherIndexs holds a
 * name and level pair.
 */
package com.uc.searchbox.card.model;

import java.io.Serializable;
import java.util.List;

public class Weather implements Serializable {
    private static final long serialVersionUID = -6193304423141790667L;

    public boolean smapp_is_night;

    public String smapp_detail_url;
    public String smapp_bg_pic_url;
    public String smapp_icon;

    public boolean isShowDetele;
    public boolean isShowOrder;

    public String temperature_field;
    public String humidity_field;
    public String link_field;
    public String pm25_value;
    public String pm25_level_field;

    public String day_weather_field;
    public String night_weather_field;
    public String day_wind_direction_field;
    public String day_wind_power_field;

    public String night_direction_field;
    public String night_power_field;
    public String day_temperature_field;
    public String night_temperature_field;


    public String wind;
    public float score;

    public List<WeatherWarning> alarm_field;

    public OtherIndexs xc;
    public OtherIndexs uv;
    public OtherIndexs ag;

    public long updateTime;

    public static class WeatherWarning implements Serializable {
        private static final long serialVersionUID = -2294159908457979295L;
        public String type;
        //level: 报警级别
        public String level;

        public static final String WARNING_LEVEL_RED = "红色";
        public static final String WARNING_LEVEL_ORANGE = "橙色";
        public static final String WARNING_LEVEL_YELLOW = "黄色";
        public static final String WARNING_LEVEL_BLUE = "蓝色";

        /**
         * Compares the ranks from getWarningLevel and returns w1 only when its rank is strictly
         * higher, so ties, including two unrecognised levels, return w2. Both arguments must be
         * non-null because their level fields are read directly.
         */
        public static WeatherWarning getHigherWarningLevel(WeatherWarning w1, WeatherWarning w2) {
            if (getWarningLevel(w1.level) > getWarningLevel(w2.level)) {
                return w1;
            } else {
                return w2;
            }
        }

        /**
         * WARNING_LEVEL_RED ranks 3, ORANGE 2, YELLOW 1 and BLUE 0, while null or any other string
         * ranks -1, so even a blue warning outranks an unknown one. equals is called on the
         * constant, so a null level simply falls to -1.
         */
        private static int getWarningLevel(String level) {
            if (WARNING_LEVEL_RED.equals(level)) {
                return 3;
            } else if (WARNING_LEVEL_ORANGE.equals(level)) {
                return 2;
            } else if (WARNING_LEVEL_YELLOW.equals(level)) {
                return 1;
            } else if (WARNING_LEVEL_BLUE.equals(level)) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    public static class OtherIndexs implements Serializable {
        private static final long serialVersionUID = 407934483124424316L;
        public String name;
        public String level;
    }
}
