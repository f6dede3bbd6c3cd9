/*
 * Formats a count for display. Values below 100, including zero and negatives, are shown as
 * digits, and 100 or more becomes a capped string resource, which differs between the two methods.
 */
package com.uc.searchbox.theme;

import android.content.Context;

import com.uc.searchbox.R;

public class MessageCountFormatter {

    public static String formatMessageCount(Context context, int count) {
        return count < 100 ? String.valueOf(count) : context.getString(R.string.max_message_count);
    }

    public static String formatMessageCountAlt(Context context, int count) {
        return count < 100 ? String.valueOf(count) : context.getString(R.string.max_message_count_2);
    }

}
