/*
 * Holds the views of a card laid out as two relative-layout rows and two linear-layout rows, with
 * an overlay, a rounded cover image, a second title text, four icons, a badge and five dividers.
 * The class has no logic; the code that inflates the card assigns each field.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.views.RoundedImageView;

public class RichCardHolder extends CardHolder {

    public View overlay;
    public RelativeLayout topRow;
    public RelativeLayout midRow;
    public LinearLayout bottomRow;
    public LinearLayout extraRow;
    public RoundedImageView coverImage;
    public TextView titleText2;
    public ImageView iconOne;
    public ImageView iconTwo;
    public ImageView iconThree;
    public ImageView iconFour;
    public View footerDivider;
    public View badge;
    public View topDivider;
    public View midDivider;
    public View bottomDivider;
    public View extraDivider;

}
