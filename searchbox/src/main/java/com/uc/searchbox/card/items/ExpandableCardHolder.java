/*
 * Holds the views of a card built from a root linear layout, five relative-layout panels, two
 * icons, six text views and four inner linear layouts. Every field starts null and the class has
 * no logic, so the code that fills it must assign each field before it is used.
 */
package com.uc.searchbox.card.items;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.searchbox.card.CardHolder;

public class ExpandableCardHolder extends CardHolder {

    public LinearLayout rootLayout = null;
    public RelativeLayout panelOne = null;
    public RelativeLayout panelTwo = null;
    public RelativeLayout panelThree = null;
    public ImageView iconOne = null;
    public ImageView iconTwo = null;
    public TextView textOne = null;
    public LinearLayout layoutOne = null;
    public TextView textTwo = null;
    public LinearLayout layoutTwo = null;
    public TextView textThree = null;
    public LinearLayout layoutThree = null;
    public TextView textFour = null;
    public LinearLayout layoutFour = null;
    public RelativeLayout panelFour = null;
    public RelativeLayout panelFive = null;
    public TextView textFive = null;
    public TextView textSix = null;

}
