/*
 * Tests the service detail page, each starting signed out. Two recursive searches walk the view
 * tree depth first: one returns the first ScrollItemView, the other the first ImageView whose
 * click listener is a ReloadClickListener. One test checks the service's name, provider and
 * picture, books it with a picked time, signs in at the prompt, and checks that the chat it opens
 * states that time. Another adds a favourite after a sign-in prompt and finds it in the favourites
 * list. A third checks that sharing passes the service's head image URL and no local image path.
 */
package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.commonui.share.ShareActivity;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.Market;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatImActivity;
import com.uc.searchbox.lifeservice.view.ScrollItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A service's detail page: its info and pictures, the booking that it opens, which goes to the
 * provider's chat, and the favourite that it adds to the user's list.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static TitleBarFragmentActivity open(Intent intent) {
        return Market.open(TitleBarFragmentActivity.class, intent);
    }

    /**
     * Checks a view before its children and children in index order, returning the first
     * ScrollItemView met, or null if there is none.
     */
    private static ScrollItemView picture(View root) {
        if (root instanceof ScrollItemView) {
            return (ScrollItemView) root;
        }
        // A view that is not a ViewGroup fails the loop condition at once, so leaves return null
        // without recursing.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ScrollItemView found = picture(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View shareButton(View root) {
        // The share button is recognised by the type of listener that shadowOf reads from it, not
        // by an id.
        if (root instanceof ImageView && shadowOf(root).getOnClickListener() instanceof ReloadClickListener) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shareButton(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void detailShowsTheServiceAndItsPictureAndABookingWithItsTimeGoesToTheProvidersChat() throws Exception {
        Market.signOut();
        // Opened at its top: opened at its comments, the list scrolls its pictures away.
        TitleBarFragmentActivity detail = open(ServiceDetailFragment.newIntent(app, "2001", false));
        TextView name = (TextView) detail.findViewById(LifeServiceViewIds.tv_service_name);
        Market.await(() -> "日常保洁 两小时".equals(name.getText().toString()));
        assertTrue(Market.texts(detail).contains("王阿姨"));
        // The picture view is searched for again on each check, and its icon must also be visible.
        Market.await(() -> picture(detail.getWindow().getDecorView()) != null
                && picture(detail.getWindow().getDecorView()).icon.getVisibility() == View.VISIBLE);

        Market.tap(detail.findViewById(LifeServiceViewIds.tv_service_subscribe));
        TitleBarFragmentActivity booking = open(shadowOf(detail).getNextStartedActivity());
        // The booking activity's first fragment is the form, whose fields the test reads and sets
        // directly.
        ServiceSubscribeFragment form = (ServiceSubscribeFragment) booking.getSupportFragmentManager().getFragments().get(0);
        form.descEdit.setText("两室一厅");
        Market.tap(booking.findViewById(LifeServiceViewIds.ll_select_service_time));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.uc.searchbox.R.id.btnSubmit).performClick();
        // The time read back after submitting the picker must later appear in the chat message
        // between "时间是" and "。".
        String time = form.timeView.getText().toString();
        assertTrue(time.length() > 0);
        Market.tap(booking.findViewById(LifeServiceViewIds.right_nav_bar_item));
        // Submitting while signed out brings a sign-in prompt; a new account signs in there, and
        // the booking then finishes.
        Market.signInOnPrompt(Market.account());
        Market.await(booking::isFinishing);
        Intent chat = shadowOf(booking).getNextStartedActivity();
        assertEquals(ChatImActivity.class.getName(), chat.getComponent().getClassName());
        ChatImActivity conversation = Market.open(ChatImActivity.class, chat);
        Market.await(() -> Market.texts(conversation).toString().contains("时间是" + time + "。"));
    }

    @Test
    public void aFavouriteNeedsSignInAndThenShowsInMyFavourites() throws Exception {
        Market.signOut();
        TitleBarFragmentActivity detail = open(ServiceDetailFragment.newIntent(app, "2003", false));
        TextView collect = (TextView) detail.findViewById(LifeServiceViewIds.btn_collect);
        // Waits until the favourite button is enabled and the service title has loaded.
        Market.await(() -> collect.isEnabled() && Market.texts(detail).contains("24小时开锁换锁"));
        // The first tap, while signed out, leads to the sign-in prompt; the favourite is added by
        // the second tap below.
        Market.tap(collect);
        Market.signInOnPrompt(Market.account());
        Market.tap(collect);
        Market.await(() -> "已收藏".equals(collect.getText().toString()));

        MyCollectServicesFregment.launch(detail);
        TitleBarFragmentActivity favourites = open(shadowOf(detail).getNextStartedActivity());
        Market.await(() -> Market.texts(favourites).contains("24小时开锁换锁"));
    }

    @Test
    public void sharingAServiceHandsItsProvidersPictureToTheShareScreenWithoutFetchingItOnTheTap() throws Exception {
        Market.signOut();
        TitleBarFragmentActivity detail = open(ServiceDetailFragment.newIntent(app, "2001", false));
        TextView name = (TextView) detail.findViewById(LifeServiceViewIds.tv_service_name);
        Market.await(() -> "日常保洁 两小时".equals(name.getText().toString()));
        // The head image URL is read from the fragment's loaded service to compare with what the
        // share screen receives.
        String picture = ((ServiceDetailFragment) detail.getSupportFragmentManager().getFragments().get(0)).service.headImg;

        Market.tap(shareButton(detail.getWindow().getDecorView()));
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        OriginalShareModel model = (OriginalShareModel) share.getSerializableExtra("ori_model");
        assertEquals(picture, model.getImageUrl());
        // No image path is passed, so the share screen gets only the URL and no picture is fetched
        // when the button is tapped.
        assertNull(model.getImagePath());
    }
}
