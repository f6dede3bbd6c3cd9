/*
 * Converts strings to numbers leniently. Each parser trims the input and returns a fallback
 * instead of throwing on null, blank or unparsable text. parseDouble and parseLong fall back to 0
 * and log the bad input, while parseInt returns the caller's default without logging.
 */
package com.uc.searchbox.baselib.util2;

import android.text.TextUtils;
import android.util.Log;

public class ParseUtils {
	
	public static double parseDouble(String str) {
		double value = 0;
		if (str == null || str.length() == 0) {
			return value;
		}
		String trimmed = str.trim();
		if (trimmed.length() == 0) {
			return value;
		}
        try {
            value = Double.parseDouble(trimmed);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("parse", "parse double error, str: " + str);
        }
		return value;
	}
	
	public static int parseInt(String str, int defaultVal) {
        int value = defaultVal;
		if (isEmpty(str)) {
			return value;
		}
		try {
		    // Out-of-range text such as "3000000000" also fails here and yields the default, as
		    // does "4.2".
		    value = Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            // keep the default value
        } catch (Exception e) {
            // keep the default value
        }
		return value;
	}
	
	public static int parseInt(String str) {
	    return parseInt(str, 0);
	}
	
	public static long parseLong(String str) {
		long value = 0;
		if (isEmpty(str)) {
			return value;
		}
		try {
		    return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("parse", "parse long error, str: " + str);
		return value;
	}
	
	/**
	 * Whitespace-only strings count as empty, so "  " returns true.
	 */
	public static boolean isEmpty(String str) {
	    return ((str == null) || TextUtils.isEmpty(str.trim()));
	}
}
