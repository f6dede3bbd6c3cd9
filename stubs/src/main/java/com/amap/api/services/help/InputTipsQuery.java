// Stand-in for the map SDK's input tips (the map search service can't be had):
// requestTips(keyword, city) looks up the names of the places of the city that hold the keyword
// (PlaceService) and hands them to the listener on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceService;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InputTipsQuery {
    private static final int MAX_TIPS = 10;

    private final InputTipsListener listener;

    public InputTipsQuery(Context context, InputTipsListener listener) {
        this.listener = listener;
    }

    public void requestTips(final String keyword, final String city) throws AMapException {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Tip> tips = new ArrayList<>();
                int code = 0;
                try {
                    for (JSONObject place : PlaceService.find(keyword, city, null, 0, MAX_TIPS, 0)) {
                        tips.add(new Tip(place.optString("name")));
                    }
                } catch (IOException e) {
                    code = 1;
                }
                final int result = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTips(tips, result);
                    }
                });
            }
        }).start();
    }
}
