/*
 * LocationCallback for the post-service form. A new location fills both the current and the saved
 * city code, coordinates, address, title alias and POI id. It then closes the progress dialog and
 * shows either the address or a failure text. A failure with a nonzero code marks the location
 * invalid and shows the failure text. Every failure call unregisters this listener.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.wrapper.stats.location.Location;
import com.uc.searchbox.wrapper.stats.location.LocationCallback;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

class PostServiceLocationListener implements LocationCallback {
    final PostServiceFragment postServiceFragment;

    PostServiceLocationListener(PostServiceFragment postServiceFragment) {
        this.postServiceFragment = postServiceFragment;
    }


    @Override
    public void onLocationChanged(Location location) {
        postServiceFragment.locationValid = true;
        postServiceFragment.cityCode = location.getCityCode();
        postServiceFragment.longitude = location.getLongitude();
        postServiceFragment.latitude = location.getLatitude();
        postServiceFragment.address = location.getAddress();
        // The saved copies take the current values as they stand at this moment.
        postServiceFragment.savedCityCode = postServiceFragment.cityCode;
        postServiceFragment.savedLongitude = postServiceFragment.longitude;
        postServiceFragment.savedLatitude = postServiceFragment.latitude;
        postServiceFragment.savedAddress = postServiceFragment.address;
        Bundle bundle = location.getExtras();
        String desc;
        // The assignment inside the condition reads desc once; title is replaced only when desc is
        // non-empty, otherwise the earlier title is kept.
        if (null != bundle && !TextUtils.isEmpty(desc = bundle.getString("desc"))) {
            String[] split = desc.split(" ");
            // The last space-separated word becomes the title, e.g. "a b c" gives "c".
            postServiceFragment.title = split[split.length - 1];
        }
        postServiceFragment.poiId = location.getPoiId();
        // savedAddressAlias copies title after the desc step, so it may hold a title from an
        // earlier update.
        postServiceFragment.savedAddressAlias = postServiceFragment.title;
        postServiceFragment.savedPoiId = postServiceFragment.poiId;
        postServiceFragment.loadingDialog.dismissProgress();
        // An empty, blank or "null" city code shows the failure text, even though locationValid
        // was set to true above.
        if (TextUtils.isEmpty(postServiceFragment.cityCode) || "".equals(postServiceFragment.cityCode.trim()) || "null".equalsIgnoreCase(postServiceFragment.cityCode.trim())) {
            postServiceFragment.locationView.setText(LifeServiceStringIds.locate_failed);
        } else {
            postServiceFragment.locationView.setText(postServiceFragment.address);
        }
        // The post button is refreshed after every successful update, since the location fields it
        // may depend on have changed.
        postServiceFragment.updatePostButton();
    }

    @Override
    public void onLocationFailed(int errorCode, String errorMessage, Exception ex) {
        // An error code of 0 skips the failure UI but still unregisters below.
        if (errorCode != 0) {
            //定位失败
            postServiceFragment.locationValid = false;
            postServiceFragment.loadingDialog.dismissProgress();
            postServiceFragment.locationView.setText(LifeServiceStringIds.locate_failed);
            postServiceFragment.updatePostButton();
        }

        // Success never unregisters, so later updates keep overwriting the fields; only a failure
        // report removes this listener.
        LocationHelper locationHelper = LocationHelper.getInstance(postServiceFragment.getActivity().getApplicationContext());
        locationHelper.removeCallback(this);

    }
}
