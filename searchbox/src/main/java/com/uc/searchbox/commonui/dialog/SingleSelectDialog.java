/*
 * Shows a titled list of strings taken from resource ids and reports the position the user taps,
 * closing the dialog first. Callers chain setItems, setTitleText and setOnSelectListener, then
 * call show, which binds a SingleSelectAdapter over itemTexts and attaches the click handler
 * before display. The adapter and the click handler read the dialog's itemTexts and selectListener
 * fields directly, so those fields are state shared with them.
 */
package com.uc.searchbox.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.commonui.view.NonScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingleSelectDialog extends Dialog {
    public OnSelectListener selectListener;
    protected TextView titleView;
    protected View titleDivider;
    protected NonScrollListView listView;
    protected Context mContext;
    /**
     * One map per item holding its text under "key"; show binds the list only when this is
     * non-empty.
     */
    protected ArrayList<HashMap<String, CharSequence>> dataList;
    /**
     * Item texts in display order; the adapter reads this list directly.
     */
    List<String> itemTexts = new ArrayList<String>();
    
    protected int selectedPosition;

    public SingleSelectDialog(Context context) {
        super(context, R.style.MyWidget_CustomDialog);
        setContentView(getLayoutId());
        mContext = context;
        listView = (NonScrollListView) findViewById(R.id.list);
        listView.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.pop_window_max_height));
        titleView = (TextView) findViewById(R.id.title);
        titleDivider = findViewById(R.id.title_line);
        listView.setOverscrollFooter(new ColorDrawable(Color.TRANSPARENT));
        // Unlike CommonDialog, a touch outside closes this dialog.
        setCanceledOnTouchOutside(true);

        // The width is the smaller of CommonDialog's width and this dialog's own maximum; for
        // example, if CommonDialog gives 972 pixels and single_select_dialog_max_width is larger,
        // the window is 972 pixels wide.
        int dialogWidth = CommonDialog.getDialogWidth(context);
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.single_select_dialog_max_width);
        int expectWidth = Math.min(dialogWidth, maxWidth);

        getWindow().setLayout(expectWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected int getLayoutId() {
        return R.layout.dialog_single_select_layout;
    }

    /**
     * A null array leaves the items unchanged. Resource ids are resolved to strings immediately,
     * and each call replaces the texts in itemTexts.
     */
    public SingleSelectDialog setItems(int[] strResList) {
        if (strResList != null) {
            int listSize = strResList.length;
            // A new row list sized to the input replaces the old one, while itemTexts is cleared
            // and refilled, so both end with the same items in the same order.
            dataList = new ArrayList<HashMap<String, CharSequence>>(listSize);
            itemTexts.clear();
            for (int i = 0; i < listSize; i++) {
                HashMap<String, CharSequence> line = new HashMap<String, CharSequence>();
                String text = mContext.getString(strResList[i]); 
                line.put("key", text);
                dataList.add(line);
                itemTexts.add(text);
            }
        }
        return this;
    }

    public SingleSelectDialog setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title hides both the title and its divider line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public SingleSelectDialog setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
        return this;
    }

    @Override
    public void show() {
        // With no items, no adapter or click handler is attached here, and any adapter set earlier
        // stays in place.
        if (dataList != null && dataList.size() > 0) {
            // A new adapter is created on each show, so items changed between shows appear.
            bindAdapter(new SingleSelectAdapter(this), selectedPosition);
            listView.setOnItemClickListener(new SingleSelectItemClickListener(this));
        }

        super.show();
    }

    /**
     * Shows the dialog without binding an adapter or click handler, so the list keeps whatever was
     * set on it through getListView.
     */
    public void showDialog() {
        super.show();
    }
    
    /**
     * Sets the adapter; a SimpleAdapter with no view binder also gets a TextViewBinder so its
     * String values go into TextViews.
     */
    private void bindAdapter(ListAdapter adapter, int selectedPosition) {
        listView.setAdapter(adapter);
        if (adapter instanceof SimpleAdapter) {
            SimpleAdapter sa = (SimpleAdapter) adapter;
            if (sa.getViewBinder() == null) {
                sa.setViewBinder(new TextViewBinder(this));
            }
        }
    }
    
    public NonScrollListView getListView() {
        return listView;
    }
}
