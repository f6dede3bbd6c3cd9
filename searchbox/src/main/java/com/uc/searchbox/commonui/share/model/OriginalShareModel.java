/*
 * Serializable holder for the raw content handed over from the H5 page: content type, platforms to
 * hide, image source (remote URL, local path or raw bytes), title, summary, tail tag and link.
 * ShareModelUtils builds instances through the package-private constructor, and the platform
 * models wrap one and read it. The setters copy arrays, and the title setter falls back to a fixed
 * default title. The link getter does not return the stored link as is: it inserts an oio source
 * parameter into it on every read, while the stored field stays unchanged.
 */
package com.uc.searchbox.commonui.share.model;

import android.text.TextUtils;

import com.uc.searchbox.commonui.share.ShareManager.ShareType;
import com.uc.searchbox.commonui.share.ShareManager.Type;

import java.io.Serializable;

/**
 * 大搜索APP传过来的H5原始实体
 * 
 * 
 */
public class OriginalShareModel implements Serializable {
	private static final long serialVersionUID = -6183427956978112788L;
	/**
	 * 内容类型
	 */
	protected Type type;

	/**
	 * 屏蔽的分享平台
	 */
	protected ShareType[] denyTarget;

	/**
	 * 大搜索客户端传入的图片链接
	 */
	protected String imageUrl;

	/**
	 * 大搜索客户端传入的本地图片地址
	 */
	protected String imagePath;

	/**
	 * 分享图片的字节数据
	 */
	protected byte[] bitmap;

	/**
	 * 分享标题
	 */
	protected String title;

	/**
	 * 分享简述
	 */
	protected String summary;

	/**
	 * @应用名称
	 */
	private String tail = "@示例";

	/**
	 * 分享至H5 的Link 的地址
	 */
	protected String h5Link;

	/**
	 * WeiboShareModel instantiates this class reflectively with its no-argument constructor to
	 * rebuild the summary, so any class set here must cast to SummaryHelper.
	 */
	@SuppressWarnings("rawtypes")
	protected Class sinaSummaryHelp = com.uc.searchbox.commonui.share.sina.summary.DefaultSummaryHelper.class;

	/**
	 * Package-private, so only code in this package, such as the ShareModelUtils factories, can
	 * create a model.
	 */
	OriginalShareModel() {
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public ShareType[] getDenyTarget() {
		return denyTarget;
	}

	/**
	 * 屏蔽分享类型
	 * 
	 * @param denyTarget
	 */
	public void setDenyTarget(ShareType[] denyTarget) {
		if (denyTarget != null) {
			// The caller's array is cloned so later edits to it do not change which targets are
			// denied; null clears the list.
			this.denyTarget = denyTarget.clone();
		} else {
			this.denyTarget = null;
		}
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public byte[] getBitmap() {
		return bitmap;
	}

	public void setBitmap(byte[] bitmap) {
		if (bitmap != null) {
			this.bitmap = bitmap.clone();
		} else {
			this.bitmap = null;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			// Null or empty input stores the fixed default title, so after this setter runs the
			// title is never empty.
			this.title = "示例搜索App分享";
		} else {
			this.title = title;
		}
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * 获取分享地址，添加oio来源参数
	 * 
	 * @return
	 */
	public String getH5Link() {
		// Examples: "a/b?x=1" gives "a/b?oio=exampleapp&x=1"; "a/b?" splits to one part and gives
		// "a/b?oio=exampleapp"; "a?x=1?y=2" gives "a?oio=exampleapp&x=1?y=2"; "a/b" gives
		// "a/b?oio=exampleapp"; null or empty gives "".
		if (TextUtils.isEmpty(this.h5Link)) {
			return "";
		} else if (this.h5Link != null && this.h5Link.contains("?")) {
			String[] strs = this.h5Link.split("\\?");
			StringBuilder sb = new StringBuilder(strs[0]);
			if (strs.length > 1) {
				sb.append("?").append("oio=exampleapp").append("&")
						.append(strs[1]);
				for (int i = 2, len = strs.length; i < len; i++) {
					sb.append("?").append(strs[i]);
				}
			} else {
				sb.append("?").append("oio=exampleapp");
			}
			return sb.toString();
		}
		return this.h5Link + "?oio=exampleapp";
	}

	public void setH5Link(String h5Link) {
		this.h5Link = h5Link;
	}

	/**
	 * 是否包含屏蔽分享的类型
	 * */
	public boolean containDenyTarget(ShareType type) {
		// Comparison is by identity on the enum values, and a null or empty deny list denies
		// nothing.
		if (this.denyTarget == null || this.denyTarget.length == 0) {
			return false;
		}
		for (ShareType t : this.denyTarget) {
			if (t == type) {
				return true;
			}
		}
		return false;
	}

	public void setTail(String tail) {
		this.tail = tail;
	}

	public String getTail() {
		return tail;
	}

	@SuppressWarnings("rawtypes")
	public Class getSinaSummaryHelp() {
		return sinaSummaryHelp;
	}

	@SuppressWarnings("rawtypes")
	public void setSinaSummaryHelp(Class sinaSummaryHelp) {
		this.sinaSummaryHelp = sinaSummaryHelp;
	}
}
