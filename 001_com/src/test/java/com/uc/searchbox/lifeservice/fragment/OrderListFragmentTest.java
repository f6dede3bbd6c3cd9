package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.O2oServer;
import com.uc.searchbox.lifeservice.ShadowPayTask;
import com.uc.searchbox.lifeservice.activity.OrderListActivity;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.util.List;
import java.util.Map;

/**
 * The bought orders: their list and detail, paying one, and commenting on a finished one.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {
    private final O2oServer server = new O2oServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first row of the bought tab of the order list, for the user. */
    private View firstBoughtOrder(long uid) throws Exception {
        O2oServer.login(app, uid, false);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        server.awaitRequest("order/list");
        final ListView rows = (ListView) ((OrderListFragment) activity.getSupportFragmentManager()
                .getFragments().get(0)).getListView();
        O2oServer.await(() -> rows.getAdapter().getCount() > 1);
        return rows.getAdapter().getView(0, null, rows);
    }

    private static TitleBarFragmentActivity next(View from) {
        Activity activity = (Activity) from.getContext();
        return Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void boughtOrdersShowTheirStateAndOpenTheirDetail() throws Exception {
        View row = firstBoughtOrder(7);
        List<String> texts = O2oServer.texts(row);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("provider 2", "待付款", "¥20", "在线付款")));
        row.performClick();
        final TitleBarFragmentActivity detail = next(row);
        assertEquals("1", server.awaitRequest("order/query").get("orderId"));
        assertTrue(O2oServer.texts(detail.getWindow().getDecorView()).contains("order of s2"));
    }

    @Test
    public void payingHandsTheServersOrderToThePaymentAppAndReloadsTheOrder() throws Exception {
        O2oServer.login(app, 7, false);
        final TitleBarFragmentActivity detail = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                OrderDetailFragment.buildIntent(app, 1, null)).setup().get();
        server.awaitRequest("order/query");
        O2oServer.await(() -> O2oServer.texts(detail.getWindow().getDecorView()).contains("在线付款"));
        server.requests.clear();
        ShadowView.clickOn(detail.findViewById(LifeServiceViewIds.order_btn_right));
        server.awaitRequest("order/query");
        ShadowView.clickOn(ShadowDialog.getLatestDialog().findViewById(com.uc.searchbox.R.id.ok_btn));
        assertEquals("1", server.awaitRequest("order/pay").get("orderId"));
        O2oServer.await(() -> O2oServer.texts(detail.getWindow().getDecorView()).contains("交易成功"));
        assertEquals("out_trade_no=\"1\"&total_fee=\"20.0\"", ShadowPayTask.paid.get(0));
    }

    @Test
    public void aFinishedOrderTakesAComment() throws Exception {
        View row = firstBoughtOrder(2);
        row.findViewById(LifeServiceViewIds.order_btn_right).performClick();
        TitleBarFragmentActivity comment = next(row);
        View send = comment.findViewById(LifeServiceViewIds.right_nav_bar_item);
        ((EditText) comment.findViewById(LifeServiceViewIds.commentEt)).setText("准时，干净");
        assertTrue(!send.isEnabled());
        ShadowView.clickOn(comment.findViewById(LifeServiceViewIds.star_4));
        ShadowView.clickOn(send);
        Map<String, String> sent = server.awaitRequest("cmt/add");
        assertEquals("2", sent.get("orderId"));
        assertEquals("4", sent.get("score"));
        assertEquals("准时，干净", sent.get("content"));
        assertTrue(comment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
    }
}
