/*
 * Builds an AlertDialog whose body is a spinner followed by a message, laid out in code.
 * setMessage and setProgressVisiable store their values and call update, which copies them into
 * the views only after onCreate has created those views. onCreate calls update at its end, so
 * values set before the dialog is first shown still appear.
 */
package com.uc.searchbox.commonui.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A waiting dialog: an optional spinner beside a message.
 */
public class ProgressDialog extends AlertDialog {
    private ProgressBar progressBar;
    private TextView messageView;
    private CharSequence message;
    /**
     * The spinner shows unless setProgressVisiable(false) turns it off.
     */
    private boolean progressVisible = true;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        // Converts 16 dp to pixels for the screen density; at a density of 2 this gives 32 pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(progressBar);
        layout.addView(messageView);
        // setView must come before super.onCreate, which installs the custom view into the dialog.
        setView(layout);
        super.onCreate(savedInstanceState);
        update();
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        update();
    }

    public void setProgressVisiable(boolean visible) {
        progressVisible = visible;
        update();
    }

    private void update() {
        // messageView is null until onCreate runs; until then the stored fields wait and are
        // applied there.
        if (messageView != null) {
            messageView.setText(message);
            progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
        }
    }
}
