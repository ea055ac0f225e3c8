package com.garvitor.ibody.model.about;

/**
 * IClientVersion.getVersion sends the installed version and gets back the newest one; a newer
 * versionCode means an update can be downloaded from url.
 */
public class Version {
	public int versionCode;
	public String versionName;
	public String url;
	public String description;
}
