package com.uc.searchbox.card;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of a card.
 */
public class CardHolder {

    /**
     * All fields start null and nothing in this class assigns them.
     */
    public View leftView;
    public TextView titleText;
    public TextView subTitleText;
    //右边需要显示的控件
    public View rightView;

    public View subView;

    public TextView timeText;

    public View bottomView;
}
