/*
 * Produces an encrypted, URL-encoded location token. getLocationInfo chooses between coordinates
 * cached in AppPrefs and a fresh fix. A fresh fix comes from findBestLocation through
 * buildLocationString, which also writes it back to the cache. Whatever string results passes
 * through encodeLocation, so callers get only the encoded form or an empty string.
 */
package com.uc.searchbox.baselib.util2;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.uc.crypto.PacketEncryptor;
import com.uc.searchbox.baselib.config.AppPrefs;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class LocationUtils {
	/**
	 * Among enabled providers, keeps the last known fix with the smallest accuracy radius. On a
	 * tie the earlier provider wins, and null means no provider had a fix.
	 */
	private static Location findBestLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providerList = locationManager.getProviders(true);
		Location bestLocation = null;
		for (String provider : providerList) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
					bestLocation = location;
				}
			}
		}
		return bestLocation;
	}

	private static String buildLocationString(Context context) {
		String locationString = null;
		Location location = findBestLocation(context);
		if (location != null) {
			// Coordinates are scaled and then truncated toward zero, so latitude 30.25 and
			// longitude -0.5 give "lat:10890000;lon:-180000".
			int bizlat = (int) (location.getLatitude() * 360000);
			int bizlon = (int) (location.getLongitude() * 360000);
			locationString = "lat:" + bizlat + ";lon:" + bizlon;

			AppPrefs.setLastLocation(context, String.valueOf(bizlat), String.valueOf(bizlon));
		}
		return locationString;
	}

	public static String getLocationInfo(Context context) {
		String locationString;
		String lastLocationLat = AppPrefs.getLastLatitude(context);

		if (lastLocationLat == null) {
			// this is our first time to get a location
			locationString = buildLocationString(context);
		} else {
			String lastCityName = AppPrefs.getLastCity(context);
			String currentCityName = AppPrefs.getCurrentCity(context);
			// The cached pair is reused without querying providers while no last city is stored,
			// or while the stored city matches the current one.
			if (lastCityName == null || lastCityName.equals(currentCityName)) {
				String lastLocationLong = AppPrefs.getLastLongitude(context);
				locationString = "lat:" + lastLocationLat + ";lon:" + lastLocationLong;
			} else {
				// Now that we're in a different city, we need a fresh new location.
				locationString = buildLocationString(context);
				// Without a new fix the stored city stays unchanged, and the null string encodes
				// to an empty result.
				if (locationString != null) {
					// Update the city name, then.
					AppPrefs.setLastCity(context, currentCityName);
				}
			}
		}
		return encodeLocation(locationString);
	}

	private static String encodeLocation(String locationString) {
		String encodedLocation = "";
		if (!TextUtils.isEmpty(locationString)) {
			byte[] buf;
			try {
				buf = locationString.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				return encodedLocation;
			}
			byte[] encryptedLocation = PacketEncryptor.encrypt(buf);
			String base64Encode = StringUtils.base64Encode(encryptedLocation);
			encodedLocation = StringUtils.urlEncode(base64Encode);
		}
		return encodedLocation;
	}
}
