/*
 * Caches the three tag text views and their hot markers for one tag line row; views with the same
 * digit belong to the same slot.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TagLineHolder
{
    TextView subCatalogView0;
    TextView subCatalogView1;
    TextView subCatalogView2;

    ImageView hotIndicator0;
    ImageView hotIndicator1;
    ImageView hotIndicator2;
}
