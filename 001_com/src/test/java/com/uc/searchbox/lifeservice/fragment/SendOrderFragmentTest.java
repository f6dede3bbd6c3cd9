package com.uc.searchbox.lifeservice.fragment;

import static com.uc.searchbox.card.CardFeedJobTest.texts;
import static com.uc.searchbox.lifeservice.im.ImJobsTest.await;
import static com.uc.searchbox.lifeservice.im.ImJobsTest.openChat;
import static com.uc.searchbox.lifeservice.im.ImJobsTest.signIn;
import static com.uc.searchbox.lifeservice.im.ImJobsTest.signOut;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.R;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.ImJobsTest;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatFragment;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatImActivity;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatMessageAdapter;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderSendMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * A provider's order from the chat: the order dialog lists the provider's services, the order
 * form needs a price, and the order reaches the buyer's chat as a card that opens the order.
 */
@RunWith(RobolectricTestRunner.class)
public class SendOrderFragmentTest {

    @Test
    public void anOrderSentFromTheChatReachesTheBuyerAsACardThatOpensIt() throws Exception {
        if (ImHelper.isLogin()) {
            signOut();
        }
        String buyer = ImJobsTest.newAccount();
        long buyerId = signIn(buyer);
        signOut();

        signIn("wang_ayi");
        ActivityController<ChatImActivity> chat = openChat(buyerId);
        final View myServices = chat.get().findViewById(R.id.tv_my_services);
        await(myServices::isShown);
        myServices.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("小型搬家"));
        ImJobsTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小型搬家");
        final TitleBarFragmentActivity send = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(chat.get()).getNextStartedActivity()).setup().get();
        View text = send.findViewById(LifeServiceViewIds.filter_softinput);
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        View confirm = send.findViewById(LifeServiceViewIds.right_nav_bar_item);
        ((EditText) send.findViewById(LifeServiceViewIds.order_service_info)).setText("上门搬家半天");
        assertFalse(confirm.isEnabled());
        ((EditText) send.findViewById(LifeServiceViewIds.order_price_info)).setText("88");
        assertTrue(confirm.isEnabled());
        ImJobsTest.tap(send.getWindow().getDecorView(), "确认");
        await(send::isFinishing);
        final ChatMessageAdapter sent = ((ChatFragment) chat.get().getSupportFragmentManager()
                .findFragmentByTag("ChatFragment")).getMessageAdapter();
        await(() -> sent.getCount() == 1 && sent.getItem(0) instanceof OrderSendMessage
                && ((ChatMessage) sent.getItem(0)).getMessage().status() == Message.MessageStatus.SENT);
        chat.pause().stop().destroy();
        signOut();

        signIn(buyer);
        final ChatImActivity received = openChat(50002).get();
        final View card = received.getWindow().getDecorView();
        await(() -> texts(card).containsAll(Arrays.asList("小型搬家", "88")));
        ImJobsTest.tap(card, "88");
        final Activity order = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(received).getNextStartedActivity()).setup().get();
        await(() -> texts(order.getWindow().getDecorView()).contains("上门搬家半天"));
    }
}
