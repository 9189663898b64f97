// Stand-in for the Umeng feedback SDK's reply (com.umeng.fb.model.Reply): who wrote it and what.
package com.umeng.fb.model;

public class Reply {
	/**
	 * e.g. "dev_reply" for an answer from the developer.
	 */
	public String type;
	public String content;

	public Reply(String type, String content) {
		this.type = type;
		this.content = content;
	}
}
