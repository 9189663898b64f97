package com.ixvenor.agent.bean;

/**
 * A single message fetched by its id; the same fields as a list item.
 */
public class MessageDetail extends MyMsgBean {
}
