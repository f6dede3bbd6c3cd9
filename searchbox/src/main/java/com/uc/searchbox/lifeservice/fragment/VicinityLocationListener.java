/*
 * Location callback for the vicinity screen. A fix stores the city code and coordinates on the
 * fragment, requests the vicinity list, shows the city name and reports the position through
 * LocationReporter. A failure with non-zero status shows a fallback label, sets a fixed default
 * city code and still requests the list.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.skin.LocationReporter;
import com.uc.searchbox.wrapper.stats.location.Location;
import com.uc.searchbox.wrapper.stats.location.LocationCallback;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

/**
 * 定位回调
 *
 */
class VicinityLocationListener implements LocationCallback {
    final VicinityFragment fragment;

    VicinityLocationListener(VicinityFragment vicinityFragment) {
        this.fragment = vicinityFragment;
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.debug("VicinityFragment", "onLocationChanged--" + location.getCity());
        String city = location.getCity();
        fragment.cityCode = location.getCityCode();
        fragment.longitude = location.getLongitude();
        fragment.latitude = location.getLatitude();
        // The list is requested before the city label and cityName are updated, using the city
        // code and coordinates just stored.
        fragment.requestVicinityList();
        if (null != fragment.locationView) {
            fragment.locationView.setVisibility(View.VISIBLE);
            ((TextView) fragment.locationView).setText(city);
        }
        fragment.cityName = city;
        //更新位置，同步到服务端
        LocationReporter.reportLocationIfChanged(fragment.latitude, fragment.longitude,
                fragment.cityCode);
    }

    @Override
    public void onLocationError(int status, String info, Exception e) {
        // Status 0 skips all handling and only removes the callback; the success path does not
        // remove the callback.
        if (status != 0) {//定位失败的处理
            //定位失败
            if (null != fragment.locationView) {
                // With a network available the label shows the default_location text; offline it
                // shows the last stored cityName.
                fragment.locationView.setVisibility(View.VISIBLE);
                //有网络
                if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                    ((TextView) fragment.locationView).setText(
                            fragment.getString(LifeServiceStringIds.default_location));
                } else {
                    ((TextView) fragment.locationView).setText(fragment.cityName);
                }
            }

            //定位失败，给个默认的城市拉取数据
            fragment.cityCode = "0571";
            fragment.requestVicinityList();
        }
        //定位结束后，移除回调
        LocationHelper.getInstance(fragment.getActivity().getApplicationContext())
                .removeCallback(this);
    }
}
