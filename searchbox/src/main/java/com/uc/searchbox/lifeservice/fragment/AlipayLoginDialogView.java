/*
 * A RelativeLayout that inflates the Alipay dialog layout into itself. A tap on either the close
 * image or the login text dismisses the Dialog it was given.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

class AlipayLoginDialogView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set after construction by setDialog and stays null until then.
     */
    private Dialog mDialog;
    private ImageView closeImageView;
    private TextView loginTextView;
    
    public AlipayLoginDialogView(Context context) {
        super(context);
        setupViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == LifeServiceViewIds.closeImg) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } else if (id == LifeServiceViewIds.loginTv) {
            // This branch has no null check, unlike the close branch, so setDialog must have been
            // called before the login text can be tapped.
            mDialog.dismiss();
        }
    }

    public void setDialog(Dialog aDialog) {
        mDialog = aDialog;
    }
    
    private void setupViews() {
        // The layout is inflated without a parent and then added as the only child, so its views
        // sit inside this RelativeLayout.
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes.alipay_dialog_layout, null);
        closeImageView = (ImageView)root.findViewById(LifeServiceViewIds.closeImg);
        closeImageView.setOnClickListener(this);
        loginTextView = (TextView)root.findViewById(LifeServiceViewIds.loginTv);
        loginTextView.setOnClickListener(this);
        addView(root);
    }
}
