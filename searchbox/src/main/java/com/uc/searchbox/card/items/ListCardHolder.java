/*
 * Holds public view references for a list-style card and has no logic; no field is assigned here,
 * so each one stays null until other code sets it.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.searchbox.card.CardHolder;

/**
 * Fixed-slot list card: sixteen text cells and five icons are separate fields, so a layout with
 * more slots needs new fields here.
 */
public class ListCardHolder extends CardHolder {

    public LinearLayout root;
    public TextView title;
    public TextView cell1;
    public TextView cell2;
    public TextView cell3;
    public TextView cell4;
    public TextView cell5;
    public TextView cell6;
    public TextView cell7;
    public TextView cell8;
    public TextView cell9;
    public TextView cell10;
    public TextView cell11;
    public TextView cell12;
    public TextView cell13;
    public TextView cell14;
    public TextView cell15;
    public TextView cell16;
    public View footer;
    public View divider;
    public View secondDivider;
    public ImageView icon;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;
    public ImageView icon5;
    /**
     * Both panels are typed as RelativeLayout, so the views assigned to them must be
     * RelativeLayout instances or subclasses.
     */
    public RelativeLayout leftPanel;
    public RelativeLayout rightPanel;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView leftBadge;
    public ImageView rightBadge;
    public TextView leftText;
    public TextView rightText;
    /**
     * Unlike rightCaption, this is a Button, so the view assigned to it must be a Button or a
     * subclass.
     */
    public Button leftCaption;
    public TextView rightCaption;

}
