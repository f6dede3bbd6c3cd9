/*
 * Strips tag-like text from a string, then shortens it to maxLen characters with "..." appended;
 * null or empty input yields "".
 */
package com.uc.searchbox.commonui.share.util;

public class HtmlText {

    public static String truncate(String input, int maxLen) {
        String output = "";
        if (input == null || input.length() == 0) {
            return output;
        }
        // The bracketed class matches any character except '<', so "a<b>c" becomes "ac", and each
        // match ends at the last '>' before the next '<'.
        output = input.replaceAll("<[.[^<]]*>", "");
        if (output.length() > maxLen) {
            // The result can be maxLen + 3 characters long, and maxLen must not be negative
            // because of substring.
            output = output.substring(0, maxLen) + "...";
        }
        return output;
    }
}
