/*
 * Callback that receives the Content item a user tapped.
 */
package com.uc.searchbox.lifeservice.adapter;

import com.uc.searchbox.engine.dto.vicinity.Content;

public interface ContentClickListener {

    void onContentClick(Content item);
}
