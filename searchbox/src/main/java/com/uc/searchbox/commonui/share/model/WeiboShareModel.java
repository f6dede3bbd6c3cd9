/*
 * Adapts an OriginalShareModel for a Weibo share. On construction it rebuilds the summary with the
 * helper class the model names and writes it back into the shared model. The upload flag then
 * decides whether the image is reported as present and whether the link is URL-encoded, so it must
 * be set before those getters are read.
 */
package com.uc.searchbox.commonui.share.model;

import android.text.TextUtils;

import com.uc.searchbox.commonui.share.ShareManager.ShareType;
import com.uc.searchbox.commonui.share.sina.summary.SummaryHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 新浪微博分享类型
 * 
 */
public class WeiboShareModel extends BaseShareModel {
    private static final long serialVersionUID = 843219590031709508L;
    private boolean isUploadImage = true;// 默认上传图片

    @SuppressWarnings("rawtypes")
    public WeiboShareModel(ShareType shareTo, OriginalShareModel model) {
        super(shareTo);
        this.model = model;
        // The helper is created through its no-argument constructor; any failure is printed and
        // the summary stays as it was. On success the new summary is written into the shared
        // OriginalShareModel, so every other model wrapping the same instance sees it too.
        Class sinaSummaryHelp = model.getSinaSummaryHelp();
        if (sinaSummaryHelp != null) {
            try {
                SummaryHelper h = (SummaryHelper) sinaSummaryHelp
                        .newInstance();
                setSummary(h.buildSummary(model.getTitle(), model.getSummary()));
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasImage() {
        // Any of the three image sources counts, but only while uploading is enabled;
        // setIsUpLoadImage(false) makes this false even when an image exists.
        return isUploadImage
                && ((model.getBitmap() != null)
                        || !TextUtils.isEmpty(model.getImagePath()) || !TextUtils
                            .isEmpty(model.getImageUrl()));
    }

    public String getH5Link() {
        String link = model.getH5Link();
        // Only a local image, bytes or a file path, triggers encoding, not a remote URL; "a/b?x=1"
        // becomes "a%2Fb%3Fx%3D1". The input is the link with oio already added, and on an
        // encoding failure the unencoded link is returned.
        if (isUploadImage
                && ((model.getBitmap() != null) || !TextUtils.isEmpty(model
                        .getImagePath()))) {
            try {
                link = URLEncoder.encode(link, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }// utf-8 编码
        }
        return link;
    }

    public void setIsUpLoadImage(boolean isUpload) {
        isUploadImage = isUpload;
    }

    public void setSummary(String summary) {
        model.setSummary(summary);
    }

    public byte[] getBitmap() {
        return model.getBitmap();
    }

    public String getImageUrl() {
        return model.getImageUrl();
    }

    public String getImagePath() {
        return model.getImagePath();
    }

    public String getSummary() {
        return model.getSummary();
    }

    public String getTail() {
        return model.getTail();
    }
}
