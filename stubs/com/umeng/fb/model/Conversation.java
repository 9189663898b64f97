// Stand-in for the Umeng feedback SDK's conversation (com.umeng.fb.model.Conversation): a list of
// replies. Nothing is synced with a feedback service.
package com.umeng.fb.model;

import java.util.List;

public class Conversation {
	private List<Reply> replyList;

	public Conversation(List<Reply> replyList) {
		this.replyList = replyList;
	}

	public List<Reply> getReplyList() {
		return replyList;
	}
}
