/*
 * Keeps a set of buttons enabled only while every watched field that is actually on screen holds
 * text. Callers add buttons and fields, and must also register this object as the TextWatcher of
 * each field, because addNeedCheckView does not attach it. The state is recomputed on each add and
 * each text change, not when a view's visibility changes.
 */
package com.ali.user.mobile.ui.widget.validator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables its buttons only while every checked field that is visible holds text.
 */
public class EditTextHasNullChecker implements TextWatcher {
    private final List<Button> buttons = new ArrayList<Button>();
    private final List<EditText> editTexts = new ArrayList<EditText>();

    public void addNeedEnabledButton(Button button) {
        buttons.add(button);
        update();
    }

    public void addNeedCheckView(EditText editText) {
        editTexts.add(editText);
        update();
    }

    private void update() {
        boolean enabled = true;
        for (EditText editText : editTexts) {
            // A field inside a hidden container does not count, so an empty check-code input in a
            // GONE getter does not block the button.
            if (isVisible(editText) && editText.getText().length() == 0) {
                enabled = false;
            }
        }
        for (Button button : buttons) {
            // With no fields added every button is enabled.
            button.setEnabled(enabled);
        }
    }

    private static boolean isVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        ViewParent parent = view.getParent();
        // The walk stops at the first parent that is not a View, including a null parent of a
        // detached view, and counts the chain as visible.
        return !(parent instanceof View) || isVisible((View) parent);
    }

    public void release() {
        // Buttons keep whatever enabled state they had last.
        buttons.clear();
        editTexts.clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }
}
