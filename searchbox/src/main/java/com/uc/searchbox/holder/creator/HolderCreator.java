/*
 * Strategy that builds a ViewHolder from a holder class list and one extra argument.
 */
package com.uc.searchbox.holder.creator;

import com.uc.searchbox.pullrefresh.base.ViewHolder;

public abstract class HolderCreator<T extends ViewHolder, S> {
	public abstract ViewHolder create(Class<T>[] holderClass, S object);

}
