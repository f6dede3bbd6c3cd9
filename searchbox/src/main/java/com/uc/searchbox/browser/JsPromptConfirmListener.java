/*
 * OK button of the prompt dialog. It reads the dialog's input text when the button is clicked, not
 * when the dialog was built, and returns it to the page as the prompt() answer.
 */
package com.uc.searchbox.browser;

import android.view.View;

import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.webview.export.JsPromptResult;

class JsPromptConfirmListener implements View.OnClickListener {
    final BrowserChromeClient outer;
    final JsPromptResult result;
    final CommonDialog dialog;

    JsPromptConfirmListener(BrowserChromeClient outer, JsPromptResult result, CommonDialog dialog) {
        this.outer = outer;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        result.confirm(dialog.getInputText());
    }
}
