/*
 * Checks OrderUtils' codes. The state helper builds an Order from a status and three schedule
 * flags and returns what getOrderStatusCode derives. The second test maps a side number and a
 * state code to the main and secondary button codes.
 */
package com.uc.searchbox.lifeservice.order;

import static org.junit.Assert.assertEquals;

import com.uc.searchbox.engine.dto.order.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order states that the lists and the detail page show, and the buttons each side gets.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderUtilsTest {

    /**
     * A schedule is always attached here, so only the bare Order in the first test has none.
     */
    private static int state(int status, boolean paid, boolean commented, boolean replied) {
        Order order = new Order();
        order.status = status;
        order.schedule = new Order.Schedule();
        order.schedule.isPaid = paid;
        order.schedule.isCommented = commented;
        order.schedule.isReplied = replied;
        return OrderUtils.getOrderStatusCode(order);
    }

    @Test
    public void statesFollowTheStatusAndTheSchedule() {
        // Status 3 gives 103 with no flags. Statuses 5 and 6 need isPaid to give 105 and 106;
        // isCommented then gives 107 and isReplied 108. Status 7 gives 109 while unpaid. An unpaid
        // 5 and a bare Order both give 100.
        assertEquals(103, state(3, false, false, false));
        assertEquals(105, state(5, true, false, false));
        assertEquals(106, state(6, true, false, false));
        assertEquals(107, state(5, true, true, false));
        assertEquals(108, state(6, true, true, true));
        assertEquals(109, state(7, false, false, false));
        assertEquals(100, state(5, false, false, false));
        assertEquals(100, OrderUtils.getOrderStatusCode(new Order()));
    }

    @Test
    public void buyerAndSellerGetTheirOwnButtons() {
        // The first argument picks the side. For state 103, side 1 gets 207 and 202. For state
        // 105, side 1 gets 210 and side 2 gets 200.
        assertEquals(207, OrderUtils.getActionForStatus(1, 103));
        assertEquals(202, OrderUtils.getSecondaryAction(1, 103));
        assertEquals(210, OrderUtils.getActionForStatus(1, 105));
        assertEquals(200, OrderUtils.getActionForStatus(2, 105));
        assertEquals(206, OrderUtils.getActionForStatus(2, 102));
        assertEquals(209, OrderUtils.getSecondaryAction(2, 102));
        assertEquals(200, OrderUtils.getSecondaryAction(2, 103));
    }
}
