/*
 * Callback that receives a list of Content items to show.
 */
package com.uc.searchbox.lifeservice.view;

import com.uc.searchbox.engine.dto.vicinity.Content;

import java.util.List;

public interface ContentListCallback {

    public abstract void showContents(List<Content> list);
}
