/*
 * Callback that receives the text of a tapped hot-service item.
 */
package com.uc.searchbox.lifeservice.search;

public abstract interface OnHotServiceClickListener {

	public void onHotWordClick(String paramString);
}
