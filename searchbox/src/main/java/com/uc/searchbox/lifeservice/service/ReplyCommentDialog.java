/*
 * Bottom-anchored dialog for typing a comment reply, prefilled with the given text and showing the
 * soft keyboard. The post button closes it with dismiss(). The cancel button, a tap on the
 * backdrop, a touch outside and the back key all go through cancel(), which raises a flag. Once it
 * has closed, isCancelled() tells a caller which way it ended, and getContent() gives the trimmed
 * text.
 */
package com.uc.searchbox.lifeservice.service;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.StyleRes;

public class ReplyCommentDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only in cancel(), so it stays false when the post button closed the dialog.
     */
    private boolean cancelled;

    private EditText contentInput;

    TextView postButton;

    public ReplyCommentDialog(Context context, String hint) {
        super(context, StyleRes.MyWidget_ReplyCommentPanel);
        setContentView(LayoutRes.reply_comment_panel);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        setCanceledOnTouchOutside(true);
        findViewById(LifeServiceViewIds.root_view).setOnClickListener(this);
        findViewById(LifeServiceViewIds.tv_cancel).setOnClickListener(this);
        postButton = (TextView) findViewById(LifeServiceViewIds.tv_post);
        postButton.setOnClickListener(this);
        contentInput = (EditText) findViewById(LifeServiceViewIds.et_content);
        ((View) contentInput.getParent()).setClickable(true);
        contentInput.addTextChangedListener(new ContentTextWatcher(this));
        // The second argument is set as real text, not as a hint, and the cursor then moves to its
        // end. The empty check also keeps a null argument away from length().
        contentInput.setText(hint);
        if (!TextUtils.isEmpty(hint)) {
            contentInput.setSelection(hint.length());
        }
    }

    public String getContent() {
        return contentInput.getText().toString().trim();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == LifeServiceViewIds.tv_cancel) {
            cancel();
        } else if (view.getId() == LifeServiceViewIds.tv_post) {
            dismiss();
        } else if (view.getId() == LifeServiceViewIds.root_view) {
            cancel();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }
}
