/*
 * Reads and writes plain text on the system clipboard, using the android.content ClipboardManager
 * on API 11 (Honeycomb) and above and the android.text one below, with the context from AppState.
 */
package com.uc.searchbox.baselib.util2;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardUtils {

    /**
     * 从剪切板中获取字符串
     */
    @SuppressWarnings("deprecation")
    public static String getClipboardText() {
        // Any failure is caught and yields an empty string, so callers never get null; this
        // includes a first clip item with no text, where getText() returns null.
        String str = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) AppState.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    str = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                }
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) AppState.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasText()) {
                    str = clipboard.getText().toString();
                }
            }
            // Trimmed, so clipboard text made only of whitespace comes back as an empty string.
            str = str.trim();
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * 复制文字到剪切板
     */
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) AppState.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Stores the text as the clipboard's primary plain-text content.
            cmb.setText(text);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) AppState.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        }
    }
}
