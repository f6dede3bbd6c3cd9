/*
 * Handles the web view's chrome callbacks for WebBrowserFragment. It opens an image chooser for
 * file uploads, shows NightDialog prompts for geolocation and for JavaScript alerts, confirms and
 * prompts, and switches a fullscreen custom view for video on and off. Its working state is kept
 * in fragment fields rather than here: the pending upload callbacks, the camera image path and the
 * custom view callback. Each dialog button goes to a small listener class that settles the waiting
 * callback or result in one way. onShowCustomView and onHideCustomView undo each other's layout
 * changes, so a change to one usually needs a matching change to the other.
 */
package com.uc.searchbox.browser;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.views.nightmode.NightDialog;
import com.uc.searchbox.webkit.TitleChromeClient;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.io.File;
import java.io.IOException;

/**
 * The fragment is its only field, and every callback reads and writes that fragment's fields
 * directly.
 */
class BrowserChromeClient extends TitleChromeClient {
    final WebBrowserFragment fragment;

    BrowserChromeClient(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // An earlier callback that is still waiting gets null first, which the web view treats as
        // no file chosen, so the page's previous request finishes instead of hanging; the new
        // callback then replaces it.
        if (fragment.uploadCallbackMulti != null) {
            fragment.uploadCallbackMulti.onReceiveValue(null);
        }

        fragment.uploadCallbackMulti = filePathCallback;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is offered only when some activity can handle ACTION_IMAGE_CAPTURE, because
        // resolveActivity returns null when none can.
        if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Logger.error("WebBrowserFragment", "Unable to create Image File", ex);
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The path is kept on the fragment so the photo can be found after the activity
                // result, since the camera writes it to the EXTRA_OUTPUT file.
                fragment.cameraImagePath = photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            } else {
                // With no target file the camera intent is dropped completely, and the chooser
                // then lists only content pickers.
                takePictureIntent = null;
            }
        }

        // 获取图片
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray = takePictureIntent != null ? new Intent[]{takePictureIntent} : new Intent[0];

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // Request code 102 is returned to the fragment's onActivityResult along with the pick or
        // capture result.
        fragment.startActivityForResult(chooserIntent, 102);

        // Returning true tells the web view that this client took the request and will answer
        // filePathCallback later.
        return true;
    }

    /**
     * Creates an empty .jpg with a unique name in the web view's cache directory. createTempFile
     * adds random digits after the JPEG_<millis> prefix, so two calls in the same millisecond
     * still get different files. An IOException goes to the caller.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "JPEG_" + System.currentTimeMillis();
        File storageDir = fragment.mWebView.getCacheDir();
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return imageFile;
    }

    /**
     * Single-file form of onShowFileChooser with the same steps, but the callback is stored in
     * uploadCallback instead of uploadCallbackMulti.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        if (fragment.uploadCallback != null) {
            fragment.uploadCallback.onReceiveValue(null);
        }
        fragment.uploadCallback = uploadFile;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Logger.error("WebBrowserFragment", "Unable to create Image File", ex);
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                fragment.cameraImagePath = photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            } else {
                takePictureIntent = null;
            }
        }

        // 获取图片
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray = takePictureIntent != null ? new Intent[]{takePictureIntent} : new Intent[0];

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // Uses the same request code as the multi-file path; only the callback field set above
        // differs between the two.
        fragment.startActivityForResult(chooserIntent, 102);
    }

    /**
     * The one-argument and three-argument overloads both pass into the two-argument version, and
     * this one passes an empty accept type.
     */
    @Override
    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    /**
     * Asks the user before the page's origin gets location access; the message is the origin
     * followed by a localized text. Permit and Deny answer through the callback with retain true,
     * so the choice is remembered. Cancelling the dialog refuses with retain false, so the origin
     * can ask again.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        final CommonDialog dialog = new NightDialog(fragment.getActivity());
        dialog.setTitle(R.string.geo_location_title);
        dialog.setMessage(origin + fragment.getString(R.string.geo_location_message));
        dialog.setPositiveButton(R.string.permit, new PermitClickListener(this, callback, origin));
        dialog.setCancelButton(R.string.deny, new DenyClickListener(this, callback, origin));
        dialog.setOnCancelListener(new GeoCancelListener(this, callback, origin));
        dialog.show();
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    /**
     * Returning true keeps the page's script blocked until one of the three listeners calls
     * confirm or cancel on jsResult. OK confirms, and both Cancel and dismissing the dialog
     * cancel.
     */
    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {
        final CommonDialog dialog = new NightDialog(fragment.getActivity());
        dialog.setTitle(R.string.js_alert_title);
        dialog.setMessage(s1);
        dialog.setPositiveButton(R.string.ok, new JsConfirmClickListener(this, jsResult));
        dialog.setCancelButton(R.string.cancel, new JsCancelClickListener(this, jsResult));
        dialog.setOnCancelListener(new JsAlertCancelListener(this, jsResult));
        dialog.show();
        return true;
    }

    /**
     * confirm() reuses the alert dialog, so OK makes the page's confirm return true and Cancel
     * makes it return false.
     */
    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
        return onJsAlert(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String s, String s1, String s2, final JsPromptResult jsPromptResult) {
        final CommonDialog dialog = new NightDialog(fragment.getActivity());
        dialog.setTitle(R.string.js_alert_title);
        dialog.setMessage(s1);
        // s2 only appears as a hint and is not put into the field, so OK returns just what the
        // user typed.
        dialog.setEditTextHint(s2);
        // The listener keeps the dialog so it can read the typed text at the moment of the click.
        dialog.setPositiveButton(R.string.ok, new JsPromptConfirmListener(this, jsPromptResult, dialog));
        dialog.setCancelButton(R.string.cancel, new JsPromptCancelClickListener(this, jsPromptResult));
        dialog.setOnCancelListener(new JsPromptCancelListener(this, jsPromptResult));
        dialog.show();
        return true;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        if (fragment.mWebView.canShowCustomView()) {
            // If the header already reports video fullscreen, the new view is refused: the
            // callback is told it is hidden and onHideCustomView restores the layout.
            if (fragment.scrollableHeader != null && fragment.scrollableHeader.getIsVideoFullscreen()) {
                customViewCallback.onCustomViewHidden();
                onHideCustomView();
            } else {
                fragment.toolbar.setVisibility(View.GONE);
                if (fragment.scrollableHeader != null) {
                    fragment.scrollableHeader.setVideoFullscreen(true);
                }
                // With a pinned search box, it is hidden only when the header is not already
                // fullscreen. Without one, the search box layout is removed from contentLayout,
                // and onHideCustomView adds it back.
                if (fragment.pinnedSearchBoxEnabled) {
                    if (fragment.scrollableHeader == null || !fragment.scrollableHeader.getIsFullscreen()) {
                        fragment.hidePinnedSearchBox();
                        if (fragment.scrollableHeader != null) {
                            fragment.scrollableHeader.setHeaderViewVisible(false);
                        }
                    }
                } else {
                    fragment.contentLayout.removeView(fragment.searchBoxLayout);
                }
                fragment.setBottomMarginForToolbar(false);
                fragment.webViewFragment.setActive(false);
                fragment.landscapeButton.setVisibility(View.GONE);

                // Saved so that onHideCustomView can tell the web view when fullscreen ends.
                fragment.customViewCallback = customViewCallback;

                fragment.enterLandscape();
            }
        }
    }

    @Override
    public void onHideCustomView() {
        // Works only while video fullscreen is active, or always when there is no scrollable
        // header.
        if (fragment.mWebView.canShowCustomView() && (fragment.scrollableHeader == null || fragment.scrollableHeader.getIsVideoFullscreen())) {
            // When the header is in its own fullscreen mode, only the video flag and the landscape
            // button are restored, and the rest of the layout stays hidden.
            if (fragment.scrollableHeader != null && fragment.scrollableHeader.getIsFullscreen()) {
                fragment.scrollableHeader.setVideoFullscreen(false);
                fragment.landscapeButton.setVisibility(View.VISIBLE);

                if (fragment.customViewCallback != null) {
                    fragment.customViewCallback.onCustomViewHidden();
                }
            } else {
                fragment.toolbar.setVisibility(View.VISIBLE);
                if (fragment.scrollableHeader != null) {
                    fragment.scrollableHeader.setVideoFullscreen(false);
                }
                if (fragment.pinnedSearchBoxEnabled) {
                    if (fragment.scrollableHeader == null || !fragment.scrollableHeader.getIsFullscreen()) {
                        fragment.showPinnedSearchBox(false);
                        if (fragment.scrollableHeader != null) {
                            fragment.scrollableHeader.setHeaderViewVisible(true);
                        }
                    }
                } else {
                    // Index 0 makes the search box the first child of contentLayout again.
                    fragment.contentLayout.addView(fragment.searchBoxLayout, 0);
                }
                fragment.setBottomMarginForToolbar(true);
                fragment.webViewFragment.setActive(true);

                if (fragment.customViewCallback != null) {
                    fragment.customViewCallback.onCustomViewHidden();
                }

                // Leaving landscape comes last, after every layout change from onShowCustomView
                // has been reversed.
                fragment.exitLandscape();
            }
        }
    }
}
