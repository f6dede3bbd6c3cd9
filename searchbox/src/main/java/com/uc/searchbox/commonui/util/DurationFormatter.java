/*
 * Turns elapsed milliseconds into a localised "how long ago" text, or an error text when a day or
 * more has passed.
 */
package com.uc.searchbox.commonui.util;

import android.content.Context;

import com.uc.searchbox.R;

public class DurationFormatter {
	public static String formatElapsed(Context context, long elapsed) {
		if (elapsed < 60 * 60 * 1000) {
			// Anything up to a minute counts as one minute, so 30000 ms gives 1 and 150000 ms
			// gives 2.
			if (elapsed <= (60 * 1000))
				elapsed = (60 * 1000);

			int mins = (int) (elapsed / (60 * 1000));
			return String.format(context.getString(R.string.coupon_notify_dialog_text),
                    mins,
                    context.getString(R.string.minutes_ago));
		} else if (elapsed < 24 * 60 * 60 * 1000) {
			// From one hour to just under a day the text always says 1 hour.
			return context.getString(
                    R.string.coupon_notify_dialog_text,
                    1,
                    context.getString(R.string.hour_ago));
		} else {
			return context.getString(R.string.time_duration_error);
		}
	}
}
