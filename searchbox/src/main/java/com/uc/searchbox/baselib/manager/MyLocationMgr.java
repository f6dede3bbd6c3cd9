/*
 * Builds the location value that getGIValue returns. While the stored last city is absent or
 * matches the current city, it reuses the coordinates saved in LibPreference. Otherwise it takes
 * the most accurate last-known fix across enabled providers and saves it. The text is then passed
 * through m9Encode, Base64 and URL encoding. pullMyCity separately starts GetMyCityTask, at most
 * once a day when bUseTime is true.
 */
package com.uc.searchbox.baselib.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.uc.searchbox.baselib.engine.GetMyCityTask;
import com.uc.searchbox.baselib.utils.StringUtils;
import com.uc.security.MessageDigest;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MyLocationMgr {
    /**
     * Returns an empty string for null or empty input, so getGIValue yields "" rather than null
     * when no location is known.
     */
    private static String encrypt(String value) {
        String result = "";
        if (TextUtils.isEmpty(value))
            return result;

        byte[] dataBuf = null;
        try {
            dataBuf = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return result;
        }
        result = StringUtils.urlEncode(StringUtils.encodeBase64(MessageDigest.m9Encode(dataBuf)));
        return result;
    }

    public static String getGIValue(Context context) {
        String result = null;

        String mLatitude = LibPreference.getLastLatitude(context);

        if (mLatitude == null) {
            result = getGPS(context);

        } else {
            String mLastCity = LibPreference.getLastCity(context);
            String mCurrentCity = LibPreference.getCurrentCity(context);
            // A null last city or a matching city reuses the stored pair. A city change reads a
            // new fix and records the current city only if a fix was found, so a failed read
            // leaves the change to be retried next call.
            if (mLastCity == null || mLastCity.equals(mCurrentCity)) {
                String mLongitude = LibPreference.getLastLongitude(context);
                result = "lat:" + mLatitude + ";lon:" + mLongitude;

            } else {
                result = getGPS(context);
                if (result != null) {
                    LibPreference.setLastCity(context, mCurrentCity);
                }
            }
        }
        result = encrypt(result);
        return result;
    }

    private static String getGPS(Context context) {
        String result = null;
        Location location = getLastKnownLocation(context);
        if (location != null) {
            // Degrees are scaled by 360000 and truncated toward zero; for example, a latitude of
            // 30.5 gives 10980000 and -0.00001 gives -3.
            int latitude = (int) (location.getLatitude() * 360000);
            int longitude = (int) (location.getLongitude() * 360000);
            result = "lat:" + latitude + ";lon:" + longitude;
            LibPreference.setLastLocation(context, String.valueOf(latitude), String.valueOf(longitude));
        }
        return result;
    }

    private static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers, and providers without a last-known fix
        // are skipped below.
        List<String> providers = locationManager.getProviders(true);

        Location bestLocation = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // A smaller getAccuracy value wins, and the first non-null fix seeds the comparison;
            // equal accuracy keeps the earlier provider.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    public static void pullMyCity(Context context, final boolean bUseTime) {
        long oldTime = LibPreference.getMyCityTime(context);
        long now = System.currentTimeMillis();
        if (!bUseTime || now - oldTime > 86400000L) {
            new GetMyCityTask(null).execute(null);
        }

    }
}
