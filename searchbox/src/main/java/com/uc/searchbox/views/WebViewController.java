package com.uc.searchbox.views;

import android.view.View;

/**
 * What the article toolbar asks of the page that holds it.
 */
public interface WebViewController {

    void goBack();

    void loadUrl(String url);

    void setViewVisible(View view, boolean toolbar);
}
