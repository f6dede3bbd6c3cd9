/*
 * Shows toasts using the app's common_toast layout. The convenience variants use the application
 * context from AppState and turn string resource ids into text first.
 */
package com.uc.searchbox.commonui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.AppState;

public class ToastUtils {
    /**
     * Make a default toast
     * @param text toast's text
     * @param duration {@link Toast#LENGTH_LONG} or {@link Toast#LENGTH_SHORT}
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        Toast toast =new Toast(context);
        // Inflated with the application context and no parent; the layout must contain a TextView
        // with id android.R.id.message to hold the text.
        View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.common_toast, null);
        ((TextView)layout.findViewById(android.R.id.message)).setText(text);
        toast.setView(layout);
        toast.setDuration(duration);

        // The toast is shown at once and also returned, so a caller can cancel it.
        toast.show();
        return toast;
    }
    /**
     * Turns the string resource id into text, then shows it for the short duration.
     */
    public static void showShortToast(int text) {
        showToast(AppState.getAppContext().getString(text), Toast.LENGTH_SHORT);
    }

    public static void showShortToast(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int text, int duration) {
        makeToast(AppState.getAppContext(), AppState.getAppContext().getString(text), duration);
    }

    public static void showToast(CharSequence content, int duration) {
        makeToast(AppState.getAppContext(), content, duration);
    }
}
