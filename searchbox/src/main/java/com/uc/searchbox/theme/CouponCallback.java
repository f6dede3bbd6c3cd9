package com.uc.searchbox.theme;

/**
 * Notified when the user confirms turning off coupon notifications.
 */
public interface CouponCallback {
    public void onCouponConfirmed();
}
