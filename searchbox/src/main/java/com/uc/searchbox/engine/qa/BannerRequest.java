/*
 * Requests banner configuration by GET on config/banner/. It passes a density bucket derived from
 * the screen's densityDpi and the id of the banner already held, and parses the reply as
 * JsonResponse<Banner>.
 */
package com.uc.searchbox.engine.qa;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.Banner;
import com.uc.searchbox.engine.request.BaseTask;

import java.lang.reflect.Type;

public class BannerRequest extends BaseTask<Banner> {
    private Banner banner;

    public BannerRequest(Banner banner, JsonTaskCallback<Banner> callback) {
        super(callback);
        this.banner = banner;
    }

    @Override public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        int densityDpi;
        WindowManager wm = (WindowManager) AppState.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        densityDpi = dm.densityDpi;
        int type;
        // Buckets: up to 160 gives 1, 240 to 319 gives 2, and 320 or more gives 3. Values from 161
        // to 239 fall to the else branch, so 213 also gives 2.
        if(densityDpi <= 160){//mdpi
            type = 1;
        }else if(240 <= densityDpi && densityDpi < 320){//hdpi
            type = 2;
        }else if(densityDpi >= 320){//xhdpi xxhdpi
            type = 3;
        }else{//default
            type = 2;
        }
        params.put("type",type);
        // A null banner sends -1 as banner_id.
        params.put("banner_id",banner != null?banner.bannerId:-1);
        sendGet(tag,params,null);
    }

    @Override protected String getPath() {
        return "config/banner/";
    }

    @Override protected Type getResponseType() {
        return new BannerType().getType();
    }
}
