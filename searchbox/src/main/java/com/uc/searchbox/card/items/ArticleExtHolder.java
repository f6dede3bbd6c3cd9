/*
 * Adds a header text, two images with their dividers and eight numbered text views to the shared
 * article fields, for layouts that need more slots than ArticleBaseHolder has.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ArticleExtHolder extends ArticleBaseHolder {

    public TextView headerText;
    public ImageView imageOne;
    public View dividerOne;
    public ImageView imageTwo;
    public View dividerTwo;
    public TextView textOne;
    public TextView textTwo;
    public TextView textThree;
    public TextView textFour;
    public TextView textFive;
    public TextView textSix;
    public TextView textSeven;
    public TextView textEight;


}
