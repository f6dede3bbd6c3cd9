/*
 * Location callback for the address list. It copies a fix into the fragment's shared fields and
 * checks them. A valid fix starts a nearby POI search, and a bad fix shows a location error
 * instead. Both callbacks end by removing this listener from LocationHelper.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.wrapper.stats.location.Location;
import com.uc.searchbox.wrapper.stats.location.LocationCallback;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

/**
 * 定位回调
 *
 */
class AddressListLocationListener implements LocationCallback {
    final AddressListFragment fragment;

    AddressListLocationListener(AddressListFragment addressListFragment) {
        this.fragment = addressListFragment;
    }

    @Override
    public void onLocationChanged(Location location) {
        // These fields are written before the check below, so the fragment keeps the raw values
        // even when the fix is rejected.
        fragment.cityCode = location.getCityCode();
        fragment.longitude = location.getLongitude();
        fragment.latitude = location.getLatitude();
        fragment.snippet = location.getSnippet();
        Bundle extras = location.getExtras();
        if (extras != null) {
            //format: 以空格分隔的地址，取最后一段作为标题
            String desc = extras.getString("desc");
            if (!TextUtils.isEmpty(desc)) {
                // The last space-separated piece becomes the title, so "A B C" gives "C", and a
                // desc with no spaces is used whole.
                String[] split = desc.split(" ");
                fragment.mTitle = split[split.length - 1];
            }
        }
        // When extras or desc are missing, mTitle keeps whatever value it already had, and the
        // check below tests that value.
        fragment.poiId = location.getPoiId();
        // The point is built from the fields just set, in latitude-then-longitude order.
        fragment.latLonPoint = new LatLonPoint(fragment.latitude, fragment.longitude);
        //确保定位信息的有效性
        if (TextUtils.isEmpty(fragment.cityCode)
                || "".equals(fragment.cityCode.trim())
                || "null".equalsIgnoreCase(fragment.cityCode.trim())
                || fragment.latitude == 0 || fragment.longitude == 0
                || TextUtils.isEmpty(fragment.snippet) ||
                TextUtils.isEmpty(fragment.mTitle)) {
            //定位信息错误
            fragment.progressDialog.dismissProgress();
            // A fix is rejected when the city code is empty, blank or the text "null", when
            // latitude or longitude is zero, or when the snippet or title is empty. A rejected fix
            // hides the list and shows the location error text.
            fragment.listView.setVisibility(View.GONE);
            fragment.loadErrorText.setText(
                    fragment.getString(LifeServiceStringIds.service_location_error));
            fragment.loadErrorText.setVisibility(View.VISIBLE);
        } else {
            // The POI search is created first, and then the page at the fragment's current
            // pageIndex is requested.
            fragment.createPoiSearch();
            fragment.loadNearbyPage(fragment.pageIndex);
        }
        //定位结束后需要移除监听器
        LocationHelper
                .getInstance(fragment.getActivity().getApplicationContext())
                .removeCallback(this);
    }

    @Override
    public void onLocationError(int status, String info, Exception e) {
        // Only a non-zero status counts as failure, so status 0 shows no error and just removes
        // the listener.
        if (status != 0) {
            //定位失败
            fragment.progressDialog.dismissProgress();
            fragment.listView.setVisibility(View.GONE);
            fragment.loadErrorText.setText(
                    fragment.getString(LifeServiceStringIds.service_location_error));
            fragment.loadErrorText.setVisibility(View.VISIBLE);
        }
        //定位结束后需要移除监听器
        LocationHelper
                .getInstance(fragment.getActivity().getApplicationContext())
                .removeCallback(this);
    }
}
