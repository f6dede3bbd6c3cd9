package com.uc.searchbox.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.searchbox.MainActivity;
import com.uc.searchbox.R;
import com.uc.searchbox.card.items.SeriesViewHolder;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.db.model.CardSort;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.engine.dto.card.IOperationCard;
import com.uc.searchbox.engine.dto.card.SoapOpera;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.prefs.CommonParams;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The home feed as the launcher opens it: the card host orders the cards, and each card, scrolled
 * into view, shows its own content (weather of the phone's city, hot searches, the banner); a card
 * switched off in the card manager leaves the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFeedJobTest {

    @After
    public void tearDown() {
        // The card list's views live in a singleton, which the home screen's onDestroy clears.
        CardManager.getInstance().onDestroy();
    }

    @Test
    public void cardsComeInTheHostsOrderAndShowTheirContent() throws Exception {
        MainActivity home = openHome();
        assertEquals("[header, banner, tianqi, hotq, news, 9001, youmoduanzi, meinv, card_manager]", displayedTypes().toString());

        View banner = scrollTo(home, "banner");
        await(() -> banner.findViewById(R.id.banner_img) != null && banner.findViewById(R.id.banner_img).isShown());
        assertTrue(((ImageView) banner.findViewById(R.id.banner_img)).getDrawable() != null);
        assertTrue(banner.getHeight() < home.findViewById(R.id.card_view_list).getHeight() / 2);

        View weather = scrollTo(home, "tianqi");
        await(() -> ((TextView) weather.findViewById(R.id.temp)).getText().toString().matches("\\d+"));
        assertEquals("杭州", ((TextView) weather.findViewById(R.id.city_name)).getText().toString());
        assertTrue(weather.findViewById(R.id.weather_info_area).isShown());
        assertFalse(weather.findViewById(R.id.weather_load_error).isShown());
        // The white city name stands on the picture that the answer names.
        await(() -> ((ImageView) weather.findViewById(R.id.weather_background)).getDrawable() != null);
        // The picture is as tall as the texts on it.
        assertEquals(weather.findViewById(R.id.weather_card_content).getHeight(), weather.findViewById(R.id.weather_background).getHeight());

        View hot = scrollTo(home, "hotq");
        await(() -> texts(hot).contains("新闻联播"));
        assertTrue(hot.getHeight() < home.findViewById(R.id.card_view_list).getHeight() / 2);
        assertTrue(texts(hot).containsAll(java.util.Arrays.asList("杭州天气", "电影票", "火车票", "快递查询", "西湖醋鱼")));
    }

    @Test
    public void theHostsSortPutsHigherScoresFirst() {
        List<CardSort> sorts = new ArrayList<>();
        for (float score : new float[] {5, 1, 9}) {
            CardSort sort = new CardSort();
            sort.score = score;
            sorts.add(sort);
        }
        List<Object> sorted = CardManager.getInstance().sortByList(sorts);
        assertEquals(9f, ((CardSort) sorted.get(0)).score, 0f);
        assertEquals(5f, ((CardSort) sorted.get(1)).score, 0f);
        assertEquals(1f, ((CardSort) sorted.get(2)).score, 0f);
    }

    @Test
    public void cardSwitchedOffInTheManagerLeavesTheFeed() throws Exception {
        MainActivity home = openHome();
        scrollTo(home, "card_manager").performClick();
        Activity manager = Robolectric.buildActivity(TitleBarFragmentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        CompoundButton newsSwitch = null;
        ListView rows = (ListView) manager.findViewById(R.id.card_manager_drag_list);
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof Card && "news".equals(((Card) item).getServerType())) {
                newsSwitch = (CompoundButton) rows.getChildAt(i - rows.getFirstVisiblePosition()).findViewById(R.id.card_show_toggle);
            }
        }
        newsSwitch.setChecked(false);
        await(() -> !displayedTypes().contains("news"));
        assertEquals("[header, banner, tianqi, hotq, 9001, youmoduanzi, meinv, card_manager]", displayedTypes().toString());
        // The choice is stored: back on for the tests that follow.
        newsSwitch.setChecked(true);
        await(() -> displayedTypes().contains("news"));
    }

    @Test
    public void theWatchedEpisodeIsHighlightedInTheSeriesGrid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SeriesViewHolder holder = new SeriesViewHolder();
        View card = holder.createView(LayoutInflater.from(activity), new FrameLayout(activity));
        SoapOpera opera = new SoapOpera();
        opera.isGetAllData = true;
        opera.update = "5";
        opera.total = "10";
        opera.history = 3;
        holder.bindData(opera, null);
        GridView grid = (GridView) card.findViewById(R.id.series_episode);
        TextView watched = (TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.episode);
        TextView other = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.episode);
        assertEquals("3", watched.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.c1), watched.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.c3), other.getCurrentTextColor());
    }

    /**
     * The home screen as the launcher opens it, on a phone that knows it is in Hangzhou, once the
     * card host's order is shown.
     */
    public static MainActivity openHome() throws Exception {
        // The first-run tip cards are a job of their own.
        CommonParams.getInstance().setCreateMolestCardAtFirst(false);
        CommonParams.getInstance().setCreateMolestCardAtSecond(false);
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location("gps");
        Bundle place = new Bundle();
        place.putString("city", "杭州");
        place.putString("cityCode", "0571");
        fix.setExtras(place);
        Context located = LocationHelper.getInstance(app).getApplicationContext();
        shadowOf((LocationManager) located.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", fix);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        final CardRecyclerView list = (CardRecyclerView) home.findViewById(R.id.card_view_list);
        await(() -> displayedTypes().contains("meinv") && list.getAdapter().getItemCount() == displayedTypes(true).size());
        return home;
    }

    /** Scrolls the feed as a finger does until the card of the type is in view, and gives its view. */
    public static View scrollTo(MainActivity home, String type) throws Exception {
        final CardRecyclerView list = (CardRecyclerView) home.findViewById(R.id.card_view_list);
        final View[] card = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount() && list.getScrollState() == 0 && !list.isLayoutRequested(); i++) {
                CardItem item = ((CardItemViewHolder) list.getChildViewHolder(list.getChildAt(i))).card;
                card[0] = item != null && type.equals(item.getServerType()) ? list.getChildAt(i) : card[0];
            }
            // Scrolls again if the cards above it changed their height while it scrolled.
            if (card[0] == null && list.getScrollState() == 0) {
                list.smoothScrollToPosition(displayedTypes(true).indexOf(type));
            }
            return card[0] != null;
        });
        return card[0];
    }

    /**
     * Runs the main looper until the condition holds, for at most thirty seconds (the first start of
     * the screens in a run is slow); the servers answer on other threads.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** The texts shown under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The feed's cards by type, an account's subscribed cards left out unless asked for. */
    private static List<String> displayedTypes(boolean subscribed) {
        List<String> types = new ArrayList<String>();
        for (Object card : CardManager.getInstance().getDisplayCards().toArray()) {
            if (card instanceof ICard) {
                types.add(subscribed ? ((ICard) card).card_name : null);
            } else {
                types.add(card instanceof Card ? ((Card) card).getServerType() : ((IOperationCard) card).card_name);
            }
        }
        types.removeAll(java.util.Collections.singleton(null));
        return types;
    }

    private static List<String> displayedTypes() {
        return displayedTypes(false);
    }
}
