/*
 * Static string helpers: null-tolerant emptiness checks, joining an iterator's elements with a
 * separator character, testing whether text reads as a numeric literal, and turning a throwable's
 * stack trace into text. The methods share no state besides the EMPTY constant.
 */
package com.selrovel.protocol.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

public class StringUtils {

    public static final String EMPTY = "";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Also true for text that is only whitespace and for the literal "null"; for example, "  " and
     * "null" both return true.
     */
    public static boolean isNullEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * A null iterator gives null and an empty one gives EMPTY. Null elements add nothing but keep
     * their separator, so a, null, b joined with ',' gives "a,,b".
     */
    public static String join(Iterator iterator, char separator) {
        // handle nulls
        if (iterator == null) {
            return null;
        }
        // handle null, zero and one elements before building a buffer
        if (!iterator.hasNext()) {
            return EMPTY;
        }
        Object first = iterator.next();
        // A single element is returned as is, with no separator and no buffer.
        if (!iterator.hasNext()) {
            Object result = first;
            return (result == null) ? EMPTY : result.toString();
        }

        // two or more elements
        StringBuffer buf = new StringBuffer(256); // allocate fairly large buffer
        // (256) to reduce the number of
        // growths
        if (first != null) {
            buf.append(first);
        }

        while (iterator.hasNext()) {
            buf.append(separator);
            Object obj = iterator.next();
            if (obj != null) {
                buf.append(obj);
            }
        }

        return buf.toString();
    }

    /**
     * Accepts hex text with a 0x prefix, or decimal text with an optional leading '-', at most one
     * dot, one exponent with an optional sign, and one trailing d, f or l type suffix.
     */
    public static boolean isNumber(String s) {
        if (StringUtils.isEmpty(s))
            return false;

        // Hex
        char[] chars = s.toCharArray();
        int sz = chars.length;
        // A leading minus is skipped. "-" on its own then skips the loop and reaches the final
        // else with no digit seen, so it returns false.
        int i = chars[0] == '-' ? 1 : 0;
        if (sz > i + 1) {
            if (chars[i] == '0' && chars[i + 1] == 'x') {
                i += 2;
                // "0x" or "-0x" with nothing after the prefix is rejected.
                if (i == sz)
                    return false; // str == "0x"
                // Checking hex (it can't be anything else)
                for (; i < chars.length; i++) {
                    if ((chars[i] < '0' || chars[i] > '9')
                            && (chars[i] < 'a' || chars[i] > 'f')
                            && (chars[i] < 'A' || chars[i] > 'F'))
                        return false;
                }
                return true;
            }
        }

        // Decimal
        boolean seenDot = false;
        boolean seenDigit = false;
        boolean seenExponent = false;
        boolean allowSigns = false;
        // The loop leaves out the last character, so that character can be checked afterwards as a
        // digit or a type suffix.
        sz = sz - 1;
        for (; i < sz || (i < sz + 1 && allowSigns && !seenDigit); i++) {
            if (chars[i] >= '0' && chars[i] <= '9') {
                seenDigit = true;
                allowSigns = false;
                continue;
            }
            if (chars[i] == '.') {
                if (seenDot || seenExponent)
                    return false;
                seenDot = true;
                continue;
            }
            if (chars[i] == 'e' || chars[i] == 'E') {
                if (seenExponent || !seenDigit)
                    return false;
                seenExponent = true;
                allowSigns = true;
                continue;
            }
            if (chars[i] == '-' || chars[i] == '+') {
                if (!allowSigns)
                    return false;
                allowSigns = false;
                // After an exponent sign a digit must follow, so "1e+5" is accepted and "1e+" is
                // not.
                seenDigit = false; // a digit must follow the sign
                continue;
            }
            return false;
        }
        // Example: for "1.5e3" the loop reads "1.5e" and the final '3' is a digit, so the result
        // is true. For "12f" the loop reads "12" and the suffix returns seenDigit, which is true.
        if (i < chars.length) {
            if (chars[i] >= '0' && chars[i] <= '9')
                return true;
            if (chars[i] == 'e' || chars[i] == 'E')
                return false;
            if (chars[i] == '.') {
                // A trailing dot such as in "3." is accepted only after digits and with no earlier
                // dot or exponent.
                return (!seenDot && !seenExponent && seenDigit);
            }
            if (!allowSigns && (chars[i] == 'd' || chars[i] == 'D'
                    || chars[i] == 'f' || chars[i] == 'F'))
                return seenDigit;
            // An l suffix is rejected after an exponent, so "1e5L" is false.
            if (!seenExponent && (chars[i] == 'l' || chars[i] == 'L'))
                return seenDigit && !seenExponent;
            return false;
        } else
            return !allowSigns && seenDigit;
    }

    /**
     * The trace is printed into an in-memory writer and returned as one multi-line string.
     */
    public static String getStackTraceAsString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        return stringWriter.toString();
    }

}
