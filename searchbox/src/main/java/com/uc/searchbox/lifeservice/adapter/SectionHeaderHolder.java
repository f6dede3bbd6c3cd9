/*
 * Caches the title view of one TagLineAdapter section header row.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.widget.TextView;

class SectionHeaderHolder
{
    TextView sectionTitleView;
}
