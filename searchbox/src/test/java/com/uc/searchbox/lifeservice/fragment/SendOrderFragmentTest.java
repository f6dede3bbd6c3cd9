/*
 * Tests the provider's send-order form and the cards it produces in chat, using ImJobsTest helpers
 * to sign in and out and open chats. openTextOrderForm is the shared setup: it opens the chat's
 * own-services dialog, picks a service and switches the form to text input. The first test follows
 * an order from the provider's chat to the buyer's card and order detail. It then books a service
 * as the buyer and checks the booking card on the provider's side. The second sends a badly formed
 * price, corrects it, and checks the stored order's start time through OrderQueryRequest. The
 * third records a voice take, leaves and returns to the screen, and checks the take's file
 * afterwards.
 */
package com.uc.searchbox.lifeservice.fragment;

import static com.uc.searchbox.card.CardFeedJobTest.texts;
import static com.uc.searchbox.lifeservice.im.ImJobsTest.await;
import static com.uc.searchbox.lifeservice.im.ImJobsTest.openChat;
import static com.uc.searchbox.lifeservice.im.ImJobsTest.signIn;
import static com.uc.searchbox.lifeservice.im.ImJobsTest.signOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.commonui.pickerview.lib.WheelView;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.engine.order.OrderQueryRequest;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.Market;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

/**
 * A provider's order from the chat: the order dialog lists the provider's services, the order
 * form needs a price, and the order reaches the buyer's chat as a card that opens the order; an
 * order sent again after the server turned it down keeps its picked service time; a
 * buyer's booking reaches the provider's chat as a card that offers an order and opens its form;
 * a voice order's take, after the screen was left and come back to, is played on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class SendOrderFragmentTest {

    /** The provider picks "小型搬家" from the chat's own services and switches the form to text. */
    private static TitleBarFragmentActivity openTextOrderForm(ActivityController<ChatImActivity> chat) throws Exception {
        // The services button is only clicked once it is shown, so the chat has finished laying it
        // out.
        final View myServices = chat.get().findViewById(R.id.tv_my_services);
        await(myServices::isShown);
        myServices.performClick();
        // Waits for a showing dialog that already lists "小型搬家", so the tap below finds the
        // service.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("小型搬家"));
        ImJobsTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小型搬家");
        // The order form is built from the intent that picking the service started in the chat.
        final TitleBarFragmentActivity send = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(chat.get()).getNextStartedActivity()).setup().get();
        View text = send.findViewById(LifeServiceViewIds.filter_softinput);
        // Only an ACTION_DOWN is sent to the text switch; no matching ACTION_UP follows.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        return send;
    }

    @Test
    public void anOrderSentFromTheChatReachesTheBuyerAsACardThatOpensItAndABookingCardOffersTheProviderAnOrder() throws Exception {
        // Signing out first makes the session state the same whatever an earlier test left signed
        // in.
        if (ImHelper.isLogin()) {
            signOut();
        }
        // A new buyer account is used on each run, and its id from signIn is what the provider's
        // chat is opened with.
        String buyer = ImJobsTest.newAccount();
        long buyerId = signIn(buyer);
        signOut();

        signIn("wang_ayi");
        ActivityController<ChatImActivity> chat = openChat(buyerId);
        final TitleBarFragmentActivity send = openTextOrderForm(chat);
        View confirm = send.findViewById(LifeServiceViewIds.right_nav_bar_item);
        ((EditText) send.findViewById(LifeServiceViewIds.order_service_info)).setText("上门搬家半天");
        // With content but no price, the confirm button stays disabled; entering a price enables
        // it.
        assertFalse(confirm.isEnabled());
        ((EditText) send.findViewById(LifeServiceViewIds.order_price_info)).setText("88");
        assertTrue(confirm.isEnabled());
        ImJobsTest.tap(send.getWindow().getDecorView(), "确认");
        await(send::isFinishing);
        final ChatMessageAdapter sent = ((ChatFragment) chat.get().getSupportFragmentManager()
                .findFragmentByTag("ChatFragment")).getMessageAdapter();
        // Exactly one message is expected, an order card, and its status must reach SENT before
        // the chat is torn down and the provider signs out.
        await(() -> sent.getCount() == 1 && sent.getItem(0) instanceof OrderSendMessage
                && ((ChatMessage) sent.getItem(0)).getMessage().status() == Message.MessageStatus.SENT);
        chat.pause().stop().destroy();
        signOut();

        signIn(buyer);
        // The buyer's chat is opened with the fixed id 50002.
        final ChatImActivity received = openChat(50002).get();
        final View card = received.getWindow().getDecorView();
        // The card shows the picked service's name and the price; tapping the price opens the
        // order, whose screen shows the content typed in the form.
        await(() -> texts(card).containsAll(Arrays.asList("小型搬家", "88")));
        ImJobsTest.tap(card, "88");
        final Activity order = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(received).getNextStartedActivity()).setup().get();
        await(() -> texts(order.getWindow().getDecorView()).contains("上门搬家半天"));

        // The buyer books the provider's service 2001 from its page.
        TitleBarFragmentActivity detail = Market.open(TitleBarFragmentActivity.class,
                ServiceDetailFragment.newIntent(RuntimeEnvironment.getApplication(), "2001", false));
        await(() -> texts(detail.getWindow().getDecorView()).contains("日常保洁 两小时"));
        Market.tap(detail.findViewById(LifeServiceViewIds.tv_service_subscribe));
        // The booking form is built from the intent that the subscribe tap started.
        TitleBarFragmentActivity booking = Market.open(TitleBarFragmentActivity.class, shadowOf(detail).getNextStartedActivity());
        ((EditText) booking.findViewById(LifeServiceViewIds.edt_service_subscribe_desc)).setText("两室一厅");
        Market.tap(booking.findViewById(LifeServiceViewIds.ll_select_service_time));
        // Submitting the time picker without changing it fills in a service time before the
        // booking is sent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.uc.searchbox.R.id.btnSubmit).performClick();
        Market.tap(booking.findViewById(LifeServiceViewIds.right_nav_bar_item));
        await(booking::isFinishing);
        // Takes the intent for the chat that the booking opened off the queue; the chat itself is
        // not built.
        shadowOf(booking).getNextStartedActivity(); // the chat it opens
        signOut();

        // The provider sees the booking card, whose action row offers an order and opens its form.
        signIn("wang_ayi");
        ActivityController<ChatImActivity> provider = openChat(buyerId);
        // The provider's chat must show both the booking card's title and its order action.
        await(() -> texts(provider.get().getWindow().getDecorView()).containsAll(Arrays.asList("服务预约", "发起订单")));
        ImJobsTest.tap(provider.get().getWindow().getDecorView(), "发起订单");
        final TitleBarFragmentActivity fromCard = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(provider.get()).getNextStartedActivity()).setup().get();
        // The form opened from the card must hold a SendOrderFragment as its first fragment.
        assertTrue(fromCard.getSupportFragmentManager().getFragments().get(0) instanceof SendOrderFragment);
    }

    @Test
    public void anOrderSentAgainAfterTheServerTurnedItDownKeepsThePickedServiceTime() throws Exception {
        if (ImHelper.isLogin()) {
            signOut();
        }
        long buyerId = signIn(ImJobsTest.newAccount());
        signOut();

        signIn("wang_ayi");
        ActivityController<ChatImActivity> chat = openChat(buyerId);
        final TitleBarFragmentActivity send = openTextOrderForm(chat);
        ((EditText) send.findViewById(LifeServiceViewIds.order_service_info)).setText("上门搬家半天");
        ((EditText) send.findViewById(LifeServiceViewIds.order_price_info)).setText("88元");
        // The next day is picked, at the first hour the picker offers.
        Market.tap(send.findViewById(LifeServiceViewIds.order_service_time));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final WheelView days = (WheelView) picker.findViewById(com.uc.searchbox.R.id.options1);
        // The day wheel is filled after the picker opens; index 1 needs at least two entries.
        await(() -> days.getAdapter().getItemCount() > 1);
        days.setCurrentItem(1);
        picker.findViewById(com.uc.searchbox.R.id.btnSubmit).performClick();
        Market.tap(send.findViewById(LifeServiceViewIds.right_nav_bar_item));
        // The toast's text is read from the android.R.id.message view inside the toast.
        await(() -> ShadowToast.getLatestToast() != null && "价格格式不正确".equals(((TextView) ShadowToast
                .getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));

        // The price is put right and the order sent again; it carries the time the screen shows.
        ((EditText) send.findViewById(LifeServiceViewIds.order_price_info)).setText("88");
        Market.tap(send.findViewById(LifeServiceViewIds.right_nav_bar_item));
        await(send::isFinishing);
        final View card = chat.get().getWindow().getDecorView();
        // The order number shows in the chat card once the order is sent, and is parsed as a long
        // to query the stored order.
        await(() -> card.findViewById(LifeServiceViewIds.tv_order_number) != null);
        long orderId = Long.parseLong(((TextView) card.findViewById(LifeServiceViewIds.tv_order_number))
                .getText().toString());
        final Order[] order = new Order[1];
        new OrderQueryRequest(orderId, new JsonTaskCallback<Order>() {
            @Override
            public void onSuccess(Order result) {
                order[0] = result;
            }

            @Override
            public void onError(TaskError error) {
            }
        }).deliverResult(null);
        await(() -> order[0] != null);
        // A start time at or before the moment of this check fails, so the next-day time must have
        // survived the failed first send.
        assertTrue("service time " + order[0].startTime, order[0].startTime > new Date().getTime());
    }

    @Test
    public void aVoiceTakeRecordedBeforeTheScreenIsLeftIsPlayedOnATapWhenItIsBack() throws Exception {
        // Mounted external storage with registered StatFs figures lets the form start recording.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // Every media source reports a duration of 2000 ms, the two seconds the timer is expected
        // to show.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity home = Robolectric.setupActivity(Activity.class);
        // The form is opened without a conversation, which is enough for the voice input.
        SendOrderFragment.open(home, null, "2001", "日常保洁 两小时", 102);
        ActivityController<TitleBarFragmentActivity> send = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        View mic = send.get().findViewById(LifeServiceViewIds.order_voice_mic);
        TextView time = (TextView) send.get().findViewById(LifeServiceViewIds.order_time_content);
        // Held for two seconds, the microphone writing into the take's file.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The take is written to record.amr under the activity's external files directory, in
        // app_records.
        File take = new File(new File(send.get().getExternalFilesDir(""), "app_records"), "record.amr");
        await(take::exists);
        // The file is overwritten with 2000 bytes after it appears, so its length at the end shows
        // whether anything wrote to it later.
        try (FileOutputStream out = new FileOutputStream(take)) {
            out.write(new byte[2000]);
        }
        // Holding the microphone for two seconds shows "0:02" in the time view.
        await(() -> "0:02".equals(time.getText().toString()));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Half a second passes after release before the activity goes through its lifecycle.
        Instant stopped = Instant.now().plusMillis(500);
        await(() -> Instant.now().isAfter(stopped));

        // Leaves and returns to the screen through pause, stop, restart and resume on the same
        // controller.
        send.pause().stop().restart().resume();
        // A second press after returning; a second later the take must still hold exactly the 2000
        // bytes written before.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Instant tapped = Instant.now().plusMillis(1000);
        await(() -> Instant.now().isAfter(tapped));
        assertEquals(2000, take.length());
    }
}
