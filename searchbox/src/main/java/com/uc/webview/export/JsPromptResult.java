/*
 * Stand-in for the web view SDK's JsPromptResult: answers a JavaScript prompt of the system web
 * view.
 */
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult result;

    JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        this.result = result;
    }

    public void confirm(String value) {
        result.confirm(value);
    }
}
