/*
 * Stacks a centred content column (spinner, image, text and button) and a full-size WebErrorView
 * in one FrameLayout, and switches between them by visibility. The constructor leaves it in the
 * loading state with the image and button hidden. The image appears once one is set; the button
 * appears only through setButtonVisibility. Many show methods are alias names of showLoading or
 * showEmpty.
 */
package com.uc.searchbox.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Placeholder of a list or page: a loading state (spinner and text), an empty state (image, text
 * and an optional button) and an error state that retries when tapped.
 */
public class CommonEmptyView extends FrameLayout {
    private final LinearLayout contentView;
    private final ProgressBar progressBar;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final Button button;
    private final WebErrorView errorView;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        emptyImage = new ImageView(context);
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        button = new Button(context);
        contentView.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView.addView(emptyImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView.addView(emptyText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new WebErrorView(context);
        // Added last, so it draws over the content column when both are visible.
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyImage.setVisibility(GONE);
        button.setVisibility(GONE);
        showLoading();
    }

    /**
     * Unlike showEmpty and showError, this does not make the view itself visible. The empty text
     * and image keep their visibility beside the spinner.
     */
    public void showLoading() {
        errorView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public void startLoading() {
        showLoading();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void showLoadingEmpty() {
        showLoading();
    }

    public void stopLoading() {
        // Only hides the spinner; the rest of the content stays as it is.
        progressBar.setVisibility(GONE);
    }

    public void showEmpty() {
        // Shows the empty text even after setEmptyTextVisibility has hidden it.
        setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        emptyText.setVisibility(VISIBLE);
    }

    public void showEmptyText() {
        showEmpty();
    }

    public void showEmptyView() {
        showEmpty();
    }

    /**
     * Shows the empty state with this image, or with none when imageResId is -1.
     */
    public void showEmptyResource(int imageResId) {
        // -1 is the only value that hides the image; any other id is set and shown.
        if (imageResId == -1) {
            setEmptyImageVisible(false);
        } else {
            setEmptyImage(imageResId);
        }
        showEmpty();
    }

    public void showError() {
        setVisibility(VISIBLE);
        // The whole content column is hidden, spinner included, so only the error view shows.
        contentView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    public WebErrorView getErrorView() {
        return errorView;
    }

    public void setEmptyText(int resId) {
        emptyText.setText(resId);
    }

    public void setEmptyText(CharSequence text) {
        emptyText.setText(text);
    }

    public void setEmptyTextColor(int color) {
        emptyText.setTextColor(color);
    }

    public void setEmptyTextVisibility(int visibility) {
        emptyText.setVisibility(visibility);
    }

    public void setEmptyImage(int resId) {
        emptyImage.setImageResource(resId);
        emptyImage.setVisibility(VISIBLE);
    }

    public void setEmptyImageBackgroundResource(int resId) {
        emptyImage.setBackgroundResource(resId);
    }

    public void setEmptyImageVisible(boolean visible) {
        emptyImage.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Moves the content from the centre to this distance below the top.
     */
    public void setEmptyMarginTop(int marginTop) {
        // The cast holds because the content column was added with FrameLayout params in the
        // constructor. After this call the content does not return to the centre.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        lp.topMargin = marginTop;
        contentView.setLayoutParams(lp);
    }

    public void setButtonText(int resId) {
        button.setText(resId);
    }

    public void setButtonVisibility(int visibility) {
        // The button starts out GONE, and this is the only way to show it.
        button.setVisibility(visibility);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setEmptyIcon(int resId) {
        // Unlike setEmptyImage, this also switches to the empty state.
        showEmptyResource(resId);
    }
}
