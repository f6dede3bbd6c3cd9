/*
 * Keeps two View references together in one holder object.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;

class ViewPairHolder   {
    View firstView;
    View secondView;
}
