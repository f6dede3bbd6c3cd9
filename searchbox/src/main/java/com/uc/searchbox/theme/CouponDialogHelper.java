/*
 * Dialogs for coupon notices. A lazily created singleton keeps one shared notice dialog in its
 * dialog field. CouponDismissListener and CouponLookListener dismiss that dialog and set the field
 * to null, so the next notice builds a fresh one. While the dialog exists, later notices only
 * replace its message and its "have a look" target. The two static methods build independent
 * one-off dialogs and never touch the shared field.
 */
package com.uc.searchbox.theme;

import android.app.Activity;
import android.content.Context;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.skin.MultiWindowManager;

public class CouponDialogHelper {
    private static CouponDialogHelper instance;
    
    private CouponDialogHelper(){
        
    }
    
    public static CouponDialogHelper getInstance(){
        if(instance==null){
            instance = new CouponDialogHelper();
        }
        return instance;
    }
    
    CommonDialog dialog;
    
    public void showCouponNotify(Context context, String shopUrl, String message){
    	// The current top activity, not the passed context, is given to the look button's
    	// listener.
    	Activity mContext = AppVersion.getTopActivity();
    	// Title and cancel button are set only when the dialog is created. Every call refreshes
    	// the message and the positive button.
    	if (dialog == null) {
    		dialog = new CommonDialog(context);
    		dialog.setTitle(context.getResources().getString(R.string.coupon_notify_title));
    		dialog.setCancelButton(R.string.coupon_remind_know, new CouponDismissListener(this));
    		showCouponMessage(mContext, message, shopUrl);
    	}else {
    		showCouponMessage(mContext, message, shopUrl);
    	}

		// Calling again while the dialog is visible updates its content without showing it a
		// second time.
		if(!dialog.isShowing()){
			dialog.show();
        }
    }
    /**
     * 提示信息
     * @param context
     * @param message
     * @param couponCode
     */
    private void showCouponMessage(Context context, String message, String couponCode) {
    	dialog.setMessage(message);
		dialog.setPositiveButton(R.string.coupon_notify_have_a_look,
				new CouponLookListener(this, couponCode, context));
		
	}

    /**
     * The value passed as couponCode is opened directly as a URI in a new window through
     * MultiWindowManager.openWindowFlagged.
     */
    final void submitCoupon(Context context, String couponCode){
        String uri = couponCode;
        boolean openNewWindow = true;
        MultiWindowManager.getInstance().openWindowFlagged(uri, context,
                3, "submit", openNewWindow);
    }
    
    /**
     * Single expanded button that only dismisses the dialog.
     */
    public static void showManualOpenDialog(Context context){
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(context.getResources().getString(
                R.string.coupon_dialog_title));
        dialog.setMessageRes(R.string.coupon_manual_open_text);
        dialog.expandOkButton();
        dialog.setPositiveButton(R.string.coupon_remind_know,
                new DialogDismissListener(dialog));
        dialog.show();
    }

    /**
     * Confirm dismisses the dialog and then calls the callback. Cancel only dismisses.
     */
    public static void showCloseCouponDialog(Context context, CouponCallback callback){
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(context.getResources().getString(
                R.string.close_coupon_notify_dialog_title));
        dialog.setMessageRes(R.string.close_coupon_notify_dialog_text);
        dialog.setPositiveButton(R.string.close_coupon_remind,
                new DialogConfirmListener(dialog, callback));
        dialog.setCancelButton(R.string.cancel,
        		new DialogCancelListener(dialog));
        dialog.show();
    }
}
