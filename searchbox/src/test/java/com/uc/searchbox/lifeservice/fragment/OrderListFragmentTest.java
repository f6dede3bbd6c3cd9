/*
 * Drives a provider-sent order through the buyer's list, its detail, confirmation, offline payment
 * and comment, plus the payment dialog, a provider's reply and the signed-out list. ShadowPayTask
 * is installed as a shadow, and the payment test reads its paid record. buyerWithAnOrder signs in
 * a new buyer to read its openId, switches to the provider account to send an order through
 * sendOrder, then signs the buyer back in. Every test that uses it therefore starts as that buyer.
 * next opens whatever activity the previous screen started, and act taps an order's action and
 * confirms the dialog it opens.
 */
package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.Market;
import com.uc.searchbox.lifeservice.ShadowPayTask;
import com.uc.searchbox.lifeservice.activity.OrderListActivity;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.theme.SchemeRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * An order that a provider sends from the chat: in the buyer's list and detail, confirmed, handed
 * to the payment app (set to pay here), paid offline and commented on; and a provider's reply to a
 * comment on the service; signed out, each tab of the list says it has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPayTask.class)
public class OrderListFragmentTest {

    /**
     * Builds the activity from the intent the given screen last started, so each step follows the
     * app's own navigation instead of making its own intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Market.open(type, shadowOf(from).getNextStartedActivity());
    }

    /** The provider sends the buyer an order from their chat, as the chat's order button does. */
    private static void sendOrder(Activity home, long buyer, String content, String price) throws Exception {
        // The conversation must exist before the order form can be opened for it, so its creation
        // callback fills this slot and the helper waits on it.
        final Conversation[] chat = new Conversation[1];
        ImHelper.createConversationWithCallback(home, new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                chat[0] = conversation;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation conversation, int progress) {
            }
        }, buyer);
        Market.await(() -> chat[0] != null);
        // The form's activity is started here and then built from that started intent by next.
        SendOrderFragment.open(home, chat[0], "2001", "日常保洁 两小时", 101);
        TitleBarFragmentActivity send = next(home, TitleBarFragmentActivity.class);
        ((EditText) send.findViewById(LifeServiceViewIds.order_service_info)).setText(content);
        ((EditText) send.findViewById(LifeServiceViewIds.order_price_info)).setText(price);
        // The title bar's right item submits the form. The helper returns only once the form
        // activity is finishing, so the order has gone out before the buyer signs back in.
        Market.tap(send.findViewById(LifeServiceViewIds.right_nav_bar_item));
        Market.await(send::isFinishing);
    }

    /** Taps the action of the order and says yes to the dialog that it opens. */
    private static Dialog act(Activity screen, String action) throws Exception {
        // The row is located by the action's own text, then the action inside that row is tapped.
        Market.tap(Market.find(Market.row(screen, action), action));
        // The dialog is taken as the most recent one shown, so it must be the one the tap just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Market.tap(dialog.findViewById(com.uc.searchbox.R.id.ok_btn));
        return dialog;
    }

    /** A fresh buyer, to whom the provider of 2001 has sent an order from their chat; signed in. */
    private static String buyerWithAnOrder(Activity home, String content) throws Exception {
        // The order of sign-ins matters. The buyer's openId is read while the buyer is signed in,
        // the order is sent as the provider, and the buyer is signed in last so callers continue
        // as the buyer.
        String buyer = Market.account();
        Market.signIn(home, buyer);
        long buyerId = LoginHelper.getAccountInfo().openId;
        Market.signIn(home, "wang_ayi");
        sendOrder(home, buyerId, content, "45");
        Market.signIn(home, buyer);
        return buyer;
    }

    @Test
    public void signedOutEachTabShowsOneStateUnderItsReadableLabel() throws Exception {
        // Signing out comes before the activity is built, so the list opens in the signed-out
        // state.
        Market.signOut();
        Activity home = Robolectric.setupActivity(Activity.class);
        // The list is reached through the scheme URI rather than a direct intent, which also
        // checks that this URI routes to OrderListActivity.
        SchemeRouter.handleUri(Uri.parse("smss://sm.cn/o2o/myorderlist"), home);
        OrderListActivity orders = next(home, OrderListActivity.class);
        // Exactly two empty-state texts are expected, one per tab; the load-failure text must not
        // be among them.
        Market.await(() -> Collections.frequency(Market.texts(orders), "暂无数据") == 2);
        assertFalse(Market.texts(orders).contains("加载失败，点击重试"));
        TextView bought = (TextView) Market.find(orders.getWindow().getDecorView(), "我买到的");
        // The bought tab is selected by default, and a text size above zero shows its label was
        // given a size.
        assertTrue(bought.isSelected() && bought.getTextSize() > 0);
    }

    @Test
    public void anOrderFromTheChatIsConfirmedPaidOfflineAndCommentedUnderTheBuyersName() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        String buyer = buyerWithAnOrder(home, "上门保洁两小时");
        OrderListActivity bought = Market.open(OrderListActivity.class, new Intent(home, OrderListActivity.class));
        // The row's texts in order: provider name, state, order content, price with currency sign,
        // and the two actions offered while the order waits for confirmation.
        assertEquals(Arrays.asList("王阿姨", "待确认", "上门保洁两小时", "¥45", "拒绝订单", "确认订单"),
                Market.texts(Market.row(bought, "王阿姨")));
        Market.tap(Market.row(bought, "王阿姨"));
        TitleBarFragmentActivity detail = next(bought, TitleBarFragmentActivity.class);
        Calendar now = Calendar.getInstance();
        // Formats today as year-month-day with two-digit fields, adding one to the month because
        // Calendar counts months from zero; a MONTH of 2 and DATE of 7 give "-03-07".
        String today = String.format(Locale.US, "%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DATE));
        Market.await(() -> Market.texts(detail).toString().contains(today));
        assertTrue(Market.texts(detail).contains("上门保洁两小时"));
        Market.tap(Market.find(detail.getWindow().getDecorView(), "确认订单"));
        // Confirmation has gone through once the confirm button is no longer found on the detail
        // screen.
        Market.await(() -> Market.find(detail.getWindow().getDecorView(), "确认订单") == null);

        Market.signIn(home, "wang_ayi");
        // The "tab" extra of 1 opens the list at its second tab, where the provider sees the
        // buyer's order.
        OrderListActivity sold = Market.open(OrderListActivity.class,
                new Intent(home, OrderListActivity.class).putExtra("tab", 1));
        act(sold, "确认线下付款");
        // On the provider's side the row is located by the buyer's account name.
        Market.await(() -> Market.find(Market.row(sold, buyer), "确认线下付款") == null);

        Market.signIn(home, buyer);
        bought = Market.open(OrderListActivity.class, new Intent(home, OrderListActivity.class));
        // Once paid offline, the buyer's row offers a comment action, located by its text.
        Market.tap(Market.find(Market.row(bought, "评价"), "评价"));
        TitleBarFragmentActivity comment = next(bought, TitleBarFragmentActivity.class);
        // Before any star is tapped, the comment form shows the provider, the order content and a
        // rating of 5.
        assertTrue(Market.texts(comment).containsAll(Arrays.asList("王阿姨", "上门保洁两小时", "评分", "5")));
        Market.tap(comment.findViewById(LifeServiceViewIds.star_4));
        ((EditText) comment.findViewById(LifeServiceViewIds.commentEt)).setText("准时，干净");
        Market.tap(comment.findViewById(LifeServiceViewIds.right_nav_bar_item));
        Market.await(comment::isFinishing);

        TitleBarFragmentActivity service = Market.open(TitleBarFragmentActivity.class,
                ServiceDetailFragment.newIntent(home, "2001", true));
        // The comment appears on the service page with the buyer's account name as the first text
        // of its row.
        assertEquals(buyer, Market.texts(Market.row(service, "准时，干净")).get(0));
    }

    @Test
    public void aConfirmedOrderIsHandedToThePaymentApp() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        buyerWithAnOrder(home, "深度保洁三小时");
        OrderListActivity bought = Market.open(OrderListActivity.class, new Intent(home, OrderListActivity.class));
        Market.tap(Market.find(Market.row(bought, "确认订单"), "确认订单"));
        Market.tap(Market.find(Market.row(bought, "去付款"), "去付款"));
        // The pay dialog's amount field may not be there right after the tap, so the test waits
        // until the latest dialog contains it.
        Market.await(() -> ShadowDialog.getLatestDialog().findViewById(LifeServiceViewIds.amountEt) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The label's first character is painted clear: the word follows it.
        assertEquals("金额", ((TextView) pay.findViewById(LifeServiceViewIds.amountLabel)).getText().toString().substring(1));
        EditText amount = (EditText) pay.findViewById(LifeServiceViewIds.amountEt);
        amount.setText("5.00");
        // A digit typed before the point is taken, though two decimals already stand.
        amount.getText().insert(0, "4");
        // Setting "5.00" and then inserting "4" at position 0 gives "45.00", which must reach the
        // pay request unchanged as total_fee.
        Market.tap(pay.findViewById(com.uc.searchbox.R.id.ok_btn));
        // The paid record must hold the order content as subject and the typed amount as
        // total_fee.
        Market.await(() -> ShadowPayTask.paid.toString().contains("subject=\"深度保洁三小时\"&total_fee=\"45.00\""));
    }

    @Test
    public void theProviderRepliesToACommentOnHisService() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        Market.signIn(home, "wang_ayi");
        TitleBarFragmentActivity mine = Market.open(TitleBarFragmentActivity.class,
                MyServiceDetailFragment.newIntent(home, "2001", true));
        // The comment row is located by the text of a comment that service 2001 already carries.
        View comment = Market.row(mine, "打扫得很干净，准时。");
        // A width above zero shows the reply label was laid out, not just present.
        assertTrue(Market.find(comment, "回复").getWidth() > 0);
        Market.tap(comment.findViewById(LifeServiceViewIds.iv_reply_comment));
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(LifeServiceViewIds.et_content)).setText("谢谢，欢迎再约");
        Market.tap(reply.findViewById(LifeServiceViewIds.tv_post));
        // After posting, the reply is shown in the same comment row, prefixed by "回复：".
        Market.await(() -> Market.texts(Market.row(mine, "打扫得很干净，准时。")).contains("回复：谢谢，欢迎再约"));
    }
}
