/*
 * Posts a new service for a freshly created, signed-in account, opens that account's own service
 * list, and switches the service's order button off and back on. The posting task runs straight
 * through deliverResult. Its callback stores the returned service in a one-element array, and the
 * test waits on that array before opening the list, so the service exists when its row is looked
 * up. Each later step waits until the row's button label has flipped between the stop and start
 * strings.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request3.AddServiceTask;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.Market;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A provider's own services: each with its order button, which stops taking orders once the
 * provider says so, and starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyServiceListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void myServicesListTheServiceThatStopsAndStartsTakingOrders() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        Market.signIn(home, Market.account());
        // A one-element array lets the anonymous callback pass its result out; the lambda given to
        // Market.await reads the same slot.
        Service[] posted = new Service[1];
        new AddServiceTask("两小时，自带工具", "80", "厨房保洁", "0571", 30.2776, 120.1450, "西湖区文三路", "文三路", null,
                new JsonTaskCallback<Service>() {
                    @Override
                    public void onSuccess(Service service) {
                        posted[0] = service;
                    }

                    @Override
                    public void onError(TaskError error) {
                    }
                }).deliverResult(null);
        // If the list opened before this point, it could load without the new service, and the row
        // lookup below would have nothing to find.
        Market.await(() -> posted[0] != null);

        CommonFragmentActivity mine = Market.open(CommonFragmentActivity.class,
                CommonFragmentActivity.createIntent(app, null, MyServiceListFragment.class));
        View row = Market.row(mine, "厨房保洁");
        String stop = app.getString(LifeServiceStringIds.stop_for_order);
        String start = app.getString(LifeServiceStringIds.start_order);
        Market.tap(Market.find(row, stop));
        // Stopping asks for confirmation in a dialog, which is confirmed with its ok button;
        // starting again below is a single tap with no dialog.
        Market.tap(ShadowDialog.getLatestDialog().findViewById(com.uc.searchbox.R.id.ok_btn));
        // The row is looked up afresh on each check rather than reusing the row View found
        // earlier.
        Market.await(() -> Market.find(Market.row(mine, "厨房保洁"), start) != null);
        Market.tap(Market.find(Market.row(mine, "厨房保洁"), start));
        Market.await(() -> Market.find(Market.row(mine, "厨房保洁"), stop) != null);
    }
}
