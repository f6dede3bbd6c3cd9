// Stand-in for the map SDK's input tips (the map search service can't be had), under the short
// names that its callers use: y(keyword, city) looks the place names up through Android's
// Geocoder and hands them to the listener on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class a {
    private static final int MAX_TIPS = 10;

    private final Context context;
    private final c listener;

    public a(Context context, c listener) {
        this.context = context;
        this.listener = listener;
    }

    public void y(String keyword, String city) throws AMapException {
        if (!Geocoder.isPresent()) {
            throw new AMapException("no geocoder");
        }
        final List<Tip> tips = new ArrayList<>();
        int code = 0;
        try {
            List<Address> addresses = new Geocoder(context).getFromLocationName(keyword, MAX_TIPS);
            for (Address address : addresses) {
                String name = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
                if (name != null) {
                    tips.add(new Tip(name));
                }
            }
        } catch (IOException e) {
            code = 1;
        }
        final int result = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.b(tips, result);
            }
        });
    }
}
