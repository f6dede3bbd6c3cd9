/*
 * Builds the WXMediaMessage for a WeChat share from an OriginalShareModel and hands it to a
 * ShareActionListener. The content type chooses the message kind. Text is built and delivered at
 * once; image, web page and video need a thumbnail, so a local path or remote URL is first loaded
 * through a WxImageLoadingListener tagged with a request code, while raw bytes are decoded and
 * used at once. getBuildShareModel maps that request code back to the matching builder, and each
 * builder scales the thumbnail to a fixed square or falls back to the app's default thumbnail.
 * getTransaction gives the matching type label for the same content type.
 */
package com.uc.searchbox.commonui.share.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.share.ShareActionListener;
import com.uc.searchbox.commonui.share.ShareFileManager;
import com.uc.searchbox.commonui.share.ShareManager.ShareType;
import com.uc.searchbox.commonui.share.ShareManager.Type;

/**
 * 微信分享类型
 * 
 */
public class WxShareModel extends BaseShareModel {

    /**
     * Thumbnails are scaled to 150 by 150 pixels, so the aspect ratio is not kept.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * These three codes tag each image load so the result can be routed to the image, web page or
     * video builder; they must stay distinct.
     */
    private static final int REQUEST_CODE_IMAGE = 0x01;
    private static final int REQUEST_CODE_WEBPAGE = 0x02;
    private static final int REQUEST_CODE_VIDEO = 0x03;

    public WxShareModel(ShareType shareTo) {
        super(shareTo);
    }

    public WxShareModel(ShareType shareTo, OriginalShareModel model) {
        super(shareTo);
        this.model = model;
    }

    private static final long serialVersionUID = 2127044212442146937L;

    /**
     * 是否为文本消息
     * 
     * @return
     */
    private boolean hasText() {
        return (model.getType() == Type.TEXT);
    }

    /**
     * 构建文本消息
     * 
     * @return
     */
    private WXMediaMessage buildTextObject() {
        // Text messages carry the summary as both the text and the description; the title is not
        // used.
        WXMediaMessage msg = new WXMediaMessage();
        WXTextObject textObj = new WXTextObject();
        textObj.text = model.getSummary();
        msg.mediaObject = textObj;
        msg.description = model.getSummary();
        return msg;
    }

    /**
     * 是否为图片消息
     * 
     * @return
     */
    private boolean hasImage() {
        return (model.getType() == Type.IMG);
    }

    /**
     * 构建图片消息
     * 
     * @return
     */
    private void buildImageObject(final ShareActionListener listener) {
        // The thumbnail comes from the first non-empty source in the order local path, remote URL,
        // raw bytes, with a null thumbnail passed when none exists; path and URL loads finish
        // later through the loading listener.
        if (!TextUtils.isEmpty(model.getImagePath())) {
            ShareFileManager.loadFileImage(model.getImagePath(),
                    getWxImageLoadingListener(REQUEST_CODE_IMAGE, listener));
        } else if (!TextUtils.isEmpty(model.getImageUrl())) {
            ImageLoader.getInstance().loadImage(model.getImageUrl(),
                    getWxImageLoadingListener(REQUEST_CODE_IMAGE, listener));
        } else if (model.getBitmap() != null) {
            // The message is fully built, including the scaled thumbnail bytes, before onResult
            // receives it, so recycling the decoded bitmap afterwards does not affect the
            // delivered message.
            Bitmap bitmap = ShareFileManager.decodeBytes(model.getBitmap());
            listener.onResult(getImageObject(bitmap));
            ShareFileManager.recycleBitmap(bitmap);
        } else {
            listener.onResult(getImageObject(null));
        }
    }

    private Object getImageObject(Bitmap thumb) {
        WXMediaMessage mediaMessage = null;
        // Each later check overwrites the earlier message, so the image content itself takes bytes
        // over URL over path, the reverse of the thumbnail lookup; with no source the result is
        // null and no thumbnail is attached.
        if (!TextUtils.isEmpty(model.getImagePath())) {
            WXImageObject imageObj = new WXImageObject();
            imageObj.setImagePath(model.getImagePath());
            mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObj;
        }
        if (!TextUtils.isEmpty(model.getImageUrl())) {
            WXImageObject imageObj = new WXImageObject();
            imageObj.imageUrl = model.getImageUrl();
            mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObj;
        }
        if (model.getBitmap() != null) {
            WXImageObject imageObj = new WXImageObject();
            imageObj.imageData = model.getBitmap();
            mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObj;
        }
        if (mediaMessage != null) {
            // A null thumbnail uses the default thumbnail drawable; otherwise a scaled copy is
            // made and converted with the flag set to true, while the default one is converted
            // with false.
            if (thumb == null) {
                Bitmap thumbBmp = ShareModelUtils.loadDefaultThumbnail(AppState
                        .getAppContext());
                mediaMessage.thumbData = ShareFileManager.bmpToByteArray(
                        thumbBmp, false);
            } else {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE,
                        THUMB_SIZE, true);
                mediaMessage.thumbData = ShareFileManager.bmpToByteArray(
                        thumbBmp, true);
            }
        }
        return mediaMessage;
    }

    /**
     * 是否为网页消息
     * 
     * @return
     */
    private boolean hasWebPage() {
        return (model.getType() == Type.WEB_PAGE);
    }

    /**
     * 构建网页消息,h5Link必须有值, 标题、内容，可以选填（为null的话，就为空）
     * 
     * @return
     */
    private void buildWebPageObject(final ShareActionListener listener) {
        // Here only a null image URL skips the remote load, so an empty URL string is still handed
        // to the image loader rather than falling through to the bytes branch.
        if (!TextUtils.isEmpty(model.getImagePath())) {
            ShareFileManager.loadFileImage(model.getImagePath(),
                    getWxImageLoadingListener(REQUEST_CODE_WEBPAGE, listener));
        } else if (model.getImageUrl() != null) {
            ImageLoader.getInstance().loadImage(model.getImageUrl(),
                    getWxImageLoadingListener(REQUEST_CODE_WEBPAGE, listener));
        } else if (model.getBitmap() != null) {
            Bitmap bitmap = ShareFileManager.decodeBytes(model.getBitmap());
            listener.onResult(getWebPageObject(bitmap));
            ShareFileManager.recycleBitmap(bitmap);
        } else {
            listener.onResult(getWebPageObject(null));
        }
    }

    private WXMediaMessage getWebPageObject(Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The page link is the model's link with the oio parameter added, and title and summary
        // are cut with the shared QQ limits.
        webpage.webpageUrl = model.getH5Link();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        final String title = ShareModelUtils.truncateTitle(model.getTitle());
        final String summary = ShareModelUtils.truncateSummary(model
                .getSummary());
        msg.title = title;
        msg.description = summary;
        if (thumb == null) {
            Bitmap thumbBmp = ShareModelUtils.loadDefaultThumbnail(AppState
                    .getAppContext());
            msg.thumbData = ShareFileManager
                    .bmpToByteArray(thumbBmp, false);
        } else {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE,
                    THUMB_SIZE, true);
            msg.thumbData = ShareFileManager.bmpToByteArray(thumbBmp,
                    true);
        }
        return msg;
    }

    /**
     * 是否为音乐消息
     * 
     * @return
     */
    private boolean hasMusic() {
        return false;
    }

    /**
     * 构建音乐消息
     * 
     * @return
     */
    private WXMediaMessage buildMusicObject() {
        return null;
    }

    /**
     * 是否包含视频消息
     * 
     * @return
     */
    private boolean hasVideo() {
        return model.getType() == Type.VIDEO;
    }

    /**
     * 构建视频消息
     * 
     * @return
     */
    private void buildVideoObject(final ShareActionListener listener) {
        if (!TextUtils.isEmpty(model.getImagePath())) {
            ShareFileManager.loadFileImage(model.getImagePath(),
                    getWxImageLoadingListener(REQUEST_CODE_VIDEO, listener));
        } else if (model.getImageUrl() != null) {
            ImageLoader.getInstance().loadImage(model.getImageUrl(),
                    getWxImageLoadingListener(REQUEST_CODE_VIDEO, listener));
        } else if (model.getBitmap() != null) {
            Bitmap bitmap = ShareFileManager.decodeBytes(model.getBitmap());
            listener.onResult(getVideoObject(bitmap));
            ShareFileManager.recycleBitmap(bitmap);
        } else {
            listener.onResult(getVideoObject(null));
        }
    }

    /**
     * 根据异步结果构建WXMediaMessage并回调
     * 
     * @param listener
     *            listener
     */
    public void getWxMediaMessage(
            final ShareActionListener listener) {
        // Without a listener there is nowhere to deliver the message, so nothing is built.
        if (listener == null) {
            return;
        }

        // Types are checked in a fixed order of text, image, web page, music and video; hasMusic
        // always returns false, so music is never chosen.
        if (hasText()) {
            listener.onResult(buildTextObject());
        } else if (hasImage()) {
            buildImageObject(listener);
        } else if (hasWebPage()) {
            buildWebPageObject(listener);
        } else if (hasMusic()) {
            listener.onResult(buildMusicObject());
        } else if (hasVideo()) {
            buildVideoObject(listener);
        } else {
            // A null or unmatched type produces no message, and only onStart is called.
            listener.onStart();
        }
    }

    /**
     * 返回消息类型对应的transaction标识
     * 
     * @return
     */
    public String getTransaction() {
        // The label follows the same check order as getWxMediaMessage, and "" is returned when no
        // type matches.
        if (hasText()) {
            return "text";
        } else if (hasImage()) {
            return "img";
        } else if (hasWebPage()) {
            return "webpage";
        } else if (hasMusic()) {
            return "music";
        } else if (hasVideo()) {
            return "video";
        }
        return "";
    }

    private ImageLoadingListener getWxImageLoadingListener(
            final int type, final ShareActionListener listener) {
        // The listener receives this model, the caller's listener and the request code, which
        // later picks the builder in getBuildShareModel.
        return new WxImageLoadingListener(
                this, listener, type);
    }

    /**
     * Package-private entry that maps a request code to its builder; an unknown code gives null.
     */
    final Object getBuildShareModel(int requestCode, Bitmap thumb) {
        if (requestCode == REQUEST_CODE_WEBPAGE) {
            return getWebPageObject(thumb);
        } else if (requestCode == REQUEST_CODE_IMAGE) {
            return getImageObject(thumb);
        } else if (requestCode == REQUEST_CODE_VIDEO) {
            return getVideoObject(thumb);
        }
        return null;
    }

    private Object getVideoObject(Bitmap thumb) {
        WXVideoObject video = new WXVideoObject();
        // The video URL is the share link with the oio parameter added.
        video.videoUrl = model.getH5Link();
        WXMediaMessage msg = new WXMediaMessage(video);

        final String title = ShareModelUtils.truncateTitle(model.getTitle());
        final String summary = ShareModelUtils.truncateSummary(model
                .getSummary());
        msg.title = title;
        msg.description = summary;
        if (thumb == null) {
            Bitmap thumbBmp = ShareModelUtils.loadDefaultThumbnail(AppState
                    .getAppContext());
            msg.thumbData = ShareFileManager
                    .bmpToByteArray(thumbBmp, false);
        } else {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE,
                    THUMB_SIZE, true);
            msg.thumbData = ShareFileManager.bmpToByteArray(thumbBmp,
                    true);
        }
        return msg;
    }
}
