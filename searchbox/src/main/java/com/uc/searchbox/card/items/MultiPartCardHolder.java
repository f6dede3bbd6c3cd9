/*
 * Composes one card from four nested holders, an image, and header and footer views with dividers.
 * A nested part's views are reached through its holder, for example firstPart.titleView.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.ImageView;

import com.uc.searchbox.card.CardHolder;

public class MultiPartCardHolder extends CardHolder {

    public View headerView;
    public ImageCardHolder firstPart;
    public PlainSubHolder secondPart;
    public ImageSubHolderB thirdPart;
    public ImageSubHolderA fourthPart;
    public ImageView imageView;
    public View footerView;
    public View topDivider;
    public View middleDivider;
    public View bottomDivider;
    public View footerDivider;

}
