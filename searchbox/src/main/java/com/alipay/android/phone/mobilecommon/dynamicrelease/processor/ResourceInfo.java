/*
 * Immutable description of one resource: its name, type, a url or inline content, and the expected
 * md5.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

final class ResourceInfo {
	final String name;
	final String url;
	final String content;
	final String md5;
	final String type;

	ResourceInfo(String name, String url, String content, String md5, String type) {
		this.name = name;
		this.url = url;
		this.content = content;
		this.md5 = md5;
		this.type = type;
	}
}
