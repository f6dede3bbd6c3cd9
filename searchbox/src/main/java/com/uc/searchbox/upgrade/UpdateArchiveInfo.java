/*
 * Plain holder for an update package's version, description, path, download method and timestamp.
 */
package com.uc.searchbox.upgrade;

public class UpdateArchiveInfo {
	public String description;

	public int downloadMethod;

	public String filePath;

	public long timestamp;

	public int versionCode;

	public String versionName;
}
