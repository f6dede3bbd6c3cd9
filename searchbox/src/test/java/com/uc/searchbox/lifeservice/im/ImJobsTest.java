/*
 * Runs chat flows end to end under Robolectric. Static helpers sign accounts in and out, open a
 * chat from a peer's IM id, send text, and poll the main looper until the screen catches up. Every
 * wait goes through await, which sleeps and advances the looper clock together, so both replies
 * from other threads and delayed UI posts get their turn. Each test makes fresh accounts, signs
 * one in only to learn its IM id, signs out, and then acts as the other side, so the order signIn,
 * signOut, signIn matters.
 */
package com.uc.searchbox.lifeservice.im;

import static com.uc.searchbox.card.CardFeedJobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.audio.AudioMagicianImpl;
import com.alibaba.wukong.im.Message;
import com.uc.searchbox.MainActivity;
import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.Market;
import com.uc.searchbox.lifeservice.R;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatFragment;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatImActivity;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatMessageAdapter;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.AudioSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ImageSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SingleSession;
import com.uc.searchbox.lifeservice.im.imkit.widget.MakeupImageView;
import com.uc.searchbox.lifeservice.login.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The chat jobs as the app runs them against the stand-in servers: accounts signed in on the
 * login page, messages and an image to an account that is signed out, the badge, notification and
 * unread count when it signs in, the message tab with its system chats, the input bar's words,
 * a voice message in both chats, the chat settings and a provider's services.
 */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
    /**
     * Counter shared by every test in the process. It is added to the timestamp so two numbers
     * made in the same microsecond still differ.
     */
    private static final AtomicInteger accounts = new AtomicInteger();

    /** The IM login outlives a test's Application: each test starts signed out. */
    @Before
    public void signedOut() throws Exception {
        if (ImHelper.isLogin()) {
            signOut();
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds; for at most 30 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 3000 rounds of a 10 ms sleep plus 10 ms of looper time, which is roughly 30 s on
        // each clock. The sleep lets other threads deliver, and the idle runs what they posted.
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The condition is checked once more after the loop, so a timeout fails here with a
        // message instead of letting the caller go on.
        assertTrue("timed out", condition.call());
    }

    /** A mobile number no account has yet. */
    public static String newAccount() {
        // Microseconds plus the counter, kept to the last 8 digits and zero-padded. For example,
        // 123456789012 gives 56789012, so the number is 13556789012; the result is always 11
        // digits.
        return "135" + String.format("%08d", (System.nanoTime() / 1000 + accounts.incrementAndGet()) % 100000000);
    }

    /** Signs the account in on the login page, as the login dialog opens it; returns its IM id. */
    public static long signIn(String account) throws Exception {
        // A new activity hosts each sign-in.
        Market.signIn(Robolectric.buildActivity(Activity.class).setup().get(), account);
        // The IM id is read back from the login helper right after sign-in, so it belongs to the
        // account just signed in.
        return LoginHelper.getAccountInfo().openId;
    }

    public static void signOut() throws Exception {
        LoginHelper.logout();
        // Waiting until the IM side reports logged out keeps the next signIn from overlapping the
        // old session.
        await(() -> !ImHelper.isLogin());
    }

    /** Opens the chat with the account as the app's contact buttons do. */
    public static ActivityController<ChatImActivity> openChat(long openId) throws Exception {
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // This only records an activity start on 'from'. Robolectric does not launch started
        // activities itself, so the chat is then built from that intent.
        ImHelper.openChat(from, openId, "Peer", null);
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        final ActivityController<ChatImActivity> chat = Robolectric.buildActivity(ChatImActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        // Waiting for the send button means the chat's views are in place before callers use them.
        await(() -> chat.get().findViewById(R.id.btn_send) != null);
        return chat;
    }

    static void send(final ChatImActivity chat, final String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        // Returns once the text shows anywhere in the chat window.
        await(() -> texts(chat.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void messagesAndAnImageSentWhileSignedOutArriveWithBadgeAndUnreadCount() throws Exception {
        // The peer signs in only to get its IM id, then leaves, so the messages go to an account
        // that is signed out.
        String peer = newAccount();
        long peerId = signIn(peer);
        signOut();

        signIn(newAccount());
        ActivityController<ChatImActivity> chat = openChat(peerId);
        send(chat.get(), "one");
        send(chat.get(), "two");
        // A small 40 by 30 JPEG at quality 90, written to the cache dir, is the photo the album
        // pick hands back.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        chat.get().findViewById(R.id.tools_box_btn).performClick();
        // The album button is tapped only once its label is visible, i.e. once the tools page has
        // opened.
        await(() -> seen(chat.get().findViewById(R.id.tools_page_container), "相册"));
        chat.get().findViewById(R.id.iv_album).performClick();
        // The picker never runs. Its result is fed back to the chat against the intent it was
        // started with, carrying a one-item "photos" list.
        Intent picked = new Intent().putExtra("photos",
                new ArrayList<ImageEntry>(Collections.singletonList(new ImageEntry(photo.getPath()))));
        shadowOf(chat.get()).receiveResult(shadowOf(chat.get()).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, picked);
        final ChatMessageAdapter sent = ((ChatFragment) chat.get().getSupportFragmentManager()
                .findFragmentByTag("ChatFragment")).getMessageAdapter();
        // Expects three items, the two texts then the image, and the image's message must reach
        // SENT before the sender leaves.
        await(() -> sent.getCount() == 3 && sent.getItem(2) instanceof ImageSendMessage
                && ((ChatMessage) sent.getItem(2)).getMessage().status() == Message.MessageStatus.SENT);
        // The chat is taken through its whole lifecycle before the sender signs out.
        chat.pause().stop().destroy();
        signOut();

        // The peer opens the app, looks at the message tab once and goes home, then signs in.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The unread badge sits inside the message tab's button on the home screen.
        View badge = home.findViewById(com.uc.searchbox.R.id.right_btn).findViewById(com.uc.searchbox.R.id.tab_title_tips);
        home.findViewById(com.uc.searchbox.R.id.right_btn).performClick();
        home.findViewById(com.uc.searchbox.R.id.left_btn).performClick();
        // Checked before the peer signs in, so the later VISIBLE can only come from the sign-in.
        assertEquals(View.GONE, badge.getVisibility());
        signIn(peer);
        await(() -> badge.getVisibility() == View.VISIBLE);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification for the messages that waited while the peer was signed out.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        home.findViewById(com.uc.searchbox.R.id.right_btn).performClick();
        final View tab = home.getWindow().getDecorView();
        // The tab must show an unread count of 3, the image's preview as the last message, and the
        // system chat's row.
        await(() -> texts(tab).containsAll(Arrays.asList("3", "[图片]", "系统通知")));
        ListView list = (ListView) home.findViewById(LifeServiceViewIds.session_list);
        // Clicks every single-chat row; the next started activity is then taken as the chat with
        // the sender.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof SingleSession) {
                list.performItemClick(list, i, i);
            }
        }
        final ChatImActivity received = Robolectric.buildActivity(ChatImActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final View messages = received.getWindow().getDecorView();
        // 152dp in pixels: at density 1.5 that is 228, at density 2.0 it is 304.
        final int loaded = Math.round(152 * received.getResources().getDisplayMetrics().density);
        await(() -> texts(messages).containsAll(Arrays.asList("one", "two")) && image(messages) != null
                && image(messages).getLayoutParams().width == loaded);
        // The system chat's row position comes from the view that shows its name.
        int system = list.getPositionForView(Market.find(tab, "系统通知"));
        list.performItemClick(list, system, system);
        final Activity notices = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> texts(notices.getWindow().getDecorView()).contains("欢迎使用生活服务。"));
    }

    @Test
    public void barButtonsShowWordsAVoiceTooShortIsNotSentAHeldOneShowsInBothChatsAndThePinSwitchReachesTheServer() throws Exception {
        String peer = newAccount();
        long peerId = signIn(peer);
        signOut();
        long me = signIn(newAccount());
        final ChatImActivity chat = openChat(peerId).get();
        // The bar's buttons each show a word; the voice switch gives way to the keyboard switch.
        View bar = chat.findViewById(R.id.rl_input);
        // Before the voice switch, service, voice, emoji and more are visible and keyboard is not.
        assertTrue(seen(bar, "服务") && seen(bar, "语音") && seen(bar, "表情") && seen(bar, "更多") && !seen(bar, "键盘"));
        chat.findViewById(R.id.img_voice_input_icon).performClick();
        // After the switch, keyboard replaces voice, emoji goes, and service stays.
        await(() -> seen(bar, "键盘") && !seen(bar, "语音") && !seen(bar, "表情") && seen(bar, "服务"));
        View voice = chat.findViewById(R.id.img_voice_input);
        // A press and release with no time between them is too short to record; the expected
        // outcome is only the toast.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> "录音太短".equals(ShadowToast.getTextOfLatestToast()));

        // Held for over a second, the microphone writing into the recorder's file, released on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int[] at = new int[2];
        voice.getLocationOnScreen(at);
        // This press uses screen coordinates one pixel inside the button's top-left corner.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        // The recorder is a private field of the audio component. Reflection reaches it so its
        // shadow can give the output path, and 2000 bytes are written there so the recording file
        // is not empty.
        Field recorder = AudioMagicianImpl.class.getDeclaredField("mRecorder");
        recorder.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream(shadowOf((MediaRecorder) recorder.get(
                Doraemon.getArtifact("AUDIO"))).getOutputPath())) {
            out.write(new byte[2000]);
        }
        // 1200 ms of wall time. Since await also advances the looper alongside, the hold runs past
        // a second on both clocks.
        Instant held = Instant.now().plusMillis(1200);
        await(() -> Instant.now().isAfter(held));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        final ChatMessageAdapter sent = ((ChatFragment) chat.getSupportFragmentManager()
                .findFragmentByTag("ChatFragment")).getMessageAdapter();
        // Expects one audio item, SENT, and its length label 1″ from the 1.2 s hold.
        await(() -> sent.getCount() == 1 && sent.getItem(0) instanceof AudioSendMessage
                && ((ChatMessage) sent.getItem(0)).getMessage().status() == Message.MessageStatus.SENT
                && texts(chat.getWindow().getDecorView()).contains("1″"));

        chat.findViewById(LifeServiceViewIds.iv_account_manage).performClick();
        Activity settings = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The pin switch and its row's first child, the label, which must be visible with a width
        // above zero.
        View top = settings.findViewById(LifeServiceViewIds.s_set_top);
        View label = ((ViewGroup) top.getParent()).getChildAt(0);
        assertEquals("置顶聊天", ((TextView) label).getText().toString());
        assertTrue(label.getWidth() > 0);
        // The switch is 52dp wide, e.g. 104 px at density 2.
        assertEquals(Math.round(52 * settings.getResources().getDisplayMetrics().density), top.getWidth());
        // A drag from near its left edge to one pixel short of its right edge flips the switch.
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, top.getWidth() - 1, 1, 0));
        final Intent chatIntent = chat.getIntent();
        // Polls the session carried in the chat's intent until its conversation reports a top
        // value above zero.
        await(() -> ((Session) chatIntent.getSerializableExtra("session_conversation")).getConversation().getTop() > 0);
        signOut();

        signIn(peer);
        // The peer opens the chat back with the sender's id and must see the same voice length.
        final ChatImActivity received = openChat(me).get();
        await(() -> texts(received.getWindow().getDecorView()).contains("1″"));
    }

    @Test
    public void aProviderSeesTheServicesOfTheProviderItChatsWith() throws Exception {
        // A fixed account and a fixed peer id, unlike the fresh accounts in the other tests.
        signIn("wang_ayi");
        ChatImActivity chat = openChat(50001).get();
        final View services = chat.findViewById(R.id.tv_services);
        chat.findViewById(R.id.switch_service_bar).performClick();
        // The services entry is clicked only once the bar shows it after the switch.
        await(services::isShown);
        services.performClick();
        final Activity list = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The list's header must count two services, and one service name and its purchase line
        // must show.
        await(() -> texts(list.getWindow().getDecorView()).containsAll(
                Arrays.asList("TA提供的服务（2）", "空调洗衣机维修", "0人已购买")));
    }

    /**
     * Taps the text as a user does: the view under it that takes clicks gets the click. A user's
     * taps are half a second apart at least; the app drops faster ones.
     */
    public static void tap(View root, String text) throws InterruptedException {
        Thread.sleep(500);
        View view = Market.find(root, text);
        // Climbs from the text view to the first ancestor that has a click listener, since the
        // text view itself may have none.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Whether the text is on the screen: shown and not clipped away. */
    private static boolean seen(View root, String text) {
        View view = Market.find(root, text);
        // getGlobalVisibleRect is false when the view is not shown or is clipped away entirely, so
        // a label that is found but hidden counts as not seen.
        return view != null && view.getGlobalVisibleRect(new Rect());
    }

    /** The received image, once loaded from the server, is 152dp on its long side. */
    private static View image(View view) {
        // Depth-first in child order: the first image view found wins, and null comes back when
        // the tree has none.
        if (view instanceof MakeupImageView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = image(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
