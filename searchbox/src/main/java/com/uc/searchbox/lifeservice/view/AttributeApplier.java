/*
 * Lets a view type take styled attribute values from a TypedArray.
 */
package com.uc.searchbox.lifeservice.view;

import android.content.res.TypedArray;
import android.view.View;

public interface AttributeApplier<T extends View> {

    void applyAttributes(TypedArray typedArray);
}
