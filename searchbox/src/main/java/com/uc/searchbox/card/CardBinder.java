/*
 * Card contract in three steps, create the view, bind its subviews, then bind data, plus the
 * CardLifecycle callbacks.
 */
package com.uc.searchbox.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CardBinder extends CardLifecycle{

	public abstract View createView(Context context,ViewGroup parent);

	public abstract void bindView(View view);
	
	public abstract void bindData(Object data);
}
