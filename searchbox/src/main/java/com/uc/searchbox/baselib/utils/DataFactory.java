/*
 * Turns byte counts into display strings and units using binary multiples of 1024, and works out
 * chart limits. The getFormat methods return a two-element array of number and unit. The
 * fractional versions strip a trailing locale decimal separator plus zero, with the separator read
 * from getDecimalSeparatorByFormat.
 */
package com.uc.searchbox.baselib.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DataFactory {

	/**
	 * Splits at the first dot, and the second part keeps the dot: "12.5" gives {"12", ".5"}, "7"
	 * gives {"7", ""} and empty or null gives {"0", ""}.
	 */
	public static String[] divideStringWithDot(String text) {
		String[] parts;
		if (TextUtils.isEmpty(text)) {
			parts = new String[] { "0", "" };
		} else if (text.contains(".")) {
			int i = text.indexOf(".");
			parts = new String[] { text.substring(0, i),
					text.substring(i, text.length()) };
		} else {
			parts = new String[] { text, "" };
		}
		return parts;
	}

	public static float formatByteToMb(long bytes) {
		// Rounds to one decimal: 1572864 bytes is 1.5 MiB and 1600000 bytes gives 1.5.
		float mb = (float) bytes / 1024.0F / 1024.0f;
		float rounded = Math.round(mb * 10.0F) / 10.0F;
		return rounded;
	}

	public static float[] formatByteToMb(long[] bytesArray) {
		float[] result = new float[bytesArray.length];
		for (int k = 0; k < result.length; k++) {
			result[k] = formatByteToMb(bytesArray[k]);
		}
		return result;
	}

	/**
	 * Gigabytes get one decimal and smaller sizes a whole number, using DecimalFormat's half-even
	 * rounding. Values under 1024 always end in "B", whatever withByteUnit is; for example 3072
	 * gives "3K" or "3KB".
	 */
	public static String formatBytes(long bytes, boolean withByteUnit) {
		Object object;
		if (bytes >= 1073741824){ // 1024 * 1024 * 1024
			DecimalFormat decimalFormat = new DecimalFormat("#0.0");
			object = new StringBuilder(String.valueOf(decimalFormat
					.format(bytes / 1.0737418E9F))).append("G")
					.append(withByteUnit ? "B" : "").toString();
		} else {
			DecimalFormat decimalFormat = new DecimalFormat("#0");
			if (bytes >= 1048576L){ // 1024 * 1024
				object = new StringBuilder(String.valueOf(decimalFormat
						.format(bytes / 1.048576E6F))).append("M")
						.append(withByteUnit ? "B" : "").toString();
			} else if (bytes >= 1024){
				object = new StringBuilder(String.valueOf(decimalFormat
						.format(bytes / 1024.0F))).append("K")
						.append(withByteUnit ? "B" : "").toString();
			} else {
				object = new StringBuilder(String.valueOf(bytes)).append("B")
						.toString();
			}
		}
		return (String) object;
	}

	public static String formatBytesWithUnit(long bytes, boolean withByteUnit) {
		Object object;
		if (bytes < 1024L) {
			object = new StringBuilder(String.valueOf(bytes)).append("B")
					.toString();
		} else {
			// Removes every occurrence of the locale separator followed by "0" from the delegated
			// result, e.g. "2.0" becomes "2" with a dot separator.
			String formatted = StringUtils.formatBytes(bytes, withByteUnit);
			String zeroFraction = new StringBuilder(String.valueOf(
					getDecimalSeparatorByFormat(null))).append("0").toString();
			if (formatted != null) {
				object = formatted.replace(zeroFraction, "");
			} else {
				object = "";
			}
		}
		return (String) object;
	}

	public static int getChartMaxNum(int value, float limit) {
		// Traces: value 40 and limit 10 give 40*1.25=50, then 49.9/10 truncates to 4, +1 gives 50;
		// value 41 gives 51.15/10 truncates to 5, which gives 60. The 0.1 subtraction keeps exact
		// multiples of ten from moving up a step.
		float max = value > limit ? value : limit;
		// Scale up by 25% and round up to the next multiple of ten
		return ((int) ((float) ((float) (max * 1.25) - 0.1) / 10.0F) + 1) * 10;
	}

	public static char getDecimalSeparatorByFormat(DecimalFormat decimalFormat) {
		Locale locale = Locale.getDefault();
		char separator;
		// With null, the separator comes from the default locale; otherwise it comes from the
		// format's own symbols, which match what that format prints.
		if (decimalFormat == null){
			separator = new DecimalFormatSymbols(locale).getDecimalSeparator();
		} else {
			separator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
		}
		return separator;
	}

	public static String[] getFormatSizeAndUnit(long bytes) {
		if (bytes < 0L) {
			bytes = Math.abs(bytes);
		}
		// The separator is taken from this same format, so stripping separator + "0" matches its
		// output: 2 GiB gives "2.0", which becomes "2" with unit "G".
		DecimalFormat decimalFormat = new DecimalFormat("#0.0");
		String format = new StringBuilder(String.valueOf(
				getDecimalSeparatorByFormat(decimalFormat))).append("0")
				.toString();
		if (bytes >= 1073741824L) {
			return new String[] {
					decimalFormat.format(bytes / 1.0737418E9F).replace(
							format, ""), "G" };
		} else if (bytes >= 1048576L) {
			return new String[] {
					decimalFormat.format(bytes / 1.048576E6F).replace(
							format, ""), "M" };
		} else if (bytes >= 1024L) {
			return new String[] {
					decimalFormat.format(bytes / 1024.0f).replace(format,
							""), "K" };
		} else {
			return new String[] { String.valueOf(bytes), "B" };
		}
	}

	public static String[] getFormatSizeOfIntegerAndUnit(long bytes) {
		if (bytes < 0){
			bytes = Math.abs(bytes);
		}
		if (bytes >= 1073741824L){
			// Truncates rather than rounds: 1536 bytes gives 1.5, which becomes "1" with unit "K".
			return new String[] {
					new StringBuilder(String.valueOf((int)(bytes / 1.0737418E9f))).toString(), "G" };
		} else if (bytes >= 1048576){
			return new String[] {
					new StringBuilder(String.valueOf((int) (bytes / 1.048576E6F)))
							.toString(), "M" };
		} else if (bytes >= 1024){
			return new String[] {
					new StringBuilder(String.valueOf((int) (bytes / 1024.0f)))
							.toString(), "K" };
		} else {
			return new String[] { String.valueOf(bytes), "B" };
		}
	}

	public static int getMaxRowNum(int column) {
		// Integer division: 12 gives 2 and anything under 5 gives 0.
		int i = column / 5;
		return i;
	}

	public static String unit(long size) {
		String str;
		// Anything below 1 MiB, including zero and negative sizes, gets "K".
		if (size / 1024.0f / 1024.0f < 1.0F){
			str = "K";
		} else {
			str = "M";
		}
		return str;
	}

	public static String unitHandler(long bytes) {
		String result;
		float kb = bytes / 1024.0F;
		if (kb < 1.0F) {
			// Sizes under 1024 bytes are reported as zero kilobytes.
			result = "0KB";
			return result;
		}
		float mb = kb / 1024.0F;
		if (mb < 1.0F) {
			// Math.round rounds half up, so 1536 bytes gives "2KB".
			result = new StringBuilder(String.valueOf(Math.round(kb))).append(
					"KB").toString();
			return result;

		} else {
			DecimalFormat decimalFormat = new DecimalFormat("0.#");
			// Rounds to one decimal first; the "0.#" pattern then drops a zero fraction, so 1.5
			// MiB gives "1.5MB" and 2 MiB gives "2MB".
			String formatted = decimalFormat.format(Math.round(10.0F * mb) / 10.0F);
			result = new StringBuilder(String.valueOf(formatted)).append("MB")
					.toString();
		}
		return result;
	}

	/**
	 * Same steps as unitHandler without the unit suffix: under 1024 bytes gives "0".
	 */
	public static String unitformat(long size) {
		String str;
		float kb = size / 1024.0F;
		if (kb < 1.0F) {
			str = "0";
		} else {
			float mb = kb / 1024.0F;
			if (mb < 1.0F) {
				str = new StringBuilder(String.valueOf(Math.round(kb))).toString();
			} else {
				DecimalFormat decimalFormat = new DecimalFormat("0.#");
				str = decimalFormat.format(Math.round(10.0F * mb) / 10.0F);
			}
		}
		return str;
	}


	public static long unittobyte(int size) {
		// Widening to long before multiplying avoids int overflow: 2048 gives 2147483648.
		long l = (long) size * 1024 * 1024;
		return l;
	}
}
