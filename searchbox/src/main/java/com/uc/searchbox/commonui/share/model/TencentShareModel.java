/*
 * Turns an OriginalShareModel into the Bundle parameters for a QQ friend share or a Qzone share.
 * The content type decides the request kind: web page, text and video become a rich share with
 * link, truncated title and summary and one image, while an image becomes a local-image-only
 * share. Image sources are resolved in a fixed order of local path, remote URL and then saved
 * bytes, with a default remote thumbnail as the last fallback. The appName value is read from
 * string resources, so a Context is needed for the friend bundle.
 */
package com.uc.searchbox.commonui.share.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.uc.searchbox.commonui.share.ShareFileManager;
import com.uc.searchbox.commonui.share.ShareManager.ShareType;
import com.uc.searchbox.commonui.share.ShareManager.Type;
import com.uc.searchbox.resources2.StringResources;

import java.util.ArrayList;

/**
 * 腾讯QQ分享类
 * 
 * 
 */
public class TencentShareModel extends BaseShareModel {
	private static final long serialVersionUID = -5962386046614452797L;

	public TencentShareModel(ShareType shareTo, OriginalShareModel model) {
		super(shareTo);
		this.model = model;
	}

	/**
	 * 是否分享图文
	 * 
	 * @return
	 */
	public boolean isShareImageAndText() {
		// TEXT is grouped with web page and video, so text content is still sent as a linked share
		// with title, summary and image.
		return (model.getType() == Type.WEB_PAGE)
				|| (model.getType() == Type.TEXT)
				|| (model.getType() == Type.VIDEO);
	}

	/**
	 * 是否分享纯图片
	 * 
	 * @return
	 */
	public boolean isShareImageOnly() {
		return model.getType() == Type.IMG;
	}

	/**
	 * 是否分享语音
	 * 
	 * @return
	 */
	public boolean isShareAudio() {
		return false;
	}

	public String getTitle() {
		return TextUtils.isEmpty(model.getTitle()) ? "示例搜索App分享" : model
				.getTitle();
	}

	public String getSummary() {
		return model.getSummary();
	}

	/**
	 * 依次返回本地路径、网络地址或图片数据保存后的路径，都没有时按需返回默认图片地址
	 * 
	 * @return
	 */
	public String getImageUrlOrPath(boolean autoLocalImage) {
		// Order: local path, then remote URL, then the bytes saved to a new file, then the default
		// thumbnail URL when autoLocalImage is set and the type is not TEXT, else "".
		String path = model.getImagePath();
		if (!TextUtils.isEmpty(path)) {
			return path;
		}
		String url = model.getImageUrl();
		if (!TextUtils.isEmpty(url)) {
			return url;
		}
		byte[] bitmap = model.getBitmap();
		if (bitmap != null) {
			// Each call that reaches this branch saves the bytes again under a name built from the
			// current time in milliseconds.
			return ShareFileManager.getInstance().saveImageBytes(
					"" + System.currentTimeMillis(), bitmap);

		} else if (autoLocalImage && model.getType() != Type.TEXT) {
			url = "http://cdn.example/static/share/default-thumbnail.png";
		} else {
			url = "";
		}
		return url;
	}

	public String getAppName(Context context) {
		return context.getString(StringResources.appName);
	}

	/**
	 * Unlike getImageUrlOrPath, a remote URL is never used here, and with no path or bytes the
	 * result is null.
	 */
	public String getImageLocalPath() {
		String url = model.getImagePath();
		if (!TextUtils.isEmpty(url)) {
			return url;
		}
		byte[] bitmap = model.getBitmap();
		if (bitmap != null) {
			return ShareFileManager.getInstance().saveImageBytes(
					"" + System.currentTimeMillis(), bitmap);
		}
		return null;
	}

	public String getAudioUrl() {
		return "";
	}

	public String getTargetUrl() {
		return model.getH5Link();
	}

	/**
	 * 组合QQ分享Bundle信息
	 * 
	 * @return
	 */
	public Bundle getQQFriendShareBundle(Context context) {
		Bundle params = new Bundle();
		// Request type 1 is used for web page, text and video content, carrying the link,
		// truncated title and summary, and an image that falls back to the default thumbnail.
		if (this.isShareImageAndText()) {
			params.putInt("req_type", 1);
			params.putString("targetUrl", this.getTargetUrl());
			final String title = ShareModelUtils.truncateTitle(this.getTitle());
			final String summary = ShareModelUtils.truncateSummary(this
					.getSummary());
			params.putString("title", title);
			params.putString("summary", summary);
			params.putString("imageUrl", this.getImageUrlOrPath(true));
		} else if (this.isShareImageOnly()) {
			// Request type 5 sends only a local image path, which is null when the model holds no
			// path or bytes.
			params.putInt("req_type", 5);
			params.putString("imageLocalUrl", this.getImageLocalPath());
		} else if (this.isShareAudio()) {
			params.putInt("req_type", 2);
			params.putString("targetUrl", this.getTargetUrl());
			params.putString("audio_url", this.getAudioUrl());
			final String title = ShareModelUtils.truncateTitle(this.getTitle());
			final String summary = ShareModelUtils.truncateSummary(this
					.getSummary());
			params.putString("title", title);
			params.putString("summary", summary);
			params.putString("imageUrl", this.getImageUrlOrPath(true));
			params.putString("appName", this.getAppName(context));
		} else {
			// When the type matches none of the cases, for example a null type, no bundle is built
			// and the caller gets null.
			return null;
		}
		// Every returned bundle ends with appName, whatever branch filled it.
		params.putString("appName", this.getAppName(context));
		return params;
	}

	/**
	 * 组合Qzone分享Bundle信息
	 * 
	 * @return
	 */
	public Bundle getQQZoneShareBundle() {
		// Qzone always uses request type 1 whatever the content type, and its image goes in a
		// one-element list; for TEXT content that element is "".
		Bundle params = new Bundle();
		params.putInt("req_type", 1);// 分享类型
		final String title = ShareModelUtils.truncateTitle(this.getTitle());
		final String summary = ShareModelUtils.truncateSummary(this.getSummary());
		params.putString("title", title); // 标题
		params.putString("targetUrl", this.getTargetUrl()); // 跳转链接
		params.putString("summary", summary); // 摘要
		ArrayList<String> imageUrls = new ArrayList<String>();
		String path = this.getImageUrlOrPath(true);
		imageUrls.add(path);
		params.putStringArrayList("imageUrl", imageUrls);
		return params;
	}
}
