/*
 * Shows a toast for the given text and duration at once and returns it to the caller.
 */
package com.uc.searchbox.commonui.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static Toast showToast(Context context, CharSequence charSequence, int len) {
        Toast toast = Toast.makeText(context, charSequence, len);
        toast.show();
        return toast;
    }
}
