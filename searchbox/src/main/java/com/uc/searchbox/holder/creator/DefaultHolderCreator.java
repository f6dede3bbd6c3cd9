/*
 * Default HolderCreator that reflectively instantiates the first listed holder class and ignores
 * the extra argument.
 */
package com.uc.searchbox.holder.creator;

import android.util.Log;

import com.uc.searchbox.pullrefresh.base.ViewHolder;

public class DefaultHolderCreator extends HolderCreator<ViewHolder, Object> {
	/** 
	 * @param obj 保留传参数，子类可以传自己创建holder需要的参数
	 * */
	@Override
	public ViewHolder create(Class<ViewHolder>[] holderClass, Object obj) {
		ViewHolder mViewHolder = null;
		try {
			// Only index 0 is used. An empty array throws ArrayIndexOutOfBoundsException, which is
			// not caught here. A missing or inaccessible no-argument constructor is logged and
			// yields null.
			mViewHolder = holderClass[0].newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
			Log.e(DefaultHolderCreator.class.getSimpleName(),
					"creater viewholder error", e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e(DefaultHolderCreator.class.getSimpleName(),
					"creater viewholder error", e);
		}
		return mViewHolder;
	}

}
