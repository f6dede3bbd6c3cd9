/*
 * Holds the header's total-comment TextView so bindHeader avoids findViewById.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.widget.TextView;

class CommentHeaderHolder {

    TextView mHeaderText;
}
