/*
 * A labelled text field whose clear button shows only while the field holds text. Both
 * constructors inflate the layout, wire the listeners, and the XML constructor then applies the
 * genericInputBox attributes. A subclass that overrides inflateLayout must assign all four view
 * fields, because afterInflate and the attribute step use them. That override runs during the
 * superclass constructor, before the subclass's own field initializers.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;

/**
 * A named input field with a button that clears it. Subclasses inflate their own layout with the
 * same ids.
 */
public class AUInputBox extends LinearLayout {
    protected EditText mInputContent;
    protected TextView mInputName;
    protected ImageButton mClearButton;
    protected ImageButton mSpecialFuncImgButton;

    public AUInputBox(Context context) {
        super(context);
        inflateLayout(context);
        afterInflate();
    }

    public AUInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        afterInflate();
        // Reading the attributes only after afterInflate means the views already exist.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.genericInputBox);
        mInputName.setText(array.getString(R.styleable.genericInputBox_inputName));
        // An absent or empty name makes getString give null or "", which is length 0, so the label
        // is hidden.
        mInputName.setVisibility(mInputName.getText().length() > 0 ? VISIBLE : GONE);
        mInputContent.setHint(array.getString(R.styleable.genericInputBox_inputHint));
        // Without the attribute the EditText keeps its current input type.
        mInputContent.setInputType(array.getInt(R.styleable.genericInputBox_inputType, mInputContent.getInputType()));
        // The TypedArray must be recycled once read.
        array.recycle();
    }

    protected void inflateLayout(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.au_inputbox, this, true);
        mInputContent = (EditText) v.findViewById(R.id.content);
        mInputName = (TextView) v.findViewById(R.id.contentName);
        mClearButton = (ImageButton) v.findViewById(R.id.clearButton);
        mSpecialFuncImgButton = (ImageButton) v.findViewById(R.id.specialFuncImgButton);
    }

    protected void afterInflate() {
        // Hidden at start because the field starts empty.
        mClearButton.setVisibility(GONE);
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which hides the button again.
                mInputContent.setText("");
            }
        });
        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows the button; for example typing "a" shows it and
                // deleting it hides it.
                mClearButton.setVisibility(s.length() == 0 ? GONE : VISIBLE);
            }
        });
    }

    public EditText getEtContent() {
        return mInputContent;
    }

    /**
     * The raw text, not trimmed.
     */
    public String getInputedText() {
        return mInputContent.getText().toString();
    }

    public void setInputNameTextSize(float size) {
        mInputName.setTextSize(size);
    }

    public void setHint(String hint) {
        mInputContent.setHint(hint);
    }

    /**
     * Listeners go to the inner EditText, since the LinearLayout has no text of its own.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        mInputContent.addTextChangedListener(watcher);
    }
}
