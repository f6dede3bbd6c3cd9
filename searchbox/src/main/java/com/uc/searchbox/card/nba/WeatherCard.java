/*
 * Shows a weather card. On bind, or on card event command 101, it locates the city and then
 * fetches weather from the server when the network is up; offline it falls back to the weather
 * JSON cached in the card content. WeatherLocationListener stores the city in mCity and calls
 * loadWeatherData, and WeatherInfoCallback caches the server reply and calls showWeather, so the
 * online path runs location, request, cache, then bind. Binding fills a ListCardHolder whose
 * generic slots findWeatherViews maps to weather views. Three view states (loading, error,
 * content) switch the visibility of its panels.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.items.ListCardHolder;
import com.uc.searchbox.card.model.Weather;
import com.uc.searchbox.card.model.Weather.WeatherWarning;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.db.model.CardSort;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.qa.WeatherRequest;
import com.uc.searchbox.card.molest.data.MolestCardIcons;
import com.uc.searchbox.wrapper.stats.location.LocationCallback;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class WeatherCard extends AbstractCardView {
    /**
     * City from the last location fix; requestWeatherFromServer sends it, and
     * WeatherRetryClickListener reuses it or locates again when it is empty.
     */
    String mCity;
    private LocationCallback locationListener;
    /**
     * Card whose content holds the last weather JSON; bindData sets it only when given a Card, and
     * getCachedWeather skips the cache read while it is null.
     */
    Card card;

    @Override
    protected CardHolder createHolder(View convertView) {
        // Every later cast of viewHolder to ListCardHolder relies on the holder built here from
        // the weather layout.
        return findWeatherViews(convertView);
    }

    public WeatherCard(CardTemplate template, Activity activity) {
        super(template, activity);
    }

    /**
     * Sets the default title text, the failure text and the retry button's listener; in
     * findWeatherViews these slots are the city name, location icon, failure text and retry
     * button.
     */
    @Override
    protected void findViews(View convertView) {
        ((ListCardHolder) viewHolder).rightIcon.setVisibility(View.VISIBLE);
        ((ListCardHolder) viewHolder).title.setText(activity
                .getString(R.string.weather_card_label));
        ((ListCardHolder) viewHolder).title.setVisibility(View.VISIBLE);

        ((ListCardHolder) viewHolder).rightCaption
                .setText(R.string.weather_request_failure);
        ((ListCardHolder) viewHolder).leftCaption
                .setText(R.string.weather_operation_refresh);
        ((ListCardHolder) viewHolder).leftCaption
                .setOnClickListener(new WeatherRetryClickListener(this));
    }

    /**
     * Called after a location fix. Online, it asks the server for mCity's weather. Offline, it
     * parses the cached content and shows it; an empty cache leaves the views unchanged.
     */
    final void loadWeatherData() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestWeatherFromServer();
        } else {
            try {
                String cardContent = CardManager.getInstance().getCardContent(
                        card);
                if (!TextUtils.isEmpty(cardContent)) {
                    Weather weather = (Weather) GsonProvider.getGson().fromJson(cardContent,
                            new WeatherTypeToken(this).getType());
                    showWeather(weather);
                }
            } catch (Exception e) {
                // Any exception while reading or parsing the cache, including malformed JSON, ends
                // in the error view.
                showLoadError();
            }
        }
    }

    /**
     * Maps the weather layout onto ListCardHolder's generic slots, whose names do not describe
     * their use. For example, title is the city name, icon the background image, leftCaption the
     * retry button, rightCaption the failure text, cell1 the temperature and rightBadge the
     * weather icon.
     */
    protected ListCardHolder findWeatherViews(View convertView) {
        ListCardHolder holder = new ListCardHolder();
        holder.divider = convertView.findViewById(R.id.weather);
        holder.title = (TextView) convertView.findViewById(R.id.city_name);
        holder.rightIcon = (ImageView) convertView
                .findViewById(R.id.weather_location_icon);
        holder.icon = (ImageView) convertView
                .findViewById(R.id.weather_background);
        holder.leftPanel = (RelativeLayout) convertView
                .findViewById(R.id.weather_card_content);
        holder.rightPanel = (RelativeLayout) convertView
                .findViewById(R.id.weather_warning_area);
        holder.leftBadge = (ImageView) convertView
                .findViewById(R.id.weather_warning);
        holder.rightText = (TextView) convertView
                .findViewById(R.id.weather_warning_level);
        holder.leftCaption = (Button) convertView
                .findViewById(R.id.load_error_operation);
        holder.rightCaption = (TextView) convertView
                .findViewById(R.id.weather_load_error);
        holder.footer = convertView.findViewById(R.id.weather_other_info);
        holder.root = (LinearLayout) convertView
                .findViewById(R.id.weather_info_area);
        holder.cell1 = (TextView) convertView.findViewById(R.id.temp);
        holder.cell2 = (TextView) convertView.findViewById(R.id.temp_mark);
        holder.rightBadge = (ImageView) convertView
                .findViewById(R.id.weather_icon);
        holder.cell3 = (TextView) convertView
                .findViewById(R.id.weather_condition);
        holder.cell4 = (TextView) convertView.findViewById(R.id.temp_range);
        holder.cell5 = (TextView) convertView.findViewById(R.id.air_quality);

        holder.leftIcon = (ImageView) convertView
                .findViewById(R.id.weather_divider_line);
        holder.leftText = (TextView) convertView.findViewById(R.id.wind);
        // Each index row (humidity, UV, allergy, car wash) reuses one sub-layout, so its value and
        // label are found inside that row by the shared weather_info_index and weather_info ids;
        // the value/label cell pairs are 8/9, 10/11, 6/7 and 12/13.
        holder.cell8 = (TextView) convertView.findViewById(R.id.weather_humidity_info).findViewById(R.id.weather_info_index);
        holder.cell9 = (TextView) convertView.findViewById(R.id.weather_humidity_info).findViewById(R.id.weather_info);
        holder.cell10 = (TextView) convertView.findViewById(R.id.weather_uv_info).findViewById(R.id.weather_info_index);
        holder.cell11 = (TextView) convertView.findViewById(R.id.weather_uv_info).findViewById(R.id.weather_info);
        holder.cell6 = (TextView) convertView.findViewById(R.id.weather_allergy_info).findViewById(R.id.weather_info_index);
        holder.cell7 = (TextView) convertView.findViewById(R.id.weather_allergy_info).findViewById(R.id.weather_info);
        holder.cell12 = (TextView) convertView.findViewById(R.id.weather_car_wash_info).findViewById(R.id.weather_info_index);
        holder.cell13 = (TextView) convertView.findViewById(R.id.weather_car_wash_info).findViewById(R.id.weather_info);
        return holder;
    }

    /**
     * Registers a new WeatherLocationListener with the app-wide LocationHelper, using the
     * arguments passed here. The listener is kept in locationListener, the one onDestroy
     * unregisters, and each call replaces the stored listener.
     */
    final void requestLocation() {
        locationListener = new WeatherLocationListener(this);
        LocationHelper.getInstance(AppState.getAppContext()).requestLocationUpdates(
                "lbs", -1L, 10.0f, locationListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.weather_card_layout;
    }

    /**
     * Loading state: shows leftView, hides rightView and the air quality text, and keeps the title
     * and location icon visible.
     */
    private void showWeatherLoading() {
        ((ListCardHolder) viewHolder).leftView.setVisibility(View.VISIBLE);
        ((ListCardHolder) viewHolder).rightView.setVisibility(View.INVISIBLE);
        ((ListCardHolder) viewHolder).cell5.setVisibility(View.INVISIBLE);
        ((ListCardHolder) viewHolder).rightIcon.setVisibility(View.VISIBLE);
        ((ListCardHolder) viewHolder).title.setVisibility(View.VISIBLE);
    }

    /**
     * Error state: hides the weather info area and air quality, sets the background to white and
     * the location icon to its error drawable. It also turns the title to color c1 and shows
     * rightView.
     */
    final void showLoadError() {
        ((ListCardHolder) viewHolder).leftView.setVisibility(View.INVISIBLE);
        ((ListCardHolder) viewHolder).root.setVisibility(View.GONE);
        ((ListCardHolder) viewHolder).cell5.setVisibility(View.INVISIBLE);
        ((ListCardHolder) viewHolder).icon
                .setBackgroundResource(R.color.white);
        ((ListCardHolder) viewHolder).rightIcon
                .setBackgroundResource(R.drawable.weather_location_error);
        ((ListCardHolder) viewHolder).title
                .setTextColor(AppState.getAppContext().getResources()
                        .getColor(R.color.c1));
        ((ListCardHolder) viewHolder).title.setVisibility(View.VISIBLE);
        ((ListCardHolder) viewHolder).rightView.setVisibility(View.VISIBLE);
    }

    /**
     * Content state: restores the normal location icon, hides the loading and error views and
     * shows the info area and air quality; bindWeather calls it last, after all values are set.
     */
    private void showWeatherContent() {
        ((ListCardHolder) viewHolder).rightIcon.setBackgroundResource(R.drawable.weather_location_normal);
        ((ListCardHolder) viewHolder).leftView.setVisibility(View.INVISIBLE);
        ((ListCardHolder) viewHolder).rightView.setVisibility(View.INVISIBLE);
        ((ListCardHolder) viewHolder).root.setVisibility(View.VISIBLE);
        ((ListCardHolder) viewHolder).cell5.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point used by the callbacks; a null Weather becomes the error view instead of being
     * bound.
     */
    final void showWeather(Weather weather) {
        if (weather != null) {
            bindWeather(weather);
        } else {
            showLoadError();
        }
    }

    /**
     * Shows the loading state, then sends a WeatherRequest for mCity. Its ext parameter is a
     * one-element CardSort list (card_name "tianqi", type 1, id 0) serialized to a JSON array.
     * WeatherInfoCallback receives the result.
     */
    final void requestWeatherFromServer() {
        showWeatherLoading();
        CardSort sort = new CardSort();
        sort.card_name = "tianqi";
        sort.type = 1;
        sort.id = 0;
        List<CardSort> sorts = new ArrayList<>();
        sorts.add(sort);
        String ext = GsonProvider.getGson().toJson(sorts);
        new WeatherRequest(new WeatherInfoCallback(this), mCity, ext)
                .deliverResult("WeatherInfoTask");
    }

    /**
     * Keeps the Card when one is passed, so any other object leaves the previous card in place; a
     * refresh follows in both cases.
     */
    @Override
    public void bindData(Object obj) {
        if (obj instanceof Card) {
            card = (Card) obj;
        }
        refreshWeather();
    }

    @Override
    public void onCardEvent(int eventType, String category, int cmd) {
        if (cmd == 101) {
            refreshWeather();
        }
    }

    /**
     * Online, it starts from a location fix, and WeatherLocationListener then requests the
     * weather. Offline, it binds the cached weather, or shows the error view when there is none.
     */
    private void refreshWeather() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestLocation();
        } else {
            Weather weather = getCachedWeather(card);
            if (weather != null) {
                bindWeather(weather);
            } else {
                showLoadError();
            }
        }
    }

    /**
     * Reads this.card's stored content, only when a card is set, and parses it as Weather; it
     * returns null when there is no card or the content is empty.
     */
    private Weather getCachedWeather(Card card) {
        String cardContent = null;
        if (card != null) {
            cardContent = CardManager.getInstance().getCardContent(this.card);
        }
        Weather weather = null;
        if (!TextUtils.isEmpty(cardContent)) {
            weather = (Weather) GsonProvider.getGson().fromJson(cardContent,
                    new WeatherCacheTypeToken(this).getType());
        }

        return weather;
    }

    /**
     * Fills every weather view from one Weather, then switches to the content state. Empty values
     * fall back to "--" or "-" through orDoubleDash and orDash. Wind, air quality and the index
     * values keep their previous text when their field is empty.
     */
    private void bindWeather(Weather weather) {
        // The background image loads only when a URL is present; with at least one warning, the
        // background view is first given the taller weather_warning_bg_height.
        if (!TextUtils.isEmpty(weather.smapp_bg_pic_url)) {
            if (weather.alarm_field != null && weather.alarm_field.size() > 0) {
                ViewGroup.LayoutParams para = ((ListCardHolder) viewHolder).icon
                        .getLayoutParams();
                para.height = activity.getResources().getDimensionPixelSize(
                        R.dimen.weather_warning_bg_height);
                ((ListCardHolder) viewHolder).icon.setLayoutParams(para);
            }

            // Universal Image Loader options: the image is cached in memory and on disk, stretched
            // to exactly fill the view and decoded as ARGB_8888.
            com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).build();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(weather.smapp_bg_pic_url,
                    ((ListCardHolder) viewHolder).icon, options);
        }

        bindWarnings(weather);

        ((ListCardHolder) viewHolder).title.setTextColor(activity
                .getResources().getColor(R.color.white));
        // The font is loaded from the assets on each bind and used for the temperature and its
        // mark.
        Typeface locTf = Typeface.createFromAsset(AppState.getAppContext()
                .getAssets(), "Helvetica LT 23 Ultra Light Extended.ttf");
        ((ListCardHolder) viewHolder).cell1.setTypeface(locTf);
        ((ListCardHolder) viewHolder).cell1
                .setText(orDoubleDash(weather.temperature_field));
        // The temperature mark shows only next to a real temperature, not next to the "--"
        // placeholder.
        if (!TextUtils.isEmpty(weather.temperature_field)) {
            ((ListCardHolder) viewHolder).cell2.setTypeface(locTf);
            ((ListCardHolder) viewHolder).cell2.getPaint().setFakeBoldText(true);
            ((ListCardHolder) viewHolder).cell2.setVisibility(View.VISIBLE);
        } else {
            ((ListCardHolder) viewHolder).cell2.setVisibility(View.INVISIBLE);
        }
        ((ListCardHolder) viewHolder).cell4
                .setText(orDoubleDash(TextUtils.isEmpty(weather.night_temperature_field)
                        && TextUtils.isEmpty(weather.day_temperature_field) ? null
                        : orDoubleDash(weather.night_temperature_field) + "~"
                        + orDoubleDash(weather.day_temperature_field) + "℃"));
        // The range above reads night~day℃, with "--" for a missing side; e.g. night "12" with day
        // empty gives "12~--℃". When both are empty, the range is "--" and the divider line is
        // hidden.
        if (TextUtils.isEmpty(weather.night_temperature_field)
                && TextUtils.isEmpty(weather.day_temperature_field)) {
            ((ListCardHolder) viewHolder).leftIcon.setVisibility(View.GONE);
        } else {
            ((ListCardHolder) viewHolder).leftIcon.setVisibility(View.VISIBLE);
            ((ListCardHolder) viewHolder).leftIcon
                    .setImageResource(R.drawable.weather_temp_line);
        }
        // Wind text is set only when present; bindWeatherCondition may overwrite it with the
        // current period's direction and power.
        if (!TextUtils.isEmpty(weather.wind)) {
            ((ListCardHolder) viewHolder).leftText.setText(weather.wind);
        }
        // Level and value are joined with no separator, each null treated as empty; e.g. level
        // "Good" and value "58" give "Good58".
        String airQuality = (weather.pm25_level_field == null ? "" : weather.pm25_level_field)
                + (weather.pm25_value == null ? "" : weather.pm25_value);
        if (!TextUtils.isEmpty(airQuality)) {
            ((ListCardHolder) viewHolder).cell5.setText(airQuality);
        }

        bindWeatherCondition(weather);
        bindIndexInfo(weather);

        // A result of -1 from MolestCardIcons means no icon for this code, and the icon view is
        // hidden.
        int backgroundResId = MolestCardIcons
                .getIconResId(weather.smapp_icon);
        if (backgroundResId != -1) {
            ((ListCardHolder) viewHolder).rightBadge.setImageResource(backgroundResId);
        } else {
            ((ListCardHolder) viewHolder).rightBadge.setVisibility(View.GONE);
        }

        // The card opens the detail page only when a detail URL exists; the listener captures this
        // Weather object.
        if (!TextUtils.isEmpty(weather.smapp_detail_url)) {
            ((ListCardHolder) viewHolder).divider.setOnClickListener(new WeatherDetailClickListener(this, weather));
        }

        showWeatherContent();
    }

    /**
     * smapp_is_night picks the night or day condition text, shown as "--" when empty. When that
     * period's wind direction is present, it also sets the divider line and uses direction plus
     * power as the wind text.
     */
    private void bindWeatherCondition(Weather weather) {
        if (!weather.smapp_is_night) {
            ((ListCardHolder) viewHolder).cell3.setText(orDoubleDash(weather.day_weather_field));
            if (!TextUtils.isEmpty(weather.day_wind_direction_field)) {
                ((ListCardHolder) viewHolder).leftIcon
                    .setImageResource(R.drawable.weather_temp_line);
                ((ListCardHolder) viewHolder).leftText.setText(weather.day_wind_direction_field
                    + weather.day_wind_power_field);
            }
        } else {
            ((ListCardHolder) viewHolder).cell3.setText(orDoubleDash(weather.night_weather_field));
            if (!TextUtils.isEmpty(weather.night_direction_field)) {
                ((ListCardHolder) viewHolder).leftIcon
                    .setImageResource(R.drawable.weather_temp_line);
                ((ListCardHolder) viewHolder).leftText.setText(weather.night_direction_field
                        + weather.night_power_field);
            }
        }
    }

    /**
     * With no warnings, the warning area is hidden. One warning shows its type, its level and the
     * warning word, on that level's background. Several show the highest level's type and label,
     * plus a suffix with the count.
     */
    private void bindWarnings(Weather weather) {
        List<WeatherWarning> warnings = weather.alarm_field;

        if (warnings != null && warnings.size() > 0) {
            ((ListCardHolder) viewHolder).rightPanel.setVisibility(View.VISIBLE);
            if (weather.alarm_field.size() == 1) {
                String warnType = weather.alarm_field.get(0).type
                        + weather.alarm_field.get(0).level
                        + activity.getString(R.string.weather_warning);
                ((ListCardHolder) viewHolder).rightText.setText(warnType);
                ((ListCardHolder) viewHolder).leftBadge
                        .setImageResource(warningBackground(weather.alarm_field
                                .get(0).level));
            } else {
                // Two or more warnings reach here, so findHighestWarning never sees an empty list
                // from this call.
                WeatherWarning warninginfo = findHighestWarning(warnings);
                ((ListCardHolder) viewHolder).rightText
                        .setText(buildWarningText(warninginfo, warnings.size()));
                ((ListCardHolder) viewHolder).leftBadge
                        .setImageResource(warningBackground(warninginfo.level));
            }
        } else {
            ((ListCardHolder) viewHolder).rightPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from a placeholder blue warning and returns the first red one at once. Otherwise,
     * each warning is compared with the current pick by
     * Weather.WeatherWarning.getHigherWarningLevel.
     */
    private WeatherWarning findHighestWarning(List<WeatherWarning> warnings) {
        WeatherWarning highest = new WeatherWarning();
        highest.level = "蓝色";
        for (WeatherWarning w : warnings) {
            if ("红色".equals(w.level)) {
                highest = w;
                return highest;
            }

            highest = Weather.WeatherWarning.getHigherWarningLevel(highest, w);
        }
        return highest;
    }

    /**
     * Builds type, then the localized level label, then weather_warning_suffix formatted with the
     * count; e.g. three warnings led by an orange one give the type, the orange label, then the
     * suffix filled with 3. An unknown level contributes an empty label.
     */
    private String buildWarningText(WeatherWarning warning, int count) {
        StringBuilder wInfo = new StringBuilder();
        wInfo.append(warning.type).append(warningLabel(warning.level));
        wInfo.append(String
                .format(activity.getResources().getString(R.string.weather_warning_suffix),
                        count));
        return wInfo.toString();
    }

    /**
     * Maps the four level strings to the red, orange, yellow and blue warning drawables; any other
     * value, including null, returns -1.
     */
    private int warningBackground(String warn_level) {
        if ("红色".equals(warn_level)) {
            return R.drawable.weather_red_warning_bg;
        } else if ("橙色".equals(warn_level)) {
            return R.drawable.weather_orange_warning_bg;
        } else if ("黄色".equals(warn_level)) {
            return R.drawable.weather_yellow_warning_bg;
        } else if ("蓝色".equals(warn_level)) {
            return R.drawable.weather_blue_warning_bg;
        }
        return -1;
    }

    /**
     * Maps the same four levels to their localized label strings; anything else yields an empty
     * string.
     */
    private String warningLabel(String warn_level) {
        if ("红色".equals(warn_level)) {
            return activity.getResources().getString(
                    R.string.weather_warning_red);
        } else if ("橙色".equals(warn_level)) {
            return activity.getResources().getString(
                    R.string.weather_warning_orange);
        } else if ("黄色".equals(warn_level)) {
            return activity.getResources().getString(
                    R.string.weather_warning_yellow);
        } else if ("蓝色".equals(warn_level)) {
            return activity.getResources().getString(
                    R.string.weather_warning_blue);
        }
        return "";
    }

    /**
     * Sets each index value only when its source is present, with an empty value shown as "-". It
     * always sets the four labels, then shows the footer row.
     */
    private void bindIndexInfo(Weather weather) {
        if (weather.ag != null) {
            ((ListCardHolder) viewHolder).cell6.setText(orDash(weather.ag.level));
        }
        ((ListCardHolder) viewHolder).cell7.setText(R.string.weather_info_allergy);
        if (weather.humidity_field != null) {
            ((ListCardHolder) viewHolder).cell8.setText(orDash(weather.humidity_field));
        }
        ((ListCardHolder) viewHolder).cell9.setText(R.string.weather_info_humidity);
        if (weather.uv != null) {
            ((ListCardHolder) viewHolder).cell10.setText(orDash(weather.uv.level));
        }
        ((ListCardHolder) viewHolder).cell11.setText(R.string.weather_info_uv);
        if (weather.xc != null) {
            ((ListCardHolder) viewHolder).cell12.setText(orDash(weather.xc.level));
        }
        ((ListCardHolder) viewHolder).cell13.setText(R.string.weather_info_car_wash);
        ((ListCardHolder) viewHolder).footer.setVisibility(View.VISIBLE);
    }

    /**
     * Single-dash placeholder for the small index values; orDoubleDash gives "--" for the main
     * readings.
     */
    private String orDash(String nullableString) {
        return TextUtils.isEmpty(nullableString) ? "-" : nullableString;
    }

    private String orDoubleDash(String nullableString) {
        return TextUtils.isEmpty(nullableString) ? "--" : nullableString;
    }

    /**
     * Cancels pending requests by the tag used in requestWeatherFromServer, and a location request
     * that has not been answered, before the base teardown.
     */
    @Override
    public void onDestroy() {
        ThreadPoolManager.getInstance().cancelOwnerTasks("WeatherInfoTask",
                true);
        // locationListener holds the listener from the latest requestLocation call, and stays null
        // if no location was requested.
        LocationHelper.getInstance(AppState.getAppContext()).removeUpdates(locationListener);
        super.onDestroy();
    }
}
