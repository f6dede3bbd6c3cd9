/*
 * "Have a look" handler for the coupon notice. It opens the coupon target, then dismisses and
 * clears the helper's shared dialog.
 */
package com.uc.searchbox.theme;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.baselib.util2.AppVersion;

class CouponLookListener implements View.OnClickListener {
    
	final CouponDialogHelper couponHelper;
	final String couponCode;
	final Context context;
	
    CouponLookListener(CouponDialogHelper helper, String coupontCode, Context mContext) {
        couponHelper = helper;
        couponCode = coupontCode;
        context = mContext;
	}

	@Override
	public void onClick(View v) {
		// The activity that is on top when the button is clicked is preferred. If there is none,
		// the context captured when the button was set is used. If both are null, nothing opens,
		// but the dialog is still dismissed.
		if (AppVersion.getTopActivity() != null) {
			couponHelper.submitCoupon(AppVersion.getTopActivity(), couponCode);
		}else if (context != null) {
			couponHelper.submitCoupon(context, couponCode);
		}
		couponHelper.dialog.dismiss();
        couponHelper.dialog = null;
	}
	
}
