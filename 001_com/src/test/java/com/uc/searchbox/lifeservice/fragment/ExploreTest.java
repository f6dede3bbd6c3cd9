package com.uc.searchbox.lifeservice.fragment;

import android.app.Application;
import android.content.Intent;

import com.uc.searchbox.lifeservice.O2oServer;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    private final O2oServer server = new O2oServer();

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailAndBooking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        O2oServer.login(app, 7, false);
        System.out.println("EXPLORE app=" + app.getClass() + " im=" + com.uc.searchbox.lifeservice.LifeServiceApp.getInstance().isImEnabled());
        try { com.uc.searchbox.lifeservice.LifeServiceApp.preload(app); } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("EXPLORE im=" + com.uc.searchbox.lifeservice.LifeServiceApp.getInstance().isImEnabled());
        Intent intent = ServiceDetailFragment.newIntent(app, "s2", true);
        TitleBarFragmentActivity activity = Robolectric.buildActivity(TitleBarFragmentActivity.class, intent).setup().get();
        server.awaitRequest("service/info");
        for (int i = 0; i < 50; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20);} 
        System.out.println("EXPLORE " + server.requests);
        android.view.View sub = activity.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.tv_service_subscribe);
        System.out.println("EXPLORE title=" + ((android.widget.TextView) activity.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.tv_service_name)).getText() + " sub=" + sub);
        org.robolectric.shadows.ShadowView.clickOn(sub);
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("EXPLORE next=" + next);
        TitleBarFragmentActivity booking = Robolectric.buildActivity(TitleBarFragmentActivity.class, next).setup().get();
        ServiceSubscribeFragment f = (ServiceSubscribeFragment) booking.getSupportFragmentManager().getFragments().get(0);
        f.timeView.setText("明天 10:00");
        f.descEdit.setText("两室一厅");
        System.out.println("EXPLORE enabled=" + booking.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.right_nav_bar_item).isEnabled());
        org.robolectric.shadows.ShadowView.clickOn(booking.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.right_nav_bar_item));
        for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20);} 
        System.out.println("EXPLORE " + server.requests);
        System.out.println("EXPLORE next=" + org.robolectric.Shadows.shadowOf(booking).getNextStartedActivity());
    }

    public static void idle(int n) throws Exception { for (int i = 0; i < n; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20);} }

    @Test
    public void orders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        O2oServer.login(app, 7, false);
        com.uc.searchbox.lifeservice.activity.OrderListActivity activity = Robolectric.buildActivity(com.uc.searchbox.lifeservice.activity.OrderListActivity.class).setup().get();
        server.awaitRequest("order/list");
        idle(30);
        System.out.println("EXPLORE frags " + activity.getSupportFragmentManager().getFragments());
        OrderListFragment f = (OrderListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        android.widget.ListView lv = (android.widget.ListView) f.getListView();
        System.out.println("EXPLORE count " + lv.getAdapter().getCount());
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        dump(row, "");
        lv.measure(1000, 2000); lv.layout(0, 0, 1000, 2000);
        System.out.println("EXPLORE child " + lv.getChildCount());
        org.robolectric.shadows.ShadowView.clickOn(lv.getChildAt(0));
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("EXPLORE next=" + next + " " + (next == null ? null : next.getExtras()));
        TitleBarFragmentActivity detail = Robolectric.buildActivity(TitleBarFragmentActivity.class, next).setup().get();
        idle(50);
        dump(detail.getWindow().getDecorView(), "");
        System.out.println("EXPLORE " + server.requests);
        server.requests.clear();
        org.robolectric.shadows.ShadowView.clickOn(detail.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.order_btn_right));
        idle(50);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("EXPLORE dialog " + d + " " + server.requests);
        dump(d.getWindow().getDecorView(), "");
        org.robolectric.shadows.ShadowView.clickOn(d.findViewById(com.uc.searchbox.R.id.ok_btn));
        idle(80);
        System.out.println("EXPLORE " + server.requests);
        System.out.println("EXPLORE toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        dump(detail.getWindow().getDecorView(), "");
    }

    @Test
    public void comment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        O2oServer.login(app, 2, false);
        com.uc.searchbox.lifeservice.activity.OrderListActivity activity = Robolectric.buildActivity(com.uc.searchbox.lifeservice.activity.OrderListActivity.class).setup().get();
        server.awaitRequest("order/list");
        idle(30);
        OrderListFragment f = (OrderListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        android.widget.ListView lv = (android.widget.ListView) f.getListView();
        lv.measure(1000, 2000); lv.layout(0, 0, 1000, 2000);
        dump(lv, "");
        org.robolectric.shadows.ShadowView.clickOn(lv.getChildAt(0).findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.order_btn_right));
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("EXPLORE next=" + next + " " + (next == null ? null : next.getExtras()));
        TitleBarFragmentActivity c = Robolectric.buildActivity(TitleBarFragmentActivity.class, next).setup().get();
        idle(10);
        dump(c.getWindow().getDecorView(), "");
        org.robolectric.shadows.ShadowView.clickOn(c.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.star_4));
        ((android.widget.EditText) c.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.commentEt)).setText("很好");
        System.out.println("EXPLORE send enabled " + c.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.right_nav_bar_item).isEnabled());
        org.robolectric.shadows.ShadowView.clickOn(c.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.right_nav_bar_item));
        System.out.println("EXPLORE " + server.awaitRequest("cmt/add"));
        idle(30);
        System.out.println("EXPLORE toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " finishing " + c.isFinishing() + " result " + org.robolectric.Shadows.shadowOf(c).getResultCode());
    }

    @Test
    public void favourites() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        O2oServer.login(app, 7, false);
        TitleBarFragmentActivity detail = Robolectric.buildActivity(TitleBarFragmentActivity.class, ServiceDetailFragment.newIntent(app, "s1", false)).setup().get();
        server.awaitRequest("favo/check");
        idle(10);
        android.widget.TextView collect = (android.widget.TextView) detail.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.btn_collect);
        System.out.println("EXPLORE collect '" + collect.getText() + "'");
        org.robolectric.shadows.ShadowView.clickOn(collect);
        System.out.println("EXPLORE " + server.awaitRequest("favo/add"));
        idle(10);
        System.out.println("EXPLORE collect '" + collect.getText() + "' toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        MyCollectServicesFregment.launch(detail);
        Intent next = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        TitleBarFragmentActivity list = Robolectric.buildActivity(TitleBarFragmentActivity.class, next).setup().get();
        server.awaitRequest("favo/list");
        idle(20);
        dump(list.getWindow().getDecorView(), "");
    }

    @Test
    public void post() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        O2oServer.login(app, 7, true);
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(30.27); fix.setLongitude(120.15); fix.setTime(1);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("city", "杭州"); extras.putString("cityCode", "0571"); extras.putString("address", "西湖区");
        fix.setExtras(extras);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        org.robolectric.Shadows.shadowOf(lm).setLastKnownLocation("gps", fix);
        org.robolectric.Shadows.shadowOf(lm).setProviderEnabled("gps", true);
        Intent intent = TitleBarFragmentActivity.createIntentWithName(app, "post", null, PostServiceFragment.class);
        TitleBarFragmentActivity a = Robolectric.buildActivity(TitleBarFragmentActivity.class, intent).setup().get();
        idle(10);
        ((android.widget.EditText) a.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.edt_service_title)).setText("上门洗车");
        ((android.widget.EditText) a.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.edt_service_price)).setText("30");
        ((android.widget.EditText) a.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.edt_service_desc)).setText("洗车 打蜡");
        dump(a.getWindow().getDecorView(), "");
        android.view.View post = a.findViewById(com.uc.searchbox.lifeservice.LifeServiceViewIds.right_nav_bar_item);
        System.out.println("EXPLORE post enabled " + post.isEnabled());
        org.robolectric.shadows.ShadowView.clickOn(post);
        System.out.println("EXPLORE " + server.awaitRequest("user/service/add"));
        idle(20);
        System.out.println("EXPLORE finishing " + a.isFinishing() + " result " + org.robolectric.Shadows.shadowOf(a).getResultCode() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    public static void dump(android.view.View v, String ind) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView) System.out.println("EXPLORE " + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " '" + ((android.widget.TextView) v).getText() + "'");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void userCenter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        O2oServer.login(app, 2, true);
        Intent intent = TitleBarFragmentActivity.createIntentWithName(app, "me", null, UserCenterFragment.class);
        TitleBarFragmentActivity activity = Robolectric.buildActivity(TitleBarFragmentActivity.class, intent).setup().get();
        final UserCenterFragment f = (UserCenterFragment) activity.getSupportFragmentManager().getFragments().get(0);
        server.awaitRequest("user/extrainfo");
        for (int i = 0; i < 50; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20);} 
        System.out.println("EXPLORE " + server.requests);
        System.out.println("EXPLORE name=" + f.nameTv.getText() + " sell=" + f.sellTv.getText() + " income=" + f.incomeTv.getText());
    }
}
