package com.tencent.open.c;

/**
 * 键盘显示/隐藏监听
 */
public interface d {
    void onKeyboardShown(int height);

    void onKeyboardHidden();
}
