package com.uc.searchbox.skin;

public interface ValueCallback2 {

    void onValue(String value);
}
