/*
 * Builds a dialog from a fixed layout whose title, message, text input, content area, close icon
 * and ok and cancel buttons are separate views that the setters reveal and fill. The constructor
 * inflates the layout, looks up each view and sizes the window, so the setters rely on those
 * lookups having found their views. Button setters either wrap a listener so the dialog dismisses
 * first, or cancel the dialog when no listener is given. Each dialog is kept on a shared static
 * stack from onStart to onStop, so callers can find the one started most recently.
 */
package com.uc.searchbox.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.Logger;

import java.util.LinkedList;

public class CommonDialog extends Dialog {

    /*
     * Dialogs currently started, the most recent one last
     */
    private static LinkedList<CommonDialog> dialogStack = new LinkedList<CommonDialog>();

    protected View dialogView;
    protected ScrollView contentScroll;
    protected LinearLayout contentContainer;
    protected View buttonPanel;

    protected TextView mTitleView;
    protected TextView messageView;
    protected EditText editText;

    protected Button okButton;
    protected Button cancelButton;
    /**
     * Button marked as selected; the next touch event on the dialog clears its selected state and
     * this reference.
     */
    protected Button pressedButton;

    protected View buttonDivider;
    protected View cancelDivider;

    protected LinearLayout verticalButtonPanel;
    protected ImageView closeButton;
    /**
     * Flag kept for callers; the dialog itself only stores and returns it.
     */
    private boolean keepAlive;
    protected Context mContext;

    public CommonDialog(Context context) {
        super(context, R.style.MyWidget_CustomDialog);
        // getLayoutId runs from the constructor, so a subclass override runs before that
        // subclass's own fields are initialised and must not depend on them. This is the int
        // overload, not the overridden setContentView(View) below.
        setContentView(getLayoutId());
        
        mContext = context;
        dialogView = findViewById(R.id.dlg_view);
        contentScroll = (ScrollView) findViewById(R.id.content_holder);
        contentContainer = (LinearLayout) findViewById(R.id.content_holder2);
        buttonPanel = findViewById(R.id.btn_panel);
        mTitleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        editText = (EditText) findViewById(R.id.edittext);
        okButton = (Button) findViewById(R.id.ok_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        buttonDivider = findViewById(R.id.btn_panel_divider);
        cancelDivider = findViewById(R.id.cancel_btn_divider);
        verticalButtonPanel = (LinearLayout) findViewById(R.id.btn_panel_vertical);
        closeButton = (ImageView) findViewById(R.id.close);

        // The back key cancels the dialog, but a touch outside the window does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        
        int dlgWidth = getDialogWidth(context);
        
        // Width is fixed here and height wraps the content.
        getWindow().setLayout(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected int getLayoutId() {
        return R.layout.common_dialog;
    }

    /**
     * Returns 90% of the screen width, rounded to the nearest pixel by adding 0.5 before
     * truncating, capped by the common_dialog_max_width dimension. For a 1080-pixel-wide screen,
     * 1080 * 0.9 + 0.5 = 972.5 truncates to 972, and the result is 972 unless the dimension is
     * smaller.
     */
    public static int getDialogWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = (int) (displayMetrics.widthPixels * 0.9f + 0.5f);
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.common_dialog_max_width);
        int dialogWidth = Math.min(screenWidth, maxWidth);
        
        return dialogWidth;
    }

    /**
     * Returns the most recently started dialog that has not stopped yet, or null when the stack is
     * empty.
     */
    public static CommonDialog getTopDialog() {
        return dialogStack.peekLast();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pushed on start so getTopDialog sees this dialog while it is shown.
        dialogStack.add(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes only the first matching entry from the stack.
        dialogStack.remove(this);
    }

    public void setCloseButtonVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    public void setCloseButtonListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setKeepAlive(boolean keep) {
        keepAlive = keep;
    }

    public boolean getKeepAlive() {
        return keepAlive;
    }

    @Override
    public void setTitle(int titleId) {
        mTitleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public View getDialogView() {
        return dialogView;
    }

    /**
     * Puts the given view in the scroll area, first removing what it held because a ScrollView
     * hosts a single child, and makes the area visible. Unlike the base Dialog method, this does
     * not replace the whole dialog layout.
     */
    @Override
    public void setContentView(View view) {
        ViewGroup contentHolder = contentScroll;
        contentHolder.removeAllViews();
        contentHolder.addView(view);
        contentHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Appends rather than replaces, so repeated calls stack views in order inside the inner
     * container; a null params value uses the container's defaults.
     */
    public void addContentView(View view, LinearLayout.LayoutParams p) {
        LinearLayout contentHolder = contentContainer;
        if (p != null) {
            contentHolder.addView(view, p);
        } else {
            contentHolder.addView(view);
        }
    }

    public void setMessageRes(int message) {
        setMessage(mContext.getString(message));
    }
    
    /**
     * Shows the scroll area together with the message view, so the text is not left in a hidden
     * container.
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        contentScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the message area visible without setting any text and returns the view so the caller
     * can fill or style it.
     */
    public TextView showMessageView() {
        contentScroll.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        return messageView;
    }

    /**
     * A strId of zero or less keeps the current label. With a listener, a click dismisses the
     * dialog and then calls it; without one, a click cancels the dialog, which also fires any
     * cancel listener.
     */
    public void setPositiveButton(int strId, View.OnClickListener listener) {
        showButtonPanel();
        okButton.setVisibility(View.VISIBLE);
        if (strId > 0) {
            okButton.setText(strId);
        }
        if (listener != null) {
            okButton.setOnClickListener(
                    new DismissThenClickListener(this, listener));
        } else {
            okButton.setOnClickListener(new CancelClickListener(this));
        }
    }

    /**
     * Changes only the width of the button's existing layout params so it fills its parent; the
     * params are set again so the change takes effect.
     */
    public void expandOkButton() {
        ViewGroup.LayoutParams lp = okButton.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        okButton.setLayoutParams(lp);
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike setPositiveButton, the listener is set directly, so a click does not close the
     * dialog, and a null listener leaves the button with no click action.
     */
    public void setOkButton(int strId, View.OnClickListener listener) {
        showButtonPanel();
        okButton.setVisibility(View.VISIBLE);
        if (strId > 0) {
            okButton.setText(strId);
        }
        okButton.setOnClickListener(listener);
    }

    /**
     * A whichButton of 1 selects the ok button and 2 the cancel button; any other value is logged
     * as a warning and changes nothing.
     */
    public void setButtonEnabled(int whichButton, boolean enable) {
        Button bt = null;
        if (whichButton == 1) {
            bt = okButton;
        } else if (whichButton == 2) {
            bt = cancelButton;
        } else {
            Logger.warn("CommonDialog", "Set Bad bt: " + whichButton);
        }

        if (bt != null) {
            bt.setEnabled(enable);
        }
    }

    /**
     * Follows the same rules as setPositiveButton, applied to the cancel button.
     */
    public void setCancelButton(int strId, View.OnClickListener listener) {
        showButtonPanel();

        cancelButton.setVisibility(View.VISIBLE);
        if (strId > 0) {
            cancelButton.setText(strId);
        }
        if (listener != null) {
            cancelButton.setOnClickListener(new DismissThenClickListener(
                    this, listener));
        } else {
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }
    }

    private void showButtonPanel() {
        buttonPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the input field; getInputText reads its current text.
     */
    public void setEditTextHint(String hint) {
        editText.setVisibility(View.VISIBLE);
        editText.setHint(hint);
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on the dialog clears the remembered button's selected state before normal
        // dispatch.
        if(pressedButton != null) {
            pressedButton.setSelected(false);
            pressedButton = null;
        }
        return super.dispatchTouchEvent(ev);
    }
}
