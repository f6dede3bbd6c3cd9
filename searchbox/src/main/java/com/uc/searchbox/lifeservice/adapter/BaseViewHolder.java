package com.uc.searchbox.lifeservice.adapter;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Views shared by every service row; ServiceListAdapter.getView fills them. picViews holds up to
 * three picture slots in picViewIds order.
 */
public class BaseViewHolder {
    TextView authTextView;
    TextView descTextView;
    TextView orderCountView;
    TextView scoreView;
    List<SquareImageView> picViews;
    View picListView;

    TextView currentPriceView;
    TextView oldPriceView;
    TextView distanceView;

    View discountAreaView;
    TextView countDownView;

    public BaseViewHolder() {
        super();
        picViews = new ArrayList<SquareImageView>(3);
    }
}
