/*
 * Common dialog whose view follows the night-mode theme. Before each show, and whenever setTheme
 * is called, it re-applies the hosting activity's theme to the dialog view through NightModeUtils.
 * The theme argument of setTheme is ignored, and the activity's own theme is read instead. Only
 * MainActivity and WebBrowserActivity hosts are themed; with any other context the dialog view is
 * left as inflated.
 */
package com.uc.searchbox.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.uc.searchbox.MainActivity;
import com.uc.searchbox.R;
import com.uc.searchbox.browser.WebBrowserActivity;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.theme.NightModeUtils;

public class NightDialog extends CommonDialog implements NightModeView {

    public NightDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_night_dialog;
    }

    @Override
    public void show() {
        // The theme is applied before super.show(), so the dialog is already recolored when it
        // appears.
        applyTheme();
        super.show();
    }

    @Override
    public View getView() {
        return getDialogView();
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        applyTheme();
    }

    /**
     * Takes the theme from the context the dialog was built with. The two branches do the same
     * work and differ only in which activity type they cast to.
     */
    private void applyTheme() {
        if (mContext instanceof MainActivity) {
            Resources.Theme theme = ((MainActivity) mContext).getTheme();
            NightModeUtils.applyTheme(getDialogView(), theme);
        } else if (mContext instanceof WebBrowserActivity) {
            Resources.Theme theme = ((WebBrowserActivity) mContext).getTheme();
            NightModeUtils.applyTheme(getDialogView(), theme);
        }
    }

    private ColorLinearLayout buttonLayout = (ColorLinearLayout) dialogView;
    private ColorScrollView scrollView = (ColorScrollView) contentScroll;
    private ColorLinearLayout titleLayout = (ColorLinearLayout) contentContainer;
    private ColorLinearLayout messageLayout = (ColorLinearLayout) buttonPanel;
    private ColorTextView titleView = (ColorTextView) mTitleView;
    private ColorTextView messageView2 = (ColorTextView) messageView;
    private ColorButton positiveButton = (ColorButton) okButton;
    private ColorButton negativeButton = (ColorButton) cancelButton;
    private ColorView topDivider = (ColorView) buttonDivider;
    private ColorView bottomDivider = (ColorView) cancelDivider;
    private ColorLinearLayout footerLayout = (ColorLinearLayout) verticalButtonPanel;
    private ColorImageView iconView = (ColorImageView) closeButton;
}
