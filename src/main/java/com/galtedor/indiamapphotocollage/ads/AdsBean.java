package com.galtedor.indiamapphotocollage.ads;

/**
 * One app row of the ads page: its icon link, name and package
 */
public class AdsBean {

	private String iconLink;
	private String appName;
	private String appPackage;

	public String getIconLink() {
		return iconLink;
	}

	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}
}
