/*
 * Message fields parsed from JSON, all read through getters. Status alone has a setter, so it is
 * the one value callers can change after parsing, and MyMsgAdaptert reads it for the unread
 * marker.
 */
package com.ixvenor.agent.bean;

/**
 * One message, as listed and as fetched alone (MessageDetail). Field names are the JSON keys as
 * sent.
 */
public class MyMsgBean {

	private int Id;

	private String Title;

	private String Content;

	private String Url;

	/**
	 * "2" is read; any other value is unread.
	 */
	private String Status;

	private String AddDate;

	public int getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getUrl() {
		return Url;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getAddDate() {
		return AddDate;
	}
}
