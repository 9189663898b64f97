/*
 * Read-only holder for one banner: the private fields have no setters, so their values come from
 * the JSON parsing that fills them by name.
 */
package com.ixvenor.agent.bean;

/**
 * One banner ad. Field names are the JSON keys as sent.
 */
public class Ads {

	private String ImageUrl;

	private String Title;

	private String Url;

	/**
	 * 1 opens Url in the web view; other values do nothing on tap.
	 */
	private int VisitType;

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getTitle() {
		return Title;
	}

	public String getUrl() {
		return Url;
	}

	public int getVisitType() {
		return VisitType;
	}
}
