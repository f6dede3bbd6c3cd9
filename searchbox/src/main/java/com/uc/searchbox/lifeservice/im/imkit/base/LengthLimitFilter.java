/*
 * Input filter that limits text by weighted length: each character matched by chinesePattern
 * counts two, and any other character counts one. The whole dest and the whole source are
 * measured, whatever range is being replaced. If the total exceeds the limit, the source is cut
 * down to the remaining weight, keeping characters from both of its ends around "...".
 */
package com.uc.searchbox.lifeservice.im.imkit.base;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LengthLimitFilter implements InputFilter {

    private int mMaxLength;
    private String chinesePattern = "[\\u4e00-\\u9fa5]";

    public LengthLimitFilter(int max) {
        mMaxLength = max;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        if (source == null || dest == null ) {
            return source;
        }
        // With a limit of 10, dest "ab" weighs 2 and source "你好世界" weighs 8, so the total of 10
        // passes unchanged. Source "你好世界!" makes 11, which leaves 8 for truncate.
        if (dest.toString().length() + countChineseChars(dest.toString()) + (source.toString().length() + countChineseChars(source.toString())) > mMaxLength) {
            int remaining = mMaxLength - (dest.toString().length() + countChineseChars(dest.toString()));
            if (remaining <= 0) {
                return "";
            }
            return truncate(source.toString(), remaining);
        }
        return source;
    }

    private String truncate(String str, int maxLength) {
        char[] chars = str.toString().toCharArray();
        StringBuffer head = new StringBuffer();
        StringBuffer end = new StringBuffer();

        // Each pass grows head from the front and end from the back, stopping once the weight
        // reaches maxLength. For "你好世界!" and 8, it stops at head "你好世", end "界!".
        for (int i = 0; i < chars.length; i++) {
            head.append(chars[i]);
            if ((head.length() + end.length()+countChineseChars(head) + countChineseChars(end)) >= maxLength) {
                break;
            }
            end.insert(0, chars[chars.length - i - 1]);
            if ((head.length() + end.length()+countChineseChars(head) + countChineseChars(end)) >= maxLength) {
                break;
            }
        }
        // Drops the head character that reached the limit. The example then returns "你好...界!".
        head.deleteCharAt(head.length() - 1);
        return head.append("...").append(end).toString();
    }

    private int countChineseChars(CharSequence input) {
        int count = 0;
        Pattern pattern = Pattern.compile(this.chinesePattern);
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            // This pattern has no groups, so groupCount is 0 and each match adds exactly one.
            for (int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

}
