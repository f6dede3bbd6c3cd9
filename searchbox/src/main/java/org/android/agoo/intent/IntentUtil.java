/*
 * Broadcasts a token and its type within the app's own package, under an action name built from
 * the package name.
 */
package org.android.agoo.intent;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    public static void sendOtherChannel(Context context, String token, String type) {
        Intent intent = new Intent(context.getPackageName() + ".intent.action.OTHER_CHANNEL");
        intent.setPackage(context.getPackageName());
        intent.putExtra("token", token);
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }
}
