/*
 * File filter that accepts entries whose name starts with a stored prefix; cleanOldFiles uses it
 * to choose which entries to delete.
 */
package com.alipay.mobile.security.senative;

import java.io.File;
import java.io.FileFilter;

class PrefixFileFilter implements FileFilter {
	// 文件名的公共前缀
	String prefix;
	final NativeLibLoader loader;
	
	// 通过构造器初始化文件名的前缀
	public PrefixFileFilter(NativeLibLoader loader, String prefix) {
		this.loader = loader;
		this.prefix = "";
		this.prefix = prefix;
	}
	
	@Override
	public boolean accept(File sf) {
		// The match is case-sensitive, and an empty prefix accepts every entry.
		return sf.getName().startsWith(prefix);
	}
	
}
