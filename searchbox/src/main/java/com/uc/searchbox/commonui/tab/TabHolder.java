/*
 * A tab view's light and dark icons, stored as that view's tag.
 */
package com.uc.searchbox.commonui.tab;

import android.widget.ImageView;

public class TabHolder {
	public ImageView iconLight;
	public ImageView iconDark;
}
