/*
 * A card the list can create, fill with data, identify by server type and return the view of, plus
 * lifecycle callbacks.
 */
package com.uc.searchbox.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CardItem extends CardLifecycle{
    public View createView(Context context, ViewGroup root);
    public void bindData(Object data);
    public String getServerType();
    public View getView();
}
