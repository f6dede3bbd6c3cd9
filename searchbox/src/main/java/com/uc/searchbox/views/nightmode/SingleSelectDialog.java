/*
 * Night-mode variant of the shared single-choice dialog: it supplies its own layout, fills the
 * list only when options exist, and recolours its root view with the current theme of the hosting
 * activity. setTheme does not use its argument; applyTheme reads the theme from the context
 * instead.
 */
package com.uc.searchbox.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.uc.searchbox.MainActivity;
import com.uc.searchbox.R;
import com.uc.searchbox.browser.WebBrowserActivity;

public class SingleSelectDialog extends com.uc.searchbox.commonui.dialog.SingleSelectDialog implements NightModeView {

    public SingleSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_single_select_night_layout;
    }

    @Override
    public void show() {
        // A null or empty list skips adapter and click setup, but the dialog is still shown.
        if ((dataList != null) && (dataList.size() > 0)) {
            ListAdapter optionAdapter = new OptionAdapter(this);
            bindAdapter(optionAdapter, selectedPosition);
            listView.setOnItemClickListener(new ItemClickListener(this));
        }
        showDialog();
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        applyTheme();
    }

    private void applyTheme() {
        // Only MainActivity and WebBrowserActivity hosts are recoloured; any other context leaves
        // the view as laid out.
        if (mContext instanceof MainActivity) {
            Resources.Theme theme = ((MainActivity) mContext).getTheme();
            com.uc.searchbox.theme.NightModeUtils.applyTheme(rootView, theme);

        } else if (mContext instanceof WebBrowserActivity) {
            Resources.Theme theme = ((WebBrowserActivity) mContext).getTheme();
            com.uc.searchbox.theme.NightModeUtils.applyTheme(rootView, theme);
        }
    }

    private void bindAdapter(ListAdapter adapter, int checkPosition) {
        listView.setAdapter(adapter);
        // A SimpleAdapter with no view binder gets a TextViewBinder, an existing binder is kept,
        // and other adapter types are set as they are.
        if (adapter instanceof SimpleAdapter) {
            SimpleAdapter simpleAdapter = (SimpleAdapter) adapter;
            SimpleAdapter.ViewBinder viewBinder = simpleAdapter.getViewBinder();
            if (viewBinder == null) {
                viewBinder = new TextViewBinder(this);
                simpleAdapter.setViewBinder(viewBinder);
            }
        }
    }

    private View rootView = findViewById(R.id.single_dialog_root);
    private ColorTextView titleView2 = (ColorTextView) titleView;
    private ColorView divider = (ColorView) titleDivider;
}
