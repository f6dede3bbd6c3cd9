/*
 * Callback contract reporting when a keyboard appears, with its height, or disappears.
 */
package com.tencent.open.c;

/**
 * 键盘显示/隐藏监听
 */
public interface KeyboardListener {
    void onKeyboardShown(int height);

    void onKeyboardHidden();
}
