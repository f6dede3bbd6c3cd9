package com.ali.user.mobile.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class BundleUtil {

    /**
     * The pairs of a URL query ("a=1&b=2") as a bundle of decoded strings; null for an empty query.
     */
    public static Bundle serialBundle(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                bundle.putString(Uri.decode(pair.substring(0, index)), Uri.decode(pair.substring(index + 1)));
            }
        }
        return bundle;
    }
}
