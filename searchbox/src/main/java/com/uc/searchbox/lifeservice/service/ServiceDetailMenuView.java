/*
 * Popup menu content with edit, delete, verify and share entries for a service detail screen. The
 * owner injects the MyServiceDetailFragment and the PopupWindow that hosts this view. Each click
 * forwards to the matching fragment method and then closes the popup. The visibility setters pair
 * each entry with a divider, line2 with edit and line1 with verify, so a hidden entry takes its
 * separator with it. Both references are dropped when the view leaves the window.
 */
package com.uc.searchbox.lifeservice.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.fragment.MyServiceDetailFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

public class ServiceDetailMenuView extends LinearLayout implements View.OnClickListener {

    private View editLayout;
    private View deleteLayout;
    private View verifyLayout;
    private View shareLayout;
    private View line1;
    private View line2;
    private PopupWindow popup;
    private MyServiceDetailFragment fragment;

    public ServiceDetailMenuView(Context context) {
        super(context);
        setupViews(context);
    }

    public ServiceDetailMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Inflates with this as parent and attaches, so the menu layout's views become children of
        // this LinearLayout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(LayoutRes.service_more_menu_layout, this, true);
        editLayout = findViewById(LifeServiceViewIds.edit_layout);
        editLayout.setOnClickListener(this);
        deleteLayout = findViewById(LifeServiceViewIds.delete_layout);
        deleteLayout.setOnClickListener(this);
        verifyLayout = findViewById(LifeServiceViewIds.verify_layout);
        verifyLayout.setOnClickListener(this);
        shareLayout = findViewById(LifeServiceViewIds.share_layout);
        shareLayout.setOnClickListener(this);
        line1 = findViewById(LifeServiceViewIds.line1);
        line2 = findViewById(LifeServiceViewIds.line2);
    }

    public void setMyServiceDetailFragment(MyServiceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void setPopup(PopupWindow popup) {
        this.popup = popup;
    }

    /**
     * Disabling the row stops its clicks from reaching onClick. The icon and text children are
     * toggled too, so their drawables and text colors can reflect the state.
     */
    public void setShareLayoutEnable(boolean enable) {
        shareLayout.setEnabled(enable);
        findViewById(LifeServiceViewIds.share_layout_icon).setEnabled(enable);
        findViewById(LifeServiceViewIds.share_layout_txt).setEnabled(enable);
    }

    public void setEditVisible(boolean visible) {

        if (visible) {
            editLayout.setVisibility(VISIBLE);
            line2.setVisibility(VISIBLE);
        } else {
            editLayout.setVisibility(GONE);
            line2.setVisibility(GONE);
        }
    }

    public void setVerifyVisible(boolean visible) {
        if (visible) {
            verifyLayout.setVisibility(VISIBLE);
            line1.setVisibility(VISIBLE);
        } else {
            verifyLayout.setVisibility(GONE);
            line1.setVisibility(GONE);
        }
    }

    /**
     * With delete gone, one more divider is removed: line2 when edit shows, otherwise line1 when
     * verify shows. If neither shows, no divider changes.
     */
    public void hideDeleteLayout() {
        deleteLayout.setVisibility(GONE);
        if (editLayout.getVisibility() == VISIBLE) {
            line2.setVisibility(GONE);
        } else if (verifyLayout.getVisibility() == VISIBLE) {
            line1.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == LifeServiceViewIds.edit_layout) {
            // A fast repeat tap on edit returns here before the popup is dismissed, so the menu
            // stays open for that tap.
            if (UiUtils.isFastClick()) {
                return;
            }
            fragment.editService();
        } else if (view.getId() == LifeServiceViewIds.delete_layout) {
            fragment.showDeleteDialog();
        } else if (view.getId() == LifeServiceViewIds.verify_layout) {
            fragment.applyForVerify();
        } else if (view.getId() == LifeServiceViewIds.share_layout) {
            fragment.share();
        }
        // Runs for every entry after the fragment call, so the popup closes whatever action was
        // started. The null check covers a view used without setPopup.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing both fields keeps the detached view from holding the fragment and popup alive.
        popup = null;
        fragment = null;
        super.onDetachedFromWindow();
    }

}
